/*
 * Shows a full-screen camera preview and decodes QR codes from its frames. The camera opens once
 * both permission and a valid surface exist, from onResume or surfaceCreated, and it closes on
 * pause or when the surface is lost. While a decode is running, new frames are skipped. Otherwise
 * a frame is decoded on a new thread, and any text is posted to the main thread. There
 * handleResult acts only once: it closes the camera, delivers or uses the text, and finishes.
 */
package com.caltevex.sysj.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code with the back camera (shop codes on the home page, the 32-character codes of the
 * manufacturer centre). Preview frames are decoded one at a time away from the main thread;
 * the first code read is handed back as the "result" extra with RESULT_OK. Opened without a
 * caller waiting for a result, a scanned link is opened and other text is shown.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String EXTRA_RESULT = "result";
    private static final int REQUEST_CAMERA = 1;

    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set on the thread that receives preview frames and cleared by the decoding thread; volatile
     * makes the clear visible, so at most one frame is decoded at a time.
     */
    private volatile boolean decoding = false;
    /**
     * Used only on the main thread; once it is true, later frames and posted results are dropped.
     */
    private boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reader tries only QR codes and reads their text as UTF-8, so it doesn't try other
        // formats on every frame.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Converts dp to pixels: 80 at density 2.0 is 160 px.
        hintParams.bottomMargin = (int) (80 * getResources().getDisplayMetrics().density);
        root.addView(hint, hintParams);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(16);
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        setContentView(root);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without permission, the request is made and the camera waits. With permission, the
        // camera opens here only if the surface still exists, as when the activity was only
        // paused; otherwise surfaceCreated opens it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or a cancelled dialog with empty results, closes the screen. A grant needs
        // nothing here, because onResume and surfaceCreated open the camera.
        if (requestCode == REQUEST_CAMERA && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtils.makeText(this, "没有相机权限，无法扫码");
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Released on every pause so the camera is not held while the screen is hidden.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear before permission is granted; in that case onResume opens the
        // camera later.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // onResume and surfaceCreated can both arrive for the same surface; this check keeps one
        // camera open.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                ToastUtils.makeText(this, "无法打开相机");
                return;
            }
            // Only the preview is turned for a portrait screen; the frames passed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when supported, because setParameters throws on a mode
            // it doesn't support.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            LogTool.i("打开相机失败-->" + e);
            // Releases whatever was opened before the failure, so a later call can open the camera
            // again.
            closeCamera();
            ToastUtils.makeText(this, "无法打开相机");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so that no frame arrives for a camera being released;
            // the null check makes repeat calls harmless.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || done || data == null) {
            return;
        }
        // The size is read on this thread, because the camera may be released before the decoding
        // thread runs.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // Cleared before posting so the next frame can be tried at once. A later frame may
                // find the same code, and the done check in handleResult drops it.
                decoding = false;
                if (text != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleResult(text);
                        }
                    });
                }
            }
        }).start();
    }

    /** The text of the QR code in the frame (luminance plane first), or null when there is none. */
    String decode(byte[] yuv, int width, int height) {
        try {
            // The whole frame is searched, with no crop and no mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after every try, found or not, so each frame starts with fresh reader state and
            // the same hints.
            reader.reset();
        }
    }

    private void handleResult(String text) {
        if (done) {
            return;
        }
        done = true;
        closeCamera();
        // getCallingActivity is non-null only when the screen was started for a result; then the
        // text goes back under EXTRA_RESULT.
        if (getCallingActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_RESULT, text);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
        } else if (!TextUtils.isEmpty(text) && (text.startsWith("http://") || text.startsWith("https://"))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        } else {
            ToastUtils.makeText(this, text);
        }
        finish();
    }
}

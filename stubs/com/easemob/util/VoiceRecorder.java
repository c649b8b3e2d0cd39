// Replacement for the Easemob chat SDK (com.easemob.util): records a voice message (AMR) from the
// microphone and sends the sound level (0 to 13) to the handler as Message.what ten times a second.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;

import java.io.File;

public class VoiceRecorder {

    /** What stopRecoding returns when no sound was recorded (e.g. no permission for the microphone). */
    private static final int FILE_INVALID = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean isRecording;
    private long startTime;
    private String voiceFilePath;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording into the voice folder; returns the file's path, or null when it failed. */
    public String startRecording(String appKey, String toChatUsername, Context context) {
        file = null;
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            File dir = PathUtil.getInstance().getVoicePath();
            if (dir == null) {
                dir = context.getFilesDir();
            }
            voiceFilePath = new File(dir, getVoiceFileName(toChatUsername)).getAbsolutePath();
            file = new File(voiceFilePath);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            isRecording = true;
            recorder.start();
        } catch (Exception e) {
            isRecording = false;
            return null;
        }
        final MediaRecorder current = recorder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording) {
                    try {
                        handler.sendEmptyMessage(current.getMaxAmplitude() * 13 / 0x7FFF);
                    } catch (Exception e) {
                        return;
                    }
                    SystemClock.sleep(100);
                }
            }
        }).start();
        startTime = System.currentTimeMillis();
        return file.getAbsolutePath();
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        if (recorder != null) {
            isRecording = false;
            try {
                recorder.stop();
            } catch (Exception e) {
                // Stopped before any sound was recorded.
            }
            recorder.release();
            recorder = null;
            if (file != null && file.isFile()) {
                file.delete();
            }
        }
    }

    /** Stops recording; returns its length in seconds, FILE_INVALID when nothing was recorded. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        isRecording = false;
        try {
            recorder.stop();
        } catch (Exception e) {
            // Stopped before any sound was recorded: the file check below reports it.
        }
        recorder.release();
        recorder = null;
        if (file == null || !file.isFile() || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return FILE_INVALID;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName(String uid) {
        return uid + DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()) + ".amr";
    }
}

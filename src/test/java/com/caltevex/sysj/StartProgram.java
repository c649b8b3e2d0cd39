package com.caltevex.sysj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caltevex.sysj.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The program's start for a person to watch (README, build/start.sh): the server stand-in with the
 * sample data of stubs/server/data, the launcher through its first-use steps and login, then the
 * next start with its auto-login; prints what the main screen shows and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
    @Test
    public void start() throws Exception {
        Launch.server(new File("stubs/server/data"));
        Launch.firstStart("13800000000", "secret88").finish();
        Launch.launcher();
        MainActivity main = Launch.until(MainActivity.class, 20000);
        Launch.idle(2000);
        View screen = main.getWindow().getDecorView();
        System.out.println("MAIN SCREEN SHOWS: " + String.join(" | ", Launch.texts(screen)));
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File(System.getProperty("screenshot", "target/main-screen.png"));
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT: " + file.getAbsolutePath());
    }
}

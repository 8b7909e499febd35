package email.com.gmail.luccapedersolijunior.guncontrol;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the game as a phone would, with Robolectric as its host: see README. Not part of the
 * test run. -Dtaps="x,y x,y ..." gives taps in screen pixels; the screen is written to
 * target/screen-N.png after each tap and to target/screen-end.png at the end. save.dat is kept in
 * target/ between starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
    static final long START_MILLIS = 12000;
    static final long PLAY_MILLIS = 1500;

    @Test
    public void start() throws Exception
    {
        File kept = new File("target/save.dat");
        File save = new File(RuntimeEnvironment.getApplication().getFilesDir(), "save.dat");
        if (kept.exists())
        {
            Files.copy(kept.toPath(), save.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        BitmapSurfaceHolder holder = BitmapSurfaceHolder.resume(controller);
        Thread.sleep(START_MILLIS);

        String[] taps = System.getProperty("taps", "").trim().split("\\s+");
        int n = 0;
        for (String tap : taps)
        {
            if (tap.isEmpty())
            {
                continue;
            }
            String[] xy = tap.split(",");
            tap(controller.get(), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            Thread.sleep(PLAY_MILLIS);
            write(holder, "target/screen-" + ++n + ".png");
        }
        write(holder, "target/screen-end.png");

        controller.pause();
        Files.copy(save.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
        controller.stop().destroy();
        System.out.println("Wrote " + (n + 1) + " screens to target/; coins " + controller.get().coins);
    }

    static void tap(MainActivity activity, float x, float y) throws InterruptedException
    {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(down);
        Thread.sleep(50);
        activity.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    static void write(BitmapSurfaceHolder holder, String path) throws Exception
    {
        try (FileOutputStream out = new FileOutputStream(path))
        {
            synchronized (holder)
            {
                holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}

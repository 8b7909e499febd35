/*
 * Runs the real activity inside Robolectric with a surface backed by a bitmap, lets the game
 * thread play, then feeds it scripted taps and drags and saves a PNG of the screen after each.
 * save.dat is copied from target/ into the app's files directory before create and back after
 * pause, so each start continues the last one's progress. The test method drives the whole run.
 * tap, drag and send build MotionEvents and dispatch them through the activity, and write reads
 * the holder's front bitmap under its lock.
 */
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
 * test run. -Dtaps="x,y x,y ..." gives taps in screen pixels, and x1,y1>x2,y2 among them a drag;
 * the screen is written to target/screen-N.png after each tap or drag and to target/screen-end.png
 * at the end. save.dat is kept in target/ between starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
    /**
     * Wall-clock wait after resume, while the game thread runs, before the first input.
     */
    static final long START_MILLIS = 12000;
    /**
     * Time the game plays after each input before its screen is written.
     */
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

        // With the property unset, the empty string splits into one empty token, which the loop
        // skips.
        String[] taps = System.getProperty("taps", "").trim().split("\\s+");
        int n = 0;
        for (String tap : taps)
        {
            if (tap.isEmpty())
            {
                continue;
            }
            // Splitting on both comma and > gives four numbers for a drag and two for a tap;
            // "100,200>300,200" drags 200 pixels to the right.
            String[] xy = tap.split("[,>]");
            if (xy.length == 4)
            {
                drag(controller.get(), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(xy[2]), Float.parseFloat(xy[3]));
            }
            else
            {
                tap(controller.get(), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            Thread.sleep(PLAY_MILLIS);
            // The pre-increment numbers screens from 1, so the first input writes screen-1.png.
            write(holder, "target/screen-" + ++n + ".png");
        }
        write(holder, "target/screen-end.png");

        // Pausing first means the copy takes save.dat as the pause has just written it.
        controller.pause();
        Files.copy(save.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
        controller.stop().destroy();
        // n + 1 counts screen-end.png as well.
        System.out.println("Wrote " + (n + 1) + " screens to target/; coins " + controller.get().coins);
    }

    static void tap(MainActivity activity, float x, float y) throws InterruptedException
    {
        long now = SystemClock.uptimeMillis();
        send(activity, now, now, MotionEvent.ACTION_DOWN, x, y);
        Thread.sleep(50);
        // Same down time, with an event time 50 ms on to match the sleep.
        send(activity, now, now + 50, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A finger drag: down at the first point, ten moves 20 ms apart along the way, up at the last.
     */
    static void drag(MainActivity activity, float x1, float y1, float x2, float y2) throws InterruptedException
    {
        long start = SystemClock.uptimeMillis();
        send(activity, start, start, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++)
        {
            Thread.sleep(20);
            // Move i lies i tenths of the way, so move 10 lands on the end point; from x 100 to
            // 300, move 1 is at 120.
            send(activity, start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        send(activity, start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2);
    }

    static void send(MainActivity activity, long downTime, long eventTime, int action, float x, float y)
    {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // Returned to the pool once dispatchTouchEvent has handled it.
        event.recycle();
    }

    static void write(BitmapSurfaceHolder holder, String path) throws Exception
    {
        try (FileOutputStream out = new FileOutputStream(path))
        {
            synchronized (holder)
            {
                // Holding the holder's lock keeps unlockCanvasAndPost from copying a new frame in
                // mid-compress; PNG ignores the quality of 100.
                holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}

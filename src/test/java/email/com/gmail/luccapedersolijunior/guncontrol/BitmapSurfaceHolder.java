/*
 * Gives the game view a surface that Robolectric lacks. The game's loop locks a canvas on a
 * private back bitmap and draws a frame there. On unlock the whole frame is copied into the public
 * bitmap while the holder's monitor is held, so a reader that synchronizes on the holder only ever
 * sees finished frames.
 */
package email.com.gmail.luccapedersolijunior.guncontrol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part, which Robolectric leaves out: a valid surface for the GameView. Frames are
 * drawn on a back buffer and posted whole to bitmap, under this holder's lock. Needs
 * @GraphicsMode(NATIVE).
 */
class BitmapSurfaceHolder extends ShadowSurfaceView.FakeSurfaceHolder
{
    final Bitmap bitmap;
    private final Bitmap back;
    /**
     * Always reports valid, so the game view can lock and draw on it.
     */
    private final Surface surface = new Surface()
    {
        @Override
        public boolean isValid()
        {
            return true;
        }
    };

    BitmapSurfaceHolder(int width, int height)
    {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The rest of Robolectric's setup() after create(), with the surface given to the game view
     * before onResume starts the game thread.
     */
    static BitmapSurfaceHolder resume(ActivityController<MainActivity> created)
    {
        MainActivity.GameView gameView = created.get().gameView;
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(gameView.screenX, gameView.screenY);
        gameView.ourHolder = holder;
        created.start().postCreate(null).resume().visible();
        return holder;
    }

    @Override
    public Surface getSurface()
    {
        return surface;
    }

    @Override
    public Canvas lockCanvas()
    {
        // Gives a fresh canvas over the same back bitmap each frame, so drawing never touches the
        // bitmap that readers copy.
        return new Canvas(back);
    }

    @Override
    public synchronized void unlockCanvasAndPost(Canvas canvas)
    {
        // The canvas argument is ignored, and the back buffer itself is copied at 0,0.
        new Canvas(bitmap).drawBitmap(back, 0, 0, null);
    }
}

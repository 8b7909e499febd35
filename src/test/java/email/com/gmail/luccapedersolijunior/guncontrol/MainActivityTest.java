/*
 * Drives MainActivity inside Robolectric to check each game job and the rules behind it. start()
 * creates the activity, installs BitmapSurfaceHolder before resume, then pauses the game view and
 * clears its guns and decals. Each test then builds its own belt with gun(), sends input with
 * tap() or touch() through Launcher.send, and moves the game forward by calling update() through
 * ticks(). Drawing is checked by reading pixels from the holder's bitmap, sound through the
 * SoundPool shadow, and saving through save.dat in the app's files directory.
 */
package email.com.gmail.luccapedersolijunior.guncontrol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job of the game, through MainActivity as Android starts it, then the rules the jobs
 * rest on. The screen is the launcher's, 1080 x 1920: one art pixel is 5 screen pixels, a world
 * unit at (x, y) is on screen at (5x, 5y + 150) below the 150-pixel banner. The game thread is
 * stopped after the start, so each test ticks update() itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest
{
    // Screen pixels inside the drawn buttons: BELT or YES, SAFETY or NO, the bottom panel, the
    // first two rows of a list, the back icon and the sound toggle.
    static final int BELT_X = 280, SAFETY_X = 800, BUTTONS_Y = 1400, PANEL_X = 540, PANEL_Y = 1750;
    /**
     * ROW_1_Y is 240 below ROW_0_Y, inside the second row, whose pitch is 238 (225 plus 13) by the
     * scroll test.
     */
    static final int ROW_X = 540, ROW_0_Y = 1300, ROW_1_Y = 1540, BACK_X = 60, BACK_Y = 1150;
    static final int SOUND_X = 60, SOUND_Y = 1620;
    /**
     * Compared only through assertColour, which allows 2 either way on each channel.
     */
    static final int BELT_COLOUR = Color.rgb(46, 46, 54), BACKGROUND = Color.rgb(144, 144, 170);

    ActivityController<MainActivity> controller;
    BitmapSurfaceHolder holder;
    MainActivity activity;
    MainActivity.GameView game;

    @Before
    public void start()
    {
        // Only create(), so resume() can put in the bitmap holder before the game thread starts.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        holder = BitmapSurfaceHolder.resume(controller);
        activity = controller.get();
        game = activity.gameView;
        // Stops the loop so that update() runs only when a test calls it; clearing guns and decals
        // lets counts start at zero.
        game.pause();
        game.guns.clear();
        game.decals.clear();
    }

    MainActivity.Gun gun(float x, float y)
    {
        // Gun is an inner class of the activity, so it is built through it and added where update
        // and taps see it.
        MainActivity.Gun gun = activity.new Gun(x, y);
        game.guns.add(gun);
        return gun;
    }

    void touch(int action, float x, float y)
    {
        // Down and event times are both now, enough for single events with no gesture length.
        long now = SystemClock.uptimeMillis();
        Launcher.send(activity, now, now, action, x, y);
    }

    void tap(float x, float y)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void ticks(int n)
    {
        for (int i = 0; i < n; i++)
        {
            game.update();
        }
    }

    static void assertColour(int expected, int actual)
    {
        // A tolerance of 2 per channel absorbs rounding in drawing; alpha is not compared, and a
        // failure shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) <= 2 && Math.abs(Color.green(expected) - Color.green(actual)) <= 2 && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2);
    }

    static boolean inkBetween(Bitmap bitmap, int fromX, int toX)
    {
        // Columns fromX up to but not including toX, clipped to the bitmap; true at the first
        // pixel that is not fully transparent.
        for (int x = Math.max(0, fromX); x < Math.min(toX, bitmap.getWidth()); x++)
        {
            for (int y = 0; y < bitmap.getHeight(); y++)
            {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    ShadowSoundPool sounds()
    {
        // Robolectric's shadow records which resources were played through the game's SoundPool.
        return shadowOf(game.sp);
    }

    @Test
    public void launchLoadsEverythingAndTheLoopDrawsAnEmptyBelt() throws Exception
    {
        // A second activity, apart from start()'s, so its state can be checked before resume.
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity started = launch.get();
        MainActivity.GameView view = started.gameView;

        assertTrue(view.guns.isEmpty());
        assertEquals(started.talks[0], started.talkText);
        assertTrue(started.misterTalking);
        assertEquals(34, view.images.size());
        for (Bitmap image : view.images)
        {
            assertNotNull(image);
        }
        // Image 11 is 45 art pixels wide, scaled 5 times.
        assertEquals(45 * 5, view.images.get(11).getWidth());
        assertTrue(view.soundIds[0] > 0 && view.soundIds[1] > 0);
        assertEquals("Belt MK VIII", started.upgrades_belt[7].name);
        assertEquals("Stamper MK VIII", started.upgrades_safety[7].name);
        assertEquals(150, view.bannerHeight);
        ViewGroup content = started.findViewById(android.R.id.content);
        ViewGroup layers = (ViewGroup) content.getChildAt(0);
        assertEquals(view, layers.getChildAt(0));
        assertTrue(((ViewGroup) layers.getChildAt(1)).getChildAt(0) instanceof AdView);

        // Resumed only here, after the checks on the freshly created state.
        BitmapSurfaceHolder surface = BitmapSurfaceHolder.resume(launch);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the first frame: the corner pixel stays 0, transparent, until a
        // frame is posted.
        while (surface.bitmap.getPixel(5, 5) == 0 && System.currentTimeMillis() < end)
        {
            Thread.sleep(20);
        }
        launch.pause();

        // The loop thread was started, and pause left it ended.
        assertTrue(view.gameThread != null && !view.gameThread.isAlive());
        assertColour(BACKGROUND, surface.bitmap.getPixel(5, 5));
        assertColour(BELT_COLOUR, surface.bitmap.getPixel(540, 600));
    }

    @Test
    public void beltSpawnsMovesAndDropsGunsAtTheSpeedOfItsIncome()
    {
        activity.tutorial = 6;
        game.update();
        assertEquals(1, game.guns.size());
        MainActivity.Gun first = game.guns.get(0);
        // A new gun starts at -192, off the left edge.
        assertEquals(-192, first.x, 0.001);
        assertEquals(0, first.type);

        game.update();
        // Each update moves a gun by conveyorSpeed.
        assertEquals(-192 + activity.conveyorSpeed, first.x, 0.001);

        // A new gun once the newest has passed -72; a gun past 216 + 48 and a decal past 216 + 24
        // are dropped.
        first.x = -73;
        // This update takes the gun past -72, yet the count is still 1; the spawn shows on the
        // next update.
        game.update();
        assertEquals(1, game.guns.size());
        game.update();
        assertEquals(2, game.guns.size());
        // Both already lie just past their limits, 264 and 240, so one update drops them.
        MainActivity.Gun gone = gun(264.9f, 100);
        game.decals.add(activity.new Decal(240.9f, 100));
        game.update();
        assertFalse(game.guns.contains(gone));
        assertTrue(game.decals.isEmpty());

        // Belt income 125 makes the target speed half the range; the belt eases 4% toward it.
        activity.upgrades_belt[2].level = 5;
        activity.conveyorSpeed = 0.5f;
        game.update();
        assertEquals(11.25f, activity.conveyorSpeedOg, 0.001);
        // One easing step: 0.5 + 10.75 * 0.04 = 0.93.
        assertEquals(0.5f + (11.25f - 0.5f) * 0.04f, activity.conveyorSpeed, 0.001);

        game.guns.clear();
        // World (108, 96) is screen (540, 630); rotation 0 puts the barrel where the pixel below
        // expects it.
        gun(108, 96).rotation = 0;
        game.draw();
        // A point on the gun's barrel, 12 art pixels right of and 10 above its centre.
        int onGun = holder.bitmap.getPixel(540 + 60, 630 - 50);
        // Red well above blue tells the gun from the blue-grey belt.
        assertTrue(Integer.toHexString(onGun), Color.red(onGun) > Color.blue(onGun) + 60);
        // Screen x 100 is world 20, left of the gun, so plain belt.
        assertColour(BELT_COLOUR, holder.bitmap.getPixel(100, 600));
    }

    @Test
    public void tapStampsTheUnstampedGunsWithin48Units() throws Exception
    {
        activity.tutorial = 2;
        MainActivity.Gun near = gun(140, 100), far = gun(149, 100);
        float speed = activity.conveyorSpeed;

        // Screen (500, 650) is world (100, 100): the gun at 140 is 40 units off, inside 48, and
        // the one at 149 is 49 off, outside.
        tap(500, 650);

        assertTrue(near.safe);
        assertFalse(far.safe);
        // A stamp lights the gun for 10, pays 1 coin, leaves one decal and speeds the belt by 3.
        assertEquals(10, near.lightTimer);
        assertEquals(1, activity.coins);
        assertEquals(1, game.decals.size());
        assertEquals(speed + 3, activity.conveyorSpeed, 0.001);
        assertTrue(sounds().wasResourcePlayed(R.raw.stamp));

        // A gun pays once; a tap that hits no unstamped gun only leaves a decal.
        tap(500, 650);
        assertEquals(1, activity.coins);
        assertEquals(2, game.decals.size());

        // While a touch holds the lock, the running loop does not update.
        game.resume();
        // Holds the game thread's monitor as a touch does; doubleTimer, which each update counts
        // down, must not move in 200 ms.
        synchronized (game.gameThread)
        {
            activity.doubleTimer = 100000;
            Thread.sleep(200);
            assertEquals(100000, activity.doubleTimer);
        }
        game.pause();
    }

    @Test
    public void tapDoesNothingAtStepZeroOrOffTheBelt()
    {
        MainActivity.Gun gun = gun(100, 100);
        // At tutorial 0 even a tap right on the gun stamps nothing.
        tap(500, 650);
        assertFalse(gun.safe);

        activity.tutorial = 2;
        gun.y = 32;
        // Screen 309 is world y 31.8 and 951 is 160.2, each a fifth of a unit outside 32 to 160;
        // the gun sits at the tapped point, so only the y bound can stop the stamp.
        tap(500, 309);
        gun.y = 160;
        tap(500, 951);
        assertFalse(gun.safe);
        assertTrue(game.decals.isEmpty());
    }

    @Test
    public void tutorialPromptsFreezeTintAndAdvanceStepByStep()
    {
        MainActivity.Gun gun = gun(107, 100);
        // A gun at 107 leaves step 0, and one at 108 moves to step 1.
        game.update();
        assertEquals(0, activity.tutorial);
        gun.x = 108;
        game.update();
        assertEquals(1, activity.tutorial);

        // Step 1 freezes the belt and tints the screen.
        float x = gun.x;
        ticks(5);
        // During step 1 five updates leave the gun where it was.
        assertEquals(x, gun.x, 0);
        game.draw();
        // The background, 144, 144, 170, is drawn tinted as 81, 81, 113.
        assertColour(Color.rgb(81, 81, 113), holder.bitmap.getPixel(5, 5));

        // A tap on the gun itself ends step 1.
        tap(gun.x * 5, 650);
        assertEquals(2, activity.tutorial);

        // Step 2 ends with 10 coins; the belt and safety lists stay shut until their steps.
        tap(BELT_X, BUTTONS_Y);
        // During step 2 the BELT button does nothing.
        assertEquals(0, game.menuState);
        activity.coins = 9;
        // Nine coins plus the stamp's one makes the 10 that end step 2.
        tap(gun(100, 100).x * 5, 650);
        assertEquals(3, activity.tutorial);
        tap(SAFETY_X, BUTTONS_Y);
        assertEquals(0, game.menuState);
        tap(BELT_X, BUTTONS_Y);
        // At step 3 only the belt list opens, back is ignored inside it, and buying row 0 ends the
        // step.
        assertEquals(1, game.menuState);
        tap(BACK_X, BACK_Y);
        assertEquals(1, game.menuState);
        tap(ROW_X, ROW_0_Y);
        assertEquals(4, activity.tutorial);

        // Step 4 ends with belt tier 0 at level 5 and 10 coins, back on the main menu.
        activity.upgrades_belt[0].level = 5;
        activity.coins = 10;
        tap(gun(60, 100).x * 5, 650);
        assertEquals(5, activity.tutorial);
        // Reaching step 5 also closes the belt list.
        assertEquals(0, game.menuState);
        tap(BELT_X, BUTTONS_Y);
        assertEquals(0, game.menuState);
        tap(SAFETY_X, BUTTONS_Y);
        // At step 5 only the safety list opens; again back is ignored, and buying row 0 ends the
        // tutorial at 6.
        assertEquals(2, game.menuState);
        tap(BACK_X, BACK_Y);
        assertEquals(2, game.menuState);
        tap(ROW_X, ROW_0_Y);
        assertEquals(6, activity.tutorial);
    }

    @Test
    public void beltListBuysTiersAndUnlocksRowsAndGunTypes()
    {
        activity.tutorial = 6;
        tap(BELT_X, BUTTONS_Y);
        assertEquals(1, game.menuState);
        activity.coins = 100;

        tap(ROW_X, ROW_0_Y);
        // Tier 0 costs 5 at level 0: 100 - 5 = 95.
        assertEquals(95, activity.coins);
        assertEquals(1, activity.upgrades_belt[0].level);
        assertEquals(5, activity.upgrades_belt[0].shineTimer);
        assertTrue(sounds().wasResourcePlayed(R.raw.click));

        // Row 1 shows "???" until tier 0 reaches level 10.
        tap(ROW_X, ROW_1_Y);
        assertEquals(0, activity.upgrades_belt[1].level);
        activity.upgrades_belt[0].level = 10;
        // Recomputes lastUnlockedBELT from the levels just set by hand, which opens row 1.
        game.updateLastUnlocked();
        tap(ROW_X, ROW_1_Y);
        assertEquals(1, activity.upgrades_belt[1].level);
        // Tier 1 costs 60 at level 0: 95 - 60 = 35.
        assertEquals(35, activity.coins);

        // Tiers 0, 2, 4 and 6 at level 10 each add a gun type; the others add none.
        activity.upgrades_belt[0].level = 0;
        for (int i = 1; i < 8; i += 2)
        {
            activity.upgrades_belt[i].level = 10;
        }
        // With only the odd tiers at 10, all 50 guns are type 0.
        for (int i = 0; i < 50; i++)
        {
            assertEquals(0, activity.new Gun(0, 0).type);
        }
        boolean[] seen = new boolean[5];
        for (int i = 0; i < 8; i += 2)
        {
            activity.upgrades_belt[i].level = 10;
        }
        // seen marks each type met among 200 guns, and all five, 0 to 4, must turn up.
        for (int i = 0; i < 200; i++)
        {
            seen[activity.new Gun(0, 0).type] = true;
        }
        for (boolean type : seen)
        {
            assertTrue(type);
        }
    }

    @Test
    public void purchaseWithoutEnoughCoinsShakesTheCoinsAndKeepsTheLevel()
    {
        activity.tutorial = 6;
        game.menuState = 1;
        // Four coins, one short of tier 0's price of 5.
        activity.coins = 4;

        tap(ROW_X, ROW_0_Y);

        assertEquals(4, activity.coins);
        assertEquals(0, activity.upgrades_belt[0].level);
        // A failed buy sets the coin shake speed to 0.1, and the row tap still counts toward the
        // interstitial.
        assertEquals(0.1f, game.coinSS_shakeSpeed, 0.001);
        assertEquals(1, game.adCounter);
    }

    @Test
    public void safetyListBuysStampersThatStampNearTheCentreWithACooldown()
    {
        activity.tutorial = 6;
        tap(SAFETY_X, BUTTONS_Y);
        assertEquals(2, game.menuState);
        activity.coins = 5;
        // Stamper tier 0 costs 5, leaving 0.
        tap(ROW_X, ROW_0_Y);
        assertEquals(1, activity.upgrades_safety[0].level);
        assertEquals(0, activity.coins);

        MainActivity.Gun outside = gun(210, 100), first = gun(100, 100), second = gun(110, 100);
        // One update stamps the gun at 100 only: the one at 110 waits for the cooldown, and the
        // one at 210 is out of reach.
        game.update();

        assertFalse(outside.safe);
        assertTrue(first.safe);
        assertFalse(second.safe);
        assertEquals(1, activity.coins);
        assertEquals(1, game.decals.size());
        // Income 1 gives a cooldown of 200 ticks, one already gone.
        assertEquals(199, activity.autoDecalCooldown, 0.001);

        // Income 100 gives about 17.
        activity.upgrades_safety[0].level = 100;
        // Cooldown zeroed so this update can stamp the second gun.
        activity.autoDecalCooldown = 0;
        game.update();
        assertTrue(second.safe);
        // 100 to that power is about 11.89, so 200 / 11.89 is about 16.82, less the tick just run:
        // about 15.8.
        assertEquals(200 / Math.pow(100, 0.5376344086021505) - 1, activity.autoDecalCooldown, 0.01);
    }

    @Test
    public void listScrollsByDragFromStepFourKeepsMomentumAndIsClamped()
    {
        activity.tutorial = 4;
        tap(BELT_X, BUTTONS_Y);

        touch(MotionEvent.ACTION_DOWN, 540, 1500);
        touch(MotionEvent.ACTION_MOVE, 540, 1400);
        // Dragging 100 pixels up, from 1500 to 1400, scrolls by 100 at once.
        assertEquals(100, activity.scroll, 0.001);
        touch(MotionEvent.ACTION_UP, 540, 1400);
        assertFalse(activity.scrolling);

        game.update();
        // After release the first update carries the list on by the drag's 100 and leaves the
        // speed at 80.
        assertEquals(200, activity.scroll, 0.001);
        assertEquals(80, activity.scrollSpeed, 0.001);
        // One locked row below the first: the list rises at most one row, 225 pixels.
        game.update();
        assertEquals(225, activity.scroll, 0.001);

        // Three tiers at level 10 show five rows: at most (225 + 13) * 4 - 13 pixels.
        for (int i = 0; i < 3; i++)
        {
            activity.upgrades_belt[i].level = 10;
        }
        game.updateLastUnlocked();
        activity.scroll = 5000;
        game.adjustScroll();
        // (225 + 13) * 4 - 13 = 952 - 13 = 939.
        assertEquals(939, activity.scroll, 0.001);
        activity.scroll = -50;
        game.adjustScroll();
        // A negative scroll clamps to 0.
        assertEquals(0, activity.scroll, 0.001);

        // Before step 4 a drag does not scroll.
        activity.tutorial = 3;
        touch(MotionEvent.ACTION_DOWN, 540, 1500);
        touch(MotionEvent.ACTION_MOVE, 540, 1400);
        touch(MotionEvent.ACTION_UP, 540, 1400);
        // Still the 0 left by the clamp above.
        assertEquals(0, activity.scroll, 0.001);
    }

    @Test
    public void backLeavesTheListForTheAdOfferOrATalk()
    {
        activity.tutorial = 6;
        activity.misterTalking = false;
        game.menuState = 1;

        tap(BACK_X, BACK_Y);

        assertEquals(0, game.menuState);
        boolean talks = activity.misterTalking && (activity.talkText.equals(activity.talks[2]) || activity.talkText.equals(activity.talks[4]));
        // Back gives either the ad offer or a talk from talks[2] or talks[4], never both and never
        // neither.
        assertTrue(activity.adOffer != talks);

        // No offer while double coins run: always a talk.
        for (int i = 0; i < 8; i++)
        {
            activity.misterTalking = false;
            activity.doubleTimer = 100;
            game.menuState = 1;
            tap(BACK_X, BACK_Y);
            assertFalse(activity.adOffer);
            // With double coins running, each of eight backs must give a talk.
            assertTrue(activity.misterTalking);
        }
    }

    @Test
    public void talkTypesFlipsTheMouthAndChainsToTheNextLine()
    {
        game.talk(activity.talks[2]);

        ticks(9);
        assertFalse(activity.misterTalk);
        game.update();
        // misterTalk turns on only at the tenth update, when talkTimer reads 10.
        assertTrue(activity.misterTalk);
        assertEquals(10, activity.talkTimer);

        // A line lasts its length times framesPerChar plus 200 updates; counting the 10 already
        // run, talks[2] has then chained to talks[3].
        ticks(activity.talks[2].length() * activity.framesPerChar + 200 - 10);
        assertEquals(activity.talks[3], activity.talkText);
        assertTrue(activity.misterTalking);

        ticks(activity.talks[3].length() * activity.framesPerChar + 200);
        assertEquals(activity.talks[3], activity.talkText);
        // talks[3] ends the chain: after its full time the text stays but talking stops.
        assertFalse(activity.misterTalking);
    }

    @Test
    public void soundToggleSilencesClicksAndStamps()
    {
        activity.tutorial = 6;
        tap(SOUND_X, SOUND_Y);
        assertFalse(game.soundOn);

        // Cleared so the next check sees only plays made with sound off.
        sounds().clearPlayed();
        tap(gun(100, 100).x * 5, 650);
        // The stamp still pays with sound off.
        assertEquals(1, activity.coins);
        assertFalse(sounds().wasResourcePlayed(R.raw.stamp));

        tap(SOUND_X, SOUND_Y);
        assertTrue(game.soundOn);
        // Turning sound back on plays a click.
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
    }

    @Test
    public void resetOfferedAtSevenTiersEachClearsProgressForABonus()
    {
        activity.tutorial = 6;
        for (int i = 0; i < 7; i++)
        {
            activity.upgrades_belt[i].level = 10;
            activity.upgrades_safety[i].level = 10;
        }
        // Seven tiers of each list at level 10 make isNewGame true, which opens the reset panel.
        game.updateLastUnlocked();
        activity.coins = 999;

        tap(PANEL_X, PANEL_Y);
        assertTrue(activity.newGameConfirm);
        // SAFETY's place is NO: the panel closes with nothing cleared.
        tap(SAFETY_X, BUTTONS_Y);
        assertFalse(activity.newGameConfirm);
        assertEquals(999, activity.coins);
        assertEquals(10, activity.upgrades_belt[0].level);

        tap(PANEL_X, PANEL_Y);
        // YES: newgame rises to 1, coins and every level go to 0, and the main menu returns.
        tap(BELT_X, BUTTONS_Y);
        assertFalse(activity.newGameConfirm);
        assertEquals(0, game.menuState);
        assertEquals(1, activity.newgame);
        assertEquals(0, activity.coins);
        assertEquals(0, activity.upgrades_belt[0].level);
        assertEquals(0, activity.upgrades_safety[6].level);
        // With the levels cleared, the reset is no longer offered.
        assertFalse(game.isNewGame());
    }

    @Test
    public void rewardedVideoGivesFiveMinutesOfDoubleCoinsAndLoadsTheNext()
    {
        activity.tutorial = 6;
        activity.adOffer = true;

        tap(PANEL_X, PANEL_Y);

        // 18000 updates are five minutes at 60 a second.
        assertEquals(18000, activity.doubleTimer);
        assertFalse(activity.adOffer);
        game.addCoins(1);
        // addCoins(1) pays 2 while doubleTimer runs.
        assertEquals(2, activity.coins);
        game.update();
        assertEquals(17999, activity.doubleTimer);

        activity.doubleTimer = 5;
        activity.adOffer = true;
        tap(PANEL_X, PANEL_Y);
        // A new reward resets the timer to 18000 rather than adding to the 5 left.
        assertEquals(18000, activity.doubleTimer);
    }

    @Test
    public void everyEighthRowTapShowsAnInterstitialAndAClosedOneLoadsTheNext() throws Exception
    {
        // The field is private, so it is reached by reflection.
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd original = (InterstitialAd) field.get(activity);
        original.show();
        assertTrue(original.isLoaded());

        final int[] shown = {0};
        InterstitialAd counting = new InterstitialAd(activity)
        {
            @Override
            public void show()
            {
                // Counts show() calls instead of showing anything.
                shown[0]++;
            }
        };
        counting.loadAd(null);
        field.set(activity, counting);
        activity.tutorial = 6;
        game.menuState = 1;

        for (int i = 0; i < 7; i++)
        {
            // Seven row taps only count up; the eighth shows one ad and resets adCounter to 0.
            tap(ROW_X, ROW_0_Y);
        }
        assertEquals(0, shown[0]);
        tap(ROW_X, ROW_0_Y);
        assertEquals(1, shown[0]);
        assertEquals(0, game.adCounter);
    }

    @Test
    public void pauseSavesProgressAndTheNextStartLoadsIt() throws Exception
    {
        activity.coins = 1234;
        activity.tutorial = 6;
        game.soundOn = false;
        activity.upgrades_belt[3].level = 7;
        activity.upgrades_safety[2].level = 4;
        activity.newgame = 2;
        activity.doubleTimer = 500;

        controller.pause();

        byte[] save = Files.readAllBytes(new File(activity.getFilesDir(), "save.dat").toPath());
        // 22 fields of 8 bytes each: 176 bytes.
        assertEquals(22 * 8, save.length);
        // Version 0 and coins 1234 (0x04D2), big-endian, each byte XORed with 0x0A.
        assertEquals(0x0A, save[0]);
        // Offset 2 * 8 is the third field, coins, and bytes 6 and 7 are its low pair.
        assertEquals((byte) (0x04 ^ 0x0A), save[2 * 8 + 6]);
        assertEquals((byte) (0xD2 ^ 0x0A), save[2 * 8 + 7]);

        // A new activity in the same app reads the same files directory.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(1234, next.coins);
        assertEquals(6, next.tutorial);
        assertFalse(next.gameView.soundOn);
        assertEquals(7, next.upgrades_belt[3].level);
        assertEquals(4, next.upgrades_safety[2].level);
        assertEquals(2, next.newgame);
        assertEquals(500, next.doubleTimer);
        assertEquals(4, next.gameView.guns.size());
        for (int i = 0; i < 4; i++)
        {
            // Four guns are laid out at -120, 0, 120 and 240 when a save past the tutorial is
            // loaded.
            assertEquals(i * 120 - 120, next.gameView.guns.get(i).x, 0);
        }
    }

    @Test
    public void loadKeepsDefaultsForAnotherVersionAndTurnsTheFirstPromptBackToStepZero() throws Exception
    {
        activity.coins = 50;
        activity.tutorial = 1;
        controller.pause();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(50, next.coins);
        // Tutorial 1, saved, comes back as 0.
        assertEquals(0, next.tutorial);
        assertTrue(next.gameView.guns.isEmpty());

        File file = new File(activity.getFilesDir(), "save.dat");
        byte[] save = Files.readAllBytes(file.toPath());
        // The version's low byte, written as 1 XOR 0x0A, so the save reads as version 1.
        save[7] = 0x0A ^ 1;
        Files.write(file.toPath(), save);
        next = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(0, next.coins);

        // A save cut short keeps the defaults too.
        save[7] = 0x0A;
        // 100 bytes, short of the 176 a save holds.
        Files.write(file.toPath(), Arrays.copyOf(save, 100));
        next = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(0, next.coins);
    }

    @Test
    public void pauseStopsTheLoopAndResumeGoesOnWithoutReplayingThePause() throws Exception
    {
        controller.pause();
        assertFalse(game.gameThread.isAlive());
        // Pause also clears started.
        assertFalse(game.started);

        activity.doubleTimer = 100000;
        Thread.sleep(1000);
        // No updates in a second while paused: doubleTimer stays put.
        assertEquals(100000, activity.doubleTimer);

        controller.resume();
        assertTrue(game.gameThread.isAlive());
        Thread.sleep(300);
        controller.pause();

        // About 18 ticks in 300 ms; replaying the pause would add 60.
        long ticks = 100000 - activity.doubleTimer;
        // A bound of 45 lies between the roughly 18 updates expected and the 78 a replayed pause
        // would give.
        assertTrue("ticks " + ticks, ticks > 0 && ticks < 45);
    }

    @Test
    public void numbersShortenAndTextDrawsFromTheFontAtlas()
    {
        assertEquals("999", game.format(999));
        assertEquals("1.2K", game.format(1234));
        // 2000 shortens to 2K with no trailing .0.
        assertEquals("2K", game.format(2000));
        assertEquals("15K", game.format(15000));
        assertEquals("2B", game.format(2_000_000_000L));
        assertEquals("-1.5K", game.format(-1500));
        // Long.MIN_VALUE, about -9.22 × 10^18, has no positive counterpart in a long and still
        // shortens to -9.2Q.
        assertEquals("-9.2Q", game.format(Long.MIN_VALUE));

        // "Hi" at 5 pixels an art pixel: H is 9 - 2 wide, so i starts 35 pixels in, and the
        // text is 50 wide.
        Bitmap font = game.images.get(16);
        Bitmap text = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // With 1 in the second-to-last place only H is drawn; -1 draws both letters.
        game.renderText("Hi", 0, 0, new Canvas(text), 0, 0, 1, font);
        assertTrue(inkBetween(text, 0, 35));
        assertFalse(inkBetween(text, 35, 200));
        game.renderText("Hi", 0, 0, new Canvas(text), 0, 0, -1, font);
        assertTrue(inkBetween(text, 35, 50));

        // Cleared so the next check sees only the new draw.
        text.eraseColor(0);
        // Fifth argument 1 with x 200 ends the text at 200, so ink lies only in the last 50
        // pixels, 150 to 200.
        game.renderText("Hi", 200, 0, new Canvas(text), 1, 0, -1, font);
        assertFalse(inkBetween(text, 0, 150));
        assertTrue(inkBetween(text, 150, 200));
    }

    @Test
    public void pricesGrowByTheirMultiplierAndIncomeIsLinearInLevel()
    {
        MainActivity.Upgrade first = activity.upgrades_belt[0], last = activity.upgrades_belt[7];
        assertEquals(5, first.getPrice());
        first.level = 3;
        // Level 3 of tier 0 costs 8.
        assertEquals(8, first.getPrice());
        // Tier 0 pays 1 a level.
        assertEquals(3f, first.getIncome(), 0);
        activity.upgrades_safety[2].level = 3;
        // Safety tier 2 pays 25 a level: 3 * 25 = 75.
        assertEquals(75f, activity.upgrades_safety[2].getIncome(), 0);
        last.level = 14;
        // At level 14 the top tier's price tops out at Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, last.getPrice());
    }

    @Test
    public void resetsRaiseTheCoinMultiplierInWholeStepsAndDoubleCoinsDoubleIt()
    {
        long[] gains = new long[6];
        for (int newgame = 0; newgame < 6; newgame++)
        {
            activity.newgame = newgame;
            activity.coins = 0;
            game.addCoins(1);
            gains[newgame] = activity.coins;
        }
        // Multipliers for newgame 0 to 5 are 1, 2, 2, 2, 2, 3.
        assertEquals("[1, 2, 2, 2, 2, 3]", java.util.Arrays.toString(gains));

        activity.doubleTimer = 1;
        activity.coins = 0;
        game.addCoins(1);
        // newgame is 5 from the loop, so 3, doubled to 6 while doubleTimer runs.
        assertEquals(6, activity.coins);
    }

    @Test
    public void unlockCountsAreTiersAtLevelTenAndTheResetNeedsSevenOfEach()
    {
        activity.upgrades_belt[0].level = 10;
        activity.upgrades_belt[5].level = 12;
        activity.upgrades_belt[6].level = 9;
        game.updateLastUnlocked();
        // Tiers 0 and 5 (at 12) count and tier 6 (at 9) does not: 2.
        assertEquals(2, game.lastUnlockedBELT);
        assertEquals(0, game.lastUnlockedSAFETY);

        for (int i = 0; i < 7; i++)
        {
            activity.upgrades_belt[i].level = 10;
            // Safety tiers 1 to 6 at 10 and tier 7 at 0: six of seven, not enough.
            activity.upgrades_safety[i + 1].level = i < 6 ? 10 : 0;
        }
        game.updateLastUnlocked();
        assertFalse(game.isNewGame());
        activity.upgrades_safety[0].level = 10;
        game.updateLastUnlocked();
        // Tier 0 at 10 makes it seven.
        assertTrue(game.isNewGame());
    }
}

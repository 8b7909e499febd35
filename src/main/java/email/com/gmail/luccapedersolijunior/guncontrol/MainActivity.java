/*
 * Runs an Android idle game. Guns ride a conveyor across the top half of the screen and are
 * stamped, by tap or by an automatic stamper, for coins; the coins buy BELT and SAFETY upgrades in
 * a menu on the bottom half. MainActivity builds the views, wires the Mobile Ads banner,
 * interstitial and rewarded video, and forwards lifecycle calls: onResume starts GameView's loop
 * thread, and onPause saves, then stops and joins that thread. The loop thread runs fixed 1/60 s
 * update() ticks and one draw() per pass. Touches arrive on the UI thread through onTouchEvent and
 * a gesture detector (onDown stamps, onSingleTapUp presses buttons), and touch handling and each
 * update hold the same lock. Coins, tutorial step, upgrade levels, reset count and the
 * double-coins timer are fields shared by both threads and the ad callbacks, and they are written
 * to and read from a private save file as fixed slots of 8-byte values.
 */
package email.com.gmail.luccapedersolijunior.guncontrol;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

/**
 * Holds the game state as plain fields, so the GameView loop thread, the touch handlers on the UI
 * thread and the ad callbacks all read and write the same values. The activity is itself the
 * rewarded-video listener, so onRewarded can start the double-coins period directly.
 */
public class MainActivity extends Activity implements RewardedVideoAdListener
{
    GameView gameView;
    /**
     * Created in the GameView constructor with a fixed seed, then used by the Gun and Decal
     * constructors and by the spawn code, so it must exist before any of those run.
     */
    Random rand;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedAd;
    /**
     * True while the wide lower panel of the main menu offers the rewarded video instead of the
     * talking character. It is set when leaving an upgrade list and cleared by a reward or when a
     * talk is chosen instead.
     */
    boolean adOffer = false;
    /**
     * Remaining update ticks of doubled coin income, at 60 ticks per second. onRewarded sets it,
     * update lowers it by one per tick, addCoins doubles payouts while it is positive, and it is
     * stored in the save file.
     */
    long doubleTimer = 0;

    /**
     * Four colour values and an unlocked flag; the constructor assigns them in argument order and
     * leaves unlocked false.
     */
    class Palette
    {
        int first;
        int second;
        int third;
        int fourth;
        boolean unlocked = false;

        Palette(int first, int second, int third, int fourth)
        {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }
    }

    /**
     * talkText is the line the character is showing now. talks holds six lines in three pairs,
     * (0,1), (2,3) and (4,5), and update starts the odd line of a pair when the even one finishes.
     */
    String talkText;
    String[] talks;

    /**
     * Last touch position in screen pixels. onTouchEvent updates it on down and after each move,
     * so every move computes its scroll delta from the previous event rather than from the press
     * point. onDown and onSingleTapUp declare locals of the same names that hide these.
     */
    float fingerOX, fingerOY;

    int progress = 0;
    /**
     * A quarter of the screen width in pixels. scale / 48, with integer division, is the pixel
     * size of one game unit used throughout; for example, a 1080-pixel-wide screen gives scale 270
     * and 5 pixels per unit.
     */
    int scale = 0;
    /**
     * Conveyor speeds in game units per tick. update recomputes the target conveyorSpeedOg from
     * belt income and eases conveyorSpeed toward it, while every stamp adds 3 to conveyorSpeed as
     * a short burst.
     */
    float conveyorSpeedOg = 0.5f;
    float conveyorSpeed = conveyorSpeedOg;
    /**
     * While misterTalking, misterTimer flips misterTalk every 10 ticks, which makes draw alternate
     * between images 14 and 15. talkTimer counts ticks since talk() began and drives both the
     * reveal and the end of a line.
     */
    int misterTimer = 0;
    boolean misterTalk = false;
    boolean misterTalking = false;
    int talkTimer = 0;
    /**
     * Ticks per revealed character: draw passes talkTimer / framesPerChar to renderText as the
     * number of characters to draw.
     */
    int framesPerChar = 3;
    int tutorial = 0;
    /**
     * While true, the two top main-menu buttons read YES and NO and act as confirm (index 0) and
     * cancel (index 1) for a progress reset.
     */
    boolean newGameConfirm = false;
    /**
     * Number of completed resets. addCoins multiplies each payout by ceil(1.15^newgame), and draw
     * shows the count beside an @ once it is positive.
     */
    long newgame = 0;
    /**
     * Ticks left before the automatic stamper may mark another gun. update sets it from the SAFETY
     * income and lowers it by one per tick.
     */
    float autoDecalCooldown;
    int gunTimer = 0;
    long coins = 0;
    /**
     * List offset in pixels for the two upgrade menus, clamped by adjustScroll. While a finger
     * drags, scrollSpeed is the delta of the last move; after release, update keeps adding it and
     * multiplies it by 0.8 per tick, so the list coasts to a stop.
     */
    float scroll = 0;
    float scrollSpeed = 0;
    boolean scrolling = false;

    /**
     * Plays one sound resource through two MediaPlayer objects. which selects the player that
     * pause and resume address: false for playerA, true for playerB. Each completion listener
     * replaces its own player with a fresh one built from resId and points which at the other
     * player.
     */
    class Music
    {
        MediaPlayer playerA;
        MediaPlayer playerB;
        boolean which = false;
        float volume;
        int resId;

        public Music(int resId)
        {
            this.resId = resId;

            load();
        }

        public void load()
        {
            playerA = MediaPlayer.create(getApplicationContext(), resId);
            playerA.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    playerA = MediaPlayer.create(getApplicationContext(), resId);
                    which = true;
                }
            });
            playerB = MediaPlayer.create(getApplicationContext(), resId);
            playerB.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    playerB = MediaPlayer.create(getApplicationContext(), resId);
                    which = false;
                }
            });
        }

        /**
         * Rebuilds both players from resId, resets which to false and starts playerA; changeTrack
         * calls it for each newly chosen track.
         */
        public void start()
        {
            load();
            which = false;
            playerA.start();
            playerA.setVolume(0, 0);
        }

        public void resume()
        {
            if (which)
            {
                playerB.start();
            }
            else
            {
                playerA.start();
            }
        }

        public void pause()
        {
            if (which)
            {
                playerB.pause();
            }
            else
            {
                playerA.pause();
            }
        }

        /**
         * Sets both channels of both players, so the level holds for whichever player which points
         * at.
         */
        public void setVolume(float v)
        {
            playerA.setVolume(v, v);
            playerB.setVolume(v, v);
        }
    }

    /**
     * A gun on the conveyor, positioned in game units relative to the top of the play area; draw
     * centres its 96-unit sprite on x, y. lightTimer counts the ticks the highlighted sprite shows
     * after a stamp, and shadows are skipped meanwhile. safe blocks a second payout for the same
     * gun.
     */
    class Gun
    {
        float x, y;
        int type = 0;
        int lightTimer = 0;
        float rotation;
        boolean safe = false;

        Gun(float x, float y)
        {
            this.x = x;
            this.y = y;

            // Whole degrees from 0 to 359; draw rotates the sprite about its centre by this
            // amount.
            rotation = (int) (rand.nextFloat() * 360);

            // Counts how many of BELT tiers 0, 2, 4 and 6 are at level 10 or more; type is then
            // uniform over 0..i. Example: tiers 0 and 2 at level 10 give i = 2, so types 0, 1 and
            // 2 can appear, and with none of them every gun is type 0. draw indexes five-entry
            // sprite tables by type.
            int i = 0;

            if (upgrades_belt[0].level >= 10)
            {
                i++;
            }

            if (upgrades_belt[2].level >= 10)
            {
                i++;
            }

            if (upgrades_belt[4].level >= 10)
            {
                i++;
            }

            if (upgrades_belt[6].level >= 10)
            {
                i++;
            }

            type = rand.nextInt(i + 1);
        }
    }

    /**
     * A stamp mark in game units, drawn centred with a random whole-degree rotation. update moves
     * it with the belt and drops it once it passes the right edge.
     */
    class Decal
    {
        float x, y;
        int tex;
        float rotation;

        Decal(float x, float y)
        {
            this.x = x;
            this.y = y;

            rotation = (int) (rand.nextFloat() * 360);
        }
    }

    /**
     * One purchasable tier. level is the number bought; getPrice grows geometrically with level
     * and getIncome grows linearly. shine sets shineTimer to 5 on purchase, update counts it down,
     * and draw flashes the row white meanwhile.
     */
    class Upgrade
    {
        String name;
        long level, basePrice;
        float multiplierPrice;
        float income;
        int shineTimer = 0;

        public Upgrade(String name, long basePrice, float multiplierPrice, float income)
        {
            this.name = name;
            this.basePrice = basePrice;
            this.multiplierPrice = multiplierPrice;
            this.income = income;
        }

        public void shine()
        {
            shineTimer = 5;
        }

        public float getIncome()
        {
            // Rounds income * level down to two decimals by scaling by 100 and casting to int; for
            // example, income 5 at level 7 gives 35.0. update sums these values to set the belt
            // speed and the stamper cooldown.
            return (int) (income * level * 100f) / 100f;
        }

        /**
         * basePrice * multiplierPrice^level, truncated. Example: BELT MK I (5, 1.2) costs 5 at
         * level 0, 6 at level 1 and 30 at level 10 (5 * 6.19...). The double-to-int cast clamps at
         * Integer.MAX_VALUE for very large results.
         */
        public int getPrice()
        {
            return (int) (basePrice * Math.pow(multiplierPrice, level));
        }
    }

    /**
     * Eight tiers per track. load and save use fixed slots that assume eight levels per array.
     */
    Upgrade[] upgrades_belt = new Upgrade[8], upgrades_safety = new Upgrade[8];

    /**
     * Builds a FrameLayout with the GameView underneath and a RelativeLayout on top that holds the
     * banner. GameView is constructed first, and its constructor decodes images and loads the
     * save; bannerHeight is set afterwards, since only drawing and touch handling read it. The
     * interstitial reloads itself after each close. The rewarded video is requested here and again
     * after each close.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout game = new FrameLayout(this);
        gameView = new GameView(this);
        game.addView(gameView);

        RelativeLayout layout = new RelativeLayout(this);

        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        layout.addView(adView, rparams);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
        // Height of a smart banner in pixels for this device; draw and the touch handlers add it
        // to every vertical coordinate of the play area.
        gameView.bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        mRewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedAd.setRewardedVideoAdListener(this);
        requestNewVideo();

        game.addView(layout);
        setContentView(game);
    }

    @Override
    public void onRewarded(RewardItem reward)
    {
        // Five minutes at 60 ticks per second is 60 * 300 = 18000 ticks. Clearing adOffer returns
        // the lower panel to the character.
        doubleTimer = 60 * 5 * 60;
        adOffer = false;
    }

    public void onRewardedVideoAdLeftApplication()
    {
    }

    /**
     * Requests the next video at once so a later offer can show it; onSingleTapUp shows a video
     * only when isLoaded() is true.
     */
    @Override
    public void onRewardedVideoAdClosed()
    {
        requestNewVideo();
    }

    @Override
    public void onRewardedVideoStarted()
    {
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
    }

    private void requestNewVideo()
    {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mRewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", adRequest);
    }

    private void requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * currentTrack -1 means no track has been chosen yet and -2 means music is off (changeTrack
     * does nothing then); only a real index is resumed. The game thread starts last, after music
     * and ads resume.
     */
    @Override
    protected void onResume()
    {
        mRewardedAd.resume(this);
        super.onResume();

        if (gameView.currentTrack != -1 && gameView.currentTrack != -2)
        {
            gameView.tracks[gameView.currentTrack].resume();
        }

        gameView.resume();
    }

    /**
     * Saves before stopping the loop, then pauses music and joins the game thread. Clearing
     * started makes run() take a fresh time base on the next resume, so the paused time is not fed
     * into the accumulator as one huge frame.
     */
    @Override
    protected void onPause()
    {
        mRewardedAd.pause(this);
        super.onPause();

        gameView.save(this);

        if (gameView.currentTrack != -1 && gameView.currentTrack != -2)
        {
            gameView.tracks[gameView.currentTrack].pause();
        }

        gameView.pause();
        gameView.started = false;
    }

    @Override
    public void onDestroy()
    {
        mRewardedAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Draws the game on its own thread and receives input on the UI thread. Play-area coordinates
     * are game units of scale / 48 pixels, measured from the bottom of the banner. The top half of
     * the screen holds the conveyor and the bottom half holds the menu, with a 48-unit strip
     * between them that shows the coin count.
     */
    class GameView extends SurfaceView implements Runnable, GestureDetector.OnGestureListener
    {
        /**
         * Recreated on every resume. Besides running the loop, it is the lock object that update
         * and onTouchEvent synchronize on.
         */
        Thread gameThread = null;
        SurfaceHolder ourHolder;
        /**
         * Volatile, so the loop condition in run sees the write pause makes on the UI thread.
         */
        volatile boolean playing;
        Canvas canvas;
        /**
         * myPaint draws normally. myPaint2 uses MULTIPLY, so shadows, belt shading and the
         * tutorial overlay darken what is already drawn instead of covering it.
         */
        Paint myPaint, myPaint2;
        PorterDuffXfermode xf;
        ArgbEvaluator eval;
        Matrix matrix;
        long fps;
        private long timeThisFrame;
        Typeface typeface;
        /**
         * Shared scratch rectangles; renderChar and draw set both before each drawBitmap call that
         * uses them.
         */
        Rect rectSrc = new Rect(0, 0, 0, 0), rectDst = new Rect(0, 0, 0, 0);

        ArrayList<Gun> guns = new ArrayList<Gun>();
        ArrayList<Decal> decals = new ArrayList<Decal>();
        int screenX, screenY, pixelScale;

        /**
         * Counts of tiers at level 10 or more, not the index of the highest such tier.
         * updateLastUnlocked refreshes them after purchases, resets and loading; draw,
         * adjustScroll and isNewGame read them.
         */
        int lastUnlockedBELT = 0;
        int lastUnlockedSAFETY = 0;
        /**
         * Counts taps on upgrade rows; displayAd resets it at 8.
         */
        int adCounter = 0;

        /**
         * 0 is the main menu with the BELT and SAFETY buttons, 1 is the BELT list and 2 is the
         * SAFETY list.
         */
        int menuState = 0;

        int bannerHeight = 0;

        Music[] tracks = new Music[3];
        int currentTrack = -1;

        ArrayList<Palette> palettes = new ArrayList<Palette>();
        int currentPalette = 0;

        ArrayList<Bitmap> images = new ArrayList<Bitmap>();

        AudioAttributes attrs;
        SoundPool sp;
        boolean soundOn = true;
        /**
         * Slot 0 holds the click sound and slot 1 the stamp sound; the other slots stay 0.
         */
        int[] soundIds = new int[10];

        /**
         * Screen-shake amplitude in pixels (scale / 4). SS_shake and SS_shakeSpeed form a damped
         * spring, which any button press or stamp kicks by setting SS_shakeSpeed to 0.1; SS_rot
         * turns the shake direction by 0.1 radian per tick.
         */
        float rad = 0;
        float SS_rot = 0;
        float SS_shake = 0;
        float SS_shakeSpeed = 0;

        float coinSS_shake = 0;
        float coinSS_shakeSpeed = 0;

        /**
         * Timing for the fixed-step loop. currentTime and lastTime are clock readings in
         * milliseconds, accumulator is time not yet simulated in seconds, and dt is one tick.
         */
        double currentTime = 0;
        double accumulator = 0.0;
        double lastTime = 0;
        double dt = 1.0 / 60.0;
        boolean started = false;

        /**
         * Order matters here: the upgrade arrays must exist before load fills their levels, and
         * load must run before the initial guns are placed, because that placement depends on the
         * restored tutorial step.
         */
        public GameView(Context context)
        {

            super(context);

            // Thresholds for format, whose floorEntry picks the largest key not above the value.
            // The map is a field initialised before this constructor body runs.
            suffixes.put(1_000L, "K");
            suffixes.put(1_000_000L, "M");
            suffixes.put(1_000_000_000L, "B");
            suffixes.put(1_000_000_000_000L, "T");
            suffixes.put(1_000_000_000_000_000L, "q");
            suffixes.put(1_000_000_000_000_000_000L, "Q");

            ourHolder = getHolder();
            myPaint = new Paint();
            myPaint2 = new Paint();
            xf = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
            myPaint2.setXfermode(xf);
            eval = new ArgbEvaluator();
            myPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            myPaint2.setFlags(Paint.ANTI_ALIAS_FLAG);

            myPaint.setTypeface(typeface);

            matrix = new Matrix();

            attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            sp = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(attrs).build();

            soundIds[0] = sp.load(context, R.raw.click, 1);
            soundIds[1] = sp.load(context, R.raw.stamp, 1);

            // Fixed seed, so gun positions, rotations and types follow the same sequence on every
            // launch.
            rand = new Random(668);

            mDetector = new GestureDetectorCompat(context, this);

            Display display = getWindowManager().getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);

            screenX = size.x;
            scale = (int) (screenX * 0.25);
            screenY = size.y;
            // pixelScale and scale / 48 are both the pixels per game unit; a 1080-pixel-wide
            // screen gives 5.
            pixelScale = scale / 48;

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decodes bitmaps at their own pixel size with no density scaling, so the matrices
            // that scale by scale / 48 map one image pixel to one game unit.
            opt.inScaled = false;

            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.belt_top_base, opt)); //0
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.belt_top_shadow, opt)); //1
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.belt_bottom_base, opt)); //2
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.belt_bottom_shadow, opt)); //3
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.glock_base, opt)); //4
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.glock_shadow, opt)); //5
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.decal, opt)); //6
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.glock_light, opt)); //7
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_belt, opt)); //8
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_safety, opt)); //9
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_guns, opt)); //10
            // The font sheet is scaled to 45 x 226 times pixelScale: five columns of 9-pixel
            // cells, matching renderChar's index % 5 and its 9 * pixelScale cells. Image 16 is a
            // second sheet on the same grid.
            images.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.font, opt), 45 * pixelScale, 226 * pixelScale, false)); //11
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.upgrades_belt_0, opt)); //12
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.bacc, opt)); //13
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.mister0, opt)); //14
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.mister1, opt)); //15
            images.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.font1, opt), 45 * pixelScale, 226 * pixelScale, false)); //16
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.upgrades_safety_0, opt)); //17
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sound_0, opt)); //18
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sound_1, opt)); //19
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_ad, opt)); //20
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_ng, opt)); //21

            // Indices 22 to 33 continue the list in groups of base, shadow and light images;
            // draw's gunBASE, gunSHADOW and gunLIGHT tables pick from them by gun type.
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.deagle_base, opt));
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.deagle_shadow, opt));
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.deagle_light, opt));

            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.smith38_base, opt));
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.smith38_shadow, opt));
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.smith38_light, opt));

            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.uzi_base, opt));
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.uzi_shadow, opt));
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.uzi_light, opt));

            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.kahr_base, opt));
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.kahr_shadow, opt));
            images.add(BitmapFactory.decodeResource(getResources(), R.drawable.kahr_light, opt));

            talks = new String[6];
            talks[0] = "Multiple\nattacks have\nbeen\nhappening\nrecently...";
            talks[1] = "Are guns\nreally\nsafe after\nall?";
            talks[2] = "The only\nway we can\nassure guns\nare safe\nis if...";
            talks[3] = "it comes\nwith a big\nred seal\nthat says\nSAFE on it.";
            talks[4] = "The rate\nof armed\nattacks has\ndecreased\nafter...";
            talks[5] = "fire arms\nstarted\nbeing sold\nwith a\nsafety seal.";
            // Starts the first talk pair at launch; update follows talks[0] with talks[1].
            talk(talks[0]);

            // Each tier has 12 times the base price and 5 times the income of the tier before it;
            // BELT and SAFETY use identical numbers.
            upgrades_belt[0] = new Upgrade("Belt MK I", 5, 1.2f, 1f);
            upgrades_belt[1] = new Upgrade("Belt MK II", 60, 1.2f, 5f);
            upgrades_belt[2] = new Upgrade("Belt MK III", 720, 1.2f, 25f);
            upgrades_belt[3] = new Upgrade("Belt MK IV", 8640, 1.2f, 125f);
            upgrades_belt[4] = new Upgrade("Belt MK V", 103680, 1.2f, 625f);
            upgrades_belt[5] = new Upgrade("Belt MK VI", 1244160, 1.2f, 3125f);
            upgrades_belt[6] = new Upgrade("Belt MK VII", 14929920, 1.2f, 15625f);
            upgrades_belt[7] = new Upgrade("Belt MK VIII", 179159040, 1.2f, 78125f);

            upgrades_safety[0] = new Upgrade("Stamper MK I", 5, 1.2f, 1f);
            upgrades_safety[1] = new Upgrade("Stamper MK II", 60, 1.2f, 5f);
            upgrades_safety[2] = new Upgrade("Stamper MK III", 720, 1.2f, 25f);
            upgrades_safety[3] = new Upgrade("Stamper MK IV", 8640, 1.2f, 125f);
            upgrades_safety[4] = new Upgrade("Stamper MK V", 103680, 1.2f, 625f);
            upgrades_safety[5] = new Upgrade("Stamper MK VI", 1244160, 1.2f, 3125f);
            upgrades_safety[6] = new Upgrade("Stamper MK VII", 14929920, 1.2f, 15625f);
            upgrades_safety[7] = new Upgrade("Stamper MK VIII", 179159040, 1.2f, 78125f);

            load(context);

            // Once the tutorial has begun, the belt starts with four guns at x = -120, 0, 120 and
            // 240 units. At step 0 it starts empty, so the first gun rolls in from the left. y
            // lies in [64, H - 64) units, where H is half the screen height in units; for example,
            // 1920 pixels tall at 5 px/unit gives H = 192 and y in [64, 128).
            if (tutorial != 0)
            {
                int padding = 64;

                for (int i = 0; i < 4; i++)
                {
                    guns.add(new Gun((i * 120) - 120, ((int) (rand.nextFloat() * ((screenY / 2 / (scale / 48)) - 128))) + padding));
                }
            }

            playing = true;
        }

        /**
         * Picks a random track index different from currentTrack, retrying until one differs; from
         * -1 the first draw is accepted. At -2 music stays off.
         */
        public void changeTrack()
        {
            if (currentTrack != -2)
            {
                while (true)
                {
                    int next = (int) (Math.random() * (tracks.length));

                    if (next != currentTrack)
                    {
                        currentTrack = next;
                        tracks[currentTrack].start();
                        return;
                    }
                }
            }
        }

        /**
         * Big-endian, most significant byte first. byteToInt masks each byte with 0xFF to undo
         * sign extension before shifting, so intToByte followed by byteToInt returns the original
         * int.
         */
        public byte[] intToByte(int value)
        {
            return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) (value >> 0)};
        }

        public int byteToInt(byte b1, byte b2, byte b3, byte b4)
        {
            return ((b1 & 0xFF) << 24) + ((b2 & 0xFF) << 16) + ((b3 & 0xFF) << 8) + ((b4 & 0xFF) << 0);
        }

        /**
         * Writes x big-endian by filling from index 7 down while shifting x right; bytesToLong
         * reverses this by shifting left and OR-ing in each masked byte. For example, 258 becomes
         * 0,0,0,0,0,0,1,2.
         */
        public byte[] longToBytes(long x)
        {
            byte[] result = new byte[8];

            for (int i = 7; i >= 0; i--)
            {
                result[i] = (byte) (x & 0xFF);
                x >>= 8;
            }

            return result;
        }

        public long bytesToLong(byte[] b)
        {
            long result = 0;

            for (int i = 0; i < 8; i++)
            {
                result <<= 8;
                result |= (b[i] & 0xFF);
            }

            return result;

        }

        // XOR simples para ofuscar o arquivo de save
        public void processData(byte[] bs)
        {
            // XOR with the same fixed byte is its own inverse, so save and load both call this
            // method: save on the encoded buffer before writing, load on the read bytes before
            // decoding them.
            byte key = 0b00001010;
            for (int i = 0; i < bs.length; i++)
            {
                bs[i] ^= key;
            }
        }

        /**
         * save.dat is read as big-endian 8-byte values after the XOR. The division by 8 ignores a
         * trailing partial value. Only layout version 0 is read; any other version, or a file
         * shorter than the 176 bytes that save writes, leaves the defaults.
         */
        public void load(Context ctx)
        {
            String filename = "save.dat";
            File file = new File(ctx.getFilesDir(), filename);
            if (file.exists() && file.length() >= 176)
            {
                try
                {
                    FileInputStream fis = ctx.openFileInput(filename);
                    // Reads the whole file with a single read call into an array sized to the file
                    // length.
                    byte[] data = new byte[(int) file.length()];
                    fis.read(data);
                    fis.close();

                    processData(data);

                    long[] longData = new long[data.length/8];
                    for (int i = 0; i < longData.length; i++)
                    {
                        longData[i] = bytesToLong(new byte[]{data[i * 8 + 0], data[i * 8 + 1], data[i * 8 + 2], data[i * 8 + 3], data[i * 8 + 4], data[i * 8 + 5], data[i * 8 + 6], data[i * 8 + 7]});
                    }

                    // Slot layout: 0 version, 1 sound flag, 2 coins, 3 tutorial step, 4 to 11 BELT
                    // levels, 12 to 19 SAFETY levels, 20 reset count, 21 double-coins ticks. That
                    // makes 22 slots of 8 bytes.
                    int version = (int) longData[0];
                    if (version == 0)
                    {
                        // Only the stored value 1 turns sound on; any other value turns it off.
                        if (longData[1] == 1)
                        {
                            soundOn = true;
                        }
                        else
                        {
                            soundOn = false;
                        }

                        coins = longData[2];

                        tutorial = (int) longData[3];

                        // Guns are not stored, so a saved step 1 reloads as step 0: the belt runs
                        // again until a gun crosses the middle, and then the tap prompt reappears.
                        if (tutorial == 1)
                        {
                            tutorial = 0;
                        }

                        for (int i = 0; i < upgrades_belt.length; i++)
                        {
                            upgrades_belt[i].level = longData[i + 4];
                        }

                        for (int j = 0; j < upgrades_safety.length; j++)
                        {
                            // j + 4 + 8: the slot right after the eight belt levels.
                            upgrades_safety[j].level = longData[j + 4 + 8];
                        }

                        newgame = longData[4 + 8 + 8];
                        doubleTimer = longData[4 + 8 + 8 + 1];
                        Log.d("a", "" + doubleTimer);

                        // The unlock counts are not stored, so they are rebuilt from the restored
                        // levels.
                        updateLastUnlocked();
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Writes the slots in the order load reads them, each as 8 big-endian bytes, then XORs the
         * buffer and replaces save.dat in private app storage. A write failure is only printed.
         * onPause calls this on every pause.
         */
        public void save(Context ctx)
        {
            String filename = "save.dat";

            ArrayList<Long> save = new ArrayList<Long>();

            save.add((long) 0);

            if (soundOn)
            {
                save.add((long) 1);
            }
            else
            {
                save.add((long) 0);
            }

            save.add(coins);

            save.add((long) tutorial);

            for (int i = 0; i < upgrades_belt.length; i++)
            {
                save.add(upgrades_belt[i].level);
            }

            for (int i = 0; i < upgrades_safety.length; i++)
            {
                save.add(upgrades_safety[i].level);
            }

            save.add(newgame);
            Log.d("a", "" + doubleTimer);
            save.add(doubleTimer);

            // 22 slots produce 176 bytes, exactly the minimum size load accepts.
            byte[] finalSave = new byte[save.size()*8];

            for (int i = 0; i < save.size(); i++)
            {
                if (save.get(i) != null)
                {
                    finalSave[i * 8 + 0] = (byte) (save.get(i) >> 56);
                    finalSave[i * 8 + 1] = (byte) (save.get(i) >> 48);
                    finalSave[i * 8 + 2] = (byte) (save.get(i) >> 40);
                    finalSave[i * 8 + 3] = (byte) (save.get(i) >> 32);
                    finalSave[i * 8 + 4] = (byte) (save.get(i) >> 24);
                    finalSave[i * 8 + 5] = (byte) (save.get(i) >> 16);
                    finalSave[i * 8 + 6] = (byte) (save.get(i) >> 8);
                    finalSave[i * 8 + 7] = (byte) (save.get(i) >> 0);
                }
            }

            processData(finalSave);

            try
            {
                FileOutputStream outputStream = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
                outputStream.write(finalSave);
                outputStream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Drops the sound when soundOn is false. The int volumes widen to float, so 1 means full
         * volume.
         */
        void playSound(int soundId, int leftVolume, int rightVolume, int priority, int loop, float rate)
        {
            if (soundOn)
            {
                sp.play(soundId, leftVolume, rightVolume, priority, loop, rate);
            }
        }

        /**
         * Fixed-timestep loop. Elapsed wall time accumulates, and update() runs once per whole
         * 1/60 s in it, so game speed does not depend on frame rate; after a slow frame, several
         * updates run back to back. Afterwards the thread sleeps for whatever is left of the 1/60
         * s. Each update holds the lock that onTouchEvent takes, so a touch never changes the lists
         * mid-update.
         */
        @Override
        public void run() //game loop
        {
            while (playing)
            {
                double newTime = System.currentTimeMillis();
                // On the first pass after a start or resume, the clock is re-based, so frameTime
                // is 0 rather than the time since the previous run.
                if (!started)
                {
                    currentTime = newTime;
                    started = true;
                }
                double frameTime = (newTime - currentTime) / 1000f;
                currentTime = newTime;
                accumulator += frameTime;

                // Example: a 40 ms frame adds 0.040 s, so two ticks of 0.0167 s run and 0.0067 s
                // carries into the next pass.
                while (accumulator >= dt)
                {
                    synchronized (gameThread)
                    {
                        update();
                    }
                    accumulator -= dt;
                }

                draw();

                double afterDraw = System.currentTimeMillis();
                if (!started)
                {
                    lastTime = afterDraw;
                }
                // passTime spans from the end of the previous sleep to now, which is this pass's
                // update and draw work; with 10 ms of work the thread sleeps about 6.7 ms.
                double passTime = (afterDraw - lastTime) / 1000f;
                double delayTime = dt - passTime;
                if (delayTime > 0)
                {
                    try
                    {
                        Thread.sleep((long) (1000 * delayTime));
                    }
                    catch (Exception e)
                    {
                    }
                }
                lastTime = System.currentTimeMillis();
            }
        }

        /**
         * Every event goes to the gesture detector first, so onDown and onSingleTapUp also run
         * inside this lock. In menus 1 and 2, a press below the middle strip starts list scrolling
         * once the tutorial has reached step 4. Down, move and up return true; any other action
         * leaves the lock and goes to the superclass.
         */
        @Override
        public boolean onTouchEvent(final MotionEvent motionEvent)
        {
            synchronized (gameThread)
            {

                this.mDetector.onTouchEvent(motionEvent);

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    fingerOX = motionEvent.getX();
                    fingerOY = motionEvent.getY();

                    if ((menuState == 1 || menuState == 2) && fingerOY > ((screenY / 2) + bannerHeight) + 24 * (scale / 48))
                    {
                        if (tutorial >= 4)
                        {
                            scrolling = true;
                        }
                    }
                    return true;
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (scrolling)
                    {
                        float fingerX = motionEvent.getX();
                        float fingerY = motionEvent.getY();

                        // A finger moving up gives a positive delta and raises scroll: for
                        // example, from y 900 to 880, scrollSpeed is 20 and the list moves 20
                        // pixels up.
                        scrollSpeed = -fingerY + fingerOY;

                        scroll += scrollSpeed;

                        // Clamps at once, so a drag cannot push the list past either end.
                        adjustScroll();

                        fingerOX = fingerX;
                        fingerOY = fingerY;
                    }
                    return true;
                }
                else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    // Releasing hands the last scrollSpeed to update, which lets the list coast.
                    scrolling = false;
                    return true;
                }
            }

            return super.onTouchEvent(motionEvent);
        }

        private GestureDetectorCompat mDetector;

        /**
         * Stamps guns near the press. The press must lie in the conveyor area, more than 32 units
         * below the banner and more than 32 units above the middle, and the tutorial must be past
         * step 0. Each qualifying press shakes the screen and leaves a decal even on a miss. Every
         * gun within 48 units whose safe flag is false is stamped, so one press can stamp several
         * overlapping guns; each adds a coin payout and 3 to conveyorSpeed.
         */
        @Override
        public boolean onDown(MotionEvent event)
        {
            float fingerOX = event.getX();
            float fingerOY = event.getY();

            if (fingerOY < (screenY / 2) + bannerHeight - (32 * (scale / 48)) && fingerOY > (32 * (scale / 48)) + bannerHeight)
            {
                if (tutorial > 0)
                {
                    SS_shakeSpeed = 0.1f;
                    // Converts pixels to game units, x / unit and (y minus the banner height) /
                    // unit, which is the frame gun positions use.
                    decals.add(new Decal(fingerOX / (scale / 48), (fingerOY - bannerHeight) / (scale / 48)));
                    playSound(soundIds[1], 1, 1, 1, 0, 1);

                    for (int i = 0; i < guns.size(); i++)
                    {
                        Gun gun = guns.get(i);
                        float dx, dy;
                        dx = (fingerOX / (scale / 48)) - gun.x;
                        dy = ((fingerOY - bannerHeight) / (scale / 48)) - gun.y;
                        double d = sqrt(dx * dx + dy * dy);
                        // 48 units, half of the 96-unit gun sprite.
                        if (d < 96 / 2)
                        {
                            if (!gun.safe)
                            {
                                gun.lightTimer = 10;
                                gun.safe = true;
                                addCoins(1);
                                // Step 2 ends once coins reach 10 at a stamp. These step checks
                                // run before the step 1 check below, so a first stamp only moves
                                // the tutorial from 1 to 2.
                                if (coins >= 10)
                                {
                                    if (tutorial == 2)
                                    {
                                        tutorial = 3;
                                    }
                                }

                                if (upgrades_belt[0].level >= 5)
                                {
                                    if (coins >= 10)
                                    {
                                        if (tutorial == 4)
                                        {
                                            tutorial = 5;
                                            menuState = 0;
                                        }
                                    }
                                }
                                conveyorSpeed += 3;
                                if (tutorial == 1)
                                {
                                    tutorial = 2;
                                }
                            }
                        }
                    }
                }
            }

            return true;
        }

        @Override
        public void onShowPress(MotionEvent event)
        {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
        {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event)
        {

        }

        /**
         * Every 8th call shows the interstitial if one is loaded. The counter resets either way,
         * so a turn with no loaded ad shows nothing.
         */
        public void displayAd()
        {
            adCounter++;

            if (adCounter == 8)
            {
                adCounter = 0;

                if (mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
            }
        }

        /**
         * Hit-testing mirrors draw: the same pad, unit and button sizes are recomputed here, so
         * the rectangles match what is on screen. Example at 1080 x 1920 with no banner: outerPad
         * 27, innerPad 13, unit 5, bottomStart 1053, bottomSpace 867, and main-menu buttons of 506
         * x 400.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event)
        {
            float fingerOX = event.getX();
            float fingerOY = event.getY();

            int outerPad = (int) (screenX * 0.025);
            int innerPad = outerPad / 2;
            int outline = scale / 48;

            int bottomStart = ((screenY / 2) + bannerHeight) + 24 * outline - outerPad;
            int bottomSpace = screenY - bottomStart;

            int buttonWidth, buttonHeight;

            if (menuState == 1)
            {
                buttonWidth = screenX - outerPad * 2;
                buttonHeight = 45 * outline;

                // Rows up to one past the unlocked count can be bought. draw shows one more row
                // than that as ???, which has no hit area here. Example: two tiers at level 10
                // make rows 0 to 2 buyable.
                int lastUnlocked = 0;

                for (int i = 0; i < upgrades_belt.length; i++)
                {
                    if (upgrades_belt[i].level >= 10)
                    {
                        lastUnlocked++;
                    }
                }

                for (int j = 0; j < min(upgrades_belt.length, lastUnlocked + 1); j++)
                {
                    // Row rectangles subtract scroll because draw translates the list by -scroll.
                    Rect r = new Rect(outerPad, (int) (outerPad + bottomStart + (innerPad + buttonHeight) * j - scroll), outerPad + buttonWidth, (int) (outerPad + bottomStart + (innerPad + buttonHeight) * j + buttonHeight - scroll));
                    if (r.intersects((int) fingerOX, (int) fingerOY, (int) fingerOX, (int) fingerOY))
                    {
                        // Rows scrolled up behind the middle strip cannot be pressed.
                        if (fingerOY > ((screenY / 2) + bannerHeight) + 24 * outline)
                        {
                            playSound(soundIds[0], 1, 1, 1, 0, 1);
                            // A failed purchase shakes the coin label instead of the screen.
                            if (coins >= upgrades_belt[j].getPrice())
                            {
                                coins -= upgrades_belt[j].getPrice();
                                upgrades_belt[j].level++;
                                SS_shakeSpeed = 0.1f;
                                if (tutorial == 3)
                                {
                                    tutorial = 4;
                                }

                                upgrades_belt[j].shine();
                                updateLastUnlocked();
                            }
                            else
                            {
                                coinSS_shakeSpeed = 0.1f;
                            }

                            // Each press on a row counts toward the interstitial, whether or not
                            // it bought anything.
                            displayAd();
                        }
                    }
                }
            }
            else if (menuState == 2)
            {
                buttonWidth = screenX - outerPad * 2;
                buttonHeight = 45 * outline;

                int lastUnlocked = 0;

                for (int i = 0; i < upgrades_safety.length; i++)
                {
                    if (upgrades_safety[i].level >= 10)
                    {
                        lastUnlocked++;
                    }
                }

                for (int j = 0; j < min(upgrades_safety.length, lastUnlocked + 1); j++)
                {
                    Rect r = new Rect(outerPad, (int) (outerPad + bottomStart + (innerPad + buttonHeight) * j - scroll), outerPad + buttonWidth, (int) (outerPad + bottomStart + (innerPad + buttonHeight) * j + buttonHeight - scroll));
                    if (r.intersects((int) fingerOX, (int) fingerOY, (int) fingerOX, (int) fingerOY))
                    {
                        if (fingerOY > ((screenY / 2) + bannerHeight) + 24 * outline)
                        {
                            playSound(soundIds[0], 1, 1, 1, 0, 1);
                            if (coins >= upgrades_safety[j].getPrice())
                            {
                                coins -= upgrades_safety[j].getPrice();
                                upgrades_safety[j].level++;
                                SS_shakeSpeed = 0.1f;
                                if (tutorial == 5)
                                {
                                    tutorial = 6;
                                }

                                upgrades_safety[j].shine();
                                updateLastUnlocked();
                            }
                            else
                            {
                                coinSS_shakeSpeed = 0.1f;
                            }

                            displayAd();
                        }
                    }
                }
            }

            if (menuState == 0)
            {
                int bx = 2;
                int by = 2;

                buttonWidth = (screenX - outerPad * 2 - innerPad * (bx - 1)) / bx;
                buttonHeight = (bottomSpace - outerPad * 2 - innerPad * (by - 1)) / by;

                // j is the row and i the column, so index 0 is the top-left BELT button and 1 the
                // top-right SAFETY button. The bottom row is drawn as one wide panel and handled
                // after this loop, so indices 2 and 3 do nothing here.
                for (int j = 0; j < bx; j++)
                {
                    for (int i = 0; i < by; i++)
                    {
                        int index = j * by + i;

                        Rect r = new Rect((innerPad + buttonWidth) * i + outerPad, (outerPad + bottomStart) + (innerPad + buttonHeight) * j, (innerPad + buttonWidth) * i + outerPad + buttonWidth, (outerPad + bottomStart) + (innerPad + buttonHeight) * j + buttonHeight);
                        if (r.intersects((int) fingerOX, (int) fingerOY, (int) fingerOX, (int) fingerOY))
                        {
                            if (newGameConfirm)
                            {
                                // YES clears coins and all levels but keeps the tutorial step and
                                // the sound setting; the raised newgame multiplies later payouts.
                                if (index == 0)
                                {
                                    playSound(soundIds[0], 1, 1, 1, 0, 1);
                                    SS_shakeSpeed = 0.1f;
                                    newgame++;
                                    newGameConfirm = false;
                                    coins = 0;
                                    for (int up = 0; up < upgrades_belt.length; up++)
                                    {
                                        upgrades_belt[up].level = 0;
                                    }
                                    for (int up = 0; up < upgrades_safety.length; up++)
                                    {
                                        upgrades_safety[up].level = 0;
                                    }
                                    updateLastUnlocked();
                                }
                                else if (index == 1)
                                {
                                    playSound(soundIds[0], 1, 1, 1, 0, 1);
                                    SS_shakeSpeed = 0.1f;
                                    newGameConfirm = false;
                                }
                            }
                            else
                            {
                                // BELT opens from step 3 on, except at step 5, where the player
                                // must open SAFETY; both buttons reset scroll to the top.
                                if (index == 0 && tutorial >= 3 && tutorial != 5)
                                {
                                    menuState = 1;
                                    playSound(soundIds[0], 1, 1, 1, 0, 1);
                                    scroll = 0;
                                    SS_shakeSpeed = 0.1f;
                                }
                                else if (index == 1 && tutorial >= 5)
                                {
                                    menuState = 2;
                                    playSound(soundIds[0], 1, 1, 1, 0, 1);
                                    scroll = 0;
                                    SS_shakeSpeed = 0.1f;
                                }
                            }
                        }
                    }
                }

                // Rounds innerPad down to even before multiplying; for example, 13 gives 24.
                int insidePad = (innerPad / 2) * 4;

                // The sound toggle sits at the top-left of the wide lower panel. Its hit rectangle
                // runs from 16 pixels above and left of the icon to 24 units past that corner,
                // which is larger than the 8-unit icon draw places there.
                int iconX = outerPad + outline + insidePad, iconY = outerPad + bottomStart + (innerPad + buttonHeight) * 1 + outline + insidePad;

                Rect dst = new Rect(iconX - 16, iconY - 16, iconX + 24 * outline, iconY + 24 * outline);

                boolean tut;

                if (tutorial == 1 || tutorial == 3 || tutorial == 5)
                {
                    tut = true;
                }
                else
                {
                    tut = false;
                }

                // The sound toggle takes precedence and works during tutorial steps, but not while
                // a reset is being confirmed. Otherwise, outside steps 1, 3 and 5, the wide panel
                // acts as the reset offer once isNewGame holds, or else as the video offer when
                // adOffer is set.
                if (dst.intersects((int) fingerOX, (int) fingerOY, (int) fingerOX, (int) fingerOY) && !newGameConfirm)
                {
                    soundOn = !soundOn;
                    playSound(soundIds[0], 1, 1, 1, 0, 1);
                }
                else if (!tut)
                {
                    if (isNewGame() && !newGameConfirm)
                    {
                        Rect r2 = new Rect(outerPad, outerPad + bottomStart + (innerPad + buttonHeight), innerPad + buttonWidth + outerPad + buttonWidth, outerPad + bottomStart + (innerPad + buttonHeight) + buttonHeight);

                        if (r2.intersects((int) fingerOX, (int) fingerOY, (int) fingerOX, (int) fingerOY))
                        {
                            newGameConfirm = true;
                            SS_shakeSpeed = 0.1f;
                            playSound(soundIds[0], 1, 1, 1, 0, 1);
                        }
                    }
                    else if (adOffer)
                    {
                        Rect r2 = new Rect(outerPad, outerPad + bottomStart + (innerPad + buttonHeight), innerPad + buttonWidth + outerPad + buttonWidth, outerPad + bottomStart + (innerPad + buttonHeight) + buttonHeight);

                        if (r2.intersects((int) fingerOX, (int) fingerOY, (int) fingerOX, (int) fingerOY))
                        {
                            if (mRewardedAd.isLoaded())
                            {
                                mRewardedAd.show();
                            }
                        }
                    }
                }
            }
            else
            {
                // The back button is the 16-unit square drawn at the left of the coin strip in
                // both upgrade lists; this rectangle matches the one draw uses.
                int baccSize = 16 * outline;

                Rect r2 = new Rect(outerPad, bottomStart + (-(24 * outline - outerPad)), outerPad + baccSize, bottomStart + baccSize + (-(24 * outline - outerPad)));

                if (r2.intersects((int) fingerOX, (int) fingerOY, (int) fingerOX, (int) fingerOY))
                {
                    // Leaving is blocked at steps 3 and 5 until the required purchase moves the
                    // tutorial on.
                    if (tutorial != 3 && tutorial != 5)
                    {
                        menuState = 0;
                        playSound(soundIds[0], 1, 1, 1, 0, 1);
                        // On return, unless the character is still talking, the panel offers the
                        // video with a 3 in 4 chance. It does not while double coins run or during
                        // step 1; otherwise the character starts pair (2,3) or pair (4,5) at
                        // random.
                        if (!misterTalking)
                        {
                            boolean showAd = false;
                            if ((int) (Math.random() * 4) != 0)
                            {
                                showAd = true;
                            }

                            boolean tut;

                            if (tutorial == 1 || tutorial == 3 || tutorial == 5)
                            {
                                tut = true;
                            }
                            else
                            {
                                tut = false;
                            }

                            if (doubleTimer > 0 || tut)
                            {
                                showAd = false;
                            }

                            if (showAd)
                            {
                                adOffer = true;
                            }
                            else
                            {
                                adOffer = false;
                                int talkIndex = (int) (Math.random() * 2);
                                talk(talks[talkIndex * 2 + 2]);
                            }
                        }
                        SS_shakeSpeed = 0.1f;
                    }
                }
            }

            return true;
        }

        /**
         * Counts the tiers at level 10 or more in each track; the tiers need not be consecutive.
         */
        public void updateLastUnlocked()
        {
            lastUnlockedBELT = 0;
            for (int i = 0; i < upgrades_belt.length; i++)
            {
                if (upgrades_belt[i].level >= 10)
                {
                    lastUnlockedBELT++;
                }
            }

            lastUnlockedSAFETY = 0;
            for (int i = 0; i < upgrades_safety.length; i++)
            {
                if (upgrades_safety[i].level >= 10)
                {
                    lastUnlockedSAFETY++;
                }
            }
        }

        /**
         * Clamps scroll between 0 and the top of the last visible row, (buttonHeight + innerPad) *
         * n - innerPad with n = min(7, count + 1). Example at 5 px/unit with innerPad 13 and two
         * BELT tiers unlocked: n = 3, so the maximum is 238 * 3 - 13 = 701 pixels.
         */
        public void adjustScroll()
        {
            if (scroll < 0)
            {
                scroll = 0;
            }

            int outline = scale / 48;
            int outerPad = (int) (screenX * 0.025);
            int innerPad = outerPad / 2;
            int buttonHeight = 45 * outline;

            int lastUnlocked = 0;

            if (menuState == 1)
            {
                lastUnlocked = min(upgrades_belt.length - 1, lastUnlockedBELT + 1);
            }
            else if (menuState == 2)
            {
                lastUnlocked = min(upgrades_safety.length - 1, lastUnlockedSAFETY + 1);
            }

            if (scroll > (buttonHeight + innerPad) * lastUnlocked - innerPad)
            {
                scroll = (buttonHeight + innerPad) * lastUnlocked - innerPad;
            }
        }

        /**
         * Restarts every talk counter, so the new line reveals from its first character and the
         * animation starts on image 14.
         */
        public void talk(String s)
        {
            misterTalking = true;
            misterTalk = false;
            misterTimer = 0;
            talkTimer = 0;

            talkText = s;
        }

        /**
         * The multiplier is ceil(1.15^newgame), so it rises in whole steps: 1 with no resets, 2
         * after one to four resets (1.15 to 1.75), and 3 after five (2.01). Example: one coin
         * after two resets pays 2, doubled to 4 while doubleTimer is positive.
         */
        public void addCoins(int x)
        {
            double mult = pow(1.15, newgame);

            x = (int) (x * Math.ceil(mult));

            if (doubleTimer > 0)
            {
                x *= 2;
            }

            coins += x;
        }

        /**
         * Runs one fixed 1/60 s tick: the talk animation, belt speed from income, gun motion and
         * automatic stamping, spawning, removal past the right edge, list coasting, and the two
         * shake springs, in that order.
         */
        public void update() //responsável pela lógica do jogo
        {
            // Ticks a fully revealed line stays before it ends. Example: talks[1] has 31
            // characters, newlines included, so it ends after 31 * 3 + 200 = 293 ticks, about 4.9
            // s.
            int pause = 200;

            if (doubleTimer > 0)
            {
                doubleTimer--;
            }

            if (misterTalking)
            {
                misterTimer++;

                if (misterTimer >= 10)
                {
                    misterTimer = 0;
                    misterTalk = !misterTalk;
                }

                talkTimer++;

                int textLength = talkText.length();

                if (talkTimer >= textLength * framesPerChar + pause)
                {
                    misterTalking = false;
                    talkTimer = 0;

                    // Chains each pair: talk() sets misterTalking again, so the second line
                    // follows without a gap.
                    if (talkText.equals(talks[0]))
                    {
                        talk(talks[1]);
                    }

                    if (talkText.equals(talks[2]))
                    {
                        talk(talks[3]);
                    }

                    if (talkText.equals(talks[4]))
                    {
                        talk(talks[5]);
                    }
                }
            }
            else
            {
                misterTalk = false;
            }

            float sumBELT = 0;
            for (int i = 0; i < upgrades_belt.length; i++)
            {
                if (upgrades_belt[i].shineTimer > 0)
                {
                    upgrades_belt[i].shineTimer--;
                }

                sumBELT = sumBELT + upgrades_belt[i].getIncome();
            }

            progress = (int) sumBELT;

            float minSpeed = 0.5f, maxSpeed = 22.0f, mult = 0.008f;

            // The target belt speed rises with total BELT income S from 0.5 toward 22: 0.5 + 21.5
            // * (1 - 1 / (1 + 0.008 S)). Example: S = 0 gives 0.5, and S = 125 gives 0.5 + 21.5 *
            // 0.5 = 11.25 units per tick.
            conveyorSpeedOg = ((-(1 / (sumBELT * mult + 1f)) + 1) * (maxSpeed - minSpeed)) + minSpeed;

            float sumSAFETY = 0;
            for (int i = 0; i < upgrades_safety.length; i++)
            {
                if (upgrades_safety[i].shineTimer > 0)
                {
                    upgrades_safety[i].shineTimer--;
                }

                sumSAFETY = sumSAFETY + upgrades_safety[i].getIncome();
            }

            sumSAFETY = (float) pow(sumSAFETY, 0.5376344086021505);

            float maxCooldown = 200 / sumSAFETY;

            int sizeGuns = guns.size();
            for (int i = 0; i < sizeGuns; i++)
            {
                Gun gun = guns.get(i);
                // At steps 1, 3 and 5, guns hold still and their light does not fade.
                if (!(tutorial == 1 || tutorial == 3 || tutorial == 5))
                {
                    // Step 0 ends when any gun reaches the middle of the screen, measured in
                    // units.
                    if (tutorial == 0 && gun.x >= screenX / 2 / (scale / 48))
                    {
                        tutorial = 1;
                    }

                    gun.x = gun.x + conveyorSpeed;

                    if (gun.lightTimer > 0)
                    {
                        gun.lightTimer--;
                    }
                }
                if (upgrades_safety[0].level > 0)
                {
                    if (gun.x > screenX / (scale / 48) / 2 - 96 && gun.x < screenX / (scale / 48) / 2 + 96)
                    {
                        if (autoDecalCooldown <= 0)
                        {
                            if (!gun.safe)
                            {
                                autoDecalCooldown = maxCooldown;
                                gun.lightTimer = 10;
                                gun.safe = true;
                                addCoins(1);
                                conveyorSpeed += 3;
                                decals.add(new Decal(gun.x, gun.y));
                                playSound(soundIds[1], 1, 1, 1, 0, 1);
                            }
                        }
                    }
                }
            }

            if (autoDecalCooldown > 0)
            {
                autoDecalCooldown--;
            }

            if (!(tutorial == 1 || tutorial == 3 || tutorial == 5))
            {
                // Closes 4% of the gap per tick, so the +3 burst from a stamp fades; for example,
                // a speed of 3.5 with target 0.5 becomes 3.38 after one tick.
                float smoothing = 0.04f;
                conveyorSpeed = conveyorSpeed + (conveyorSpeedOg - conveyorSpeed) * smoothing;

                // A gun spawns at x = -192 as soon as the newest one has reached -72, so guns are
                // about 120 units apart and a faster belt brings them more often.
                if (guns.size() == 0 || guns.get(guns.size() - 1).x >= -72)
                {

                    gunTimer = 0;

                    int padding = 64;
                    guns.add(new Gun(-192, ((int) (rand.nextFloat() * ((screenY / 2 / (scale / 48)) - 128))) + padding));
                }

                for (int i = 0; i < decals.size(); i++)
                {
                    decals.get(i).x = decals.get(i).x + conveyorSpeed;
                }
            }

            // Items are removed once they pass the right screen edge plus half their sprite: 24
            // units for decals, 48 for guns.
            Iterator<Decal> decalIterator = decals.iterator();

            while (decalIterator.hasNext())
            {
                if (decalIterator.next().x > screenX / (scale / 48) + 24)
                {
                    decalIterator.remove();
                }
            }

            Iterator<Gun> gunIterator = guns.iterator();

            while (gunIterator.hasNext())
            {
                if (gunIterator.next().x > screenX / (scale / 48) + 48)
                {
                    gunIterator.remove();
                }
            }

            if (!scrolling)
            {
                scroll += scrollSpeed;
                scrollSpeed *= 0.8;
            }

            adjustScroll();

            // Damped spring: the position adds the velocity, then the velocity is pulled back by
            // 0.8 of the position and halved. Kicked with 0.1, the shake is 0.1 with velocity 0.01
            // after one tick, then 0.11 with velocity -0.039.
            SS_rot = (float) (SS_rot + 0.1);
            SS_shake += SS_shakeSpeed;
            SS_shakeSpeed = (float) (SS_shakeSpeed + ((-SS_shake) * 0.8));
            SS_shakeSpeed *= 0.5;

            // The coin-label spring keeps 0.75 of its velocity per tick instead of 0.5, so it
            // swings longer; draw uses it to move the coin text sideways after a failed purchase.
            coinSS_shake += coinSS_shakeSpeed;
            coinSS_shakeSpeed = (float) (coinSS_shakeSpeed + ((-coinSS_shake) * 0.8));
            coinSS_shakeSpeed *= 0.75;
        }

        /**
         * Glyph index i sits in column i % 5 and row i / 5 of 9 x 9 cells scaled by pixelScale;
         * for example, index 12 is column 2, row 2. When y is above cutoff, both source and
         * destination tops move down by the difference, clipping the glyph. Nothing is drawn if
         * less than one font pixel would remain.
         */
        public void renderChar(int index, int x, int y, Canvas canvas, int cutoff, Bitmap font)
        {
            int px = index % 5, py = index / 5;

            int cut = 0;

            if (y < cutoff)
            {
                cut = cutoff - y;
            }

            rectSrc.set((px * 9) * pixelScale, (py * 9) * pixelScale + cut, ((px + 1) * 9) * pixelScale, ((py + 1) * 9) * pixelScale);
            rectDst.set(x, y + cut, (9 * pixelScale) + x, (9 * pixelScale) + y);
            if (y + cut <= (9 * pixelScale) + y - pixelScale)
            {
                canvas.drawBitmap(font, rectSrc, rectDst, null);
            }
        }

        /**
         * Draws s with the bitmap font at pixel position x, y. A first pass finds the widest line
         * in font pixels: each character advances 9 minus its table entry, starting from -1 per
         * line. align 0 anchors the left edge at x, 1 the right edge and 2 the centre. The second
         * pass draws at most wordBuildLimit characters (-1 for all), so a partly revealed line
         * keeps the layout of the whole line.
         */
        public void renderText(String s, int x, int y, Canvas canvas, int align, int cutoff, int wordBuildLimit, Bitmap font)
        {
            // Per-glyph amounts subtracted from the 9-pixel cell width: k is indexed by the glyph
            // position computed below, and kD by digit.
            int[] k = {2, 2, 2, 2, 3, 3, 2, 2, 6, 3, 3, 3, 1, 3, 2, 2, 2, 2, 3, 2, 3, 2, 1, 3, 2, 2, 2, 2, 2, 2, 2, 3, 2, 2, 5, 4, 3, 5, -1, 2, 2, 2, 2, 2, 3, 3, 2, 2, 1, 3, 2, 2, 2, 2, 6, 6, 5, 3, 3, 2, 2, 6, 5, 5, 3, 3, 6, 4, 6, 2, 6, 6, 3, 4, 3, 2, 1, 5, 4, 5, 5, 4, 4, 6, 4, 4};
            int[] kD = {3, 5, 3, 3, 3, 3, 3, 4, 3, 3, 2, 4};
            int w = -1;
            int largestW = -1;
            byte[] bytes = s.getBytes();

            for (int i = 0; i < s.length(); i++)
            {
                if (bytes[i] == '\n')
                {
                    if (largestW == -1 || w > largestW)
                    {
                        largestW = w;
                    }
                    w = -1;
                }
                else if (bytes[i] >= '!' && bytes[i] <= '/')
                {
                    w += 9 - k[bytes[i] + 55 - '!'];
                }
                else if (bytes[i] >= '0' && bytes[i] <= '9')
                {
                    w += 9 - kD[bytes[i] - '0'];
                }
                else if (bytes[i] >= ':' && bytes[i] <= '@')
                {
                    w += 9 - k[bytes[i] + 70 - ':'];
                }
                else if (bytes[i] >= '[' && bytes[i] <= '_')
                {
                    w += 9 - k[bytes[i] + 77 - '['];
                }
                else if (bytes[i] >= '{' && bytes[i] <= '~')
                {
                    w += 9 - k[bytes[i] + 82 - '{'];
                }
                else if (bytes[i] == ' ')
                {
                    w += 9 - k[52];
                }
                else if ((bytes[i] >= 'A' && bytes[i] <= 'Z') || (bytes[i] >= 'a' && bytes[i] <= 'z'))
                {
                    // Letters map to glyphs: 'A'..'Z' to 0..25 and 'a'..'z' to 26..51, since 'a' -
                    // 'A' is 32 and 6 is taken off.
                    int f = bytes[i] - 'A';
                    if (f >= 32)
                    {
                        f -= 6;
                    }
                    w += 9 - k[f];
                }
                else
                {
                    w += 9 - k[0];
                }
            }

            if (largestW == -1 || w > largestW)
            {
                largestW = w;
            }

            w = largestW;

            // Scales the width to screen pixels; align then picks the left shift: nothing for 0,
            // half the width for 2, the full width otherwise.
            w *= pixelScale;

            if (align == 0)
            {
                w = 0;
            }
            else if (align == 2)
            {
                w = w / 2;
            }

            int kcnt = 0;
            int mx = 0;

            if (wordBuildLimit == -1)
            {
                wordBuildLimit = s.length();
            }

            // mx advances a full cell per character and kcnt adds up the trims, so each glyph
            // lands at x + mx - kcnt - w. A newline moves down one 9-pixel row and restarts both.
            for (int i = 0; i < min(wordBuildLimit, s.length()); i++)
            {
                if (bytes[i] == '\n')
                {
                    y += 9 * pixelScale;
                    kcnt = 0;
                    mx = 0;
                    continue;
                }
                else if (bytes[i] >= '!' && bytes[i] <= '/')
                {
                    // Glyph cells: space is 52, digits are 55 to 64, and punctuation starts at 65
                    // in the order of the four ASCII ranges. For punctuation, the trim index is
                    // the cell number minus 10.
                    renderChar(bytes[i] + 55 - '!' + 10, x + mx - kcnt - w, y, canvas, cutoff, font);
                    kcnt += k[bytes[i] + 55 - '!'] * pixelScale;
                }
                else if (bytes[i] >= '0' && bytes[i] <= '9')
                {
                    renderChar(bytes[i] + 55 - '0', x + mx - kcnt - w, y, canvas, cutoff, font);
                    kcnt += kD[bytes[i] - '0'] * pixelScale;
                }
                else if (bytes[i] >= ':' && bytes[i] <= '@')
                {
                    renderChar(bytes[i] + 70 - ':' + 10, x + mx - kcnt - w, y, canvas, cutoff, font);

                    kcnt += k[bytes[i] + 70 - ':'] * pixelScale;
                }
                else if (bytes[i] >= '[' && bytes[i] <= '_')
                {
                    renderChar(bytes[i] + 77 - '[' + 10, x + mx - kcnt - w, y, canvas, cutoff, font);

                    kcnt += k[bytes[i] + 77 - '['] * pixelScale;
                }
                else if (bytes[i] >= '{' && bytes[i] <= '~')
                {
                    renderChar(bytes[i] + 82 - '{' + 10, x + mx - kcnt - w, y, canvas, cutoff, font);

                    kcnt += k[bytes[i] + 82 - '{'] * pixelScale;
                }
                else if (bytes[i] == ' ')
                {
                    renderChar(52, x + mx - kcnt - w, y, canvas, cutoff, font);

                    kcnt += k[52] * pixelScale;
                }
                else if ((bytes[i] >= 'A' && bytes[i] <= 'Z') || (bytes[i] >= 'a' && bytes[i] <= 'z'))
                {
                    int f = bytes[i] - 'A';
                    if (f >= 32)
                    {
                        f -= 6;
                    }
                    renderChar(f, x + mx - kcnt - w, y, canvas, cutoff, font);

                    kcnt += k[f] * pixelScale;
                }
                else
                {
                    // Any other character draws nothing but still advances by the first trim
                    // entry, matching the width pass.
                    kcnt += k[0] * pixelScale;
                }
                mx += 9 * pixelScale;
            }
        }

        private final NavigableMap<Long, String> suffixes = new TreeMap<Long, String>();

        /**
         * Abbreviates with one decimal below ten of a unit and none above. Examples: 999 stays
         * 999; 1234 truncates to 12 tenths of K and gives 1.2K; 2000 gives 2K, since 2.0 equals 2;
         * 15678 gives 15K.
         */
        public String format(long value)
        {
            //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
            if (value == Long.MIN_VALUE)
            {
                return format(Long.MIN_VALUE + 1);
            }
            if (value < 0)
            {
                return "-" + format(-value);
            }
            if (value < 1000)
            {
                return Long.toString(value); //deal with easy case
            }

            Map.Entry<Long, String> e = suffixes.floorEntry(value);
            Long divideBy = e.getKey();
            String suffix = e.getValue();

            long truncated = value / (divideBy / 10); //the number part of the output times 10
            boolean tooLong = (truncated < 100 && truncated / 10d != truncated / 10);
            return tooLong ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
        }

        /**
         * True when at least seven tiers of each track are at level 10 or more; the lower
         * main-menu panel then offers a reset.
         */
        public boolean isNewGame()
        {
            return lastUnlockedBELT >= upgrades_belt.length - 1 && lastUnlockedSAFETY >= upgrades_safety.length - 1;
        }

        /**
         * Nothing is drawn while the surface is invalid, though the loop keeps updating. Draw
         * order: background; the menu, translated by scroll inside save/restore; the banner strip
         * and middle strip over the list; the coin, reset and double-coins labels and the back
         * button; the conveyor area with guns, decals, multiplied shadows and belt tiles; then the
         * tutorial overlay. The shake translation is applied before the save, so it moves
         * everything.
         */
        public void draw() //responsável por fazer os gráficos
        {
            if (ourHolder.getSurface().isValid())
            {
                canvas = ourHolder.lockCanvas();

                rad = scale / 4;

                canvas.translate((float) (rad * SS_shake * Math.sin(SS_rot)), (float) (rad * SS_shake * Math.cos(SS_rot)));

                myPaint.setStyle(Paint.Style.FILL);
                myPaint.setColor(Color.rgb(144, 144, 170));
                canvas.drawRect(0, 0, screenX, screenY, myPaint);

                int outerPad = (int) (screenX * 0.025);
                int innerPad = outerPad / 2;
                int outline = scale / 48;

                int bottomStart = ((screenY / 2) + bannerHeight) + 24 * outline - outerPad;
                int bottomSpace = screenY - bottomStart;

                int buttonWidth, buttonHeight;

                canvas.save();

                if (menuState == 0)
                {
                    int bx = 2;
                    int by = 2;

                    buttonWidth = (screenX - outerPad * 2 - innerPad * (bx - 1)) / bx;
                    buttonHeight = (bottomSpace - outerPad * 2 - innerPad * (by - 1)) / by;

                    int j = 0, i = 1;

                    canvas.drawRect((innerPad + buttonWidth) * j + outerPad, (outerPad + bottomStart) + (innerPad + buttonHeight) * i, (innerPad + buttonWidth) * i + outerPad + buttonWidth, (outerPad + bottomStart) + (innerPad + buttonHeight) * i + buttonHeight, myPaint);

                    String[] icons_text = {"BELT", "SAFETY"}, icons_text_confirm = {"YES", "NO"};
                    int[] icons_img = {8, 9};

                    int icon_size = 32;

                    // Chooses a source window around the centre of the 32-pixel icon, sized so
                    // that one icon pixel covers about one unit on screen. backoff moves the
                    // window down 4 pixels here, so the icon is drawn higher above its label.
                    // Example: width 506 and unit 5 give expandX 237 and a window from -34 to 66,
                    // so 100 source pixels span about 496.
                    int expandX = (buttonWidth - icon_size) / 2, expandY = (buttonHeight - icon_size) / 2;
                    int backoff = ((buttonHeight - 40) / 2) - expandY;

                    int insidePad = (innerPad / 2) * 4;

                    for (i = 0; i < bx; i++)
                    {
                        myPaint.setColor(Color.rgb(81, 81, 113));

                        canvas.drawRect((innerPad + buttonWidth) * i + outerPad, (outerPad + bottomStart), (innerPad + buttonWidth) * i + outerPad + buttonWidth, (outerPad + bottomStart) + buttonHeight, myPaint);

                        myPaint.setColor(Color.rgb(144, 144, 170));

                        int index = j * by + i;

                        if (!newGameConfirm)
                        {
                            // A button shows only its frame until the tutorial unlocks it: BELT
                            // from step 3, SAFETY from step 5.
                            if ((index == 0 && tutorial >= 3) || (index == 1 && tutorial >= 5))
                            {
                                canvas.drawRect((innerPad + buttonWidth) * i + outerPad + outline, (outerPad + bottomStart) + outline, (innerPad + buttonWidth) * i + outerPad + buttonWidth - outline, (outerPad + bottomStart) + buttonHeight - outline, myPaint);

                                rectSrc.set(16 - ((expandX + 16) / outline), 16 - ((expandY + 16) / outline) - backoff, (expandX + 16) / outline + 16, (expandY + 16) / outline + 16 - backoff);
                                rectDst.set((innerPad + buttonWidth) * i + outerPad + outline, (outerPad + bottomStart) + outline, (innerPad + buttonWidth) * i + outerPad + buttonWidth - outline, (outerPad + bottomStart) + buttonHeight - outline);
                                canvas.drawBitmap(images.get(icons_img[index]), rectSrc, rectDst, myPaint);

                                renderText(icons_text[index], buttonWidth / 2 + ((innerPad + buttonWidth) * i + outerPad + outline), (outerPad + bottomStart) + outline + buttonHeight - outline * 9 - insidePad, canvas, 2, 0, -1, images.get(11));
                            }
                        }
                        else
                        {
                            canvas.drawRect((innerPad + buttonWidth) * i + outerPad + outline, (outerPad + bottomStart) + outline, (innerPad + buttonWidth) * i + outerPad + buttonWidth - outline, (outerPad + bottomStart) + buttonHeight - outline, myPaint);

                            rectSrc.set(16 - ((expandX + 16) / outline), 16 - ((expandY + 16) / outline) - backoff, (expandX + 16) / outline + 16, (expandY + 16) / outline + 16 - backoff);
                            rectDst.set((innerPad + buttonWidth) * i + outerPad + outline, (outerPad + bottomStart) + outline, (innerPad + buttonWidth) * i + outerPad + buttonWidth - outline, (outerPad + bottomStart) + buttonHeight - outline);
                            renderText(icons_text_confirm[index], buttonWidth / 2 + ((innerPad + buttonWidth) * i + outerPad + outline), (outerPad + bottomStart) + outline + buttonHeight / 2 - 4, canvas, 2, 0, -1, images.get(11));
                        }
                    }

                    i = 1;

                    myPaint.setColor(Color.rgb(81, 81, 113));

                    canvas.drawRect(outerPad, outerPad + bottomStart + (innerPad + buttonHeight), innerPad + buttonWidth + outerPad + buttonWidth, outerPad + bottomStart + (innerPad + buttonHeight) + buttonHeight, myPaint);

                    myPaint.setColor(Color.rgb(46, 46, 54));

                    canvas.drawRect(outerPad + outline, outerPad + bottomStart + (innerPad + buttonHeight) + outline, innerPad + buttonWidth + outerPad + buttonWidth - outline, outerPad + bottomStart + (innerPad + buttonHeight) + buttonHeight - outline, myPaint);

                    // Same window scheme for the 96-pixel portrait images, centred at 48.
                    rectSrc.set(48 - (expandX + 48) / outline, 48 - (expandY + 48) / outline - backoff, (expandX + 48) / outline + 48, (expandY + 48) / outline + 48 - backoff);
                    rectDst.set(outerPad + outline, outerPad + bottomStart + (innerPad + buttonHeight) + outline, outerPad + buttonWidth - outline, outerPad + bottomStart + (innerPad + buttonHeight) + buttonHeight - outline);
                    if (isNewGame())
                    {
                        if (newGameConfirm)
                        {
                            renderText("Reset progress\nfor a permanent and\naccumulative 15% income\nbonus?", screenX / 2, outerPad + bottomStart + (innerPad + buttonHeight) * 1 + outline + insidePad, canvas, 2, 0, -1, images.get(16));
                        }
                        else
                        {
                            canvas.drawBitmap(images.get(21), rectSrc, rectDst, myPaint);
                            renderText("Reset your\nprogress to\nget a 15%\nincome bonus\nforever!", (innerPad + buttonWidth) * 1 + outerPad + outline + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * i + outline + insidePad, canvas, 0, 0, -1, images.get(16));
                        }
                    }
                    else
                    {
                        if (adOffer)
                        {
                            canvas.drawBitmap(images.get(20), rectSrc, rectDst, myPaint);
                            renderText("Watch an ad\nto earn 2x\nthe coins\nduring\n5 minutes!", (innerPad + buttonWidth) * 1 + outerPad + outline + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * i + outline + insidePad, canvas, 0, 0, -1, images.get(16));
                        }
                        else
                        {
                            // Images 14 and 15 alternate as misterTalk flips.
                            int mrindex = 14 + (misterTalk ? 1 : 0);

                            canvas.drawBitmap(images.get(mrindex), rectSrc, rectDst, myPaint);
                            // Only talkTimer / framesPerChar characters are drawn, so the line
                            // appears to be typed out.
                            renderText(talkText, (innerPad + buttonWidth) * 1 + outerPad + outline + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * i + outline + insidePad, canvas, 0, 0, talkTimer / framesPerChar, images.get(16));
                        }

                    }

                    if (!newGameConfirm)
                    {

                        int iconX = outerPad + outline + insidePad, iconY = outerPad + bottomStart + (innerPad + buttonHeight) * 1 + outline + insidePad;

                        int icon_sizeS = 8;

                        rectDst.set(iconX, iconY, iconX + icon_sizeS * outline, iconY + icon_sizeS * outline);
                        // Image 18 when sound is on, 19 when it is off.
                        canvas.drawBitmap(images.get(((soundOn) ? 0 : 1) + 18), null, rectDst, myPaint);
                    }
                }
                else if (menuState == 1)
                {
                    canvas.translate(0, -scroll);

                    buttonWidth = screenX - outerPad * 2;
                    buttonHeight = 45 * outline;

                    int lastUnlocked = lastUnlockedBELT;

                    int until = min(upgrades_belt.length, lastUnlocked + 2);

                    int icon_size = 8;

                    int expandX = (buttonWidth - icon_size) / 2, expandY = (buttonHeight - icon_size) / 2;
                    int backoff = ((buttonHeight - 16) / 2) - expandY;

                    int insidePad = (innerPad / 2) * 4;

                    for (int j = 0; j < until; j++)
                    {
                        myPaint.setColor(Color.rgb(81, 81, 113));

                        canvas.drawRect(outerPad, outerPad + bottomStart + (innerPad + buttonHeight) * j, outerPad + buttonWidth, outerPad + bottomStart + (innerPad + buttonHeight) * j + buttonHeight, myPaint);

                        myPaint.setColor(Color.rgb(144, 144, 170));

                        // The left two-thirds hold the name, level and effect; the right third
                        // holds the UPGRADE label and the price.
                        canvas.drawRect(outerPad + outline, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline, outerPad - outline + buttonWidth * 2 / 3 - outline, outerPad + bottomStart + (innerPad + buttonHeight) * j + buttonHeight - outline, myPaint);

                        canvas.drawRect(outerPad - outline + buttonWidth * 2 / 3, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline, outerPad - outline + buttonWidth, outerPad + bottomStart + (innerPad + buttonHeight) * j + buttonHeight - outline, myPaint);

                        int iconX = outerPad + outline + insidePad, iconY = outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad;


                        if (j <= lastUnlocked)
                        {
                            renderText(upgrades_belt[j].name, outerPad + outline + insidePad * 2 + icon_size * outline, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad, canvas, 0, 0, -1, images.get(11));
                            renderText("Level: " + upgrades_belt[j].level, outerPad + outline + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad + insidePad + icon_size * outline, canvas, 0, 0, -1, images.get(11));
                            // Shows the per-level income cast to an int and abbreviated by format.
                            renderText("+" + format((int) upgrades_belt[j].income) + " BELT SPEED", outerPad + outline + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad + insidePad + icon_size * outline + 10 * outline, canvas, 0, 0, -1, images.get(11));


                            rectDst.set(iconX, iconY, iconX + icon_size * outline, iconY + icon_size * outline);
                            canvas.drawBitmap(images.get(12), null, rectDst, myPaint);

                            renderText("UPGRADE", outerPad - outline + buttonWidth * 2 / 3 + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad, canvas, 0, 0, -1, images.get(11));
                            renderText("$ " + format(upgrades_belt[j].getPrice()), screenX - outerPad - outline - insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad + insidePad + icon_size * outline + 10 * outline, canvas, 1, 0, -1, images.get(11));
                            // White flash over the row during the 5 ticks after a purchase.
                            if (upgrades_belt[j].shineTimer > 0)
                            {
                                myPaint.setColor(Color.rgb(255, 255, 255));

                                canvas.drawRect(outerPad + outline, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline, outerPad + buttonWidth - outline, outerPad + bottomStart + (innerPad + buttonHeight) * j + buttonHeight - outline, myPaint);

                                myPaint.setColor(Color.rgb(144, 144, 170));
                            }
                        }
                        else
                        {
                            renderText("???", outerPad + outline + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad, canvas, 0, 0, -1, images.get(11));
                            renderText("UPGRADE", outerPad - outline + buttonWidth * 2 / 3 + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad, canvas, 0, 0, -1, images.get(11));
                            renderText("$ " + "???", screenX - outerPad - outline - insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad + insidePad + icon_size * outline + 10 * outline, canvas, 1, 0, -1, images.get(11));
                        }
                    }

                    // Placed below the last drawn row, so it scrolls with the list.
                    renderText("BELT upgrades make\nthe conveyor belt move\nfaster, making guns appear\nmore frequently.\nUnlock more as you progress.", screenX / 2, outerPad + bottomStart + (innerPad + buttonHeight) * until + outline + insidePad, canvas, 2, 0, -1, images.get(11));
                }
                else if (menuState == 2)
                {
                    // Same layout as the BELT list, using the SAFETY array, its unlock count and
                    // image 17.
                    canvas.translate(0, -scroll);

                    buttonWidth = screenX - outerPad * 2;
                    buttonHeight = 45 * outline;

                    int lastUnlocked = lastUnlockedSAFETY;

                    int until = min(upgrades_safety.length, lastUnlocked + 2);

                    int icon_size = 8;

                    int expandX = (buttonWidth - icon_size) / 2, expandY = (buttonHeight - icon_size) / 2;
                    int backoff = ((buttonHeight - 16) / 2) - expandY;

                    int insidePad = (innerPad / 2) * 4;

                    for (int j = 0; j < until; j++)
                    {
                        myPaint.setColor(Color.rgb(81, 81, 113));

                        canvas.drawRect(outerPad, outerPad + bottomStart + (innerPad + buttonHeight) * j, outerPad + buttonWidth, outerPad + bottomStart + (innerPad + buttonHeight) * j + buttonHeight, myPaint);

                        myPaint.setColor(Color.rgb(144, 144, 170));

                        canvas.drawRect(outerPad + outline, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline, outerPad - outline + buttonWidth * 2 / 3 - outline, outerPad + bottomStart + (innerPad + buttonHeight) * j + buttonHeight - outline, myPaint);

                        canvas.drawRect(outerPad - outline + buttonWidth * 2 / 3, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline, outerPad - outline + buttonWidth, outerPad + bottomStart + (innerPad + buttonHeight) * j + buttonHeight - outline, myPaint);

                        int iconX = outerPad + outline + insidePad, iconY = outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad;

                        if (j <= lastUnlocked)
                        {
                            renderText(upgrades_safety[j].name, outerPad + outline + insidePad * 2 + icon_size * outline, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad, canvas, 0, 0, -1, images.get(11));
                            renderText("Level: " + upgrades_safety[j].level, outerPad + outline + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad + insidePad + icon_size * outline, canvas, 0, 0, -1, images.get(11));
                            renderText("+" + format((int) upgrades_safety[j].income) + " AUTO STAMP", outerPad + outline + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad + insidePad + icon_size * outline + 10 * outline, canvas, 0, 0, -1, images.get(11));

                            rectDst.set(iconX, iconY, iconX + icon_size * outline, iconY + icon_size * outline);
                            canvas.drawBitmap(images.get(17), null, rectDst, myPaint);

                            renderText("UPGRADE", outerPad - outline + buttonWidth * 2 / 3 + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad, canvas, 0, 0, -1, images.get(11));
                            renderText("$ " + format(upgrades_safety[j].getPrice()), screenX - outerPad - outline - insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad + insidePad + icon_size * outline + 10 * outline, canvas, 1, 0, -1, images.get(11));
                            if (upgrades_safety[j].shineTimer > 0)
                            {
                                myPaint.setColor(Color.rgb(255, 255, 255));

                                canvas.drawRect(outerPad + outline, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline, outerPad + buttonWidth - outline, outerPad + bottomStart + (innerPad + buttonHeight) * j + buttonHeight - outline, myPaint);

                                myPaint.setColor(Color.rgb(144, 144, 170));
                            }
                        }
                        else
                        {
                            renderText("???", outerPad + outline + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad, canvas, 0, 0, -1, images.get(11));
                            renderText("UPGRADE", outerPad - outline + buttonWidth * 2 / 3 + insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad, canvas, 0, 0, -1, images.get(11));
                            renderText("$ " + "???", screenX - outerPad - outline - insidePad, outerPad + bottomStart + (innerPad + buttonHeight) * j + outline + insidePad + insidePad + icon_size * outline + 10 * outline, canvas, 1, 0, -1, images.get(11));
                        }
                    }

                    renderText("SAFETY upgrades make\nthe automatic stamper mark\nmore frequently.\nUnlock more as you progress.", screenX / 2, outerPad + bottomStart + (innerPad + buttonHeight) * until + outline + insidePad, canvas, 2, 0, -1, images.get(11));
                }

                // Undoes the scroll translation; the shake translation, made before save, stays.
                canvas.restore();

                myPaint.setColor(Color.rgb(144, 144, 170));

                // Covers the banner area and a 48-unit strip centred on the middle line, hiding
                // list rows scrolled up past the top of the menu.
                canvas.drawRect(0, 0, screenX, bannerHeight, myPaint);
                canvas.drawRect(0, (screenY / 2) + bannerHeight - 24 * outline, screenX, (screenY / 2) + bannerHeight + 24 * outline, myPaint);

                // Coin total centred on the strip and moved sideways by the coin spring.
                renderText("$ " + format(coins), screenX / 2 + (int) (coinSS_shake * rad * 4), bottomStart + (-(24 * outline - outerPad)), canvas, 2, 0, -1, images.get(11));

                if (newgame > 0)
                {
                    int baccSize = 16 * outline;
                    renderText("@ " + format(newgame), outerPad + baccSize + innerPad, bottomStart, canvas, 0, 0, -1, images.get(11));
                }

                if (doubleTimer > 0)
                {
                    // Converts ticks to seconds at 60 per second, then to minutes and seconds; for
                    // example, 18000 ticks shows 05:00.
                    long totalSecs = doubleTimer / 60;
                    long minutes = (totalSecs % 3600 ) / 60;
                    long seconds = totalSecs% 60;

                    renderText("2x: " + String.format("%02d:%02d", minutes, seconds), screenX - outerPad, bottomStart, canvas, 1, 0, -1, images.get(11));
                }

                if (menuState != 0)
                {
                    int baccSize = 16 * outline;

                    // The same rectangle onSingleTapUp tests for the back press.
                    rectDst.set(outerPad, bottomStart + (-(24 * outline - outerPad)), outerPad + baccSize, bottomStart + baccSize + (-(24 * outline - outerPad)));
                    canvas.drawBitmap(images.get(13), null, rectDst, myPaint);
                }

                myPaint.setColorFilter(null);
                myPaint.setColor(Color.rgb(46, 46, 54));
                // Dark conveyor background over the top half, below the banner.
                canvas.drawRect(0, bannerHeight, screenX, (screenY / 2) + bannerHeight, myPaint);

                // Image indices by gun type: type 0 uses 31 to 33, type 1 uses 4, 5 and 7 (6 is
                // the decal), and types 2 to 4 use 22 to 30 in groups of three.
                int[] gunBASE = {31, 4, 22, 25, 28}, gunSHADOW = {32, 5, 23, 26, 29}, gunLIGHT = {33, 7, 24, 27, 30};

                for (int gunIndex = 0; gunIndex < guns.size(); ++gunIndex) //desenha as armas no fundo
                {
                    Gun gun = guns.get(gunIndex);

                    // Centres the 96-unit sprite on the origin, rotates it, moves it to the gun
                    // position, scales units to pixels and shifts it below the banner.
                    matrix.setTranslate(-48, -48);
                    matrix.postRotate(gun.rotation);
                    matrix.postTranslate(gun.x, gun.y);
                    matrix.postScale(scale / 48, scale / 48);
                    matrix.postTranslate(0, bannerHeight);

                    int frame = gunBASE[gun.type];
                    if (gun.lightTimer > 0)
                    {
                        frame = gunLIGHT[gun.type];
                    }

                    canvas.drawBitmap(images.get(frame), matrix, myPaint);
                }

                for (int decalIndex = 0; decalIndex < decals.size(); decalIndex++)
                {
                    Decal decal = decals.get(decalIndex);

                    matrix.setTranslate(-24, -24);
                    matrix.postRotate(decal.rotation);
                    matrix.postTranslate(decal.x, decal.y);
                    matrix.postScale(scale / 48, scale / 48);
                    matrix.postTranslate(0, bannerHeight);

                    canvas.drawBitmap(images.get(6), matrix, myPaint);
                }

                // Shadows are multiplied in after the decals, so stamps are shaded too; while
                // lightTimer is positive, a gun shows its light sprite and no shadow.
                for (int shadowIndex = 0; shadowIndex < guns.size(); shadowIndex++)
                {
                    Gun gun = guns.get(shadowIndex);

                    if (gun.lightTimer == 0)
                    {
                        matrix.setTranslate(-48, -48);
                        matrix.postRotate(gun.rotation);
                        matrix.postTranslate(gun.x, gun.y);
                        matrix.postScale(scale / 48, scale / 48);
                        matrix.postTranslate(0, bannerHeight);

                        canvas.drawBitmap(images.get(gunSHADOW[gun.type]), matrix, myPaint2);
                    }
                }

                // Belt tiles repeat every 28 units along the top edge of the conveyor area and,
                // shifted down by half the screen less 28 units, along its bottom edge.
                for (int i = 0; i < screenX / 28; i++)
                {
                    matrix.setTranslate(0, 0);
                    matrix.postTranslate(28 * i, 0);
                    matrix.postScale(scale / 48, scale / 48);
                    matrix.postTranslate(0, bannerHeight);

                    canvas.drawBitmap(images.get(0), matrix, myPaint);
                    canvas.drawBitmap(images.get(1), matrix, myPaint2);

                    matrix.postTranslate(0, ((screenY / 2) - ((scale / 48) * 28)));

                    canvas.drawBitmap(images.get(2), matrix, myPaint);
                    canvas.drawBitmap(images.get(3), matrix, myPaint2);

                    matrix.postTranslate(0, -(screenY / 2) - ((scale / 48) * 28));
                }

                // Dims the whole screen by multiplying with the background colour, then draws the
                // hint for the current step.
                if (tutorial == 1 || tutorial == 3 || tutorial == 5)
                {
                    myPaint2.setColor(Color.rgb(144, 144, 170));

                    canvas.drawRect(0, 0, screenX, screenY, myPaint2);

                    if (tutorial == 1)
                    {
                        // Only update sets step 1, and it does so while looping over guns; guns
                        // hold still at step 1, so none leaves and the list is not empty here.
                        Gun gun = guns.get(0);

                        renderText("Tap to mark the\ngun as SAFE.\nThere is no problem\nif you miss a gun!", (int) gun.x * outline, (int) gun.y * outline, canvas, 2, 0, -1, images.get(16));
                    }
                    else if (tutorial == 3)
                    {
                        if (menuState == 0)
                        {
                            int bx = 2;
                            int by = 2;

                            buttonWidth = (screenX - outerPad * 2 - innerPad * (bx - 1)) / bx;
                            buttonHeight = (bottomSpace - outerPad * 2 - innerPad * (by - 1)) / by;

                            renderText("Tap here to\nbuy speed upgrades", outerPad + (buttonWidth / 2), outerPad + bottomStart, canvas, 2, 0, -1, images.get(16));
                        }
                        else if (menuState == 1)
                        {
                            buttonWidth = screenX - outerPad * 2;
                            buttonHeight = 45 * outline;

                            int insidePad = (innerPad / 2) * 4;


                            int iconY = outerPad + bottomStart + (innerPad + buttonHeight) * 0 + outline + insidePad;

                            renderText("Use the coins\nyou get by\nmarking guns\nto buy upgrades", outerPad - outline + buttonWidth * 2 / 3 + insidePad + buttonWidth / 6, iconY + buttonHeight / 2, canvas, 2, 0, -1, images.get(16));
                        }
                    }
                    else if (tutorial == 5)
                    {
                        if (menuState == 0)
                        {
                            int bx = 2;
                            int by = 2;

                            buttonWidth = (screenX - outerPad * 2 - innerPad * (bx - 1)) / bx;
                            buttonHeight = (bottomSpace - outerPad * 2 - innerPad * (by - 1)) / by;

                            renderText("Tap here to\nbuy stamp upgrades", outerPad + buttonWidth + innerPad + buttonWidth / 2, outerPad + bottomStart, canvas, 2, 0, -1, images.get(16));
                        }
                        else if (menuState == 2)
                        {
                            buttonWidth = screenX - outerPad * 2;
                            buttonHeight = 45 * outline;

                            int insidePad = (innerPad / 2) * 4;

                            int iconY = outerPad + bottomStart + (innerPad + buttonHeight) * 0 + outline + insidePad;

                            renderText("Stamp upgrades\nwill mark guns\nautomatically\nfor you once\nin a while", outerPad - outline + buttonWidth * 2 / 3 + insidePad + buttonWidth / 6, iconY + buttonHeight / 2, canvas, 2, 0, -1, images.get(16));
                        }
                    }
                }

                // Posts the frame; the canvas is not valid for drawing after this call.
                ourHolder.unlockCanvasAndPost(canvas);
            }
        }

        /**
         * Stops the loop and waits for the thread to finish its current pass, so no update or draw
         * runs after onPause continues. An interrupt during the wait returns without waiting
         * further.
         */
        public void pause() //usado pra pausar o jogo
        {
            playing = false;//se for falso o run para

            try
            {
                gameThread.join();
            }
            catch (InterruptedException e)
            {
                return;
            }
        }

        /**
         * A finished Thread cannot be restarted, so each resume creates a new one, which also
         * becomes the new lock object.
         */
        public void resume() //usado pra continuar o jogo
        {
            playing = true;
            gameThread = new Thread(this);
            gameThread.start();

        } //gameThread começa a rodar o método run
    }
}

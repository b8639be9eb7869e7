/*
 * Moves through the app screen by screen. open builds and resumes each activity and takes its
 * picture. The loop advances the main looper by TICK ms per pass and swaps screens when the
 * current one starts another. save writes numbered PNGs, and every save call shares the pictures
 * counter, so the files sort in the order they were taken.
 */
package com.example.kantudemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kantudemo.activity.VictoryActivity;
import com.example.kantudemo.view.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start: does Android's part under Robolectric. It launches the launcher activity, lets the
 * clock run in step with real time, opens each activity that the current one starts and plays
 * until the victory screen is up. -Dtouch="x,y x,y" gives the finger's points on the game screen.
 * Pictures of the screens go to target/play/. Not a test: surefire's patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    /**
     * Milliseconds per loop pass, used by both the looper clock and the real sleep. 180000 / 50
     * gives a cap of 3600 passes for each screen.
     */
    static final int TICK = 50;
    /**
     * Counts the pictures saved so far, so each file gets the next two-digit prefix.
     */
    int pictures;

    @Test
    public void play() throws Exception {
        // Gives every media source a length of 60000 ms, so the shadow player has media info for
        // any music the app loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A missing property splits to one empty string, and the isEmpty check below treats that
        // as no touches.
        String[] touches = System.getProperty("touch", "").trim().split("\\s+");
        // touch indexes the current point and step counts the events sent for it. A starting score
        // of -1 makes the first score seen get printed.
        int touch = 0, step = 0, score = -1;
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.kantudemo");
        ActivityController<? extends Activity> screen = open(intent);
        // Stops on the victory screen or after 180 s of ticks, and tick goes back to 0 after each
        // screen change, so the cap applies to each screen.
        for (long tick = 0; tick * TICK < 180000 && !(screen.get() instanceof VictoryActivity); tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK));
            // The real sleep lets threads that run on wall time, such as the game's loop, keep
            // pace with the looper clock.
            Thread.sleep(TICK);
            // getNextStartedActivity removes the intent it returns, so each start is handled once.
            Intent next = shadowOf(screen.get()).getNextStartedActivity();
            if (next != null) {
                // The old screen is paused before the new one is built and stopped after it, and
                // it is destroyed only if it called finish, as LogoActivity does.
                ActivityController<? extends Activity> old = screen.pause();
                screen = open(next);
                old.stop();
                if (old.get().isFinishing()) {
                    old.destroy();
                }
                tick = 0;
                continue;
            }
            // The activity's own view is the first child of the content frame.
            View content = ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
            if (!(content instanceof GameView)) {
                continue;
            }
            if (GameView.score != score) {
                score = GameView.score;
                System.out.println("score: " + score);
            }
            // A picture every 100 passes, which is 5 s of clock, named by seconds: tick 200 gives
            // game-10s.
            if (tick % 100 == 0) {
                save(screen.get(), "game-" + tick * TICK / 1000 + "s");
            }
            // Each point gets a finger down, a few moves toward it, then the finger lifts.
            if (touch < touches.length && !touches[touch].isEmpty()) {
                String[] xy = touches[touch].split(",");
                // Step 0 sends DOWN, steps 1 to 19 send MOVE and step 20 sends UP. step then
                // passes 20 and the next point begins, so each point takes 21 passes, all at the
                // same x,y.
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step < 20 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                content.dispatchTouchEvent(MotionEvent.obtain(0, tick * TICK, action,
                        Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
                if (++step > 20) {
                    step = 0;
                    touch++;
                }
            }
        }
        // If the loop ended on the victory screen, its content is the TextView, and the text is
        // printed.
        View content = ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        if (content instanceof TextView) {
            System.out.println(((TextView) content).getText());
        }
        System.out.println("final score: " + GameView.score);
    }

    ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // Loads the class named by the intent's component, so the intent must name its target
        // activity explicitly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume until it is visible.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        // Runs what the new screen has posted for the current time before its picture is taken.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + type.getSimpleName());
        save(screen.get(), type.getSimpleName());
        return screen;
    }

    void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view has the window's size, 480x800 px under the mdpi qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third picture, taken of GameActivity, is 03-GameActivity.png.
        File file = new File("target/play", String.format("%02d-%s.png", ++pictures, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

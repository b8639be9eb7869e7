/*
 * Runs the two screens as real activities. LogoActivity is checked against the main looper's
 * clock, and GameActivity's music player and loop thread are followed through pause, resume and
 * destroy.
 */
package com.example.kantudemo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.kantudemo.activity.GameActivity;
import com.example.kantudemo.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ScreensTest {
    @Test
    public void logoOpensTheGameOnceItsFourImagesHadTheirTime() {
        LogoActivity logo = Robolectric.setupActivity(LogoActivity.class);
        ViewGroup content = logo.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LogoView);

        // The handoff is due at 4 images × 2000 ms = 8000 ms. At 7900 nothing has happened, and
        // 100 ms later the game is started and the logo finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertFalse(logo.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GameActivity.class.getName(),
                shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());

        LogoView view = (LogoView) content.getChildAt(0);
        // With index set past the last image, a draw must still complete without an exception.
        view.index = view.logo.length;
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void gameScreenPlaysPausesAndStopsItsMusicAndEndsItsLoop() throws InterruptedException {
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener keeps the last MediaPlayer created, so its state can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        GameView view = (GameView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player[0].isPlaying() && player[0].isLooping());

        game.pause();
        // isBack is false, so onPause pauses the music rather than stopping it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player[0]).getState());
        game.resume();
        assertTrue(player[0].isPlaying());

        // 200 ms of real time lets the loop thread move the map.
        Thread.sleep(200);
        assertNotEquals(0, view.mapY);
        // Destroy must stop the music, leaving the player in the END state, and end the loop.
        game.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        // The first sleep lets a pass already under way finish, so across the next 200 ms mapY
        // must not change.
        Thread.sleep(200);
        int mapY = view.mapY;
        Thread.sleep(200);
        assertEquals(mapY, view.mapY);
    }
}

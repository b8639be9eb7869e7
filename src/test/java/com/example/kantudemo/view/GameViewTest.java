package com.example.kantudemo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kantudemo.R;
import com.example.kantudemo.activity.GameActivity;
import com.example.kantudemo.activity.VictoryActivity;
import com.example.kantudemo.music.Sounds;
import com.example.kantudemo.other.Bullet;
import com.example.kantudemo.other.Enemy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;

/**
 * Drives GameView as GameActivity creates it, with its loop thread ended first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameViewTest {
    GameActivity activity;
    GameView view;
    ShadowSoundPool sounds;

    @Before
    public void startGame() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.setupActivity(GameActivity.class);
        view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.isLoop = false;
        Thread.sleep(150);
        sounds = Sounds.of(GameView.poolplay);
        sounds.clearPlayed();
    }

    void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void burntOutBossOpensTheVictoryScreenWithTheScore() {
        view.boss.state = view.boss.CLEAN;
        GameView.score = 1300;
        for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
            view.updateGame();
        }
        assertTrue(activity.isFinishing() && activity.isBack);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VictoryActivity.class.getName(), next.getComponent().getClassName());
        VictoryActivity victory = Robolectric.buildActivity(VictoryActivity.class, next).setup().get();
        TextView text = (TextView) ((ViewGroup) victory.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().endsWith(":" + GameView.score));
    }

    @Test
    public void anEnemyKilledWithOtherBulletsAroundScoresOnce() {
        Enemy enemy = new Enemy(view.imgEnemy_1, 100, 100, view.imgFire);
        ArrayList<Bullet> bullets = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            bullets.add(new Bullet(view.imgBullet, i < 2 ? 125 : 400, 120));
        }
        int score = GameView.score;
        enemy.isKill(bullets);
        enemy.isKill(bullets);
        assertEquals(enemy.DEATH, enemy.state);
        assertEquals(score + 100, GameView.score);
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.explosion).size());
    }

    @Test
    public void aFingerHeldOnThePlaneLeavesItWhereItIs() {
        float x = view.player.x + 20 + view.player.w / 2, y = view.player.y + view.player.h / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        assertEquals(260, view.player.x, 0);
        assertEquals(600, view.player.y, 0);
    }
}

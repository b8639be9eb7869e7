/*
 * Checks GameView's rules one frame at a time. Each test sets fields such as time, timeEnemys,
 * positions or states, then calls updateGame, onTouchEvent or onDraw directly. It asserts on the
 * view's lists, the static score and the sound pool's playback record. Setup builds the real
 * activity, ends its loop and clears the sounds played so far, so sound counts start at zero.
 * Score checks compare against the value read at the start of the test, not against zero.
 */
package com.example.kantudemo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kantudemo.R;
import com.example.kantudemo.activity.GameActivity;
import com.example.kantudemo.activity.VictoryActivity;
import com.example.kantudemo.music.Sounds;
import com.example.kantudemo.other.Boss;
import com.example.kantudemo.other.BossBullet;
import com.example.kantudemo.other.BossBulletGroup;
import com.example.kantudemo.other.Bullet;
import com.example.kantudemo.other.Enemy;
import com.example.kantudemo.other.MyPlane;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Drives GameView as GameActivity creates it, with its loop thread ended first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameViewTest {
    GameActivity activity;
    GameView view;
    /**
     * Shadow of GameView's shared SoundPool, which records every sound played.
     */
    ShadowSoundPool sounds;

    @Before
    public void startGame() throws InterruptedException {
        // A 1 s length for every media source lets the activity's music be set up under the shadow
        // player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.setupActivity(GameActivity.class);
        view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Ends the running loop, so from here on only the test advances the game.
        view.isLoop = false;
        // The 150 ms wait lets a pass already under way finish before the test changes shared
        // fields.
        Thread.sleep(150);
        sounds = Sounds.of(GameView.poolplay);
        sounds.clearPlayed();
    }

    /**
     * Sends the event straight to onTouchEvent at time 0, with x and y in view pixels.
     */
    void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void burntOutBossOpensTheVictoryScreenWithTheScore() {
        // With the boss already CLEAN, the test expects the activity to finish within 30 passes
        // with isBack set.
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
        // The victory text must end with a colon and the score, for example :1300.
        assertTrue(text.getText().toString().endsWith(":" + GameView.score));
    }

    @Test
    public void loopUpdatesTheGameAndTheBackgroundScrollsAndWraps() throws InterruptedException {
        // 790 leaves 6 when divided by 7. After about 200 ms of the loop, the test expects mapY
        // below 790 and divisible by 7.
        view.mapY = 790;
        Byte time = view.time;
        view.isLoop = true;
        new Thread(view).start();
        Thread.sleep(200);
        view.isLoop = false;
        // The second sleep lets the last pass end before the fields are read.
        Thread.sleep(100);
        assertTrue(view.mapY < 790 && view.mapY % 7 == 0);
        assertNotEquals(time, view.time);
    }

    @Test
    public void fingerPullsThePlaneWithTiltFramesAndLiftingLevelsIt() {
        MyPlane player = view.player;
        // A finger to the right at the plane's height sets frame 2 but does not move the plane
        // yet: x stays at its start of 260.
        touch(MotionEvent.ACTION_DOWN, 460, player.y + player.h / 2);
        assertEquals(260, player.x, 0);
        assertEquals(2, player.move);
        touch(MotionEvent.ACTION_MOVE, 20, player.y + player.h / 2 + 200);
        assertEquals(4, player.move);
        // One MOVE shifts the plane 20 px toward the finger, counting the x and y distances from
        // 260,600 together.
        assertEquals(20, Math.abs(player.x - 260) + Math.abs(player.y - 600), 0.01);
        // A finger just 10 px right of centre, at the top, gives frame 0.
        touch(MotionEvent.ACTION_MOVE, player.x + player.w / 2 + 10, 0);
        assertEquals(0, player.move);
        touch(MotionEvent.ACTION_DOWN, 460, 400);
        // After a DOWN to the right sets a tilt, lifting the finger returns the plane to frame 0.
        touch(MotionEvent.ACTION_UP, 460, 400);
        assertEquals(0, player.move);
    }

    @Test
    public void everyThirdFrameABulletLeavesTheNoseWithItsSoundAndIsDroppedAboveTheScreen() {
        // Starting from time 0, the first two passes fire nothing and the third fires one bullet,
        // so firing falls on every third frame.
        view.time = 0;
        view.bullets.clear();
        view.updateGame();
        view.updateGame();
        assertTrue(view.bullets.isEmpty());
        view.updateGame();
        Bullet bullet = view.bullets.get(0);
        // The bullet is centred on the plane and starts 50 px above it, and one bullet sound
        // plays.
        assertEquals(view.player.x + view.player.w / 2, bullet.x + bullet.w / 2, 0);
        assertEquals(view.player.y - 50, bullet.y, 0);
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.bullet).size());
        // Placed near the top edge, the bullet must be gone after the next pass.
        bullet.y = 20;
        view.updateGame();
        assertFalse(view.bullets.contains(bullet));
    }

    @Test
    public void enemiesSpawnEveryTenthFrameForThe300FirstFramesAndFall() {
        view.enemys.clear();
        // Time 9 with 298 frames counted gives one spawn. The later pass at time 19 gives none,
        // because the 300-frame window has run out by then.
        view.time = 9;
        view.timeEnemys = 298;
        view.updateGame();
        assertEquals(1, view.enemys.size());
        Enemy enemy = view.enemys.get(0);
        // A new enemy starts at y -92, above the screen, with x from 0 up to but not including
        // 380, and uses one of the four enemy images.
        assertTrue(enemy.x >= 0 && enemy.x < 380 && enemy.y == -92);
        assertTrue(Arrays.asList(view.imgEnemy_1, view.imgEnemy_2, view.imgEnemy_3, view.imgEnemy_4).contains(enemy.bit));
        view.time = 19;
        view.updateGame();
        assertEquals(1, view.enemys.size());
        // One pass moves it 8 px down, from -92 to -84.
        assertEquals(-84, enemy.y, 0);
        // Below the 800 px screen, the enemy is removed on the next pass.
        enemy.y = 801;
        view.updateGame();
        assertTrue(view.enemys.isEmpty());
    }

    @Test
    public void twoHitsKillAnEnemyOnceEvenWithOtherBulletsAroundAndItBurnsOut() {
        // The enemy is at 100,100. Only the bullet at x 125 overlaps it, and the seven at x 400
        // miss.
        Enemy enemy = new Enemy(view.imgEnemy_1, 100, 100, view.imgFire);
        ArrayList<Bullet> bullets = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            bullets.add(new Bullet(view.imgBullet, i < 1 ? 125 : 400, 120));
        }
        int score = GameView.score;
        enemy.isKill(bullets);
        assertEquals(enemy.LIVE, enemy.state);
        // Two more overlapping bullets at the front of the list must give exactly one death: 100
        // points and a single explosion sound, not one for each bullet.
        bullets.add(0, new Bullet(view.imgBullet, 125, 120));
        bullets.add(1, new Bullet(view.imgBullet, 125, 120));
        enemy.isKill(bullets);
        assertEquals(enemy.DEATH, enemy.state);
        assertEquals(score + 100, GameView.score);
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.explosion).size());
        // DEATH lasts one update per fire frame and turns to CLEAN after the last, and the next
        // pass removes a CLEAN enemy.
        for (int i = 0; i < view.imgFire.length; i++) {
            assertEquals(enemy.DEATH, enemy.state);
            enemy.update();
        }
        assertEquals(enemy.CLEAN, enemy.state);
        view.enemys.clear();
        view.enemys.add(enemy);
        view.updateGame();
        assertTrue(view.enemys.isEmpty());
    }

    @Test
    public void fromFrame350TheBossComesDownAndOnScreenKeepsOneAimedBulletAndOneFan() {
        // With timeEnemys at 348, the next pass brings the boss in at y -h, just above the screen.
        view.timeEnemys = 348;
        view.updateGame();
        assertEquals(-view.boss.h, view.boss.y, 0);
        // Until the boss's y passes 0 it fires nothing.
        while (view.boss.y <= 0) {
            view.updateGame();
            assertNull(view.bossbullet);
            assertTrue(view.bossbullets.isEmpty());
        }
        // Once the boss is on screen, one pass adds one aimed bullet and one fan of 25. The next
        // pass keeps that same aimed bullet and still has one fan.
        view.updateGame();
        BossBullet aimed = view.bossbullet;
        assertEquals(1, view.bossbullets.size());
        assertEquals(25, view.bossbullets.get(0).bullets.size());
        view.updateGame();
        assertSame(aimed, view.bossbullet);
        assertEquals(1, view.bossbullets.size());
    }

    @Test
    public void bossBulletHeadsForTheTargetsCentreAndIsKilledOnTouchOrOffTheField() {
        // The offsets from 240,100 to 270,140 are 30 and 40, summing to 70. One update is expected
        // to split 5 px between them: about 2.14 in x and 2.86 in y.
        BossBullet bullet = new BossBullet(view.imgBossBullet, 240, 100, 270, 140);
        float x = bullet.x, y = bullet.y;
        bullet.update();
        assertEquals(5 * 30 / 70f, bullet.x - x, 0.001);
        assertEquals(5 * 40 / 70f, bullet.y - y, 0.001);
        // A rect far away is no kill, but one around the bullet's start is.
        assertFalse(bullet.isKill(new RectF(0, 400, 50, 450)));
        assertTrue(bullet.isKill(new RectF(230, 90, 260, 120)));
        // Above the top edge, the bullet counts as killed whatever the rect.
        bullet.y = -30;
        bullet.update();
        assertTrue(bullet.isKill(new RectF(0, 400, 50, 450)));
    }

    @Test
    public void fanBulletsAreRemovedOnTouchingThePlaneOrPassingTheBottom() {
        // A fan of 25 at 240,700: ten checks against a far rect remove none, and ten against a
        // rect around the fan's start remove all.
        BossBulletGroup fan = new BossBulletGroup(view.imgBossBullet_2, 240, 700);
        RectF plane = new RectF(230, 690, 250, 710);
        for (int i = 0; i < 10; i++) {
            fan.isKill(new RectF(0, 0, 10, 10));
        }
        assertEquals(25, fan.bullets.size());
        for (int i = 0; i < 10; i++) {
            fan.isKill(plane);
        }
        assertTrue(fan.bullets.isEmpty());
        fan = new BossBulletGroup(view.imgBossBullet_2, 240, 700);
        // A new fan is expected to be empty after 100 updates.
        for (int i = 0; i < 100; i++) {
            fan.update();
        }
        assertTrue(fan.bullets.isEmpty());
    }

    @Test
    public void bossSweepsBackAtTheEdgesAndDiesAfter100HitsFor1000() {
        Boss boss = view.boss;
        boss.y = 0;
        // The boss sits at the right edge of the 480 px screen. Two updates must bring it back to
        // the same x, and the same holds at x 1 on the left.
        boss.x = 479 - boss.w;
        boss.update();
        boss.update();
        assertEquals(479 - boss.w, boss.x, 0);
        boss.x = 1;
        boss.update();
        boss.update();
        assertEquals(1, boss.x, 0);
        int score = GameView.score;
        // Each single bullet at boss.x + 50 is one hit. The boss lives through 99 hits and dies on
        // the 100th: 1000 points, 100 hit sounds and one big explosion.
        for (int hit = 1; hit <= 100; hit++) {
            assertEquals(boss.LIVE, boss.state);
            boss.isKill(new ArrayList<>(Arrays.asList(new Bullet(view.imgBullet, boss.x + 50, 20))));
        }
        assertEquals(boss.DEATH, boss.state);
        assertEquals(score + 1000, GameView.score);
        assertEquals(100, sounds.getResourcePlaybacks(R.raw.pa).size());
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.bigexplosion).size());
        // Like an enemy's death, DEATH lasts one update per blast frame before CLEAN.
        for (int i = 0; i < view.imgBlast.length; i++) {
            boss.update();
        }
        assertEquals(boss.CLEAN, boss.state);
    }

    @Test
    public void scoreIsDrawnAtTheTopLeft() {
        GameView.score = 300;
        String[] drawn = new String[1];
        // drawText is overridden to catch the last text drawn with its position, and the score is
        // expected at 5,20.
        view.onDraw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn[0] = text + "@" + x + "," + y;
            }
        });
        assertEquals("得分:300@5.0,20.0", drawn[0]);
    }

    @Test
    public void aLoopPassWaitsForTheDrawingInProgress() throws InterruptedException {
        // Time 2 means the next pass fires a bullet, under the every-third-frame rule.
        view.time = 2;
        // The pass starts from inside onDraw's first drawBitmap and gets 200 ms. If there is still
        // no bullet, it was held until onDraw returned.
        Thread pass = new Thread(view::updateGame);
        view.onDraw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                if (pass.getState() == Thread.State.NEW) {
                    pass.start();
                    try {
                        pass.join(200);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    assertTrue(view.bullets.isEmpty());
                }
            }
        });
        // Once onDraw has returned, the pass completes and adds its bullet.
        pass.join();
        assertEquals(1, view.bullets.size());
    }

    @Test
    public void soundEffectsPlayByKeyOneToFour() {
        // Keys 1 to 4 map to these sounds in this order.
        int[] sound = {R.raw.bullet, R.raw.pa, R.raw.explosion, R.raw.bigexplosion};
        for (int key = 1; key <= 4; key++) {
            GameView.poolplay.SoundPlay(key);
            assertTrue(sounds.wasResourcePlayed(sound[key - 1]));
        }
    }

    @Test
    public void aFingerHeldOnThePlaneLeavesItWhereItIs() {
        // A finger 20 px right of the plane's centre, pressed and then moved at the same point,
        // leaves the plane at its start, 260,600.
        float x = view.player.x + 20 + view.player.w / 2, y = view.player.y + view.player.h / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        assertEquals(260, view.player.x, 0);
        assertEquals(600, view.player.y, 0);
    }
}

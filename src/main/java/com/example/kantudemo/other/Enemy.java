/*
 * Models a regular enemy that falls 8 pixels per update while flipping between two frames. When
 * isKill counts two player-bullet hits, it switches to DEATH and plays the fire frames, one per
 * update. It then marks itself CLEAN, which render skips. Each hit removes that bullet from the
 * shared list.
 */
package com.example.kantudemo.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.example.kantudemo.view.GameView;

import java.util.ArrayList;

public class Enemy extends Other {
    int index = 0;
    /**
     * Two hits kill. Several bullets overlapping in one call all count, so hp can drop below zero.
     */
    int hp = 2;
    int speed = 8;
    public final int LIVE = 0;
    public final int DEATH = 1;
    public final int CLEAN = 2;
    public int state;


    Bitmap[] fire;


    public Enemy(Bitmap[] bit, float x, float y, Bitmap[] fire) {
        super(bit, x, y);

        this.fire = fire;
    }

    @Override
    public void update() {
        switch (state) {
            case LIVE:
                // LIVE uses only bit[0] and bit[1], so bit needs at least two entries.
                if (index == 0) {
                    index = 1;
                } else {
                    index = 0;
                }
                y = y + speed;
                break;
            case DEATH:
                index++;
                if (index >= fire.length) {
                    state = CLEAN;
                }
                break;
        }
        rect.left = x;
        rect.top = y;
        rect.right = x + w;
        rect.bottom = y + h;
    }

    @Override
    public void render(Canvas canvas) {
        switch (state) {
            case LIVE:
                canvas.drawBitmap(bit[index], x, y, null);
                break;
            case DEATH:
                canvas.drawBitmap(fire[index], x, y, null);
                break;
        }
    }

    @Override
    public void onTouch(float x, float y) {

    }

    public void isKill(ArrayList<Bullet> all) {
        if (state != LIVE) {
            return;
        }

        for (int i = 0; i < all.size(); i++) {
            if (RectF.intersects(rect, all.get(i).rect)) {
				hp--;
                GameView.poolplay.SoundPlay(2);
				all.remove(i--);
			}
        }
        // Checked once after all hits, as in Boss.isKill, so a kill scores and sounds only once.
        if (hp<=0) {
            GameView.poolplay.SoundPlay(3);
            state = DEATH;
            // Reset so the fire animation starts at its first frame. A kill adds 100 to the shared
            // score, against 1000 for the boss.
            index = 0;
            GameView.score += 100;
        }
    }


}

/*
 * Models the boss as a state machine driven by per-frame update and render calls. In LIVE it
 * slides down until y reaches 0, then bounces sideways between x 0 and 480 minus its width while
 * cycling its frames. isKill takes one hp for each overlapping player bullet and consumes that
 * bullet. At zero hp it switches to DEATH, where update steps through the blast frames and then
 * sets CLEAN, which render does not draw.
 */
package com.example.kantudemo.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.example.kantudemo.view.GameView;

import java.util.ArrayList;

public class Boss extends Other {
    int index = 0;
    int hp = 100;
    int speed = 1;
    public final int LIVE = 0;
    public final int DEATH = 1;
    public final int CLEAN = 2;
    public int state;


    Bitmap[] blast;

    public Boss(Bitmap[] bit, float x, float y, Bitmap[] blast) {
        super(bit, x, y);
        this.blast = blast;
    }

    @Override
    public void onTouch(float x, float y) {

    }

    @Override
    public void update() {
        switch (state) {
            case LIVE:
                if (y < 0) {
                    // Enters from above at 5 pixels per frame; starting at y = -20, it reaches 0
                    // after 4 frames.
                    y = y + 5;
                } else if (y >= 0) {
                    x = x + speed;
                    if (x >= 480 - w) {
                        // speed flips at x >= 480 - w and again at x <= 0, so the boss stays
                        // between those bounds.
                        speed = -speed;
                    }
                    if (x <= 0) {
                        speed = -speed;
                    }
                }

                index++;
                if (index >= bit.length) {
                    index = 0;
                }
                break;
            case DEATH:
                index++;
                if (index >= blast.length) {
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
                canvas.drawBitmap(blast[index], x, y, null);
                break;
        }
    }

    public void isKill(ArrayList<Bullet> all) {
        if (state != LIVE) {
            return;
        }

        for (int i = 0; i < all.size(); i++) {
            if (RectF.intersects(rect, all.get(i).rect)) {
                hp--;
                GameView.poolplay.SoundPlay(2);
                // The i-- makes the loop check the bullet that shifts into slot i after the
                // removal instead of skipping it.
                all.remove(i--);
            }

        }

        if (hp<=0) {
            GameView.poolplay.SoundPlay(4);
            state = DEATH;
            // Restarts the frame counter so the blast animation begins at its first frame.
            index = 0;
            GameView.score += 1000;
        }
    }
}

/*
 * Spawns 25 BossBullet_2 from one point, one for each pairing of the five speeds with the five
 * angles. It then updates, draws and prunes them as a group.
 */
package com.example.kantudemo.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;

public class BossBulletGroup {

    public ArrayList<BossBullet_2> bullets = new ArrayList<>();

    int[] speed = {6, 8, 10, 12, 14};
    float x, y;
    Bitmap[] bit;
    /**
     * Angles are in degrees. 90 points straight down because y grows downward, and 40 and 140
     * spread the fan to either side.
     */
    float angle[] = {40, 60, 90, 120, 140};

    public BossBulletGroup(Bitmap[] bit, float x, float y) {
        this.bit = bit;
        this.x = x;
        this.y = y;
        for (int i = 0; i < speed.length; i++) {
            for (int j = 0; j < angle.length; j++) {
                bullets.add(new BossBullet_2(bit, x, y, speed[i], angle[j]));
            }
        }
    }

    public void update() {
        for (int i = 0; i < bullets.size(); i++) {
            bullets.get(i).update();
            // Only bullets below y 800 are dropped. Bullets that leave by either side stay in the
            // list.
            if (bullets.get(i).y > 800) {
				bullets.remove(i--);
			}
           
        }
    }

    public void render(Canvas canvas) {
        for (int i = 0; i < bullets.size(); i++) {
            bullets.get(i).render(canvas);
        }
    }
    public void isKill(RectF r1) {
        for (int i = 0; i < bullets.size(); i++) {
            // A bullet touching r1 is removed, and the caller gets no signal that a hit happened.
            if (bullets.get(i).rect.intersect(r1)) {
				bullets.remove(i--);
			}
        }
    }
}

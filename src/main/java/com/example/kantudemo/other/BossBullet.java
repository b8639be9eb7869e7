/*
 * Aims a bullet from (x, y) toward (x1, y1), treating both as centre points. Each update moves it
 * by a fixed step and alternates between its first two frames.
 */
package com.example.kantudemo.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class BossBullet extends Other {
    int index;
    float dirX, dirY;
    int speed = 5;

    public BossBullet(Bitmap[] bit, float x, float y, float x1, float y1) {
        super(bit, x, y);
        this.x = x - w / 2;
        this.y = y - h / 2;
        x1 = x1 - w / 2;
        y1 = y1 - h / 2;
        float dx = x1 - this.x;
        float dy = y1 - this.y;
        // Scaling by |dx| + |dy| makes |dirX| + |dirY| equal 5. For example, dx 30 and dy 10 give
        // 3.75 and 1.25.
        float all = Math.abs(dx) + Math.abs(dy);
        dirX = speed * dx / all;
        dirY = speed * dy / all;
    }



    @Override
    public void update() {
        x = x + dirX;
        y = y + dirY;
        if (index == 0) {
            index = 1;
        } else {
            index = 0;
        }

        rect.left = x;
        rect.top = y;
        rect.right = x + w;
        rect.bottom = y + h;

    }

    @Override
    public void render(Canvas canvas) {
        canvas.drawBitmap(bit[index], x, y, null);
    }

    @Override
    public void onTouch(float x, float y) {

    }
    public boolean isKill(RectF r1) {

        boolean k = rect.intersect(r1);
        // off-screen bullets count as killed
        RectF r2 = new RectF(0,0,480,800);
        // A bullet lying wholly outside the 480 by 800 area returns true, whether or not it hit
        // r1.
        if (!rect.intersect(r2)) {
            return true;
        }
        return k;
    }
}

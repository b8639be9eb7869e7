/*
 * Moves a bullet in a straight line, with its velocity set once from a speed and an angle in
 * degrees and its start centred on the spawn point.
 */
package com.example.kantudemo.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BossBullet_2 extends Other {

    float speedX, speedY;

    public BossBullet_2(Bitmap[] bit, float x, float y, int speed,
                        float jiao) {
        super(bit, x, y);
        this.x = x - w / 2;
        this.y = y - h / 2;
        // For example, speed 10 at 60 degrees gives speedX 5 and speedY about 8.66 pixels per
        // update.
        speedX = (float) (speed * Math.cos(Math.toRadians(jiao)));
        speedY = (float) (speed * Math.sin(Math.toRadians(jiao)));
    }


    @Override
    public void onTouch(float x, float y) {
        return;
    }

    @Override
    public void update() {

        y += speedY;
        x += speedX;

        rect.left = x;
        rect.top = y;
        rect.right = x + w;
        rect.bottom = y + h;
    }

    @Override
    public void render(Canvas canvas) {
        canvas.drawBitmap(bit[0], x, y, null);
    }

}

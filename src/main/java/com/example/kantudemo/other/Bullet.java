/*
 * Player bullet that starts horizontally centred on x and rises 50 pixels per update, with its hit
 * box moved along with it.
 */
package com.example.kantudemo.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Bullet extends Other {
    int speed = 50;

    public Bullet(Bitmap[] bit, float x, float y) {
        super(bit, x, y);
        // Only x is centred; y stays as passed in.
        this.x = x - w / 2;
    }

    @Override
    public void update() {
        y = y - speed;
        rect.left = x;
        rect.top = y;
        rect.right = x + w;
        rect.bottom = y + h;
    }

    @Override
    public void render(Canvas canvas) {
        canvas.drawBitmap(bit[0], x, y, null);
    }

    @Override
    public void onTouch(float x, float y) {

    }
}

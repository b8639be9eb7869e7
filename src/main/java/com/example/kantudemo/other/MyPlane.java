/*
 * Player plane that each touch moves one fixed step toward the touch point. update syncs the hit
 * box and toggles state between 0 and 1. render draws bit[state + move], so move selects a pair of
 * frames by direction and state alternates within that pair.
 */
package com.example.kantudemo.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class MyPlane extends Other {
    int speed = 20;
    public int state, move;

    public MyPlane(Bitmap[] bit, float x, float y) {
        super(bit, x, y);
    }

    /**
     * Steps toward the touch with |speedX| + |speedY| = 20. dx 60 and dy -20 give 15 and -5.
     * Touching exactly at (x, y) leaves the plane where it is.
     */
    @Override
    public void onTouch(float tx, float ty) {
        float dx = tx - x;
        float dy = ty - y;
        float all = Math.abs(dx) + Math.abs(dy);
        if (all == 0) {
            return;
        }
        float speedX = speed * dx / all;
        float speedY = speed * dy / all;

        // move is 2 when the touch is more than 20 pixels to the right, 4 when it is more than 20
        // to the left, and 0 otherwise. Since state + move can reach 5, bit needs six frames.
        if (dx > speed) {//向右移动
            move = 2;
        } else if (dx < -speed) {
            move = 4;
        } else {
            move = 0;
        }
        x = x + speedX;
        y = y + speedY;

    }

    @Override
    public void update() {
        rect.left = x;
        rect.top = y;
        rect.right = x + w;
        rect.bottom = y + h;
        if (state == 0) {
            state = 1;
        } else {
            state = 0;
        }

    }

    @Override
    public void render(Canvas canvas) {
        canvas.drawBitmap(bit[state + move], x, y, null);
    }


}

/*
 * Base for the game's sprites. It holds a position, a frame array and a hit rectangle sized from
 * the first frame; subclasses move it in update, draw it in render and may steer it in onTouch.
 */
package com.example.kantudemo.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class Other {

	public float x, y, w, h;
	public RectF rect = new RectF();
	public Bitmap[] bit;

	public Other(Bitmap[] bit,float x,float y) {
		this.bit = bit;
		this.x = x;
		this.y = y;
		// Width and height come from bit[0] alone, so bit must have at least one frame.
		w = bit[0].getWidth();
		h = bit[0].getHeight();
		
		rect.left = x;
		rect.top = y;
		rect.right = x+w;
		rect.bottom = y + h;

	}
	
	public abstract void onTouch(float x,float y);
	public abstract void update();
	public abstract void render(Canvas canvas);
}

package com.example.kantudemo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.example.kantudemo.R;

public class LogoView extends View implements Runnable{
    public Bitmap logo[]=new Bitmap[4];
    public int index=0;
    public LogoView(Context context) {
        super(context);
        logo[0]=BitmapFactory.decodeResource(getResources(), R.drawable.logo1);
        logo[1]=BitmapFactory.decodeResource(getResources(),R.drawable.logo2);
        logo[2]=BitmapFactory.decodeResource(getResources(),R.drawable.logo3);
        logo[3]=BitmapFactory.decodeResource(getResources(),R.drawable.title);
        new Thread(this).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(logo[Math.min(index,logo.length-1)],0,0,null);
    }

    @Override
    public void run() {
        // Each of the four images stays up about 2 s, about 8 s in all. The thread ends after the
        // title image, with index at logo.length, so onDraw keeps showing the title after that.
        while (index<logo.length){
            postInvalidate();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The index advances after the sleep, so logo[0] is drawn first.
            index++;
        }
    }
}

package com.example.kantudemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.example.kantudemo.view.LogoView;

/**
 * Launcher: shows LogoView, then opens the game once its four images have had their 2 s each.
 */
public class LogoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogoView logoView=new LogoView(this);
        setContentView(logoView);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LogoActivity.this,GameActivity.class));
                finish();
            }
        },logoView.logo.length*2000);
    }
}

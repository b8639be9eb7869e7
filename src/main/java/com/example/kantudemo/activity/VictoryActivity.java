/*
 * Builds one centred TextView at text size 30 as the whole screen, filled from the victory string
 * resource with the final score.
 */
package com.example.kantudemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.example.kantudemo.R;
import com.example.kantudemo.view.GameView;

/**
 * Victory screen: says the player won and shows the final score.
 */
public class VictoryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text=new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(30);
        // The score is read from GameView's static field, not from the Intent that opened this
        // screen.
        text.setText(getString(R.string.victory,GameView.score));
        setContentView(text);
    }
}

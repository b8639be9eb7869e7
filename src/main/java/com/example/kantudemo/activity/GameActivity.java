package com.example.kantudemo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.kantudemo.R;
import com.example.kantudemo.music.Music;
import com.example.kantudemo.view.GameView;

/**
 * Hosts GameView and plays the game's music in a loop while the screen is up.
 */
public class GameActivity extends Activity {
    /**
     * Set by GameView when the game is over, so onPause stops the music instead of pausing it.
     */
    public boolean isBack;
    GameView gameView;
    Music music;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameView=new GameView(this);
        setContentView(gameView);
        music=new Music(this);
        music.add(R.raw.bg_music,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        music.musicStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isBack){
            music.musicStop();
        }else {
            music.musicPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameView.isLoop=false;
        music.musicStop();
    }
}

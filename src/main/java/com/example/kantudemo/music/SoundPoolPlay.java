/*
 * Loads four raw sound effects into one SoundPool and plays them by the keys 1 to 4, so Boss and
 * Enemy refer to a sound by key rather than by pool sample id.
 */
package com.example.kantudemo.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.example.kantudemo.R;

import java.util.HashMap;

public class SoundPoolPlay {

    SoundPool pool;
    HashMap<Integer, Integer> map = new HashMap<>();

    public SoundPoolPlay(Context context) {
        pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        map.put(1,pool.load(context, R.raw.bullet,1));
        map.put(2,pool.load(context, R.raw.pa,1));
        map.put(3,pool.load(context, R.raw.explosion,1));
        map.put(4,pool.load(context, R.raw.bigexplosion,1));
    }


    public void SoundPlay(int key) {
        // A key outside 1 to 4 gets null from the map, and unboxing that null throws
        // NullPointerException.
        pool.play(map.get(key),1,1,0,0,1);
    }

    public void SoundStop(int key) {
        pool.stop(map.get(key));
    }


}

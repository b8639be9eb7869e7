/*
 * Wraps one MediaPlayer for background music. add stops and releases any current player, then
 * creates a new one from a raw resource id and starts it only while the static isChecked flag is
 * true. musicStart, musicPause and musicStop act on that same player, and each of them does
 * nothing once it is null.
 */
package com.example.kantudemo.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class Music {
    MediaPlayer mp;
    Context context;
    public static AudioManager audio;
    public static int volume;
    /**
     * Shared by every instance. While it is false, add builds the player without starting it, and
     * musicStart does nothing.
     */
    static public boolean isChecked = true;


    public Music(Context context)
    {
        this.context=context;
    }

    public void add(int id , boolean loop)
    {
        musicStop();
        // Reads the music-stream volume and writes the same value back, so the level stays
        // unchanged; the value is kept in the static fields.
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        mp=MediaPlayer.create(context,id);
        mp.setLooping(loop);

        try {
            mp.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(isChecked) {
            mp.start();
        }
    }
    public void musicStart() {
        if (mp != null &&isChecked&& !mp.isPlaying()) {
            mp.start();
        }
    }
    public void musicPause() {
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        }
    }
    /**
     * After a stop the player is released and dropped, so musicStart does nothing until add is
     * called again.
     */
    public void musicStop() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            mp.release();
            mp = null;
        }
    }

}

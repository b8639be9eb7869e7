package com.example.kantudemo.music;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowSoundPool;

/** Lets tests in other packages see which sounds a SoundPoolPlay has played. */
public final class Sounds {
    public static ShadowSoundPool of(SoundPoolPlay play) {
        return shadowOf(play.pool);
    }
}

package com.taltaria.randomladder3d;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Loads raw sound resources into a SoundPool under the caller's indices and plays them by index.
 */
public class SoundManager {
    private final Context context;
    private final SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();

    public SoundManager(Context context, SoundPool soundPool) {
        this.context = context;
        this.soundPool = soundPool;
    }

    void addSound(int index, int resId) {
        soundIds.put(index, soundPool.load(context, resId, 1));
    }

    /**
     * Returns the stream id, or 0 if the sound could not be played.
     */
    int playSound(int index) {
        return soundPool.play(soundIds.get(index), 1.0f, 1.0f, 1, 0, 1.0f);
    }
}

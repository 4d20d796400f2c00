/*
 * A single process-wide instance owns one SoundPool. setContext builds the pool once and loads all
 * seven cues, recording each sound id under its raw resource id. Each play method looks up that
 * sound id and plays it. reset releases the pool and empties the map, and until setContext runs
 * again every play call is silently skipped.
 */
package com.braviza.haifit.ui.module.main.sport.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.braviza.haifit.R;

/**
 * Voice cues of a workout: the countdown numbers, start, pause, continue and stop. The cues are
 * loaded when a context is given and released by reset; the next workout gives the context again.
 */
public class SportAudio {
    private static final int[] NUMBERS = {R.raw.sport_count_1, R.raw.sport_count_2, R.raw.sport_count_3};
    private static final int[] CUES = {R.raw.sport_start, R.raw.sport_pause, R.raw.sport_continue, R.raw.sport_stop};

    /**
     * Created lazily under the class lock in instance().
     */
    private static SportAudio sportAudio;
    /**
     * Null before the first setContext and after reset. play checks for null, so cues are skipped
     * while it is null.
     */
    private SoundPool soundPool;
    // raw resource id -> loaded sound id
    private final SparseIntArray sounds = new SparseIntArray();

    private SportAudio() {
    }

    public static synchronized SportAudio instance() {
        if (sportAudio == null) {
            sportAudio = new SportAudio();
        }
        return sportAudio;
    }

    public void setContext(Context context) {
        // While a pool exists, later calls keep the sounds already loaded and ignore the new
        // context.
        if (soundPool != null) {
            return;
        }
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        // One stream means at most one cue sounds at a time, so a new cue cuts off the previous
        // one.
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
        for (int resId : NUMBERS) {
            // SoundPool.load returns a sound id immediately while decoding continues in the
            // background, so a cue played right after this may not sound yet.
            sounds.put(resId, soundPool.load(context, resId, 1));
        }
        for (int resId : CUES) {
            sounds.put(resId, soundPool.load(context, resId, 1));
        }
    }

    /**
     * "1" to "3"; other numbers have no cue.
     */
    public void play_number_sport(String number) {
        // For example, "2" gives index 1, which is sport_count_2. Text that is not a number makes
        // parseInt throw NumberFormatException.
        int index = Integer.parseInt(number) - 1;
        if (index >= 0 && index < NUMBERS.length) {
            play(NUMBERS[index]);
        }
    }

    public void play_start_sport() {
        play(R.raw.sport_start);
    }

    public void play_pause_sport() {
        play(R.raw.sport_pause);
    }

    public void play_continue_sport() {
        play(R.raw.sport_continue);
    }

    public void play_stop_sport() {
        play(R.raw.sport_stop);
    }

    public void reset() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        sounds.clear();
    }

    private void play(int resId) {
        if (soundPool != null) {
            // Full volume on both channels, priority 1, no loop, normal speed. An id missing from
            // the map comes back as 0.
            soundPool.play(sounds.get(resId), 1, 1, 1, 0, 1);
        }
    }
}

package com.belmevik.healingsounds;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Robolectric drops the 16-bit samples written to an AudioTrack. This shadow keeps the last
 * buffer each thread wrote, so a test can read what a tone thread plays. A write takes a while,
 * as a blocking one does on a device.
 */
@Implements(AudioTrack.class)
public class RecordingAudioTrack extends ShadowAudioTrack {

    /**
     * Weak keys let a finished thread and its buffer be collected. The map is synchronized because
     * tone threads write while the test thread reads.
     */
    private static final Map<Thread, short[]> written = Collections.synchronizedMap(new WeakHashMap<>());

    public static short[] lastWrittenBy(Thread thread) {
        return written.get(thread);
    }

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        // Copied, since the caller may refill its array for the next buffer.
        written.put(Thread.currentThread(), Arrays.copyOfRange(audioData, offsetInShorts, offsetInShorts + sizeInShorts));
        try {
            // 10 ms per write keeps a tone thread's loop from spinning.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so a thread asked to stop still sees it.
            Thread.currentThread().interrupt();
        }
        // Reports every sample as written, as a finished blocking write does.
        return sizeInShorts;
    }
}

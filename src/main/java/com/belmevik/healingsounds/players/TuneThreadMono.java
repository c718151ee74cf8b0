package com.belmevik.healingsounds.players;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.belmevik.healingsounds.utils.ColorNoise;

/**
 * Writes a sine tone at the set frequency to an AudioTrack until stopTune. The frequencies 0 to 3
 * are the mode indices of white, pink, brown and blue noise, written from ColorNoise instead.
 */
public class TuneThreadMono extends Thread {

    static final int SAMPLE_RATE = 44100;
    // about four standard deviations of each noise, mapped to full scale
    private static final double[] NOISE_SPREAD = {4, 5, 40, 5};

    private volatile double tuneFreq;
    private volatile float volume = 0.5f;
    private volatile boolean isRunning = false;

    @Override
    public synchronized void start() {
        // Set before the thread starts, so the loop's first check in run sees true.
        isRunning = true;
        super.start();
    }

    @Override
    public void run() {
        int bufferSize = bufferSize(AudioFormat.CHANNEL_OUT_MONO);
        AudioTrack track = openTrack(AudioFormat.CHANNEL_OUT_MONO, bufferSize);
        // The buffer size is in bytes and each 16-bit sample takes two, so it holds half as many
        // shorts.
        short[] samples = new short[bufferSize / 2];
        double phase = 0;
        track.play();
        ColorNoise noise = null;
        int noiseMode = -1;
        double lastNoise = 0;
        double noiseLevel = 0;
        while (isRunning) {
            double freq = tuneFreq;
            int mode = (int) freq;
            // Only the whole numbers 0 to 3 select noise: 0 plays white noise, not silence, while
            // 3.5 or 440 plays a tone.
            if (freq == mode && mode >= 0 && mode < NOISE_SPREAD.length) {
                if (mode != noiseMode) {
                    // A new generator on each mode change. Blue uses mode 1 with nextValueBlue,
                    // and the filter state carries over.
                    noise = new ColorNoise(mode == 3 ? 1 : mode);
                    noiseMode = mode;
                }
                for (int i = 0; i < samples.length; i++) {
                    double value = mode == 3 ? noise.nextValueBlue() : noise.nextValue();
                    // a DC blocker keeps brown noise, a random walk, around zero
                    noiseLevel = value - lastNoise + 0.995 * noiseLevel;
                    lastNoise = value;
                    // Clipped to -1..1 so the short cast cannot wrap.
                    double scaled = Math.max(-1, Math.min(1, noiseLevel / NOISE_SPREAD[mode]));
                    samples[i] = (short) (scaled * Short.MAX_VALUE * volume);
                }
            } else {
                // At 440 Hz the step is 2π·440/44100 ≈ 0.0627 rad, about 100 samples per cycle.
                double step = 2 * Math.PI * freq / SAMPLE_RATE;
                for (int i = 0; i < samples.length; i++) {
                    samples[i] = sample(phase);
                    // The phase stays within 2π and carries across buffers and frequency changes,
                    // so buffer joins make no click.
                    phase = (phase + step) % (2 * Math.PI);
                }
            }
            // In stream mode write blocks until there is room, so the loop keeps pace with
            // playback and stopTune takes effect after the current buffer.
            track.write(samples, 0, samples.length);
        }
        track.stop();
        track.release();
    }

    /** Bytes of a 16-bit buffer for the given channels, 2048 at least. */
    static int bufferSize(int channels) {
        // 2048 bytes are 1024 mono samples, about 23 ms at 44100 Hz.
        return Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, channels, AudioFormat.ENCODING_PCM_16BIT), 2048);
    }

    static AudioTrack openTrack(int channels, int bufferSize) {
        return new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, channels, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);
    }

    short sample(double phase) {
        // volume scales the peak; the default 0.5 is half of full scale.
        return (short) (Math.sin(phase) * Short.MAX_VALUE * volume);
    }

    public double getTuneFreq() {
        return tuneFreq;
    }

    public void setTuneFreq(double tuneFreq) {
        this.tuneFreq = tuneFreq;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void stopTune() {
        isRunning = false;
    }
}

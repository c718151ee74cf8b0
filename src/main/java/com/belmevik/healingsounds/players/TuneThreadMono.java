package com.belmevik.healingsounds.players;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Writes a sine tone at the set frequency to an AudioTrack until stopTune.
 */
public class TuneThreadMono extends Thread {

    static final int SAMPLE_RATE = 44100;

    private volatile double tuneFreq;
    private volatile float volume = 0.5f;
    private volatile boolean isRunning = false;

    @Override
    public synchronized void start() {
        isRunning = true;
        super.start();
    }

    @Override
    public void run() {
        int bufferSize = bufferSize(AudioFormat.CHANNEL_OUT_MONO);
        AudioTrack track = openTrack(AudioFormat.CHANNEL_OUT_MONO, bufferSize);
        short[] samples = new short[bufferSize / 2];
        double phase = 0;
        track.play();
        while (isRunning) {
            double step = 2 * Math.PI * tuneFreq / SAMPLE_RATE;
            for (int i = 0; i < samples.length; i++) {
                samples[i] = sample(phase);
                phase = (phase + step) % (2 * Math.PI);
            }
            track.write(samples, 0, samples.length);
        }
        track.stop();
        track.release();
    }

    /** Bytes of a 16-bit buffer for the given channels, 2048 at least. */
    static int bufferSize(int channels) {
        return Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, channels, AudioFormat.ENCODING_PCM_16BIT), 2048);
    }

    static AudioTrack openTrack(int channels, int bufferSize) {
        return new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, channels, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);
    }

    short sample(double phase) {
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

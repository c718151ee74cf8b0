package com.belmevik.healingsounds.players;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Writes a sine tone to each ear, the left at setTuneFreq and the right at setTuneFreq2, to an
 * AudioTrack until stopTune.
 */
public class TuneThreadStereo extends Thread {

    private volatile double tuneFreq;
    private volatile double tuneFreq2;
    private volatile float volume = 0.5f;
    private volatile boolean isRunning = false;

    @Override
    public synchronized void start() {
        isRunning = true;
        super.start();
    }

    @Override
    public void run() {
        int rate = TuneThreadMono.SAMPLE_RATE;
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        short[] samples = new short[bufferSize / 2];
        double phaseLeft = 0;
        double phaseRight = 0;
        track.play();
        while (isRunning) {
            double stepLeft = 2 * Math.PI * tuneFreq / rate;
            double stepRight = 2 * Math.PI * tuneFreq2 / rate;
            for (int i = 0; i + 1 < samples.length; i += 2) {
                samples[i] = (short) (Math.sin(phaseLeft) * Short.MAX_VALUE * volume);
                samples[i + 1] = (short) (Math.sin(phaseRight) * Short.MAX_VALUE * volume);
                phaseLeft = (phaseLeft + stepLeft) % (2 * Math.PI);
                phaseRight = (phaseRight + stepRight) % (2 * Math.PI);
            }
            track.write(samples, 0, samples.length);
        }
        track.stop();
        track.release();
    }

    public double getTuneFreq() {
        return tuneFreq;
    }

    public void setTuneFreq(double tuneFreq) {
        this.tuneFreq = tuneFreq;
    }

    public double getTuneFreq2() {
        return tuneFreq2;
    }

    public void setTuneFreq2(double tuneFreq2) {
        this.tuneFreq2 = tuneFreq2;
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

/*
 * Stereo variant of TuneThreadMono. It reuses start, stopTune, the buffer and track helpers and
 * sample, but replaces run with two independent sine phases. It has no noise path, so frequencies
 * 0 to 3 play as plain tones.
 */
package com.belmevik.healingsounds.players;

import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * Writes a sine tone to each ear, the left at setTuneFreq and the right at setTuneFreq2, to an
 * AudioTrack until stopTune.
 */
public class TuneThreadStereo extends TuneThreadMono {

    private volatile double tuneFreq2;

    @Override
    public void run() {
        int bufferSize = bufferSize(AudioFormat.CHANNEL_OUT_STEREO);
        AudioTrack track = openTrack(AudioFormat.CHANNEL_OUT_STEREO, bufferSize);
        // The shorts interleave left and right samples; the loop writes pairs and stops before an
        // odd last slot.
        short[] samples = new short[bufferSize / 2];
        double phaseLeft = 0;
        double phaseRight = 0;
        track.play();
        while (isRunning()) {
            // The steps are recomputed per buffer, so a frequency change applies from the next
            // write. For example, 440 Hz gives 2π·440/44100, about 0.0627 radians per sample.
            double stepLeft = 2 * Math.PI * getTuneFreq() / SAMPLE_RATE;
            double stepRight = 2 * Math.PI * tuneFreq2 / SAMPLE_RATE;
            for (int i = 0; i + 1 < samples.length; i += 2) {
                samples[i] = sample(phaseLeft);
                samples[i + 1] = sample(phaseRight);
                phaseLeft = (phaseLeft + stepLeft) % (2 * Math.PI);
                phaseRight = (phaseRight + stepRight) % (2 * Math.PI);
            }
            track.write(samples, 0, samples.length);
        }
        track.stop();
        track.release();
    }

    public double getTuneFreq2() {
        return tuneFreq2;
    }

    public void setTuneFreq2(double tuneFreq2) {
        this.tuneFreq2 = tuneFreq2;
    }
}

/*
 * Holds a mono and a stereo tone generator and the frequencies they play. Setters store
 * frequencies and push them to a live generator, the play methods pass the stored values to a
 * generator and start it, and stopTune stops each running generator and drops it so the next play
 * call builds a new one.
 */
package com.belmevik.healingsounds.players;

public class PerfectTune {

    private double tuneFreq = 0;
    private double tuneFreq2 = 0;

    private TuneThreadMono tuneThread = new TuneThreadMono();
    private TuneThreadStereo tuneThreadStereo = new TuneThreadStereo();

    PerfectTune(){
    }

    /**
     * Reuses the mono generator, or recreates it if stopTune cleared it, and gives it the stored
     * frequency before starting; returning this allows chaining.
     */
    PerfectTune playTune() {

        if (tuneThread == null) {
            tuneThread = new TuneThreadMono();
            tuneThread.setTuneFreq(tuneFreq);

            tuneThread.start();

        } else {

            tuneThread.setTuneFreq(tuneFreq);
            tuneThread.start();

        }

        return this;
    }

    PerfectTune playTuneStereo() {

        if (tuneThreadStereo == null) {
            tuneThreadStereo = new TuneThreadStereo();
            tuneThreadStereo.setTuneFreq(tuneFreq);
            tuneThreadStereo.setTuneFreq2(tuneFreq2);

            tuneThreadStereo.start();

        } else {

            tuneThreadStereo.setTuneFreq(tuneFreq);
            tuneThreadStereo.setTuneFreq2(tuneFreq2);

            tuneThreadStereo.start();
        }

        return this;
    }

    public void setTuneFreq(double freq) {
        tuneFreq = freq;
        if (tuneThread!=null) {
            tuneThread.setTuneFreq(tuneFreq);
        }
    }

    /**
     * Both stereo channels are set together; tuneFreq is shared with mono, yet only the stereo
     * generator receives the update here.
     */
    public void setTuneFreq2(double freq, double freq2) {
        tuneFreq = freq;
        tuneFreq2 = freq2;

        if (tuneThreadStereo!=null) {
            tuneThreadStereo.setTuneFreq(tuneFreq);
            tuneThreadStereo.setTuneFreq2(tuneFreq2);
        }
    }
    public double getTuneFreq() { return tuneFreq; }

    public void stopTune() {

        // A generator that exists but is not running is kept, not nulled.
        if ((tuneThread != null) && (tuneThread.isRunning())) {

            tuneThread.stopTune();
            tuneThread = null;
        }

        if ((tuneThreadStereo != null) && (tuneThreadStereo.isRunning())) {
            tuneThreadStereo.stopTune();
            tuneThreadStereo = null;
        }

    }

    public TuneThreadMono getTuneThread() {
        return tuneThread;
    }

    public TuneThreadStereo getTuneThreadStereo() { return tuneThreadStereo; }

}

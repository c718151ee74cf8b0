/*
 * Produces a stream of correlated Gaussian samples by feeding white noise through a recursive
 * filter whose coefficients depend on alpha. nextValue and nextValueBlue share one history buffer,
 * so calling both on one instance mixes their histories. The constructor computes the
 * coefficients, then discards poles*5 samples so the history settles.
 */
package com.belmevik.healingsounds.utils;

import java.util.Random;

public class ColorNoise {

    public ColorNoise() {
        this(1, 5, new Random());
    }

    public ColorNoise(double alpha) {
        this(alpha, 5, new Random());
    }

    public ColorNoise(double alpha, int poles) {
        this(alpha, poles, new Random());
    }

    public ColorNoise(double alpha, int poles, Random rnd) {
        if (alpha < 0.0 || alpha > 2.0) {
            throw new IllegalArgumentException("Invalid pink noise alpha = " + alpha);
        }
        this.rnd = rnd;
        this.poles = poles;

        multipliers = new double[poles];
        values = new double[poles];

        double a = 1.0;
        for (int i = 0; i < poles; i++) {
            // Each coefficient is the previous one times (i - alpha/2)/(i+1). For alpha = 1 that
            // gives -0.5, -0.125, -0.0625, and so on.
            a = (i - alpha / 2.0) * a / (i + 1);
            multipliers[i] = a;
        }

        // Initialize equilibrium state
        for (int n = 0; n < poles * 5; n++) {
            nextValue();
        }
    }

    public double nextValue() {
        double white = rnd.nextGaussian();
        for (int i = 0; i < poles; i++) {
            white -= multipliers[i] * values[i];
        }

        // Shift the values
        System.arraycopy(values, 0, values, 1, values.length - 1);
        values[0] = white;

        return white;
    }

    public double nextValueBlue() {
        double white = rnd.nextGaussian();
        for (int i = 0; i < poles; i++) {
            // Uses the same history as nextValue but adds the weighted terms, which flips the sign
            // of the feedback.
            white += multipliers[i] * values[i];
        }

        // Shift the values
        System.arraycopy(values, 0, values, 1, values.length - 1);
        values[0] = white;

        return white;
    }


    private final Random rnd;
    private final int poles;
    private final double[] multipliers;
    private final double[] values;
}

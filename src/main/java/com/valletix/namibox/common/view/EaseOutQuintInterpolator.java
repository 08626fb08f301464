/*
 * Maps input t to 1 + (t - 1)^5, rising fast and then flattening to exactly 1 at t = 1; for
 * example, 0.5 gives 0.96875.
 */
package com.valletix.namibox.common.view;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out without overshoot
 *
 */
final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float p = input - 1;
        return p * p * p * p * p + 1;
    }
}

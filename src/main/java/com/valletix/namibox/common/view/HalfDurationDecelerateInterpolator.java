/*
 * Returns 1 - (1 - t/2)^2, the quadratic decelerate curve taken only over its first half, so t = 1
 * gives 0.75 rather than 1.
 */
package com.valletix.namibox.common.view;

import android.view.animation.Interpolator;

final class HalfDurationDecelerateInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (1.0f - Math.pow(1.0f - (input / 2.0f), 2.0));
    }
}

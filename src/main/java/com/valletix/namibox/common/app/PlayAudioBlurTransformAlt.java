package com.valletix.namibox.common.app;

import android.graphics.Bitmap;

import com.valletix.namibox.common.util.BitmapUtils;
import com.squareup.picasso.Transformation;

/**
 * Same blur as PlayAudioBlurTransform, with radius 25 and the same fixed key.
 */
class PlayAudioBlurTransformAlt implements Transformation {
    final PlayAudioActivity activity;

    PlayAudioBlurTransformAlt(PlayAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        try {
            Bitmap blurred = BitmapUtils.blur(activity, source, 25.0f, true);
            return blurred;
        } catch (Exception e) {
            return source;
        }
    }

    @Override
    public String key() {
        // Shares the "key" cache key with PlayAudioBlurTransform.
        return "key";
    }
}

/*
 * A Picasso Transformation that blurs the PlayAudioActivity cover bitmap with radius 25.
 */
package com.valletix.namibox.common.app;

import android.graphics.Bitmap;

import com.valletix.namibox.common.util.BitmapUtils;
import com.squareup.picasso.Transformation;

class PlayAudioBlurTransform implements Transformation {
    final PlayAudioActivity activity;

    PlayAudioBlurTransform(PlayAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        try {
            // The final true argument is passed through to BitmapUtils.blur.
            return BitmapUtils.blur(activity, source, 25.0f, true);
        } catch (Exception e) {
            // Any failure falls back to the unblurred source, so loading still succeeds.
            return source;
        }
    }

    @Override
    public String key() {
        // Picasso builds its cache key from this string, so every instance of this transform
        // shares one cached result per image.
        return "key";
    }
}

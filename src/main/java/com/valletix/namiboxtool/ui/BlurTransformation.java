/*
 * Picasso transformation that blurs each loaded bitmap with radius 25 through BitmapUtils, and
 * hands back the input bitmap unchanged if blurring throws.
 */
package com.valletix.namiboxtool.ui;

import android.graphics.Bitmap;

import com.valletix.namibox.common.util.BitmapUtils;
import com.squareup.picasso.Transformation;

class BlurTransformation implements Transformation {
    final UserFragment fragment;

    BlurTransformation(UserFragment frag) {
        fragment = frag;
    }

    @Override
    public String key() {
        // Picasso builds its cache key from this value, so every instance shares one fixed key.
        return "key";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = null;
        try {
            result = BitmapUtils.blur(fragment.activity, source, 25f, true);
        } catch (Exception e) {
            result = source;
        }
        return result;
    }
}

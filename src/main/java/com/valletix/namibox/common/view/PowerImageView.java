/*
 * ImageView that can play an animated image decoded with android.graphics.Movie, taken from the
 * layout's src resource at construction or from a file: URI given to setImageURI. When a Movie was
 * decoded, onDraw draws the frame for the current time, scaled to fit and centred, then
 * invalidates so the next frame follows. Otherwise drawing falls back to the normal ImageView
 * path. The animation clock starts at the first movie draw and loops over the movie's duration.
 */
package com.valletix.namibox.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 支持动画的ImageView
 *
 */
public class PowerImageView extends ImageView {

    private Movie movie;
    private long startTime;

    public PowerImageView(Context context) {
        this(context, null);
    }

    public PowerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int resourceId = parseSrcResource(attrs);
        // The view always uses a software layer, so Movie frames are drawn by the software
        // renderer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 0 means no src attribute was found, and the Movie stays null until setImageURI decodes
        // one; a null from decodeStream also leads to plain drawing.
        if (resourceId != 0) {
            try (InputStream is = getResources().openRawResource(resourceId)) {
                movie = Movie.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            // image is not a gif, so show as normal
            super.onDraw(canvas);
        } else {
            drawMovie(canvas);
            // force redraw
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Only file: URIs are decoded. For other schemes or a missing file, the earlier movie is
        // dropped and the view shows the image as a plain ImageView. uri must not be null.
        movie = null;
        if ("file".equals(uri.getScheme())) {
            try (InputStream is = new FileInputStream(uri.getPath())) {
                movie = Movie.decodeStream(is);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.setImageURI(uri);
    }

    private void drawMovie(Canvas canvas) {
        float offsetY = 0;
        long now = SystemClock.uptimeMillis();

        // startTime is set once, on the first movie draw, and is not reset when setImageURI loads
        // another movie.
        if (startTime == 0) { // first time
            startTime = now;
        }

        int duration = movie.duration();
        // A duration of 0 is replaced by 1000 ms so the modulo below never divides by zero.
        if (duration == 0) {
            duration = 1000;
        }

        // Elapsed time folded into one loop of the movie: 2,500 ms into a 1,000 ms movie shows its
        // frame at 500 ms.
        int relTime = (int) ((now - startTime) % duration);

        int movieHeight = movie.height();
        int movieWidth = movie.width();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float movieRatio = movieWidth * 1.f / movieHeight;
        float offsetX;
        float scale;
        // A movie narrower than the view is fitted to the view's height and centred horizontally,
        // and a wider one is fitted to the width and centred vertically. Example: a 100×200 movie
        // in a 400×400 view has ratio 0.5 < 1, giving scale 2 and offsetX (400 − 200) / 2 = 100.
        if (movieRatio < viewWidth * 1.f / viewHeight) {
            offsetX = (viewWidth - movieRatio * viewHeight) / 2f;
            scale = viewHeight * 1.f / movieHeight;
        } else {
            scale = viewWidth * 1.f / movieWidth;
            offsetX = 0;
            offsetY = (viewHeight - viewWidth / movieRatio) / 2f;
        }
        movie.setTime(relTime);

        canvas.save();
        // The canvas is scaled about the view's centre, so the draw position adds (size × scale −
        // size) / 2 to cancel that shift. In the example the movie is drawn at (150, 100), which
        // maps to (100, 0) and spans 200×400, centred.
        canvas.scale(scale, scale, viewWidth / 2, viewHeight / 2);
        movie.draw(canvas, offsetX + (movieWidth * scale - movieWidth) / 2f,
                (scale * movieHeight - movieHeight) / 2f + offsetY);
        canvas.restore();
    }

    private int parseSrcResource(AttributeSet attrs) {
        int neededAttr = 0;
        // Scans the raw attributes for one named exactly "src", whatever its namespace, and
        // returns its resource id, or 0 when attrs is null or has none.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("src")) {
                neededAttr = attrs.getAttributeResourceValue(i, 0);
                break;
            }
        }
        return neededAttr;
    }
}

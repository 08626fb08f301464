/*
 * Draws one bitmap on a white background, scaled to fit inside the view with its aspect ratio kept
 * and centred along the spare axis. Bitmaps arrive through setImageBitmap or as a Picasso Target,
 * which feeds the same method. Each new bitmap caches its size, reports its orientation to an
 * optional PortraitListener and schedules a redraw. onDraw rebuilds the shared bounds rectangle on
 * every pass from the cached bitmap size and the current view size.
 */
package com.valletix.namiboxtool.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PageImageView extends View implements Target {
    private Bitmap bitmap;
    private Paint paint;
    /**
     * Cached height and width of the current bitmap. Both are 0 when there is none, and isPortrait
     * reads that as portrait.
     */
    private int bitmapHeight;
    private int bitmapWidth;
    /**
     * Destination rectangle reused across draws. onSizeChanged sets it to the whole view, but
     * onDraw overwrites it before every drawBitmap call.
     */
    private RectF bounds;

    private PortraitListener callback;


    public void setCallback(PortraitListener callback) {
        this.callback = callback;
    }

    public PageImageView(Context context) {
        super(context);
        init(context);
    }

    public PageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public PageImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        bounds = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.left = 0f;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;
    }

    /**
     * Accepts null to clear the image. The listener hears the new orientation before the redraw is
     * posted, and postInvalidate also works when this is called off the UI thread.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            bitmapHeight = this.bitmap.getHeight();
            bitmapWidth = this.bitmap.getWidth();
        } else {
            bitmapHeight = 0;
            bitmapWidth = 0;
        }
        if (callback != null) {
            callback.onPortraitChanged(isPortrait());
        }
        postInvalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A square bitmap counts as landscape, because equal sides fail the strict comparison.
     */
    public boolean isPortrait() {
        return (bitmapHeight == 0 && bitmapWidth == 0)
                ||
                bitmapHeight > bitmapWidth;       // 宽高都为0时认为是竖的
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFFFFFFF);
        if (bitmap == null)
            return;

        canvas.save();

        // Both slopes are width over height. Example: a 300x600 bitmap (0.5) in a 400x400 view
        // (1.0) takes this branch, so fitWidth = 0.5 * 400 = 200, left = 100 and right = 300,
        // using the full height.
        float bitmapSlope = bitmapWidth * 1f / bitmapHeight;
        float controlSlope = getWidth() * 1f / getHeight();
        if (bitmapSlope < controlSlope) {       // 位图的斜率小于控件的斜率表明，位图比较瘦
            float fitWidth = bitmapSlope * getHeight();
            bounds.left = (getWidth() - fitWidth) / 2;
            bounds.right = getWidth() - bounds.left;

            bounds.top = 0;
            bounds.bottom = getHeight();
        } else {
            // A bitmap at least as wide as the view fills the width and is centred vertically.
            // Example: 800x400 (2.0) in a 400x400 view gives fitHeight 200, top 100 and bottom
            // 300.
            float fitHeight = getWidth() / bitmapSlope;
            bounds.left = 0;
            bounds.right = getWidth();

            bounds.top = (getHeight() - fitHeight) / 2;
            bounds.bottom = getHeight() - bounds.top;
        }
        // A null source rectangle scales the whole bitmap into bounds.
        canvas.drawBitmap(bitmap, null, bounds, paint);

        canvas.restore();
    }

    /**
     * Picasso hands the loaded bitmap here, and it takes the same path as a direct setImageBitmap
     * call.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }

    /**
     * Notified on every setImageBitmap call with the result of isPortrait for the new image.
     */
    public interface PortraitListener {
        void onPortraitChanged(boolean portrait);
    }
}

/*
 * Shows one bitmap on a white background, centred and scaled to fit the view while keeping its
 * aspect ratio, and turns single taps into page-turn requests. Touch events go to a
 * GestureDetector that calls back into this view. Only a single tap does anything: it reports a
 * direction based on where across the width it landed. onSizeChanged and onDraw share pageRect,
 * and onDraw overwrites it on every frame that has a bitmap.
 */
package com.valletix.namibox.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PageImageView extends View implements GestureDetector.OnGestureListener  {
    private Bitmap bitmap;
    private Paint paint;
    private RectF pageRect;
    private PageTurnListener touchListener;
    private GestureDetector gestureDetector;
    private int imageWidth;
    private int imageHeight;

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here makes the detector report the down event as handled. onTouchEvent
        // then returns true and the view keeps getting the rest of the gesture; without that,
        // onSingleTapUp would never fire.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // This is the tap position as a fraction of the width. Under 0.2 turns back (-1), over 0.8
        // turns forward (1), and anything between gives 0. For example, x 900 on a 1000 px view is
        // 0.9, so the direction is 1.
        float px = e.getX() / getWidth();
        if(touchListener != null) {
            if (px < 0.2f) {
                touchListener.onPageTurn(-1);
            } else if (px > 0.8f) {
                touchListener.onPageTurn(1);
            } else {
                touchListener.onPageTurn(0);
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public interface PageTurnListener {
        void onPageTurn(int dir);
    }

    public void setTouchListener(PageTurnListener touchListener) {
        this.touchListener = touchListener;
    }

    public PageImageView(Context context) {
        super(context);
        initView(context);
    }

    public PageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageImageView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        gestureDetector = new GestureDetector(context, this);
        paint = new Paint();
        paint.setAntiAlias(true);
        pageRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pageRect.left = 0;
        pageRect.top = 0;
        pageRect.right = w;
        pageRect.bottom = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default View handling runs only when the detector did not consume the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if(this.bitmap != null) {
            imageHeight = this.bitmap.getHeight();
            imageWidth = this.bitmap.getWidth();
        } else {
            imageHeight = 0;
            imageWidth = 0;
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isPortrait() {
        // With no bitmap the page counts as portrait; a square image counts as landscape.
        return (imageHeight == 0 && imageWidth == 0) || imageHeight > imageWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (bitmap != null) {
            canvas.save();
            float aspectRatio = 1.0f * imageWidth / imageHeight;
            // Compares the image and view aspect ratios to decide whether to fit by height or by
            // width. For example, a 600x800 image (0.75) in a 1080x1920 view (0.5625) fits by
            // width: h = 1080/0.75 = 1440, top = (1920-1440)/2 = 240, bottom = 1680.
            if (aspectRatio < 1.0f * getWidth() / getHeight()) {
                float w = aspectRatio * getHeight();
                pageRect.left = (getWidth() - w) / 2.0f;
                pageRect.right = getWidth() - pageRect.left;
                pageRect.top = 0;
                pageRect.bottom = getHeight();
            } else {
                float h = getWidth() / aspectRatio;
                pageRect.left = 0;
                pageRect.right = getWidth();
                pageRect.top = (getHeight() - h) / 2.0f;
                pageRect.bottom = getHeight() - pageRect.top;
            }
            canvas.drawBitmap(bitmap, null, pageRect, paint);
            canvas.restore();
        }
    }
}

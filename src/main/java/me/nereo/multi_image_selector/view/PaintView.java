/*
 * Shows an image scaled to fit the view, turned in quarter steps, and lets the user draw coloured
 * strokes or mosaic patches on it with a finger. setBitmap builds three bitmaps: the editable
 * source, a one-tenth thumbnail used as mosaic blocks, and a composite the same size as the
 * source. onDraw rebuilds the composite from the other two on every frame and scales it into a
 * fitted rectangle. Touches in PAINT or MOSAIC mode grow a path in view coordinates, and
 * drawStroke maps that path onto the source bitmap through the inverse of the on-screen placement,
 * painting or erasing it there. drawStroke reads the rectangle that getRect leaves in destRect, so
 * the view must have been drawn at least once before strokes map correctly.
 */
package me.nereo.multi_image_selector.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {

    /**
     * NORMAL hands touches to the standard View handling, PAINT draws in the paint colour, and
     * MOSAIC erases the source so the enlarged thumbnail shows through.
     */
    public enum MODE {NORMAL, PAINT, MOSAIC}

    /**
     * Clockwise quarter turn applied to the display only; degrees is the value reported by
     * getRotateDegree and onRotate.
     */
    enum Rotation {
        NORMAL(0),
        DEGREE_90(90),
        DEGREE_180(180),
        DEGREE_270(270);

        final int degrees;

        Rotation(int degree) {
            this.degrees = degree;
        }
    }
    ;

    private Rotation rotation = Rotation.NORMAL;
    private Paint paint;
    private MODE mode = MODE.NORMAL;

    /**
     * Private mutable copy of the image that strokes are drawn into; mosaic strokes cut
     * transparent holes in it.
     */
    private Bitmap sourceBitmap;
    private Bitmap thumbBitmap;
    /**
     * Composite rebuilt on every onDraw; it is what the view shows and what getBitmap returns.
     */
    private Bitmap paintBitmap;

    /**
     * Placement of paintBitmap in the (possibly turned) drawing space, recomputed by getRect on
     * every frame.
     */
    private RectF destRect;
    /**
     * Reused only as the full-paper target when stretching the thumbnail.
     */
    private RectF srcRect;

    /**
     * Current stroke in view coordinates; cleared at each finger down and after each finger up.
     */
    private Path path;
    private Canvas sourceCanvas;
    private Canvas paintCanvas;

    /**
     * Last accepted touch point, used as the quadratic control point when smoothing.
     */
    private float lastX, lastY;

    private PaintCallback callback;

    public PaintView(Context context) {
        super(context);
        init();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PaintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xFFFF0000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(12);

        destRect = new RectF();
        srcRect = new RectF();
    }

    public void setBitmap(Bitmap bitmap) {
        // Copying into ARGB_8888 gives a mutable bitmap with an alpha channel, which DST_OUT
        // mosaic erasing needs. The given bitmap is recycled, so the caller must not use it
        // afterwards. Mode, rotation and paint settings are left as they were.
        sourceBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(sourceBitmap);
        c.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
        // Thumbnail at one tenth size, drawn without filtering; stretching it back to full size in
        // mosaic mode gives blocks of roughly 10x10 source pixels. An image narrower or shorter
        // than 10 pixels gets a thumbnail one pixel across on that side.
        thumbBitmap = Bitmap.createScaledBitmap(sourceBitmap, Math.max(1, sourceBitmap.getWidth()/10), Math.max(1, sourceBitmap.getHeight()/10), false);
        // sourceCanvas writes strokes straight into sourceBitmap; drawStroke changes its matrix
        // only between save and restore.
        sourceCanvas = new Canvas(sourceBitmap);
        paintBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintBitmap);
        invalidate();
    }

    public MODE getMode() {
        return mode;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public int getPaintColor() {
        return paint.getColor();

    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setPaintSize(float size) {
        paint.setStrokeWidth(size);
    }

    public float getPaintSize() {
        return paint.getStrokeWidth();
    }

    public int getRotateDegree() {
        return rotation.degrees;
    }

    public Bitmap getBitmap() {
        // The composite as of the last frame, with no rotation applied; callers get the angle
        // separately from getRotateDegree.
        return paintBitmap;
    }

    //内部旋转
    public void rotate() {
        // Cycles clockwise 0, 90, 180, 270 and back to 0; the callback gets the new angle before a
        // redraw is requested.
        switch (rotation) {
            case NORMAL:
                rotation = Rotation.DEGREE_90;
                break;
            case DEGREE_90:
                rotation = Rotation.DEGREE_180;
                break;
            case DEGREE_180:
                rotation = Rotation.DEGREE_270;
                break;
            case DEGREE_270:
                rotation = Rotation.NORMAL;
                break;
        }
        if (callback != null) {
            callback.onRotate(rotation.degrees);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Gray fills the margins around the fitted image, and is drawn before the null check so a
        // view without an image shows plain gray.
        canvas.drawColor(Color.GRAY);
        // 画布区域含背景颜色为矩形区域
        // 实际的画纸Paper区域为缩放过
        // 的Bitmap对象
        // 画布区域和画纸区域
        if (paintBitmap == null || paintBitmap.isRecycled())
            return;
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        int paperWidth = paintBitmap.getWidth();
        int paperHeight = paintBitmap.getHeight();
        // Refreshes destRect for the current view size and rotation; drawStroke later reads this
        // same rectangle.
        getRect();
        // save and restore keep the rotation transform from leaking past this frame.
        canvas.save();
        switch (rotation) {
            case NORMAL:
                break;
            // After rotate(90) and translate(0, -W), a drawing-space point (x, y) lands on screen
            // at (W - y, x). The drawing space is therefore viewHeight wide and viewWidth tall,
            // which is the space getRect fills for this case.
            case DEGREE_90:
                // 旋转基准点(0,0), 画布向右旋转
                canvas.rotate(90);
                // 向左偏移保证画布都能显示
                canvas.translate(0, -canvasWidth);
                break;
            // Here (x, y) lands at (W - x, H - y), so the drawing space keeps the view's size.
            case DEGREE_180:
                // 旋转基准点(0,0), 画布向右旋转到倒立
                canvas.rotate(180);
                // 向左偏移保证画布都能显示
                canvas.translate(-canvasWidth, -canvasHeight);
                break;
            // Here (x, y) lands at (y, H - x), giving the same H-wide, W-tall space as the 90
            // degree case.
            case DEGREE_270:
                // 画布逆向旋转
                canvas.rotate(270);
                // 回归旧画布基准点
                canvas.translate(-canvasHeight, 0);
                break;
        }
        if (mode == MODE.PAINT) {
            // 将原图画到画纸上, 再缩放绘制到视图中
            if (true) {
                // The source is redrawn on every frame, so strokes that drawStroke wrote into
                // sourceBitmap since the last frame appear in the composite.
                paintCanvas.drawBitmap(sourceBitmap, 0, 0, null);
                canvas.drawBitmap(paintBitmap, null, destRect, null);
            }


        }// 涂鸦
        else if (mode == MODE.MOSAIC) {
            // 先铺上放大的缩略图作为马赛克底层, 原图被擦除处会露出马赛克
            srcRect.left = 0;
            // srcRect covers the whole paper, so the thumbnail is stretched back to full size.
            srcRect.top = 0;
            srcRect.right = paperWidth;
            srcRect.bottom = paperHeight;
            paintCanvas.drawBitmap(thumbBitmap, null, srcRect, null);
            // Opaque source pixels hide the blocks; pixels erased by mosaic strokes let them show.
            paintCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            canvas.drawBitmap(paintBitmap, null, destRect, null);
        }// 马赛克
        else {
            // NORMAL builds the composite the same way PAINT does.
            paintCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            canvas.drawBitmap(paintBitmap, null, destRect, null);
        }// 正常

        canvas.restore();
    }

    // 计算画纸在视图中居中显示的区域
    private void getRect() {
        int paperWidth = paintBitmap.getWidth();
        int paperHeight = paintBitmap.getHeight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        //Paper's width / height
        float paperRate = paperWidth * 1f / paperHeight;
        // View's width / height
        float viewRate = viewWidth * 1f / viewHeight;
        // 绘制的区域算出后有正常, 旋转 90度, 180度, 270度 总共4种状态
        switch (rotation) {
            // Example: a 1000x2000 paper (rate 0.5) in a 1080x1920 view (rate 0.5625). Since 0.5 <
            // 0.5625 the height fills, the width is 1920 * 0.5 = 960, the empty space is 120, and
            // the rect is left 60, right 1020, top 0, bottom 1920.
            case NORMAL: {
                // 绘制计算原理为paperRate/viewRate
                if (paperRate < viewRate) {
                // 图片相对较高, 高度填满, 左右留空
                    float empty = (viewWidth - viewHeight * paperRate);
                    destRect.left = empty / 2;
                    destRect.right = viewWidth - destRect.left;
                    destRect.top = 0;
                    destRect.bottom = viewHeight;
                } else {// 图片相对较宽, 宽度填满, 上下留空
                    float empty = (viewHeight - viewWidth / paperRate);
                    destRect.left = 0;
                    destRect.right = viewWidth;
                    destRect.top = empty / 2;
                    destRect.bottom = viewHeight - destRect.top;
                }
            }
            break;

            case DEGREE_90: {
                // A quarter turn swaps the paper's sides on screen, so the rate becomes height
                // over width and the rect is laid out in a drawing space viewHeight wide. Example:
                // a 2000x1000 paper in a 1080x1920 view gives rate 0.5 < 0.5625. The rect spans
                // 0..1920 across with top 60 and bottom 1020, so on screen the image fills the
                // height, is 960 wide and is centred.
                paperRate = paperHeight * 1f / paperWidth;
                if (paperRate < viewRate) {
                    // 图片上下满溢, 左右不满
                    destRect.left = 0;
                    destRect.right = viewHeight;
                    float empty = (viewWidth - paperRate * viewHeight);
                    destRect.top = empty / 2;
                    destRect.bottom = viewWidth - destRect.top;
                } else {
                    // 图片含左右可能满溢, 上下可能不满
                    float empty = (viewHeight - viewWidth / paperRate);
                    destRect.left = empty / 2;
                    destRect.right = viewHeight - destRect.left;
                    destRect.top = 0;
                    destRect.bottom = viewWidth;
                }
            }
            break;

            // A half turn keeps the aspect ratio, so paperRate stays width over height and the
            // rect matches NORMAL; the canvas turn in onDraw flips it.
            case DEGREE_180: {
                if (paperRate < viewRate) {
                // 图片相对较高, 高度填满, 左右留空
                    float empty = (viewWidth - viewHeight * paperRate);
                    destRect.left = empty / 2;
                    destRect.right = viewWidth - destRect.left;
                    destRect.top = 0;
                    destRect.bottom = viewHeight;
                } else {
                // 图片相对较宽, 宽度填满, 上下留空
                    float empty=(viewHeight - viewWidth /paperRate);
                    destRect.left = 0;
                    destRect.right = viewWidth;
                    destRect.top = empty / 2;
                    destRect.bottom = viewHeight - destRect.top;
                }
            }
            break;

            case DEGREE_270: {

                // Same layout as 90 degrees; only onDraw's mapping runs the other way.
                paperRate = paperHeight * 1f / paperWidth;
                if (paperRate < viewRate) {
                // 图片上下满溢, 左右不满
                    destRect.left = 0;
                    destRect.right = viewHeight;
                    float empty = (viewWidth - paperRate * viewHeight);
                    destRect.top = empty / 2;
                    destRect.bottom = viewWidth - destRect.top;
                } else {
                // 图片含左右可能满溢, 上下可能不满
                    float empty = (viewHeight - viewWidth / paperRate);
                    destRect.left = empty / 2;
                    destRect.right = viewHeight - destRect.left;
                    destRect.top = 0;
                    destRect.bottom = viewWidth;
                }
            }
                break;
        }
    }

    /**
     * Draws the current path onto the source bitmap, mapping view coordinates
     * to bitmap coordinates according to the rotation.
     * sourceCanvas does not relate to bitmap's size.
     * How sourceCanvas is scaled decides the paint thickness in Paint mode
     * and the width of mosaic erasing.
     */
    private void drawStroke() {
        // Displayed paper size taken from the destRect of the last getRect. For 90 and 270 these
        // are measured in the turned space, so bitmapWidth runs along the screen's vertical.
        float bitmapWidth = destRect.right - destRect.left;
        float bitmapHeight = destRect.bottom - destRect.top;
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        int paperWidth = paintBitmap.getWidth();
        int paperHeight = paintBitmap.getHeight();
        // Pairs with the restore inside the PAINT and MOSAIC branches, so each call starts from
        // the identity matrix.
        sourceCanvas.save();
        switch (rotation) {
            case NORMAL: {
                if (true) {
                    // Scale is the core, make bitmap's size equal paper's size.
                    // Translate removes the empty margin around the displayed bitmap.
                    sourceCanvas.scale(paperWidth * 1f / bitmapWidth, paperHeight * 1f / bitmapHeight, 0, 0);
                    // Example: a 1000x2000 paper shown at 960x1920 in a 1080x1920 view gives a
                    // scale of 1000/960 ≈ 1.042 on both axes and translate(-60, 0). A touch at x =
                    // 60 lands on bitmap x = 0, and x = 1020 lands on 1000.
                    sourceCanvas.translate((bitmapWidth - canvasWidth) / 2, (bitmapHeight - canvasHeight) / 2);
                }
            }// normal
            break;

            case DEGREE_90: {
                if (true) {
                // 1. SourceCanvas is 90 degree with paper.
                // 1>. Set the Canvas scale, make paper's width fit canvas
                    sourceCanvas.scale(paperHeight * 1f / bitmapHeight, paperWidth * 1f / bitmapWidth);
                // 2>. Initialize normal coordinate (move coordinate to top).
                    sourceCanvas.rotate(-90);
                    sourceCanvas.translate(-bitmapHeight, 0);
                // 3>. Align paper's center to canvas's center.
                    sourceCanvas.translate((bitmapHeight - canvasWidth) / 2, (bitmapWidth - canvasHeight) / 2);
                }
            }// degree_90
            break;

            case DEGREE_180: {
                if (true) {
                    sourceCanvas.scale(paperWidth * 1f / bitmapWidth, paperHeight * 1f / bitmapHeight);
                    sourceCanvas.translate((bitmapWidth - canvasWidth) / 2, (bitmapHeight - canvasHeight) / 2);
                    // Turning about the view centre after alignment sends each touch to where the
                    // upside-down image shows it.
                    sourceCanvas.rotate(180, canvasWidth / 2, canvasHeight / 2);
                }
            }// degree_180
            break;

            case DEGREE_270: {
                if (true) {
                    // Mirrors the 90 degree case: it turns +90 and shifts by bitmapWidth instead.
                    sourceCanvas.scale(paperHeight * 1f / bitmapHeight, paperWidth * 1f / bitmapWidth);
                    sourceCanvas.rotate(90);
                    sourceCanvas.translate(0, -bitmapWidth);
                    sourceCanvas.translate((bitmapHeight - canvasWidth) / 2, (bitmapWidth - canvasHeight) / 2);
                }
            }// degree_270
            break;
        }
        if (mode == MODE.PAINT) {
            // The stroke width is in view pixels and is scaled by the canvas, so its on-screen
            // thickness matches setPaintSize whatever the image resolution; for example, 12 on a
            // 1000-wide paper shown 960 wide becomes about 12.5 bitmap pixels.
            sourceCanvas.drawPath(path, paint);
            sourceCanvas.restore();
        }// Paint
        else if (mode == MODE.MOSAIC) {
            // 用DST_OUT擦除原图, 露出下层的马赛克
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            float strokeWidth = paint.getStrokeWidth();
            // The mosaic eraser is a fixed 22 view pixels regardless of setPaintSize; the brush
            // width is saved and put back afterwards.
            paint.setStrokeWidth(22);
            sourceCanvas.drawPath(path, paint);
            paint.setStrokeWidth(strokeWidth);
            // Clearing the transfer mode keeps later PAINT strokes colouring instead of erasing.
            paint.setXfermode(null);
            sourceCanvas.restore();
        }// Mosaic
    }

    // 开始新的笔画
    private void startStroke(float startX, float startY) {
        // Drops any earlier stroke; the path stays in view coordinates, and mapping happens only
        // in drawStroke.
        path.reset();
        path.moveTo(startX, startY);
        lastX = startX;
        lastY = startY;
        invalidate();
        if (callback != null) {
            callback.onPaintStart();
        }
    }

    private void moveStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4 pixels on both axes are not added to the path, though the stroke is still
        // redrawn. From (100,100), a move to (102,103) is skipped and a move to (105,101) is
        // accepted.
        if (dx >= 4 || dy >= 4) {
            // Curves to the midpoint with the previous point as control, which rounds corners;
            // endStroke adds the last straight piece.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
        // The whole path from its start is drawn into sourceBitmap again on every move.
        drawStroke();
        invalidate();
    }

    private void endStroke() {
        // Ends at the last accepted point, not at the lift position.
        path.lineTo(lastX, lastY);
        drawStroke();
        path.reset();
        invalidate();
        if (callback != null) {
            callback.onPaintEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 正常模式交给super处理
        boolean drawState = true;
        // In PAINT and MOSAIC every event is consumed; returning true on ACTION_DOWN keeps the
        // following moves and the lift coming.
        if (mode == MODE.NORMAL){
            return super.onTouchEvent(event);
        }
        // 处理触摸动作
        float x = event.getX();
        float y = event.getY();
        // getAction is not masked, so other actions, such as secondary pointer events, match no
        // case and only return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                moveStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endStroke();
                break;
        }
        return drawState;
    }

    public void setPaintCallback(PaintCallback callback) {
        this.callback = callback;
    }

    public interface PaintCallback {
        /**
         * onRotate follows each rotate with the new angle, onPaintStart follows a finger down, and
         * onPaintEnd comes after the final segment is drawn on lift or cancel.
         */
        public void onRotate(int degree);
        public void onPaintStart();
        public void onPaintEnd();
    }
};

/*
 * Shows an image fitted into the view and lets the user draw freehand strokes on it or turn
 * stroked areas into mosaic. setBitmap copies the image into originalBitmap and also builds a
 * mosaicBitmap ten times smaller per side and an empty paintBitmap. In PAINT or MOSAIC mode,
 * touches build a Path; drawStrokeOnBitmap maps it from view to bitmap coordinates and draws it
 * into originalBitmap. onDraw recomputes displayRect, rebuilds paintBitmap from these layers and
 * scales it into displayRect. Strokes therefore rely on onDraw having run after setBitmap.
 */
package com.valletix.namibox.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {
	public enum MODE {
		NORMAL,
		PAINT,
		MOSAIC,
	}

	enum RotateMode {
		NORMAL,
		DEGREE_90,
		DEGREE_180,
		DEGREE_270,
	}

	private MODE mode;
	private Bitmap originalBitmap;
	private Bitmap paintBitmap;
	private Bitmap mosaicBitmap;
	private Canvas originalCanvas;
	private Canvas paintCanvas;
	private Paint paint;
	private RotateMode rotateMode;
	private Path path;
	private float touchX;
	private float touchY;
	private RectF displayRect;
	private RectF mosaicRect;

	/**
	 * The caller's bitmap is recycled after being copied, so the caller must not use it
	 * afterwards. The copy is mutable ARGB_8888, so it can be drawn on and can hold transparent
	 * holes.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.originalBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(originalBitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
		bitmap.recycle();
		// The image is shrunk to one tenth per side, for example 1000x800 becomes 100x80. It is
		// later stretched back to full size, which produces the blocky look. A side under 10 px
		// becomes 1 px, because createScaledBitmap rejects a zero size.
		mosaicBitmap = Bitmap.createScaledBitmap(originalBitmap, Math.max(1, originalBitmap
				.getWidth() / 10), Math.max(1, originalBitmap.getHeight() / 10), false);

		originalCanvas = new Canvas(originalBitmap);
		// paintBitmap has the same size as originalBitmap; onDraw and drawStrokeOnBitmap treat the
		// two as sharing one coordinate space.
		paintBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
			originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		paintCanvas = new Canvas(paintBitmap);

		invalidate();
	}

	public PaintView.MODE getMode() {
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
		int degrees = 0;
		switch (rotateMode) {
			case NORMAL:
				degrees = 0;
				break;
			case DEGREE_90:
				degrees = 90;
				break;
			case DEGREE_180:
				degrees = 180;
				break;
			case DEGREE_270:
				degrees = 270;
				break;
		}
		return degrees;
	}

	public Bitmap getBitmap() {
		return paintBitmap;
	}

	public PaintView(Context context) {
		this(context, null);
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mode = MODE.NORMAL;
		rotateMode = RotateMode.NORMAL;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(8);
		paint.setColor(0xFFFF0000);
		path = new Path();
		touchX = -1;
		touchY = -1;
		displayRect = new RectF();
		mosaicRect = new RectF();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In NORMAL mode touches get the default handling. In the drawing modes every event is
		// consumed, so the view keeps receiving the moves and the up that follow a down.
		if (mode == MODE.NORMAL) {
			return super.onTouchEvent(event);
		} else {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(x, y);
				break;
			case MotionEvent.ACTION_UP:
				endStroke();
				break;
			case MotionEvent.ACTION_MOVE:
				continueStroke(x, y);
				break;
			default:
				break;
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFF888888);
		
		if (paintBitmap != null) {
			// 屏幕位图的宽度
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			int bitmapWidth = paintBitmap.getWidth();
			int bitmapHeight = paintBitmap.getHeight();
			// 获得bitmap在屏幕显示的RectF值
			computeDisplayRect();
			
			canvas.save();
			// The canvas is rotated about its origin and then shifted back into view. For 90 and
			// 270, displayRect is computed with the view's width and height swapped to match.
			switch (rotateMode) {
				case DEGREE_90:
					canvas.rotate(90);
					canvas.translate(0, -viewWidth);
					break;
				case DEGREE_180:
					canvas.rotate(180);
					canvas.translate(-viewWidth, -viewHeight);
					break;
				case DEGREE_270:
					canvas.rotate(270);
					canvas.translate(-viewHeight, 0);
					break;
			}
			if (mode == MODE.PAINT) {
				paintCanvas.drawBitmap(originalBitmap, 0, 0, null);
				canvas.drawBitmap(paintBitmap, null, displayRect, null);
			} else if (mode == MODE.MOSAIC) {
				mosaicRect.left = 0;
				mosaicRect.top = 0;
				mosaicRect.right = bitmapWidth;
				mosaicRect.bottom = bitmapHeight;
				paintCanvas.drawBitmap(mosaicBitmap, null, mosaicRect, null);
				paintCanvas.drawBitmap(originalBitmap, 0, 0, null);
				canvas.drawBitmap(paintBitmap, null, displayRect, null);
			} else {
				paintCanvas.drawBitmap(originalBitmap, 0, 0, null);
				canvas.drawBitmap(paintBitmap, null, displayRect, null);
			}
			canvas.restore();
		}
	}

	private void computeDisplayRect() {
		int originalWidth = paintBitmap.getWidth();
		int originalHeight = paintBitmap.getHeight();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		float originalRatio = originalWidth * 1.0f / originalHeight;
		float viewRatio = viewWidth * 1.0f / viewHeight;
		switch (rotateMode) {
			case DEGREE_90:
				// After a quarter turn the image's sides trade places, so its ratio is height over
				// width. The rect is laid out in the rotated canvas, where the view's sides are
				// also swapped.
				float originalRatio90 = originalHeight * 1.0f / originalWidth;
				if (originalRatio90 < viewRatio) {
					displayRect.left = 0;
					displayRect.right = viewHeight;
					displayRect.top = (viewWidth - originalRatio90 * viewHeight) / 2.0f;
					displayRect.bottom = viewWidth - displayRect.top;
				} else {
					displayRect.left = (viewHeight - viewWidth / originalRatio90) / 2.0f;
					displayRect.right = viewHeight - displayRect.left;
					displayRect.top = 0;
					displayRect.bottom = viewWidth;
				}
				break;
			case DEGREE_180:
				if (originalRatio < viewRatio) {
					displayRect.left = (viewWidth - viewHeight * originalRatio) / 2.0f;
					displayRect.right = viewWidth - displayRect.left;
					displayRect.top = 0;
					displayRect.bottom = viewHeight;
				} else {
					displayRect.left = 0;
					displayRect.right = viewWidth;
					displayRect.top = (viewHeight - viewWidth / originalRatio) / 2.0f;
					displayRect.bottom = viewHeight - displayRect.top;
				}
				break;
			case DEGREE_270:
				float originalRatio270 = originalHeight * 1.0f / originalWidth;
				if (originalRatio270 < viewRatio) {
					displayRect.left = 0;
					displayRect.right = viewHeight;
					displayRect.top = (viewWidth - originalRatio270 * viewHeight) / 2.0f;
					displayRect.bottom = viewWidth - displayRect.top;
				} else {
					displayRect.left = (viewHeight - viewWidth / originalRatio270) / 2.0f;
					displayRect.right = viewHeight - displayRect.left;
					displayRect.top = 0;
					displayRect.bottom = viewWidth;
				}
				break;
			case NORMAL:
				// Fits by height when the image is narrower than the view, otherwise by width. For
				// example, a 2000x1000 image (2.0) in a 1080x1920 view (0.5625) fits by width: top
				// = (1920 - 1080/2.0) / 2 = 690, bottom = 1230.
				if (originalRatio < viewRatio) {
					displayRect.left = (viewWidth - viewHeight * originalRatio) / 2.0f;
					displayRect.right = viewWidth - displayRect.left;
					displayRect.top = 0;
					displayRect.bottom = viewHeight;
				} else {
					displayRect.left = 0;
					displayRect.right = viewWidth;
					displayRect.top = (viewHeight - viewWidth / originalRatio) / 2.0f;
					displayRect.bottom = viewHeight - displayRect.top;
				}
				break;
		}
	}

	private void drawStrokeOnBitmap() {
		float displayWidth = displayRect.right - displayRect.left;
		float displayHeight = displayRect.bottom - displayRect.top;
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int bitmapWidth = paintBitmap.getWidth();
		int bitmapHeight = paintBitmap.getHeight();
		// Canvas calls made later apply to points first. A touch point is therefore shifted, and
		// rotated if needed, before it is scaled to bitmap size, which undoes the display mapping
		// from onDraw.
		originalCanvas.save();
		switch (rotateMode) {
			case DEGREE_90:
				originalCanvas.scale(bitmapHeight * 1.0f / displayHeight, bitmapWidth * 1.0f / displayWidth);
				originalCanvas.rotate(-90);
				originalCanvas.translate(-displayHeight, 0);
				originalCanvas.translate((displayHeight - viewWidth) / 2.0f, (displayWidth - viewHeight) / 2.0f);
				break;
			case DEGREE_180:
				originalCanvas.scale(bitmapWidth * 1.0f / displayWidth, bitmapHeight * 1.0f / displayHeight);
				originalCanvas.translate((displayWidth - viewWidth) / 2.0f, (displayHeight - viewHeight) / 2.0f);
				originalCanvas.rotate(180, viewWidth / 2, viewHeight / 2);
				break;
			case DEGREE_270:
				originalCanvas.scale(bitmapHeight * 1.0f / displayHeight, bitmapWidth * 1.0f / displayWidth);
				originalCanvas.rotate(90);
				originalCanvas.translate(0, -displayWidth);
				originalCanvas.translate((displayHeight - viewWidth) / 2.0f, (displayWidth - viewHeight) / 2.0f);
				break;
			case NORMAL:
				// With the 2000x1000 example, the display is 1080x540, the translate is (0, -690)
				// and the scale is 2000/1080 on both axes. A touch at (540, 960) becomes (540,
				// 270), then (1000, 500), the bitmap's centre.
				originalCanvas.scale(bitmapWidth * 1.0f / displayWidth, bitmapHeight * 1.0f / displayHeight, 0, 0);
				originalCanvas.translate((displayWidth - viewWidth) / 2.0f, (displayHeight - viewHeight) / 2.0f);
				break;
		}

		if (mode == MODE.PAINT) {
			originalCanvas.drawPath(path, paint);
			originalCanvas.restore();
		} else if (mode == MODE.MOSAIC) {
			// DST_OUT clears the original's pixels under the stroke instead of painting colour.
			// The stroke width is forced to 22, and both width and xfermode are restored
			// afterwards so later PAINT strokes are unaffected.
			paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));

			float strokeWidth = paint.getStrokeWidth();
			paint.setStrokeWidth(22);
			originalCanvas.drawPath(path, paint);
			paint.setStrokeWidth(strokeWidth);
			paint.setXfermode(null);
			originalCanvas.restore();
		}

	}

	private void startStroke(float x, float y) {
		// Each stroke starts a fresh path; touchX and touchY hold the last point added to it.
		path.reset();
		path.moveTo(x, y);
		touchX = x;
		touchY = y;
		invalidate();
	}

	private void continueStroke(float x, float y) {
		float dx = Math.abs(x - touchX);
		float dy = Math.abs(y - touchY);
		// A move under 4 px on both axes adds no segment, but the whole path is still redrawn.
		// Each new segment ends halfway to the new point and uses the previous point as its
		// control, which smooths the curve.
		if (dx >= 4 || dy >= 4) {
			path.quadTo(touchX, touchY, (x + touchX) / 2, (y + touchY) / 2);
			touchX = x;
			touchY = y;
		}
		drawStrokeOnBitmap();
		invalidate();
	}

	private void endStroke() {
		// Ends the path at the last accepted point, draws it once more, then resets it so the next
		// stroke starts empty.
		path.lineTo(touchX, touchY);
		drawStrokeOnBitmap();
		path.reset();
		invalidate();
	}
}

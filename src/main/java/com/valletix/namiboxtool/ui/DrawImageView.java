/*
 * An ImageView that draws its image cropped to a circle. Each onDraw creates a fresh Paint and
 * scales the drawable's bitmap to a square as wide as the view. toCircleBitmap then masks that
 * square to a circle, and the result is drawn over the full view bounds. toCircleBitmap uses the
 * paint field, so it relies on onDraw having set it first.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valletix.namiboxtool.R;

public class DrawImageView extends ImageView {

	private Paint paint;

	public DrawImageView(Context context) {
		super(context);
	}

	public DrawImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 转换图片成圆形
	 * 
	 * @param bitmap
	 *            传入Bitmap对象
	 * @param length
	 *            圆形图片的边长
	 * @return 圆形Bitmap
	 */
	public Bitmap toCircleBitmap(Bitmap bitmap, int length) {
		// Scales only if either side differs from length, without regard to aspect; for example, a
		// 200x150 bitmap with length 100 becomes 100x100 and is squeezed horizontally.
		if (bitmap.getWidth() != length || bitmap.getHeight() != length) {
			bitmap = Bitmap.createScaledBitmap(bitmap, length, length, false);
		}

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		final int color = getResources().getColor(R.color.circle_bg);

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Clears the canvas to fully transparent, so only the circle drawn next will hold pixels.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// Halving is integer before the float offsets are added: for length 100 the circle centres
		// at 50.3, 50.3 with radius 49.9.
		canvas.drawCircle(bitmap.getWidth() / 2 + 0.3F, bitmap.getHeight() / 2 + 0.3F, bitmap.getWidth() / 2 - 0.1F,
				paint);
		// SRC_IN keeps bitmap pixels only where the circle was painted, leaving the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint = new Paint();
		Drawable drawable = getDrawable();
		if (drawable != null) {

			// The square side comes from the view width alone; since the result is drawn into the
			// full view rectangle, a view taller than it is wide stretches the circle vertically.
			int length = getWidth();

			// The cast requires the drawable to be a BitmapDrawable.
			Bitmap bitmap = toCircleBitmap(((BitmapDrawable) drawable).getBitmap(), length);

			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect dst = new Rect(0, 0, getWidth(), getHeight());
			// reset clears the SRC_IN mode and other settings, so the final draw composites
			// normally onto the view canvas.
			paint.reset();
			canvas.drawBitmap(bitmap, src, dst, paint);
		}
	}

}

/*
 * Paints the view's drawable as a circle that fills the shorter side, scaled and centred like a
 * centre crop. onDraw turns the drawable into a bitmap through GetBitmap and sets the shared
 * matrix on a bitmap shader. It then paints one circle with that shader. The ImageView drawing is
 * never called here, so scale type settings have no effect.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片居中裁剪后画成圆形。
 */
public class CircleImageView extends ImageView {
	/**
	 * Reused on every draw; each onDraw puts in a fresh shader.
	 */
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Matrix mMatrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int iWidth = getWidth();
		int iHeight = getHeight();
		Bitmap bitmap = GetBitmap(getDrawable(), iWidth, iHeight);
		if (bitmap == null || iWidth == 0 || iHeight == 0) {
			return;
		}
		// CLAMP repeats the edge pixels, but after the centre-crop scaling the bitmap covers the
		// whole view, so they never show inside the circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 居中裁剪：按较大比例缩放后居中
		float fScale = Math.max((float) iWidth / bitmap.getWidth(), (float) iHeight / bitmap.getHeight());
		// Example: a 200x100 bitmap in a 100x100 view gives scale max(0.5, 1.0) = 1.0 and an x
		// shift of (100 - 200) / 2 = -50 px, so the circle shows the middle 100x100.
		mMatrix.setScale(fScale, fScale);
		mMatrix.postTranslate((iWidth - bitmap.getWidth() * fScale) / 2f, (iHeight - bitmap.getHeight() * fScale) / 2f);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(iWidth / 2f, iHeight / 2f, Math.min(iWidth, iHeight) / 2f, mPaint);
	}

	/**
	 * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new ARGB
	 * bitmap at its intrinsic size, or at the view's size when it has none. Null comes back when
	 * there is no drawable or no usable size.
	 */
	Bitmap GetBitmap(Drawable drawable, int iWidth, int iHeight) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int iW = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : iWidth;
		int iH = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : iHeight;
		if (iW <= 0 || iH <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(iW, iH, Bitmap.Config.ARGB_8888);
		// The drawable's bounds are saved and restored around this draw, so rendering here does
		// not move it wherever else it is laid out.
		Rect oldBounds = drawable.copyBounds();
		drawable.setBounds(0, 0, iW, iH);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(oldBounds);
		return bitmap;
	}
}

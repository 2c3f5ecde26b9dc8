/*
 * Makes round avatar drawables, writes downsampled JPEG copies of image files to the app cache
 * directory, and loads images through Glide, whose target passes each loaded BitmapDrawable
 * through toRoundDrawable before showing it.
 */
package com.raldarex.gamecontest.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.raldarex.gamecontest.MainApplication;
import com.raldarex.gamecontest.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Bitmap操作辅助类
 */
public class BitmapHelper {


	/**
	 * Crops to a centered square of the shorter side, clips it to a circle and strokes a border;
	 * e.g. 200x100 gives diameter 100, and the bitmap is drawn at x -50, keeping its middle 100
	 * pixels.
	 */
	public static Drawable toRoundDrawable(BitmapDrawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(MainApplication.getInstance().getResources().getColor(R.color.avatar_border));
		borderPaint.setStyle(Paint.Style.STROKE);
		int strokeWidth = MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.avatar_border);
		borderPaint.setStrokeWidth(strokeWidth);
		Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(0xffff0000);
		// SRC_IN keeps bitmap pixels only where the circle was painted first, so drawing the
		// circle afterwards would lose the clip.
		Xfermode circleMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		bitmapPaint.setXfermode(circleMode);
		int diameter = Math.min(width, height);
		Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, circlePaint);
		canvas.drawBitmap(drawable.getBitmap(), (diameter - width) / 2, (diameter - height) / 2, bitmapPaint);
		// Radius shrinks by half the stroke so the border, centered on its path, ends at the image
		// edge instead of being cut.
		canvas.drawCircle(diameter / 2,diameter / 2,(diameter - strokeWidth)/2,borderPaint);
		return new BitmapDrawable(bitmap);
	}


	public static String resizeImage(String url,int width,int height)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, options);

		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;

		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 1;


		if (imageWidth != 0 && imageHeight != 0 && width != 0 && height != 0)
		{
			// Averages the integer width and height ratios; e.g. 4000x3000 to 800x600 gives
			// (5+5)/2 = 5.
			options.inSampleSize = (imageWidth / width + imageHeight / height) / 2;// 计算缩放比例
		}

		options.inJustDecodeBounds = false;// 设为false才会真正解码出图片

		Bitmap bitmap = BitmapFactory.decodeFile(url, options);

		String imageFileName = MainApplication.getInstance().getCacheDir()+"/"+System.currentTimeMillis() + ".jpg";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

		try {
			FileOutputStream fos = new FileOutputStream(imageFileName);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			// A failed write is only printed; the path is still returned.
			e.printStackTrace();
		}

		return imageFileName;
	}

	/**
	 * A null or empty url sets the fallback icon only when its id is positive and returns false;
	 * true means the Glide request started, not that it finished.
	 */
	public static boolean loadRoundImage(Context context, ImageView imageView, String url, int defaultIconId) {
		if (TextUtils.isEmpty(url)) {
			if (defaultIconId > 0)
				imageView.setImageResource(defaultIconId);
			return false;
		}
		DrawableImageViewTarget target = new DrawableImageViewTarget(imageView) {
			@Override
			protected void setResource(@Nullable Drawable resource) {
				// Other drawable types are shown unrounded.
				if (resource != null && resource instanceof BitmapDrawable)
					resource = toRoundDrawable((BitmapDrawable) resource);
				super.setResource(resource);
			}
		};
		Glide.with(context).load(url).into(target);
		return true;
	}

}

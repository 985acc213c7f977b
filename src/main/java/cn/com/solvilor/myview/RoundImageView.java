/*
 * Draws the image drawable as a centered circle, cropped to fill it, and then strokes up to two
 * concentric rings around it. The constructor reads the ring thickness and colors once. onDraw
 * shrinks the image radius by one thickness for each ring that is set. drawImage paints that
 * circle through a scaled BitmapShader. The rings are then stroked outward from the image edge,
 * inside ring first.
 */
package cn.com.solvilor.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.uhcomposite.R;

/**
 * 圆形ImageView，可带内外两圈边框
 * 属性：border_thickness 边框宽度，border_inside_color 内圈颜色，border_outside_color 外圈颜色（不设则没有该圈）
 */
public class RoundImageView extends ImageView
{
	private int borderThickness;//边框宽度
	private int borderInsideColor;//内圈边框颜色
	private int borderOutsideColor;//外圈边框颜色

	/**
	 * This constructor reads no attributes, so the colors stay 0, which equals Color.TRANSPARENT,
	 * and the view draws no rings.
	 */
	public RoundImageView(Context context)
	{
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Colors default to transparent, which onDraw treats as "no ring", so a ring whose color is
	 * set to transparent is skipped as well. recycle hands the TypedArray back once it has been
	 * read.
	 */
	public RoundImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		borderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, Color.TRANSPARENT);
		borderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, Color.TRANSPARENT);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Drawable drawable = getDrawable();
		// Returns early when there is nothing to crop or no size to crop against. This also keeps
		// drawImage from creating a zero-size bitmap, which Bitmap.createBitmap rejects.
		if (drawable == null || getWidth() == 0 || getHeight() == 0)
			return;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		//图片半径：去掉要画的边框
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		if (borderInsideColor != Color.TRANSPARENT)
			radius -= borderThickness;
		if (borderOutsideColor != Color.TRANSPARENT)
			radius -= borderThickness;
		drawImage(canvas, drawable, cx, cy, radius);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderThickness);
		// A stroke is centered on its path, so each ring's center line sits half a thickness
		// outside the edge before it. Example: a 100x80 view, thickness 4, both colors set: radius
		// 40-8=32, the inside ring at 34 covers 32–36, the outside ring at 38 covers 36–40.
		float r = radius + borderThickness / 2f;
		if (borderInsideColor != Color.TRANSPARENT)
		{
			paint.setColor(borderInsideColor);
			canvas.drawCircle(cx, cy, r, paint);
			r += borderThickness;
		}
		if (borderOutsideColor != Color.TRANSPARENT)
		{
			paint.setColor(borderOutsideColor);
			canvas.drawCircle(cx, cy, r, paint);
		}
	}

	/**
	 * 把图片居中裁成圆形画出
	 */
	private void drawImage(Canvas canvas, Drawable drawable, float cx, float cy, float radius)
	{
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable)
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		else
		{
			// Drawables other than BitmapDrawable are rasterized at the view's size on every draw.
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(new Canvas(bitmap));
		}
		//缩放到铺满直径，居中
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		// The larger ratio makes the bitmap cover the diameter in both directions and crops the
		// longer side. Example: a 200x100 bitmap with radius 32 gives max(0.32, 0.64) = 0.64, so
		// it is drawn at 128x64, shifted so its center lands on (cx, cy).
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		// CLAMP repeats the edge pixels beyond the bitmap; after the cover scaling, the drawn
		// circle lies within the scaled bitmap.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
	}
}

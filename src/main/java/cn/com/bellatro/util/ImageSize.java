/*
 * Resizes an ImageView's layout params from the screen width: full width with a caller-given
 * aspect ratio, or one column's share of the width at 16:9.
 */
package cn.com.bellatro.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按屏幕宽度设置图片大小
 */
public class ImageSize {
	/** 广告图：宽为屏幕宽，高按w:h的比例 */
	public static ImageView setImgAds(Context ctx, ImageView img, int w, int h) {
		int width = Utils.getScWidth(ctx);
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.width = width;
		// Integer math: a 1080-pixel screen with w=2 and h=1 gives height 540; w must be nonzero.
		params.height = width * h / w;
		img.setLayoutParams(params);
		return img;
	}

	/** 课程图：宽为屏幕宽的1/columns，高按16:9（与课程详情里同一张图的比例一致） */
	public static ImageView setImgCourse(Context ctx, ImageView img, int columns) {
		int width = Utils.getScWidth(ctx) / columns;
		ViewGroup.LayoutParams params = img.getLayoutParams();
		params.width = width;
		// For 1080 pixels and 2 columns, width is 540 and height is 540*9/16 = 303 after
		// truncation.
		params.height = width * 9 / 16;
		img.setLayoutParams(params);
		return img;
	}
}

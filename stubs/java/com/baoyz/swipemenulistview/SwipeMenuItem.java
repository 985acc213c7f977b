// 替身（可用的替代实现）：代替 com.baoyz:swipemenulistview，此处没有任何仓库提供该库。
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度(px)、标题、字号(sp)、字色
 */
public class SwipeMenuItem {
	private Drawable background;
	private int width;
	private String title;
	private int titleSize;
	private int titleColor;

	// 菜单项的视图由SwipeMenuListView用列表的Context创建，这里不需要保存context
	public SwipeMenuItem(Context context) {
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}

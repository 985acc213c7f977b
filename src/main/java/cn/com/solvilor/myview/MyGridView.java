/*
 * Makes a GridView measure tall enough to show every row, so it can sit inside a scrolling
 * container without scrolling on its own.
 */
package cn.com.solvilor.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView，用于ScrollView、ListView之中
 */
public class MyGridView extends GridView
{
	public MyGridView(Context context)
	{
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		//高度不受限制，测量出所有行的高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The bound is shifted right by two because MeasureSpec keeps the mode in the top two
		// bits. AT_MOST with this huge bound lets the grid report its full content height.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

/*
 * Stops the enclosing scrolling parent from intercepting touches while a gesture is on this pager,
 * and lets the parent intercept again once the gesture lifts or is cancelled.
 */
package cn.com.solvilor.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可滚动页面中的ViewPager：拖动时不让父控件拦截触摸事件
 */
public class ChildViewPager extends ViewPager
{
	public ChildViewPager(Context context)
	{
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The mask strips the pointer index, so a second finger lifting (ACTION_POINTER_UP) does
		// not count as UP, and the parent stays blocked.
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		//按下、拖动时由自己处理，抬起、取消后交还父控件
		getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}
}

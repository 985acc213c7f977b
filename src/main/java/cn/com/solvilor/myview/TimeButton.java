/*
 * A button that runs a countdown after a click the page approves. The constructors make the button
 * its own click listener, and setOnClickListener only stores the page's listener. onClick calls
 * the page's listener first, so it can call setisflag before the flag is read. The end time is
 * kept in a static map keyed by view id, so a new button with the same id resumes the countdown
 * through onCreate. tick redraws once a second until the end time passes.
 */
package cn.com.solvilor.myview;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;

/**
 * 倒计时按钮：点击后先执行页面设置的点击事件，页面调用setisflag(true)时开始倒计时，
 * 倒计时中不可点击，显示“N秒后重发”，结束后恢复原文字
 */
public class TimeButton extends Button implements View.OnClickListener
{
	//各按钮（按id）倒计时结束的时刻，页面重新打开时接着倒计时
	private static HashMap<Integer, Long> endTimes = new HashMap<Integer, Long>();
	private String textafter = "";//倒计时中数字后面的文字
	private String textbefore = "";//倒计时前（结束后）的文字
	private long lenght = 60 * 1000;//倒计时长度，毫秒
	private boolean flag;//页面是否允许开始倒计时
	private View.OnClickListener mOnclickListener;//页面设置的点击事件

	public TimeButton(Context context)
	{
		super(context);
		super.setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		super.setOnClickListener(this);
	}

	/**
	 * 页面创建时调用：上次的倒计时还没结束就接着倒计时
	 */
	public void onCreate(Bundle bundle)
	{
		Long end = endTimes.get(getId());
		// elapsedRealtime counts from boot, so changing the wall clock does not move a stored end
		// time.
		if (end != null && end > SystemClock.elapsedRealtime())
		{
			setEnabled(false);
			post(tick);
		}
	}

	public TimeButton setTextAfter(String textafter)
	{
		this.textafter = textafter;
		return this;
	}

	public TimeButton setTextBefore(String textbefore)
	{
		this.textbefore = textbefore;
		setText(textbefore);
		return this;
	}

	public TimeButton setLenght(long lenght)
	{
		this.lenght = lenght;
		return this;
	}

	public void setisflag(boolean flag)
	{
		this.flag = flag;
	}

	@Override
	public void setOnClickListener(View.OnClickListener l)
	{
		mOnclickListener = l;
	}

	@Override
	public void onClick(View v)
	{
		if (mOnclickListener != null)
			mOnclickListener.onClick(v);
		if (flag)
		{
			// The flag is not cleared here; it keeps whatever value the page last set.
			endTimes.put(getId(), SystemClock.elapsedRealtime() + lenght);
			setEnabled(false);
			tick.run();
		}
	}

	//每秒刷新一次剩余秒数
	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			long left = endTimes.get(getId()) - SystemClock.elapsedRealtime();
			if (left <= 0)
			{
				endTimes.remove(getId());
				setText(textbefore);
				setEnabled(true);
			}
			else
			{
				// Rounds up to whole seconds: 60000 ms left shows 60, 59001 ms shows 60, and 1 ms
				// shows 1.
				setText((left + 999) / 1000 + textafter);
				postDelayed(this, 1000);
			}
		}
	};
}

/*
 * Builds a bottom-sheet menu in steps. builder() inflates the layout and creates the dialog,
 * addSheetItem queues options, and show() turns the queued options into rows and opens the dialog.
 * builder() must run before setCancelable, setCanceledOnTouchOutside or show, since they use the
 * dialog and container it creates. Each row calls its listener with a 1-based index and closes the
 * sheet.
 */
package cn.com.solvilor.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单
 */
public class ActionSheetDialog
{
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;//选项容器
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context)
	{
		this.context = context;
	}

	public ActionSheetDialog builder()
	{
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
		// Together with the full-width window layout and bottom gravity below, this makes the
		// sheet span the screen along its bottom edge.
		view.setMinimumWidth(Utils.getScWidth(context));//宽度铺满屏幕
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		// Set after setContentView: the window is full width and only as tall as its content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel)
	{
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel)
	{
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener)
	{
		// Items are only stored here. Rows are built in show(), so an item added after show()
		// appears the next time the sheet is shown.
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/**
	 * 生成选项：每项一个TextView，点击回调onClick(which)（which从1开始）并关闭
	 */
	private void setSheetItems()
	{
		int size = sheetItemList.size();
		float density = context.getResources().getDisplayMetrics().density;
		lLayout_content.removeAllViews();//再次显示时不重复添加
		for (int i = 1; i <= size; i++)
		{
			// Copied into a final so each click listener keeps its own number; the first item
			// added reports 1, the third reports 3.
			final int index = i;
			final SheetItem item = sheetItemList.get(i - 1);
			TextView textView = new TextView(context);
			textView.setText(item.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(context.getResources().getColor(item.color.colorId));
			//背景：只有一项用单项背景，否则首项、中间项、末项各用各的
			if (size == 1)
				textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
			else if (i == 1)
				textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
			else if (i < size)
				textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			else
				textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			// Row height is 45 dp converted to pixels and rounded: at density 2.0, 45*2 + 0.5 =
			// 90.5, which gives 90.
			textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
			textView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The listener runs before the dialog closes.
					item.listener.onClick(index);
					dialog.dismiss();
				}
			});
			lLayout_content.addView(textView);
		}
	}

	public void show()
	{
		setSheetItems();
		dialog.show();
	}

	public interface OnSheetItemClickListener
	{
		void onClick(int which);
	}

	private static class SheetItem
	{
		String name;
		SheetItemColor color;
		OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener)
		{
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}

	/**
	 * 选项文字颜色
	 */
	public enum SheetItemColor
	{
		/**
		 * Each constant carries the color resource id that setSheetItems applies to the row text.
		 */
		GRAY(R.color.actionsheet_gray);

		private int colorId;

		SheetItemColor(int colorId)
		{
			this.colorId = colorId;
		}
	}
}

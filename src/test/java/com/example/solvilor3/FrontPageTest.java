/*
 * Tests the headline news screen against the test server. The first test checks that the first
 * page lists three items and that scrolling to the end shows, then hides, the loading footer
 * without adding rows. Clicking a row then opens the detail screen, which loads the same item. The
 * second test prepends two images to one item's remark in the shared server data: one image is
 * real, and the other's response is not an image. The remark is restored afterwards. The third
 * test feeds the adapter directly to check the cap on the view count.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solvilor.adapter.FrontPageAdapter;
import cn.com.uhmechanisml.bean.FrontPageInfo;

import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** 头条新闻列表（分页）与新闻详情；浏览量超过 999 显示 "999+" */
public class FrontPageTest extends AppTestBase {
	@Test
	public void newsListPagesAndOpensDetail() {
		FrontPageActivity news = start(FrontPageActivity.class, null);
		ListView lv = (ListView) news.findViewById(R.id.frontpage_lv);
		waitFor(() -> shownNews(lv) == 3);
		assertEquals("启明教育寒假班开始报名", text(lv.getAdapter().getView(0, null, lv), R.id.frontpage_title));

		// 滚到底部加载第 2 页：已没有新闻，列表不变（第 1 页没有再来一次）
		shadowOf(lv).populateItems();
		// Position 3 is the footer row right after the three news rows. It is fetched before the
		// scroll so its visibility can be watched while the next page is answered.
		View footer = lv.getAdapter().getView(3, null, lv);
		news.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// Position 3 lies past the wrapped adapter's items, so this click lands on the footer
		// rather than on a news item.
		lv.performItemClick(footer, 3, 0); // 点"正在加载"：不是新闻，什么也不打开
		waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals(3, shownNews(lv));

		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent intent = nextStarted();
		assertEquals(FrontPageDetailActivity.class.getName(), intent.getComponent().getClassName());
		FrontPageDetailActivity detail = Robolectric.buildActivity(FrontPageDetailActivity.class, intent).setup().get();
		View page = detail.getWindow().getDecorView();
		waitFor(() -> text(page, R.id.frontpage_title).equals("启明教育寒假班开始报名"));
		assertEquals("启明教育", text(page, R.id.frontpage_organization));
		waitFor(() -> text(page, R.id.frontpage_content).contains("启明教育寒假班现已开放报名"));
	}

	/** 正文里的图片：一张能取到，一张的内容不是图片（显示加载失败图）；正文照样显示 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // 真的解码图片
	public void detailShowsContentWithImages() throws Exception {
		JSONObject news = server.data().getJSONArray("news").getJSONObject(1);
		String remark = news.getString("remark");
		// Both images go before the original text, so the content wait passes only if the text is
		// still shown after both images are handled.
		news.put("remark", "<img src=\"" + server.url() + "img/a.png\"><img src=\"" + server.url() + "readUploadData.yhw\">" + remark);
		try {
			Bundle bundle = new Bundle();
			bundle.putString("cmsID", news.getString("id"));
			View page = start(FrontPageDetailActivity.class, bundle).getWindow().getDecorView();
			waitFor(() -> text(page, R.id.frontpage_content).contains("五名学员获得金奖"));
		} finally {
			// The server data is shared with other tests, so the remark is put back even when the
			// wait fails.
			news.put("remark", remark);
		}
	}

	/** 服务器的浏览量都不到 1000，所以直接用适配器 */
	@Test
	public void adapterShows999PlusOverNineHundredNinetyNine() {
		List<FrontPageInfo> list = new ArrayList<FrontPageInfo>();
		// The values 999 and 1000 sit on either side of the cap: the first is shown as is, and the
		// second as 999+.
		for (String clicks : new String[] { "999", "1000" }) {
			FrontPageInfo info = new FrontPageInfo();
			info.setAgree(clicks);
			list.add(info);
		}
		FrontPageAdapter adapter = new FrontPageAdapter(list);
		ListView parent = new ListView(app());
		assertEquals("浏览量：999", text(adapter.getView(0, null, parent), R.id.frontpage_agree));
		assertEquals("浏览量：999+", text(adapter.getView(1, null, parent), R.id.frontpage_agree));
	}

	private static int shownNews(ListView lv) {
		// Counts only news rows. The list wraps its adapter to add the footer, so counting the
		// list's own adapter would include the footer row.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}

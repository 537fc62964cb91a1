/*
 * Exercises the event screens against the server from ServerTest: the paged event list, the detail
 * screen's countdown and sign-up, the speaker screen, and the today-top and promotion lists that
 * lead into details. event opens a fresh list and returns the bean the app parsed, which details
 * passes on as the screen's data, so the detail tests see exactly what the list read. loadMore
 * calls the screen's IXListViewListener method directly and waits for its progress view to hide.
 */
package com.system.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.activity.activities.ActivitiesDetailsActivity;
import com.system.edu.activity.activities.ActivitiesListActivity;
import com.system.edu.activity.activities.ActivitiesMasterDetailsActivity;
import com.system.edu.activity.recom.PromotionListActivity;
import com.system.edu.activity.recom.TodayTopListActivity;
import com.system.edu.domain.ActivityBean;
import com.system.edu.domain.PromotionItem;
import com.system.edu.xlistview.XListView.IXListViewListener;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Events: the lists, the details with sign-up and countdown, and the speaker.
 */
public class EventsTest extends ServerTest {

	/**
	 * The event list's row at the index, as the app read it from the server.
	 */
	private static ActivityBean event(int index) {
		ActivitiesListActivity events = Robolectric.buildActivity(ActivitiesListActivity.class).setup().get();
		// The server holds three events to start with.
		waitFor(() -> rowsOf(list(events), ActivityBean.class).size() == 3);
		return rowsOf(list(events), ActivityBean.class).get(index);
	}

	private static ActivitiesDetailsActivity details(ActivityBean event) throws Exception {
		return open(withBundle(ActivitiesDetailsActivity.class, data(event)));
	}

	@Test
	public void eventListPagesAndOpensAnEvent() throws Exception {
		// Eight copies make 11 events: the first page shows 10, a failed load more adds none, the
		// retry adds the 11th and one more load adds nothing.
		for (int i = 0; i < 8; i++) {
			server.rows("activities").add(new LinkedHashMap<>(server.rows("activities").get(0)));
		}
		ActivitiesListActivity events = Robolectric.buildActivity(ActivitiesListActivity.class).setup().get();
		waitFor(() -> rowsOf(list(events), ActivityBean.class).size() == 10);
		assertEquals(View.GONE, events.findViewById(R.id.tv_nodata).getVisibility());
		// a failed load more asks for the same page again; past the last page the list stays
		// without the no-data text
		failRequests(events, true);
		loadMore(events);
		failRequests(events, false);
		loadMore(events);
		assertEquals(11, rowsOf(list(events), ActivityBean.class).size());
		loadMore(events);
		assertEquals(View.GONE, events.findViewById(R.id.tv_nodata).getVisibility());
		assertEquals(11, rowsOf(list(events), ActivityBean.class).size());
		tapRow(list(events), 2);
		ActivitiesDetailsActivity details = open(nextStarted());
		assertEquals("中考备考经验交流会", textOf(details, R.id.tv_activity_title));
	}

	/**
	 * Loads the next page and waits for the answer (the progress view, shown again, goes with it).
	 */
	private static <T extends Activity & IXListViewListener> void loadMore(T events) {
		View progress = events.findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);
		// Called directly, bypassing the list's gesture and footer.
		events.onLoadMore();
		idleFor(2000);
		waitFor(() -> progress.getVisibility() == View.GONE);
	}

	@Test
	public void signUpChecksTheFormThenSignsUpOnce() throws Exception {
		// Saved under "edu", the same file name as SharedPreferenceUtil.NAME; the sign-up stores
		// it as loginName.
		RuntimeEnvironment.getApplication().getSharedPreferences("edu", 0).edit().putString("username", "zhang").commit();
		ActivitiesDetailsActivity details = details(event(0));
		assertEquals("王老师", textOf(details, R.id.tv_activity_master));
		waitFor(() -> "0人次".equals(textOf(details, R.id.tv_activity_count)));
		// The countdown uses formatDuring's layout with two or more day digits; a value other than
		// all zeros shows the event is still ahead.
		waitFor(() -> textOf(details, R.id.tv_activity_time).matches("\\d{2,}天\\d{2}小时\\d{2}分\\d{2}秒")
				&& !textOf(details, R.id.tv_activity_time).equals("00天00小时00分00秒"));

		// The form is checked in order: name, then the phone, which 1234 fails, then the number of
		// people.
		click(details, R.id.btn_bao);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(details, R.id.tv_real_name, "张三");
		type(details, R.id.tv_phone, "1234");
		click(details, R.id.btn_bao);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		type(details, R.id.tv_phone, "13912345678");
		click(details, R.id.btn_bao);
		assertEquals("报名人数不正确", ShadowToast.getTextOfLatestToast());
		idleFor(100);
		// After time passes, no rejected attempt has stored a sign-up.
		assertTrue(server.rows("signs").isEmpty());

		type(details, R.id.tv_persons, "2");
		click(details, R.id.btn_bao);
		Button button = (Button) details.findViewById(R.id.btn_bao);
		// A successful sign-up renames and disables the button and shows a tip dialog.
		waitFor(() -> "已经报名".equals(button.getText().toString()));
		assertFalse(button.isEnabled());
		assertEquals("已经报名成功，请准时参加",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
		assertEquals("zhang", server.rows("signs").get(0).get("loginName"));

		// A fresh details screen for the same event reads back the count of one and the earlier
		// name.
		ActivitiesDetailsActivity again = details(event(0));
		waitFor(() -> "1人次".equals(textOf(again, R.id.tv_activity_count))
				&& "已经报名".equals(textOf(again, R.id.btn_bao)));
		assertEquals("张三", textOf(again, R.id.tv_real_name));
		assertFalse(again.findViewById(R.id.btn_bao).isEnabled());

		click(again, R.id.tv_activity_master);
		Intent speaker = nextStarted();
		assertEquals(ActivitiesMasterDetailsActivity.class.getName(), speaker.getComponent().getClassName());
		// The speaker's name goes to the speaker screen as the bundle's data.
		assertEquals("王老师", speaker.getBundleExtra("bundle").getString("data"));
	}

	@Test
	public void pastEventShowsItHasEnded() throws Exception {
		ActivitiesDetailsActivity details = details(event(2));
		// The third event lies in the past, so the countdown is replaced by the ended text.
		assertEquals("活动已结束", textOf(details, R.id.tv_activity_time));
	}

	@Test
	public void speakerScreenShowsTheServersSpeakerAndCloses() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("data", "李老师");
		ActivitiesMasterDetailsActivity speaker = open(withBundle(ActivitiesMasterDetailsActivity.class, bundle));
		// The name comes from the server's answer, so the test waits for it before reading the
		// rest.
		waitFor(() -> "李老师".equals(textOf(speaker, R.id.tv_activity_master_name)));
		assertEquals("康杰中学教研组长", textOf(speaker, R.id.tv_activity_master_job));
		assertEquals("长期担任初三年级教学工作。", textOf(speaker, R.id.tv_activity_master_info));
		View panel = speaker.findViewById(R.id.mid_view);
		int width = speaker.getResources().getDisplayMetrics().widthPixels;
		int height = speaker.getResources().getDisplayMetrics().heightPixels;
		// The panel is sized from the screen: with a 480-pixel width, 0.9 gives 432.
		assertEquals((int) (width * 0.9f), panel.getLayoutParams().width);
		assertEquals((int) (height * 0.7f), panel.getLayoutParams().height);
		click(speaker, R.id.btn_close);
		// The close button finishes the screen.
		assertTrue(speaker.isFinishing());
	}

	@Test
	public void todayTopRowOpensTheEvent() throws Exception {
		TodayTopListActivity top = Robolectric.buildActivity(TodayTopListActivity.class).setup().get();
		assertEquals("今日头条", textOf(top, R.id.main_head_title_lft));
		waitFor(() -> rowsOf(list(top), PromotionItem.class).size() == 3);
		loadMore(top);
		// Loading more past the end still leaves the no-data text hidden.
		assertEquals(View.GONE, top.findViewById(R.id.tv_nodata).getVisibility());
		tapRow(list(top), 1);
		ActivitiesDetailsActivity details = open(nextStarted());
		assertEquals("高考志愿填报讲座", textOf(details, R.id.tv_activity_title));
	}

	@Test
	public void promotionRowOpensTheEvent() throws Exception {
		PromotionListActivity promotions = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
		waitFor(() -> rowsOf(list(promotions), PromotionItem.class).size() == 3);
		tapRow(list(promotions), 3);
		ActivitiesDetailsActivity details = open(nextStarted());
		// This promotion leads to the ended event held at the library address.
		assertEquals("活动已结束", textOf(details, R.id.tv_activity_time));
		assertEquals("运城学院图书馆", textOf(details, R.id.tv_activity_address));
	}
}

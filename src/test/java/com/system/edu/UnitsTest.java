/*
 * Drives the school and admissions screens under Robolectric against the test server. It covers
 * the 名校 tab (index 1) and the 招办 tab (index 2) of MainActivity, the school list's paging and name
 * search, and RecomFrameActivity with its embedded pages and its popup's follow and add-shortcut
 * actions. It also covers ShortcutSwitchActivity, a unit's own page and its entries, two adapters
 * reusing rows, and WapActivity. Expected names and ids come from the server's unit rows, which
 * unit() turns into RecomItem objects; some tests edit those rows first. Screens that start others
 * are followed by taking the started intent, checking its target class and opening it.
 */
package com.system.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.system.edu.activity.R;
import com.system.edu.activity.ShortcutSwitchActivity;
import com.system.edu.activity.WapActivity;
import com.system.edu.activity.activities.ActivitiesAdapter;
import com.system.edu.activity.activities.ActivitiesListActivity;
import com.system.edu.activity.adapter.ClassAdapter;
import com.system.edu.activity.im.activity.BaiduMapActivity;
import com.system.edu.activity.main.MainActivity;
import com.system.edu.activity.org.MainOrgActivity;
import com.system.edu.activity.recom.MainRecomActivity;
import com.system.edu.activity.recom.RecomFrameActivity;
import com.system.edu.activity.recom.RecomInfoActivity;
import com.system.edu.activity.recom.RecomInfoNewActivity;
import com.system.edu.activity.recom.RecomListActivity;
import com.system.edu.activity.recom.RecomListNewActivity;
import com.system.edu.activity.recom.RecomNoticeActivity;
import com.system.edu.activity.recom.TodayTopListActivity;
import com.system.edu.activity.recom.paper.PaperBaseInfoActivity;
import com.system.edu.activity.recom.todayrecom.SyncPaperListActivity;
import com.system.edu.activity.recom.todayrecom.TeacherClassListActivity;
import com.system.edu.activity.unitreg.UnitRegisterActivity;
import com.system.edu.domain.ActivityBean;
import com.system.edu.domain.ExamItem;
import com.system.edu.domain.RecomItem;
import com.system.edu.domain.SyncPaper;
import com.system.edu.domain.TeacherClass;
import com.system.edu.domain.UnitMsg;
import com.system.edu.utils.SharedPreferenceUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The 名校 and 招办 tabs, the school lists, the unit frame and pages, the shortcut and the web page.
 */
public class UnitsTest extends ServerTest {

	/**
	 * A unit as the server has it.
	 */
	private RecomItem unit(String id) {
		// Copies the row by writing it to JSON with Gson and reading it back as a RecomItem, so
		// fields match by their JSON keys and a later edit of the row does not reach the returned
		// item. The id is compared with String.equals, so a row whose id is held as a number never
		// matches; the first matching row wins.
		Gson gson = new Gson();
		for (Map<String, Object> row : server.rows("units")) {
			if (id.equals(row.get("id"))) {
				return gson.fromJson(gson.toJson(row), RecomItem.class);
			}
		}
		// A missing id fails the test at once rather than handing back null.
		throw new AssertionError("no unit " + id);
	}

	private static RecomItem startedUnit() {
		// Expects the next started intent to target RecomFrameActivity and reads the unit
		// serialized under "data" inside its "bundle" extra; an intent without that bundle throws
		// a NullPointerException here.
		Intent frame = nextStarted();
		assertEquals(RecomFrameActivity.class.getName(), frame.getComponent().getClassName());
		return (RecomItem) frame.getBundleExtra("bundle").getSerializable("data");
	}

	/**
	 * The activity of the frame's page that holds the view.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T page(RecomFrameActivity frame, int viewId) {
		// Reads the frame's private listViews field through Robolectric's ReflectionHelpers and
		// searches each page view for the id; the first page holding it wins. The cast to T is
		// unchecked, so a wrong type fails with a ClassCastException at the caller's assignment.
		for (View page : (java.util.List<View>) ReflectionHelpers.getField(frame, "listViews")) {
			View view = page.findViewById(viewId);
			if (view != null) {
				return (T) view.getContext();
			}
		}
		throw new AssertionError("no page holds the view");
	}

	private MainRecomActivity recomTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 1 is the 名校 tab, second in the order StartTest checks (主页, 名校, 招办, 查询).
		main.getTabHost().setCurrentTab(1);
		return (MainRecomActivity) main.getCurrentActivity();
	}

	@Test
	public void recomTabOpensTheCountiesAndTheSchoolsOfEachType() throws Exception {
		MainRecomActivity recom = recomTab();
		assertEquals("名校", textOf(recom, R.id.main_head_title_lft));
		// The first click on view_other shows bottom_view and tree_ex and hides tree_ec; the
		// second click hides bottom_view and shows tree_ec again.
		click(recom, R.id.view_other);
		assertEquals(View.VISIBLE, recom.findViewById(R.id.bottom_view).getVisibility());
		assertEquals(View.VISIBLE, recom.findViewById(R.id.tree_ex).getVisibility());
		assertEquals(View.GONE, recom.findViewById(R.id.tree_ec).getVisibility());
		click(recom, R.id.view_other);
		assertEquals(View.GONE, recom.findViewById(R.id.bottom_view).getVisibility());
		assertEquals(View.VISIBLE, recom.findViewById(R.id.tree_ec).getVisibility());

		click(recom, R.id.view_zzxx);
		// The type button opens a list titled 中职学校 with a back button; of its two rows the second
		// has unitType "2", and tapping it starts the frame for 运城市财经学校.
		RecomListNewActivity schools = open(nextStarted());
		assertEquals("中职学校", textOf(schools, R.id.main_head_title_lft));
		assertEquals(View.VISIBLE, schools.findViewById(R.id.back).getVisibility());
		waitFor(() -> rowsOf(list(schools), RecomItem.class).size() == 2);
		assertEquals("2", rowsOf(list(schools), RecomItem.class).get(1).getUnitType());
		tapRow(list(schools), 2);
		assertEquals("运城市财经学校", startedUnit().getUnitName());
	}

	@Test
	public void cityAndCountyEntriesOpenTheirAdmissionsOffice() throws Exception {
		MainRecomActivity recom = recomTab();
		click(recom, R.id.view_city);
		RecomFrameActivity entry = open(nextStarted());
		// The city entry starts a RecomFrameActivity that finishes itself at once and hands over
		// to ShortcutSwitchActivity, which in turn starts a frame carrying the office and then
		// finishes too.
		assertTrue(entry.isFinishing());
		ShortcutSwitchActivity loading = open(nextStarted());
		// The loader's start appears only later, so the test polls with peekNextStartedActivity,
		// which looks without removing, and leaves the intent for startedUnit to take.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("运城市招生办公室", startedUnit().getUnitName());
		assertTrue(loading.isFinishing());

		click(recom, R.id.county_wr);
		// Same two hops as the city entry: the finishing frame, then the loader.
		open(nextStarted());
		open(nextStarted());
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		RecomItem office = startedUnit();
		assertEquals("2", office.getId());
		assertEquals("万荣县招生办公室", office.getUnitName());
	}

	@Test
	public void orgTabListsTheAdmissionsOffices() throws Exception {
		for (int i = 0; i < 8; i++) {
			// Each copy of the first unit row gets its own id, office0 to office7. A LinkedHashMap
			// copy is needed because adding the same map object eight times would leave every row
			// sharing one id.
			Map<String, Object> office = new LinkedHashMap<>(server.rows("units").get(0));
			office.put("id", "office" + i);
			server.rows("units").add(office);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(2);
		MainOrgActivity org = (MainOrgActivity) main.getCurrentActivity();
		assertEquals("招办", textOf(org, R.id.main_head_title_lft));
		// The assertions expect the first load to stop at 20 rows, all of unitType "0", and the
		// next page to add one more, for 21. The eight copies share the first row's unitType, and
		// they are what lift the total past one page.
		waitFor(() -> rowsOf(list(org), RecomItem.class).size() == 20);
		for (RecomItem item : rowsOf(list(org), RecomItem.class)) {
			assertEquals("0", item.getUnitType());
		}
		// a failed load more asks for the same page again
		failRequests(org, true);
		org.onLoadMore();
		idleFor(2000);
		waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
		failRequests(org, false);
		org.onLoadMore();
		idleFor(2000);
		// Had the failed call moved on to the following page, the retry would ask for the page
		// after the one holding the 21st row, and the count would stay at 20.
		waitFor(() -> rowsOf(list(org), RecomItem.class).size() == 21);
		tapRow(list(org), 3);
		assertEquals("万荣县招生办公室", startedUnit().getUnitName());
	}

	@Test
	public void schoolListPagesAndSearchesByName() throws Exception {
		RecomListActivity schools = Robolectric.buildActivity(RecomListActivity.class).setup().get();
		// The first page shows 10 school rows, and one load more brings the total to 11.
		waitFor(() -> rowsOf(list(schools), RecomItem.class).size() == 10);
		schools.onLoadMore();
		idleFor(2000);
		waitFor(() -> rowsOf(list(schools), RecomItem.class).size() == 11);

		EditText query = (EditText) schools.findViewById(R.id.query);
		query.setText("康杰");
		// two searches at once (a key's down and up) each close their loading dialog
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// ShadowDialog.getShownDialogs holds the dialogs shown so far in the test, so the check
		// polls until none of them is still showing, meaning both loading dialogs were dismissed.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		waitFor(() -> rowsOf(list(schools), RecomItem.class).size() == 1);
		tapRow(list(schools), 1);
		assertEquals("康杰中学", startedUnit().getUnitName());

		// A name with no match must leave the toast 没有数据 rather than rows; the clear button then
		// empties the query field.
		query.setText("没有这所学校");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		click(schools, R.id.search_clear);
		assertEquals("", query.getText().toString());
	}

	@Test
	public void unitFrameShowsItsPagesAndFollowsAndAddsAShortcut() throws Exception {
		// Stores "7" under "id" in the SharedPreferenceUtil.NAME preferences before the frame
		// starts. commit writes synchronously, and the follow later has to send this value, as the
		// stored focus row's mId of "7" shows.
		RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferenceUtil.NAME, 0).edit()
				.putString("id", "7").commit();
		RecomFrameActivity frame = Robolectric.buildActivity(RecomFrameActivity.class,
				withBundle(RecomFrameActivity.class, data(unit("100")))).setup().get();
		ViewPager pager = (ViewPager) frame.findViewById(R.id.viewpager);
		// Each page is found by a view only it holds: unit_name for the unit page, wv_wap for the
		// web page and tv_nodata for the notice list.
		RecomInfoNewActivity home = page(frame, R.id.unit_name);
		assertEquals("运城中学", textOf(home, R.id.unit_name));
		WapActivity site = page(frame, R.id.wv_wap);
		assertEquals("http://127.0.0.1:18080/site.html",
				shadowOf((WebView) site.findViewById(R.id.wv_wap)).getLastLoadedUrl());
		RecomNoticeActivity notices = page(frame, R.id.tv_nodata);
		waitFor(() -> rowsOf(list(notices), UnitMsg.class).size() == 2);

		TabHost tabs = (TabHost) frame.findViewById(R.id.tabhost);
		// Pager and tab host stay in step both ways: moving the pager to item 2 selects tab 2, and
		// selecting tab 1 moves the pager to item 1.
		pager.setCurrentItem(2);
		assertEquals(2, tabs.getCurrentTab());
		tabs.setCurrentTab(1);
		assertEquals(1, pager.getCurrentItem());

		// Each of the three actions reopens the popup with rgtClick and takes the newest
		// PopupWindow from the application shadow before clicking re_fav or re_addto.
		frame.rgtClick(null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.re_fav).performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("7", server.rows("focus").get(0).get("mId"));
		// Following the same unit again with the same stored id must be refused with 已经关注过了
		// instead of being stored twice.
		frame.rgtClick(null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.re_fav).performClick();
		waitFor(() -> "已经关注过了".equals(ShadowToast.getTextOfLatestToast()));

		frame.rgtClick(null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.re_addto).performClick();
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// Index 0 assumes no earlier broadcast in this test. The intent has to carry the shortcut
		// action, the unit name, an icon, and an intent that opens ShortcutSwitchActivity with the
		// unit id "100".
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(RecomFrameActivity.ACTION_ADD_SHORTCUT, shortcut.getAction());
		assertEquals("运城中学", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNotNull(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ShortcutSwitchActivity.class.getName(), target.getComponent().getClassName());
		assertEquals("100", target.getStringExtra("id"));

		// a unit without a picture gets its shortcut without an icon
		server.rows("units").stream().filter(row -> "101".equals(row.get("id"))).forEach(row -> row.remove("imgHead"));
		// The row is edited before unit("101") copies it, so the RecomItem handed to the second
		// frame has no imgHead.
		RecomItem plain = unit("101");
		RecomFrameActivity other = Robolectric.buildActivity(RecomFrameActivity.class,
				withBundle(RecomFrameActivity.class, data(plain))).setup().get();
		other.rgtClick(null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.re_addto).performClick();
		// The second shortcut is read at index 1 once two broadcasts exist; its name comes from
		// unit 101 and its icon extra is null.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() == 2);
		Intent plainShortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1);
		assertEquals("康杰中学", plainShortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNull(plainShortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
	}

	@Test
	public void rowWithoutAPictureDropsTheRecycledRowsPicture() {
		Gson gson = new Gson();
		// Each adapter gets a row with an imgPath and one built from empty JSON, so the second has
		// no picture path.
		ClassAdapter classes = new ClassAdapter(RuntimeEnvironment.getApplication());
		classes.updateData(Arrays.asList(gson.fromJson("{\"imgPath\":\"upload/unit.png\"}", TeacherClass.class),
				gson.fromJson("{}", TeacherClass.class)));
		View row = classes.getView(0, null, null);
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		assertNotNull(icon.getDrawable());
		// The second getView passes the first row's view back in as convertView, as a ListView
		// does when it recycles a row. The same ImageView must then lose the first row's drawable,
		// or a row without a picture would show the one it replaced.
		classes.getView(1, row, null);
		assertNull(icon.getDrawable());

		ActivitiesAdapter events = new ActivitiesAdapter(RuntimeEnvironment.getApplication());
		events.updateData(Arrays.asList(gson.fromJson("{\"imgPath\":\"upload/unit.png\"}", ActivityBean.class),
				gson.fromJson("{}", ActivityBean.class)));
		View eventRow = events.getView(0, null, null);
		ImageView picture = (ImageView) eventRow.findViewById(R.id.sale_activities_item_img);
		assertNotNull(picture.getDrawable());
		events.getView(1, eventRow, null);
		assertNull(picture.getDrawable());
		// The recycled event picture must also keep a wrap_content height.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, picture.getLayoutParams().height);
	}

	@Test
	public void shortcutOpensItsUnitOrClosesOnAnUnknownOne() throws Exception {
		Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), ShortcutSwitchActivity.class).putExtra("id", "101");
		ShortcutSwitchActivity known = open(shortcut);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("康杰中学", startedUnit().getUnitName());
		assertTrue(known.isFinishing());

		// The same Intent object is reused: putExtra replaces "id", so this launch carries "999"
		// only. An unknown id must end with the loader finishing itself and the toast 加载数据失败.
		ShortcutSwitchActivity unknown = open(shortcut.putExtra("id", "999"));
		waitFor(unknown::isFinishing);
		assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unitPageOpensItsDialogsAndEntries() throws Exception {
		// The unit goes in as a JSON string under "data", unlike the frame, which gets a
		// serialized RecomItem inside a bundle.
		Intent page = new Intent(RuntimeEnvironment.getApplication(), RecomInfoNewActivity.class)
				.putExtra("data", new Gson().toJson(unit("3")));
		RecomInfoNewActivity office = open(page);
		// Unit 3 is an admissions office: its type reads 招办 and the teacher and paper entries are
		// hidden, while unit 100 below, a school, shows them.
		assertEquals("招办", textOf(office, R.id.unit_type));
		assertEquals(View.GONE, office.findViewById(R.id.today_teacher).getVisibility());
		assertEquals(View.GONE, office.findViewById(R.id.today_paper).getVisibility());
		click(office, R.id.tab_nav);
		BaiduMapActivity map = open(nextStarted());
		// The map page must show the unit's address followed by its longitude and latitude, each
		// on its own line.
		assertEquals("闻喜县教育局大院\n经度: 111.14\n纬度: 35.11", textOf(map, R.id.tv_location));
		click(office, R.id.tab_call);
		assertEquals("0359-2000003", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());

		// putExtra overwrites "data" on the same intent, so this opens unit 100, and the later
		// copy of page does too.
		RecomInfoNewActivity school = open(page.putExtra("data", new Gson().toJson(unit("100"))));
		assertEquals(View.VISIBLE, school.findViewById(R.id.today_teacher).getVisibility());
		// targets and entries are paired by index, so both arrays must list the six entries in the
		// same order; each click is followed by taking the intent it started.
		Class<?>[] targets = { TodayTopListActivity.class, TeacherClassListActivity.class, SyncPaperListActivity.class,
				PaperBaseInfoActivity.class, UnitRegisterActivity.class, ActivitiesListActivity.class };
		int[] entries = { R.id.today_top, R.id.today_teacher, R.id.today_paper, R.id.today_sign, R.id.unit_reg,
				R.id.unit_activity };
		for (int i = 0; i < entries.length; i++) {
			click(school, entries[i]);
			Intent started = nextStarted();
			assertEquals(targets[i].getName(), started.getComponent().getClassName());
			// Only the sign entry is checked for its payload: the unit id "100" as a string under
			// "data" in the "bundle" extra.
			if (entries[i] == R.id.today_sign) {
				assertEquals("100", started.getBundleExtra("bundle").getString("data"));
			}
		}
		// The class and paper lists are built without any extras, and each must load two rows.
		TeacherClassListActivity classes = Robolectric.buildActivity(TeacherClassListActivity.class).setup().get();
		waitFor(() -> rowsOf(list(classes), TeacherClass.class).size() == 2);
		SyncPaperListActivity papers = Robolectric.buildActivity(SyncPaperListActivity.class).setup().get();
		waitFor(() -> rowsOf(list(papers), SyncPaper.class).size() == 2);

		// new Intent(page) copies the unit-100 extras, and setClass retargets the copy to the
		// older RecomInfoActivity, whose about entry shows the unit's description in a dialog's
		// tv_tip.
		RecomInfoActivity older = open(new Intent(page).setClass(RuntimeEnvironment.getApplication(), RecomInfoActivity.class));
		click(older, R.id.unit_about);
		assertEquals("运城中学是运城市的一所学校。",
				((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
	}

	@Test
	public void unitPageDialogsInsideTheFrameGoOnTheFrame() {
		RecomFrameActivity frame = Robolectric.buildActivity(RecomFrameActivity.class,
				withBundle(RecomFrameActivity.class, data(unit("100")))).setup().get();
		RecomInfoNewActivity home = page(frame, R.id.unit_name);
		click(home, R.id.tab_code);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog opened from the embedded page must wrap the frame itself as its base context,
		// not the page's activity.
		assertEquals(frame, ((ContextWrapper) dialog.getContext()).getBaseContext());
	}

	@Test
	public void webPageLoadsItsAddressAndMovesThroughItsHistory() throws Exception {
		Intent plain = new Intent(RuntimeEnvironment.getApplication(), WapActivity.class).putExtra("data", "http://127.0.0.1:18080/site.html");
		WapActivity page = open(plain);
		// Opened with only an address string under "data", the page hides its title bar.
		assertEquals(View.GONE, page.findViewById(R.id.titlebar).getVisibility());
		WebView web = (WebView) page.findViewById(R.id.wv_wap);
		assertEquals("http://127.0.0.1:18080/site.html", shadowOf(web).getLastLoadedUrl());
		// pushEntryToHistory puts two entries in the shadow WebView's history, so iv_left is
		// expected to step back to the first and iv_right forward to the second, as the
		// getOriginalUrl assertions check.
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/site.html");
		shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/upload/unit.png");
		click(page, R.id.iv_left);
		assertEquals("http://127.0.0.1:18080/site.html", web.getOriginalUrl());
		click(page, R.id.iv_right);
		assertEquals("http://127.0.0.1:18080/upload/unit.png", web.getOriginalUrl());
		click(page, R.id.iv_refresh);
		// Refresh must make the progress view visible.
		assertEquals(View.VISIBLE, page.findViewById(R.id.progress).getVisibility());

		WapActivity withTitle = open(new Intent(plain).putExtra("showTitleBar", true));
		assertEquals(View.VISIBLE, withTitle.findViewById(R.id.titlebar).getVisibility());

		// An ExamItem in the bundle supplies both the header title and the address to load.
		WapActivity exam = open(withBundle(WapActivity.class, data(new ExamItem("1", "网上报名入口", "http://yz.chsi.com.cn"))));
		assertEquals("网上报名入口", textOf(exam, R.id.main_head_title));
		assertEquals("http://yz.chsi.com.cn", shadowOf((WebView) exam.findViewById(R.id.wv_wap)).getLastLoadedUrl());
	}
}

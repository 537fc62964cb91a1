/*
 * Tests of the home tab, run under Robolectric against the base class's server. Most tests start
 * by building MainActivity through startHome. They then click buttons, tap grid cells and list
 * rows, or send touch events, and check the screens this starts: their titles, list rows, web view
 * address and results. The carousel test instead builds an ImageCycleView by itself. The two
 * update tests first prepare a download file or a newer server version, and then check the dialog,
 * the download service and the installer intent that follow.
 */
package com.system.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.activity.home.MainHomeActivity;
import com.system.edu.activity.home.MainHomeMoreActivity;
import com.system.edu.activity.main.MainActivity;
import com.system.edu.activity.notify.MainNotifyDetailActivity;
import com.system.edu.activity.notify.MainNotifyListActivity;
import com.system.edu.activity.notify.ShowWebImageActivity;
import com.system.edu.domain.NotifyItem;
import com.system.edu.scan.CaptureActivity;
import com.system.edu.update.Function_Utility;
import com.system.edu.update.UpdateService;
import com.system.edu.viewpager.ImageCycleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The 主页 tab: news, categories, carousel, scanner and app update.
 */
public class HomeTest extends ServerTest {

	private MainHomeActivity home;

	/**
	 * setup() takes MainActivity through create, start and resume. The tab's current child is
	 * stored in home, which the tests read afterwards. Waiting for three news rows makes each test
	 * begin only after the first news request has filled the list, so later checks don't race it.
	 */
	private MainHomeActivity startHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		home = (MainHomeActivity) main.getCurrentActivity();
		waitFor(() -> rowsOf(list(home), NotifyItem.class).size() == 3);
		return home;
	}

	private static String titleOf(Activity activity) {
		return textOf(activity, R.id.main_head_title_lft);
	}

	@Test
	public void homeShowsItsCategoriesCarouselAndButtons() {
		startHome();
		assertEquals("主页", titleOf(home));
		GridView grid = (GridView) home.findViewById(R.id.notify_type);
		// The grid shows eight categories; cell 1 is 普通高考, the category that
		// categoryListsItsNewsAPageAtATime opens.
		assertEquals(8, grid.getAdapter().getCount());
		TextView cell = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_title);
		assertEquals("普通高考", cell.getText().toString());
		// The ViewPager is the carousel's first child. With one picture it has exactly one page,
		// and that page's image must already have a drawable.
		ViewPager pager = (ViewPager) ((ImageCycleView) home.findViewById(R.id.cycleView)).getChildAt(0);
		assertEquals(1, pager.getAdapter().getCount());
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
		click(home, R.id.btn_search);
		assertEquals("正在努力进行中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void carouselTurnsToTheNextPictureByItself() {
		// The view is built apart from any screen, so the test picks the two URLs and records each
		// URL that displayImage receives.
		ImageCycleView cycle = new ImageCycleView(RuntimeEnvironment.getApplication());
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList("a", "b"));
		final ArrayList<String> shown = new ArrayList<String>();
		cycle.setImageResources(urls, urls, new ImageCycleView.ImageCycleViewListener() {
			public void onImageClick(int position, View imageView) {
			}

			public void displayImage(String imageURL, ImageView imageView) {
				shown.add(imageURL);
			}
		});
		cycle.startImageCycle();
		ViewPager pager = (ViewPager) cycle.getChildAt(0);
		// Each 3000 ms of idle time turns one page: 0 to 1, then back to 0 because there are only
		// two pictures. Each URL is displayed once, in the order "a", "b".
		idleFor(3000);
		assertEquals(1, pager.getCurrentItem());
		idleFor(3000);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(urls, shown);
	}

	@Test
	public void categoryListsItsNewsAPageAtATime() throws Exception {
		startHome();
		GridView grid = (GridView) home.findViewById(R.id.notify_type);
		grid.performItemClick(null, 1, 1);
		MainNotifyListActivity news = open(nextStarted());
		assertEquals("普通高考", titleOf(news));
		ListView list = list(news);
		// The first page holds ten rows.
		waitFor(() -> rowsOf(list, NotifyItem.class).size() == 10);
		// the footer, the list's last row, loads the next page; after a failed load it asks for
		// that page again
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The loading view is made visible by hand, so its return to GONE marks the end of the
		// failed load.
		View loading = news.findViewById(R.id.image_title_load);
		loading.setVisibility(View.VISIBLE);
		failRequests(news, true);
		footer.performClick();
		idleFor(2000);
		waitFor(() -> loading.getVisibility() == View.GONE);
		failRequests(news, false);
		footer.performClick();
		idleFor(2000);
		// Twelve rows are page 1's ten plus the two on page 2, fetched by the retry after the
		// failure.
		waitFor(() -> rowsOf(list, NotifyItem.class).size() == 12);
		// pulling the list down past its header and letting go reloads page 1
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 400, 0));
		idleFor(2000);
		waitFor(() -> rowsOf(list, NotifyItem.class).size() == 10);

		grid.performItemClick(null, 0, 0);
		MainNotifyListActivity other = open(nextStarted());
		waitFor(() -> rowsOf(list(other), NotifyItem.class).size() == 2);
		assertEquals("研究生考试初试成绩查询时间公布", rowsOf(list(other), NotifyItem.class).get(0).getTitle());

		// Category 5 has no news, so the loading view going to GONE is the only sign that its
		// request has finished.
		grid.performItemClick(null, 5, 5);
		MainNotifyListActivity empty = open(nextStarted());
		waitFor(() -> empty.findViewById(R.id.image_title_load).getVisibility() == View.GONE);
		assertTrue(rowsOf(list(empty), NotifyItem.class).isEmpty());
	}

	@Test
	public void newsRowOpensItsArticleAndItsPicture() throws Exception {
		startHome();
		ListView list = list(home);
		// A tap at position 0 starts no screen. News rows come after the header views, so the
		// header count plus 2 is the third news row.
		tapRow(list, 0);
		assertNull(nextStarted());
		tapRow(list, list.getHeaderViewsCount() + 2);
		MainNotifyDetailActivity detail = open(nextStarted());
		NotifyItem third = rowsOf(list, NotifyItem.class).get(2);
		assertEquals(third.getTitle(), textOf(detail, R.id.tv_title));
		assertEquals(third.getTime(), textOf(detail, R.id.tv_time));
		ShadowWebView web = shadowOf((android.webkit.WebView) detail.findViewById(R.id.detail_webview));
		// The article is loaded from the detail address that is built from the row's id.
		assertTrue(web.getLastLoadedUrl().endsWith("mobile/appService/getNewsDetail?id=" + third.getId()));

		// openImage is called directly with a relative path; the image screen must end up showing
		// a drawable.
		detail.openImage("upload/news.png");
		ShowWebImageActivity image = open(nextStarted());
		waitFor(() -> ((ImageView) image.findViewById(R.id.show_webimage_imageview)).getDrawable() != null);
	}

	@Test
	public void moreListsAllNewsAndOpensOne() throws Exception {
		startHome();
		home.moreNotice(null);
		MainHomeMoreActivity more = open(nextStarted());
		// The more screen lists every news row the server holds.
		waitFor(() -> rowsOf(list(more), NotifyItem.class).size() == server.rows("news").size());
		tapRow(list(more), 1);
		MainNotifyDetailActivity detail = open(nextStarted());
		assertEquals("对口升学考试大纲发布", textOf(detail, R.id.tv_title));
	}

	@Test
	public void scannerReturnsTheTypedCode() throws Exception {
		startHome();
		click(home, R.id.imageButtonRgt1);
		Intent scan = nextStarted();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		CaptureActivity capture = open(scan);
		((TextView) capture.findViewById(R.id.input_code)).setText("SCHOOL-100");
		click(capture, R.id.return_scan_result);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("SCHOOL-100", shadowOf(capture).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void sameVersionShowsNoDialogAndDropsAnOldDownload() throws Exception {
		// The app context must be set before getUpgradePath, which reads it. The empty apk file
		// must be deleted when the server reports the app's own version, and no dialog may appear.
		Function_Utility.setAppContext(RuntimeEnvironment.getApplication());
		File apk = new File(Function_Utility.getUpgradePath() + "eduApp.apk");
		assertTrue(apk.createNewFile());
		startHome();
		waitFor(() -> !apk.exists());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void newerVersionDownloadsTheApkAndOpensTheInstaller() throws Exception {
		// Version "2" makes the server report a version newer than the app's.
		server.publishVersion("2");
		startHome();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		// The positive button closes the dialog and starts UpdateService with the apk's URL.
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getStringExtra("url").endsWith("apk/eduApp.apk"));

		// The captured intent is used to build and run the service here. When its download
		// finishes, it starts a VIEW intent with the package-archive type for a non-empty
		// eduApp.apk in the upgrade folder.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(Function_Utility.getUpgradePath() + "eduApp.apk", apk.getPath());
		assertTrue(apk.length() > 0);
	}
}

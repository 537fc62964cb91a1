/*
 * Builds MainActivity through Robolectric's full setup and reads each tab's title view. It then
 * takes the home tab's activity and its list, and polls until three NotifyItem rows are present.
 * It prints the tab labels, the header title and the news titles, then checks them against fixed
 * values, along with the right header button being shown.
 */
package com.system.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.activity.home.MainHomeActivity;
import com.system.edu.activity.main.MainActivity;
import com.system.edu.domain.NotifyItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the launcher's screen with its four tabs, the home tab showing the server's three
 * newest news. Run alone (see README), it prints what that screen shows.
 */
public class StartTest extends ServerTest {

	@Test
	public void startShowsTabsAndTheThreeNewestNews() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabWidget tabs = main.getTabHost().getTabWidget();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		}
		// The launcher opens on tab 0, so the current activity is the home tab; the cast fails if
		// another tab is selected first.
		MainHomeActivity home = (MainHomeActivity) main.getCurrentActivity();
		ListView list = list(home);
		waitFor(() -> rowsOf(list, NotifyItem.class).size() == 3);
		List<String> titles = new ArrayList<String>();
		for (NotifyItem item : rowsOf(list, NotifyItem.class)) {
			titles.add(item.getTitle());
		}
		// Printing comes before the assertions, so a run shows what the screen holds even when a
		// check fails.
		System.out.println("Tabs: " + String.join(" ", labels));
		System.out.println(((TextView) home.findViewById(R.id.main_head_title_lft)).getText() + " - newest news:");
		for (String title : titles) {
			System.out.println("  " + title);
		}
		assertEquals(Arrays.asList("主页", "名校", "招办", "查询"), labels);
		assertEquals(Arrays.asList("对口升学考试大纲发布", "教师资格证考试报名提醒", "专升本考试报名安排"), titles);
		assertTrue(home.findViewById(R.id.imageButtonRgt1).isShown());
	}
}

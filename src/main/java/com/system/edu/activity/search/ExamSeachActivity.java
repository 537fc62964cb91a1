/*
 * Shows a list of exam-related web entries chosen by an integer passed from the previous screen,
 * and opens a tapped entry in WapActivity. initBeforeData reads the title and the selector from
 * the intent's "bundle" extra, fills mList for that selector, then calls loadData. loadData posts
 * message 0 to handler, which hands mList to the adapter on the main thread. The item click
 * listener sends the adapter's item at the tapped position onward.
 */
package com.system.edu.activity.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.activity.WapActivity;
import com.system.edu.activity.adapter.ExamAdapter;
import com.system.edu.base.BaseActivity;
import com.system.edu.domain.ExamItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ExamSeachActivity extends BaseActivity {
	@ViewInject(R.id.data_list)
	ListView mListView;

	/**
	 * Created in initBeforeData before loadData runs, because handler dereferences it when message
	 * 0 arrives.
	 */
	ExamAdapter adapter;

	/**
	 * Filled only by the switch in initBeforeData and then passed whole to the adapter.
	 */
	private List<ExamItem> mList = new ArrayList<>();
	@ViewInject(R.id.back)
	private View back;
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;


	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_exam_search);
	}

	@Override
	protected void initBeforeData() {

		adapter = new ExamAdapter(this);
		mListView.setAdapter(adapter);
		back.setVisibility(View.VISIBLE);
		
		// Expects the launching intent to carry a "bundle" extra with "title" and "data", as
		// MainSearchActivity supplies.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		String title = bundle.getString("title");
		main_head_title_lft.setText(title);
		int data = getIntent().getBundleExtra("bundle").getInt("data");
		// MainSearchActivity sends 1 through 8, one per menu row; each case adds one to three
		// entries of id, label and address.
		switch (data) {
		case 1:

			mList.add(new ExamItem("1", "网上报名入口", "http://yz.chsi.com.cn"));
			mList.add(new ExamItem("2", "网上查分入口", "http://www.sxkszx.cn/ssyjscjcx/ssyjscjcx.aspx"));
			break;
		case 2:

			mList.add(new ExamItem("1", "普通高考报名入口", "http://gkpt.sxkszx.cn"));

			break;
		case 3:

			mList.add(new ExamItem("1", "成人高考招生计划查询", "http://www.sxkszx.cn/czbm/ckjhcx1.html"));
			mList.add(new ExamItem("2", "成人高考成绩查询", "http://www.sxkszx.cn/ckcjcx/czcjcx.aspx"));
			mList.add(new ExamItem("3", "成人高考录取结果查询", "http://www.sxkszx.cn/cklqcx/cklqcx.aspx"));

			break;
		case 4:

			mList.add(new ExamItem("1", "自学考试网上报名打印准考证入口", "http://www.sxkszx.cn/zikao_bm/index.aspx"));
			mList.add(new ExamItem("2", "自学考试成绩查询", "http://www.sxkszx.cn/zkdccjcx/zkdccjcx.aspx"));
			mList.add(new ExamItem("3", "查看2001年后历次考试合格课程", "http://www.sxkszx.cn/zkdccjcx/zkdccjcx.aspx"));

			break;
		case 5:

			mList.add(new ExamItem("1", "专升本院校招生计划查询", "http://www.sxkszx.cn/zsbjhcx/zsbjhcx.aspx"));
			mList.add(new ExamItem("2", "专升本考生网上查询成绩、录取信息", "http://www.sxkszx.cn/zsbcjcx/zsbcjcx.aspx"));

			break;
		case 6:

			mList.add(new ExamItem("1", "对口升学招生计划查询", "http://www.sxkszx.cn/dksxjhcx/dksxjhcx.aspx"));
			mList.add(new ExamItem("2", "对口升学考生网上查询成绩、录取信息", "http://www.sxkszx.cn/dksxcjcx/dksxcjcx.aspx"));

			break;
		case 7:

			mList.add(new ExamItem("1", "高职、中专填报志愿及录取结果查询入口", "http://www.sxkszx.cn/news/zzks/index.html"));

			break;
		case 8:

			mList.add(new ExamItem("1", "教师资格证考试网上报名", "http://www.ntce.cn"));

			break;
		// Any other value leaves mList empty, so the list shows no entries.
		default:
			break;
		}

		// Called last so every entry for the chosen case is already in mList.
		loadData();
	}

	@Override
	protected void initEvents() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bundle b = new Bundle();
				// arg2 is the tapped row's position; the ExamItem travels under key "data" via
				// putSerializable, which requires it to be Serializable.
				b.putSerializable("data", adapter.getItem(arg2));
				startActivity(WapActivity.class, b);
			}
		});
	}

	@Override
	protected void initAfterData() {

	}

	public void loadData() {
		// The message is queued on the handler's looper, so the append runs after initBeforeData
		// returns rather than inside it.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created without a looper argument, so it is bound to the thread that constructs the
	 * activity, the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.appendToList(mList);
				break;
			default:
				break;

			}
		}
	};

	@Override
	public void back(View view) {
		finish();
	}
	

	private int getYear() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.YEAR);
	}

}

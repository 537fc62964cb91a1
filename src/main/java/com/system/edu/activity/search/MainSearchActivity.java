/*
 * Search menu screen whose eight rows each open ExamSeachActivity with their own selector number
 * and label. Each row listener builds a bundle with "data" (1 to 8) and "title" (that row's label
 * text); the number picks which set of links the next screen lists. Separately, the text_unfole
 * toggle expands or collapses text_brief. It swaps its own label and sends handler1 a message
 * whose what field is the wanted line count, which handler1 applies to text_brief.
 */
package com.system.edu.activity.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

public class MainSearchActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.imageViewLft)
	private ImageView imageViewLft;
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;
	@ViewInject(R.id.rd1)
	View rd1;
	@ViewInject(R.id.rd1_txt)
	TextView rd1_txt;
	@ViewInject(R.id.rd2)
	View rd2;
	@ViewInject(R.id.rd2_txt)
	TextView rd2_txt;
	@ViewInject(R.id.rd3)
	View rd3;
	@ViewInject(R.id.rd3_txt)
	TextView rd3_txt;
	@ViewInject(R.id.rd4)
	View rd4;
	@ViewInject(R.id.rd4_txt)
	TextView rd4_txt;
	@ViewInject(R.id.rd5)
	View rd5;
	@ViewInject(R.id.rd5_txt)
	TextView rd5_txt;
	@ViewInject(R.id.rd6)
	View rd6;
	@ViewInject(R.id.rd6_txt)
	TextView rd6_txt;
	@ViewInject(R.id.rd7)
	View rd7;
	@ViewInject(R.id.rd7_txt)
	TextView rd7_txt;
	@ViewInject(R.id.rd8)
	View rd8;
	@ViewInject(R.id.rd8_txt)
	TextView rd8_txt;
	@ViewInject(R.id.back)
	private View back;

	@ViewInject(R.id.text_unfole)
	TextView text_unfole;

	@ViewInject(R.id.text_brief)
	TextView text_brief;


	/**
	 * Line counts sent as msg.what: 12 when expanded, 3 when collapsed.
	 */
	int maxLines = 12;
	int defaultLines = 3;

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_main_search);
	}

	@Override
	protected void initBeforeData() {

		// Hides back and shows the left image instead, the reverse of ExamSeachActivity, which
		// makes back visible.
		back.setVisibility(View.GONE);
		imageViewLft.setVisibility(View.VISIBLE);
		main_head_title_lft.setText("查询");
	}

	@Override
	protected void initEvents() {
		text_unfole.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The current label decides the direction. While it reads the expand label, a
				// click switches to the collapse label and requests 12 lines. Otherwise it
				// restores the expand label and requests 3 lines.
				if (text_unfole.getText().equals("展开")) {
					text_unfole.setText("收起");
					Message msg = new Message();
					msg.what = maxLines;
					handler1.sendMessage(msg);
				} else {
					text_unfole.setText("展开");
					Message msg = new Message();
					msg.what = defaultLines;
					handler1.sendMessage(msg);
				}
			}
		});
		// Each row repeats the same pattern with its own number.
		rd1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				// The number must match a case in ExamSeachActivity's switch; a value outside 1 to
				// 8 would give an empty list there.
				b.putInt("data", 1);
				// Sending the row's visible label makes the next screen's header match the tapped
				// row.
				b.putString("title", rd1_txt.getText().toString());
				startActivity(ExamSeachActivity.class, b);
			}
		});
		rd2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putInt("data", 2);
				b.putString("title", rd2_txt.getText().toString());
				startActivity(ExamSeachActivity.class, b);

			}
		});
		rd3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putInt("data", 3);
				b.putString("title", rd3_txt.getText().toString());
				startActivity(ExamSeachActivity.class, b);

			}
		});
		rd4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putInt("data", 4);
				b.putString("title", rd4_txt.getText().toString());
				startActivity(ExamSeachActivity.class, b);

			}
		});
		rd5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Bundle b = new Bundle();
				b.putInt("data", 5);
				b.putString("title", rd5_txt.getText().toString());
				startActivity(ExamSeachActivity.class, b);
			}
		});
		rd6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Bundle b = new Bundle();
				b.putInt("data", 6);
				b.putString("title", rd6_txt.getText().toString());
				startActivity(ExamSeachActivity.class, b);
			}
		});
		rd7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putInt("data", 7);
				b.putString("title", rd7_txt.getText().toString());
				startActivity(ExamSeachActivity.class, b);
			}
		});
		rd8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Bundle b = new Bundle();
				b.putInt("data", 8);
				b.putString("title", rd8_txt.getText().toString());
				startActivity(ExamSeachActivity.class, b);
			}
		});
	}

	@Override
	protected void initAfterData() {

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	// msg.what carries the number of lines to show in the brief text
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int msgType = msg.what;
			// For example, a what of 12 lets the brief show up to twelve lines, and 3 cuts it back
			// to three; postInvalidate then schedules a redraw.
			text_brief.setMaxLines(msgType);
			text_brief.postInvalidate();

		}
	};

	/**
	 * 搜索
	 */
	public void search(View view) {

	}

	@Override
	public void back(View view) {
		finish();
	}

}

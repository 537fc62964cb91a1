/*
 * Picks a date from three wheels inside a dialog. The fields year, month and day hold the current
 * choice. setDate seeds them before the dialog is first shown, and onCreate clamps the year and
 * builds the wheels from them. Each wheel's change listener turns the new index back into a value,
 * and a change of year or month rebuilds the day wheel through setDays.
 */
package com.system.edu.activity.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.system.edu.activity.R;

import java.util.ArrayList;
import java.util.Calendar;

import kankan.wheel.adapter.AbstractWheelTextAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Dialog with year, month and day wheels. The day wheel follows the chosen month's length. The
 * chosen date reaches the caller through OnBirthListener when the confirm button is tapped.
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener {

	/**
	 * Index i on the year wheel is the year FIRST_YEAR + i; for example, index 40 is 1990.
	 */
	private static final int FIRST_YEAR = 1950;
	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;
	private View lyChangeBirthChild;
	private View btnSure;
	private View btnCancel;
	/**
	 * These defaults apply when setDate is not called; month counts from 1 to 12.
	 */
	private int year = 1990;
	private int month = 1;
	private int day = 1;
	private OnBirthListener onBirthListener;

	public ChangeBirthDialog(Context context) {
		super(context, R.style.ShareDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_myinfo_changebirth);
		wvYear = (WheelView) findViewById(R.id.wv_birth_year);
		wvMonth = (WheelView) findViewById(R.id.wv_birth_month);
		wvDay = (WheelView) findViewById(R.id.wv_birth_day);
		lyChangeBirthChild = findViewById(R.id.ly_myinfo_changebirth_child);
		btnSure = findViewById(R.id.btn_myinfo_sure);
		btnCancel = findViewById(R.id.btn_myinfo_cancel);
		findViewById(R.id.ly_myinfo_changebirth).setOnClickListener(this);
		lyChangeBirthChild.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// The current year is the top of the year wheel, and a seeded year outside that range is
		// clamped: 1940 becomes 1950, and a future year becomes this year.
		int lastYear = Calendar.getInstance().get(Calendar.YEAR);
		year = Math.min(Math.max(year, FIRST_YEAR), lastYear);
		setWheel(wvYear, FIRST_YEAR, lastYear, year);
		setWheel(wvMonth, 1, 12, month);
		setDays();
		// The listeners are added after the wheels are positioned, so the first setCurrentItem
		// calls do not reach them.
		wvYear.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				year = FIRST_YEAR + newValue;
				setDays();
			}
		});
		wvMonth.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				month = 1 + newValue;
				setDays();
			}
		});
		wvDay.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				day = 1 + newValue;
			}
		});
	}

	/**
	 * Refills the day wheel for the chosen month, keeping the day when the month has it.
	 */
	private void setDays() {
		Calendar calendar = Calendar.getInstance();
		// Calendar months count from 0, hence month - 1. Day 1 is used so that setting the date
		// cannot roll over into the next month.
		calendar.set(year, month - 1, 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// A day the new month lacks is pulled down to its last day: day 31 with February 2001
		// becomes 28, and in a leap year such as 2000 it becomes 29.
		day = Math.min(day, days);
		setWheel(wvDay, 1, days, day);
	}

	private void setWheel(WheelView wheel, int first, int last, int current) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = first; i <= last; i++) {
			list.add(String.valueOf(i));
		}
		wheel.setVisibleItems(5);
		// The values are consecutive, so a value's wheel index is its offset from first; for
		// example, month 3 is index 2.
		wheel.setViewAdapter(new CalendarTextAdapter(getContext(), list, current - first));
		wheel.setCurrentItem(current - first);
	}

	/**
	 * This takes effect only if called before the dialog is first shown, because onCreate reads
	 * these fields once to position the wheels.
	 */
	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		// Confirm reports the date and closes; cancel and the backdrop only close.
		if (v == lyChangeBirthChild) {
			// The inner panel has its own listener so that taps inside it stop here and do not
			// close the dialog.
			return;
		}
		if (v == btnSure && onBirthListener != null) {
			// The values go out without zero padding; for example, March 5 arrives as "3" and "5".
			onBirthListener.onClick(String.valueOf(year), String.valueOf(month), String.valueOf(day));
		}
		dismiss();
	}

	private class CalendarTextAdapter extends AbstractWheelTextAdapter {
		private ArrayList<String> list;

		protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem) {
			super(context, R.layout.item_birth_year, 0, currentItem, 24, 14);
			this.list = list;
			// Each item's text goes into the tempValue view of its item_birth_year row.
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}
}

/*
 * Moves the current row by whole steps, one per row height of drag, with no animation, fling or
 * cyclic mode. The kankan wheel library's WheelView, by contrast, scrolls smoothly and can wrap
 * around.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.adapter.AbstractWheelTextAdapter;

/**
 * Stand-in for the kankan wheel widget: a column showing the rows around the current one. Dragging
 * it up or down by a row's height moves the current row by one; the listeners are told.
 */
public class WheelView extends LinearLayout {

	private int visibleItems = 5;
	private int currentItem;
	private AbstractWheelTextAdapter adapter;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private float lastY;
	private boolean scrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		index = Math.max(0, Math.min(index, count - 1));
		int old = currentItem;
		currentItem = index;
		showItems();
		if (old != index) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				lastY -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
			break;
		default:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	private float itemHeight() {
		return getHeight() > 0 ? (float) getHeight() / visibleItems : 40 * getResources().getDisplayMetrics().density;
	}

	private void showItems() {
		removeAllViews();
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			if (i >= 0 && i < adapter.getItemsCount()) {
				addView(adapter.getItem(i, null, this));
			}
		}
	}
}

/*
 * Shows a row of images as pages of a ViewPager that fills the layout. setImageResources builds
 * one ImageView per URL, leaves loading and taps to the caller's listener, and gives the pager an
 * adapter over the shared images list. startImageCycle then schedules a runnable that moves one
 * page on every CYCLE_DELAY milliseconds and wraps from the last page to the first.
 */
package com.system.edu.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A carousel: one page a picture, turned to the next by itself every few seconds.
 */
public class ImageCycleView extends LinearLayout {

	private static final long CYCLE_DELAY = 3000;
	private ViewPager pager;
	private ArrayList<ImageView> images = new ArrayList<ImageView>();
	private Handler handler = new Handler();
	/**
	 * Reposts itself after each turn, so once started it keeps running; with no images it only
	 * waits. With three pages and page 2 showing, (2 + 1) % 3 gives page 0.
	 */
	private Runnable cycle = new Runnable() {
		@Override
		public void run() {
			if (images.size() > 0) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
			}
			handler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageResources(ArrayList<String> imageDescList, ArrayList<String> urlList,
			final ImageCycleViewListener listener) {
		// Cleared so a second call replaces the pages instead of adding to them.
		images.clear();
		for (int i = 0; i < urlList.size(); i++) {
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// imageDescList is read at the same index, so it needs at least as many entries as
			// urlList.
			imageView.setContentDescription(imageDescList.get(i));
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(position, v);
				}
			});
			listener.displayImage(urlList.get(i), imageView);
			images.add(imageView);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
		});
	}

	public void startImageCycle() {
		// Removing first keeps repeated calls from running two chains that would turn pages twice
		// as often.
		handler.removeCallbacks(cycle);
		handler.postDelayed(cycle, CYCLE_DELAY);
	}

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);

		void displayImage(String imageURL, ImageView imageView);
	}
}

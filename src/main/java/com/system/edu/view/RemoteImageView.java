package com.system.edu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.system.edu.activity.R;

/**
 * An ImageView that loads its picture from a URL, showing the default image meanwhile and on error.
 */
public class RemoteImageView extends ImageView {

	private int defaultImage = R.drawable.a_image_loding;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int resId) {
		defaultImage = resId;
	}

	public void setImage(String url) {
		Picasso.with(getContext()).load(url).placeholder(defaultImage).error(defaultImage).into(this);
	}
}

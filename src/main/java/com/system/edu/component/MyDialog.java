package com.system.edu.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.edu.activity.R;

/**
 * A tip dialog: a title, an optional image and an optional text, closed by its button.
 */
public class MyDialog extends Dialog {

	private TextView title;
	private ImageView imgTips;
	private TextView content;
	private Dialogcallback dialogcallback;

	public MyDialog(Context context) {
		// A screen that runs inside another (a tab or an ActivityGroup page) has no window of its
		// own to show a dialog on: the dialog goes on its host.
		super(context instanceof Activity && ((Activity) context).getParent() != null
				? ((Activity) context).getParent() : context, R.style.MyDialogStyle);
		setContentView(R.layout.dialog_tips);
		title = (TextView) findViewById(R.id.tv_title);
		imgTips = (ImageView) findViewById(R.id.img_tips);
		content = (TextView) findViewById(R.id.tv_tip);
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogcallback != null) {
					dialogcallback.dialogdo("confirm");
				}
				dismiss();
			}
		});
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setImgTips(int resId) {
		imgTips.setImageResource(resId);
		imgTips.setVisibility(View.VISIBLE);
	}

	public void setContent(String text) {
		content.setText(text);
		content.setVisibility(View.VISIBLE);
	}

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public interface Dialogcallback {
		void dialogdo(String type);
	}
}

/*
 * Shows a web page in a WebView with back, forward and refresh buttons. The page comes either from
 * a plain "data" string extra, used as the URL with an empty title, or from an ExamItem serialized
 * in a "bundle" extra, whose title fills the header and whose remark is the URL. With the "data"
 * extra, the title bar is hidden unless showTitleBar is true. A progress overlay with percentage
 * text covers loading, and links open inside the same WebView.
 */
package com.system.edu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.edu.base.BaseActivity;
import com.system.edu.domain.ExamItem;

import org.xutils.view.annotation.ViewInject;

/**
 * Wap网页
 *
 */
public class WapActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;// 后退按钮
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;// 前进按钮
	@ViewInject(R.id.iv_refresh)
	private ImageView iv_refresh;// 刷新按钮
	@ViewInject(R.id.wv_wap)
	private WebView wv_wap;// WebView控件
	@ViewInject(R.id.progress)
	private View progressbg;
	@ViewInject(R.id.tipTextView)
	private TextView tipTextView;
	@ViewInject(R.id.titlebar)
	private View titlebar;
	@ViewInject(R.id.back)
	private View back;
	@ViewInject(R.id.main_head_title)
	private TextView main_head_title;// 标题
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft; // 左标题

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_wap);
	}

	@Override
	protected void initBeforeData() {
		back.setVisibility(View.VISIBLE);
		main_head_title_lft.setVisibility(View.GONE);
		main_head_title.setVisibility(View.VISIBLE);
		// A non-null "data" extra takes priority over the "bundle" extra.
		String dataUrl = getIntent().getStringExtra("data");
		ExamItem item = null;
		boolean showTitleBar = getIntent().getBooleanExtra("showTitleBar",
				false);
		if (dataUrl != null) {
			if (!showTitleBar)
				titlebar.setVisibility(View.GONE);
			// Wraps the URL with an empty title so the steps below treat both sources alike.
			item = new ExamItem("", dataUrl);
			// An empty URL only gets a toast; loading still goes ahead.
			if ("".equals(dataUrl)) {
				showShortToast("没有找到网址");
			}
		} else {
			Bundle bundle = getIntent().getBundleExtra("bundle");
			// Without either extra, bundle is null and this line throws.
			item = (ExamItem) bundle.getSerializable("data");
		}
		
		String title = item.getTitle();
		String url = item.getRemark();
		main_head_title.setText(title);
		WebSettings webVieset = wv_wap.getSettings();
		webVieset.setUseWideViewPort(true);
		webVieset.setLoadWithOverviewMode(true);
		webVieset.setJavaScriptEnabled(true);
		webVieset.setBuiltInZoomControls(true);
		webVieset.setSupportZoom(true);
		// This overrides the true set above; the last call wins.
		webVieset.setUseWideViewPort(false);
		wv_wap.loadUrl(url);
		// Shown right after loadUrl. onPageStarted hides it, and onProgressChanged brings it back
		// with the percentage until 100.
		progressbg.setVisibility(View.VISIBLE);
		wv_wap.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressbg.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				// Returning true tells the WebView this load was already handled here.
				return true;
			}
		});
		wv_wap.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the overlay hides. Below that it is shown again if hidden, and the text
				// carries the number, e.g. "数据加载中……40".
				if (newProgress == 100) {
					progressbg.setVisibility(View.GONE);

				} else {
					if (progressbg.getVisibility() == View.GONE)
						progressbg.setVisibility(View.VISIBLE);

					tipTextView.setText("数据加载中……" + newProgress);

				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void initEvents() {
		// 事件监听
		iv_left.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	@Override
	protected void initAfterData() {

	}

	@Override
	public void back(View v) {
		// Closes the activity outright; iv_left steps back through web history instead.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:// 后退
			if (wv_wap.canGoBack()) {
				wv_wap.goBack();// 返回上一页面
			}
			break;
		case R.id.iv_right:
			wv_wap.goForward();
			break;
		case R.id.iv_refresh:
			// The overlay is shown first so the reload is visible before any progress callback
			// arrives.
			progressbg.setVisibility(View.VISIBLE);
			wv_wap.reload();// 刷新
			break;
		default:
			break;
		}

	}

}

/*
 * Shows the detail screen for one unit, read from the intent bundle "bundle" under "data". If that
 * value is an Integer, it forwards the value as "id" to ShortcutSwitchActivity and closes instead.
 * Otherwise a LocalActivityManager hosts three child activities: the info page (the item as JSON),
 * a web page (its web site) and a notice list (its id). Their decor views become ViewPager pages,
 * kept in step with a TabHost whose tabs act only as indicators. The header's right button opens a
 * popup that either follows the unit (a POST to myFocus) or adds a home-screen shortcut, whose
 * icon is downloaded on a worker thread and passed back through mUIHandler to addShortcut.
 */
package com.system.edu.activity.recom;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.EmptyActivity;
import com.system.edu.activity.R;
import com.system.edu.activity.ShortcutSwitchActivity;
import com.system.edu.activity.WapActivity;
import com.system.edu.activity.main.MainActivity;
import com.system.edu.domain.RecomItem;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.utils.SharedPreferenceUtil;
import com.system.edu.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ActivityGroup and LocalActivityManager are deprecated platform APIs, and the annotation silences
 * the warnings they raise.
 */
@SuppressWarnings("deprecation")
public class RecomFrameActivity extends ActivityGroup {
	/**
	 * These views are filled in by x.view().inject(this) in onCreate and stay null until that call
	 * runs.
	 */
	@ViewInject(R.id.back)
	private View back;// 返回
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;//标题lft
	@ViewInject(R.id.textRgt)
	private TextView textRgt;// 标题
	@ViewInject(R.id.textRgtView)
	private View textRgtView;// 标题
	@ViewInject(R.id.imageButtonRgt1)
	private ImageButton imageButtonRgt1;//菜单
	@ViewInject(R.id.imageButtonViewRgt1)
	private View imageButtonViewRgt1;
	@ViewInject(R.id.image_title_load)
	private ImageView image_title_load;
	private PopupWindow popupWindow;
	/**
	 * These are launcher broadcast actions for installing and removing shortcuts, and whether a
	 * shortcut appears is up to the launcher that receives them.
	 */
	public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	public static final String ACTION_REMOVE_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	/**
	 * The handler is built when the activity is constructed on the main thread, so handleMessage
	 * runs there; message 1 carries the downloaded icon, which may be null.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Bitmap bitmap = (Bitmap) msg.obj;
				// The shortcut is named after the unit; data is already set here because the popup
				// can only be opened after onCreate has run.
				addShortcut(data.getUnitName(), bitmap);
				break;
			}
		}
	};

	Context context = null;
	LocalActivityManager manager = null;
	TabHost tabHost = null;
	private ViewPager pager = null;
	List<View> listViews;
	/**
	 * This is the unit shown on every tab; it stays null on the Integer path, but that path
	 * finishes before anything reads it.
	 */
	private RecomItem data;
	private Dialog progressDialog;
	/**
	 * This is the fallback extra for the web tab when the unit has no web site.
	 */
	private String webSite = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An area code (the city and county entries) names its admissions office: load that unit.
		Object area = getIntent().getBundleExtra("bundle").get("data");
		// This branch returns before setContentView, so no views are injected and nothing below
		// runs.
		if (area instanceof Integer) {
			startActivity(new Intent(this, ShortcutSwitchActivity.class).putExtra("id", area.toString()));
			finish();
			return;
		}
		// Injection looks views up by id in the inflated layout, so it must follow setContentView.
		setContentView(R.layout.activity_recom_frame);
		x.view().inject(this);
		context = this;
		back.setVisibility(View.VISIBLE);
		// The same extra is read again, now known not to be an Integer, as the serialized
		// RecomItem.
		data = (RecomItem) getIntent().getBundleExtra("bundle").getSerializable("data");
		Log.i("data onCreate",data+"");
		main_head_title_lft.setText("详情");
		textRgt.setText("收藏");
		// The text button is hidden even though its listener is set, so the follow action is
		// normally reached through the popup.
		textRgtView.setVisibility(View.GONE);
		textRgtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myFocus(data.getId(), SharedPreferenceUtil.getString(context, "id"));
			}
		});
		imageButtonRgt1.setImageResource(R.drawable.btn_add);
		imageButtonViewRgt1.setVisibility(View.VISIBLE);
		pager = (ViewPager) findViewById(R.id.viewpager);
		listViews = new ArrayList<View>();
		manager = getLocalActivityManager();
		// dispatchCreate must run before manager.startActivity so that the child activities are
		// created inside the group's lifecycle.
		manager.dispatchCreate(savedInstanceState);

		// Each child starts under its own id, and its position in listViews is its page index: A
		// is 0, B is 1 and C is 2.
		Intent intent = new Intent(context, RecomInfoNewActivity.class);
		intent.putExtra("data", new Gson().toJson(data));
		listViews.add(getView("A", intent));
		Intent intent2 = new Intent(context, WapActivity.class);
		intent2.putExtra("data", data.getWebSite()==null?webSite:data.getWebSite());
		listViews.add(getView("B", intent2));
		Intent intent3 = new Intent(context, RecomNoticeActivity.class);
		intent3.putExtra("data", data.getId());
		listViews.add(getView("C", intent3));

		tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup(manager) must be called before addTab, because tab contents given as Intents are
		// started through this manager.
		tabHost.setup(manager);

		RelativeLayout indicator = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
		TextView tab_tv_one = (TextView) indicator.findViewById(R.id.tv_title);
		tab_tv_one.setText("主页");

		RelativeLayout indicator2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
		TextView tab_tv_tow = (TextView) indicator2.findViewById(R.id.tv_title);
		tab_tv_tow.setText("微站");
		RelativeLayout indicator3 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
		TextView tab_tv_thr = (TextView) indicator3.findViewById(R.id.tv_title);
		tab_tv_thr.setText("通知");

		// All three tabs share one EmptyActivity intent as content; the visible content is the
		// ViewPager, so the tabs serve only as headers.
		Intent baseIntent = new Intent(context, EmptyActivity.class);

		tabHost.addTab(tabHost.newTabSpec("A").setIndicator(indicator).setContent(baseIntent));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator(indicator2).setContent(baseIntent));
		tabHost.addTab(tabHost.newTabSpec("C").setIndicator(indicator3).setContent(baseIntent));
		pager.setAdapter(new MyPageAdapter(listViews));

		// A swipe selects the tab with the same index, and the tab listener below moves the pager
		// the other way.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

				tabHost.setCurrentTab(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				// The tab tags map to the same indices the pages were added in, so "B" selects
				// page 1 (the web tab).
				if ("A".equals(arg0)) {
					pager.setCurrentItem(0);
				}
				if ("B".equals(arg0)) {
					pager.setCurrentItem(1);
				}
				if ("C".equals(arg0)) {
					pager.setCurrentItem(2);
				}

			}
		});

	}
	private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        ViewGroup contentView = (ViewGroup) ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_add, null, true);
        // Passing true makes the popup focusable, so it takes key events such as Back while it is
        // shown.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.Anim_style);

        int xpos = -popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(view, xpos, 4);             
        popupWindow.update();
        // The follow entry closes the popup first and then sends the unit id and the stored user
        // id "id".
        View re_fav = contentView.findViewById(R.id.re_fav);
        re_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				myFocus(data.getId(), SharedPreferenceUtil.getString(context, "id"));
			}
		});
        
        View re_addto = contentView.findViewById(R.id.re_addto);
        re_addto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				// The base URL is read on the main thread before the worker starts, and the
				// closure captures it.
				final String baseUrl = getResources()
						.getString(R.string.base_app_url);
				// The icon is downloaded off the main thread. The bitmap, null too when the unit has
				// no image, is handed back through mUIHandler because addShortcut sends a broadcast
				// and shows a toast.
				new Thread(new Runnable() {
					public void run() {
						String imgHead = data.getImgHead();
						Log.i("imgHead", "" + imgHead);
						Bitmap iconbitmap = imgHead == null ? null : getBitmap(baseUrl
								+ imgHead.replaceAll("\\\\", ""));
						Message msg = mUIHandler.obtainMessage(1);
						msg.obj = iconbitmap;
						msg.sendToTarget();
					}
				}).start();
			}
		});
    }
	 /**
	  * Downloads the image synchronously, so it must not run on the main thread, and stretches it
	  * to 74x74 px whatever its shape. A 148x296 source gets scales of 0.5 and 0.25. If any step
	  * throws, bm is returned: null when nothing was decoded, or the unscaled image when scaling
	  * failed.
	  */
	 public Bitmap getBitmap(String url) {
	        Bitmap bm = null;
	        try {
	            URL iconUrl = new URL(url);
	            HttpURLConnection conn = (HttpURLConnection) iconUrl.openConnection();
	            // A connect timeout of 0 means the connection waits with no time limit.
	            conn.setConnectTimeout(0);
	            conn.setDoInput(true);
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            bm = BitmapFactory.decodeStream(is);
	            is.close();
	            
	            int width = bm.getWidth();
	            int height = bm.getHeight();
	            
	            int h = 74;
	            int w = 74;
	            float scaleWidth = ((float) w / width);
	            float scaleHeight = ((float) h / height);
	            Matrix matrix = new Matrix();
	            matrix.postScale(scaleWidth, scaleHeight);
	            Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	            return resizedBitmap;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return bm;
	    }
	 /**
	  * Encodes a non-null bitmap as a JPEG at the highest quality and returns the bytes.
	  */
	 public byte[] GetByte(Bitmap b){
	        ByteArrayOutputStream baos=new ByteArrayOutputStream();
	         
	        b.compress(Bitmap.CompressFormat.JPEG,100,baos);
	         
	        return baos.toByteArray();
	    }
	
	/**
	 * A shortcut is requested only if the launcher query finds no entry with this title; otherwise
	 * the user is told it already exists. Its launch intent opens ShortcutSwitchActivity with the
	 * unit id, the same target onCreate uses for the Integer case.
	 */
	private void addShortcut(String name, Bitmap bitmap) {
		boolean flag = hasInstallShortcut(name);
		if (!flag) {
			Intent addIntent = new Intent();
			addIntent.setClass(context, ShortcutSwitchActivity.class);
	        addIntent.setAction(Intent.ACTION_MAIN);
	        addIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        addIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 设置新图标不重复
			Intent shortcut = new Intent(ACTION_ADD_SHORTCUT);
			// The "duplicate" false extra asks the launcher not to create a second icon with the
			// same name.
			shortcut.putExtra("duplicate", false);
			// 快捷方式的名称
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			// The bitmap may be null when the unit has no image or the download failed.
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

			// 点击快捷图片，运行的程序
			addIntent.putExtra("id",data.getId());
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addIntent);
			// 发送广播
			sendBroadcast(shortcut);
			ToastUtils.showShortToast(context, "添加成功");
		}else{
			ToastUtils.showShortToast(context, "已添加");
		}

	}

	/**
	 * Asks the launcher to remove a shortcut, matched by this name and by a main-action intent for
	 * MainActivity.
	 */
	private void removeShortcut(String name) {
		// 移除快捷方式
		Intent shortcut = new Intent(ACTION_REMOVE_SHORTCUT);
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		Intent shortcutIntent = new Intent(context, MainActivity.class).setAction(Intent.ACTION_MAIN);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// 移除操作
		sendBroadcast(shortcut);
	}

	/**
	 * 判断是否存在快捷方式
	 */
	private boolean hasInstallShortcut(String name) {
		// Looks up launcher favorites by title. A null cursor, for example when no provider
		// answers this authority, counts as not installed.
		boolean hasInstall = false;
		final Uri CONTENT_URI = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
		Cursor cursor = getContentResolver().query(CONTENT_URI, new String[] { "title", "iconResource" },
				"title=?", new String[] { name }, null);
		if (cursor != null && cursor.getCount() > 0) {
			hasInstall = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return hasInstall;
	}

	private View getView(String id, Intent intent) {
		// Starts the child activity under the given id and returns its window's decor view so that
		// it can be placed in the pager.
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * 加载PageView的适配器
	 */
	private class MyPageAdapter extends PagerAdapter {

		/**
		 * The adapter holds a fixed list of child decor views, and the page count equals the list
		 * size.
		 */
		private List<View> list;

		private MyPageAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(list.get(arg1));
			// The view itself is used as the page key, which isViewFromObject checks by identity.
			return list.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(list.get(arg1));

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved; the pages are rebuilt from listViews when the activity is created
			// again.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	/**
	 * pId is the unit id and mId is the user id from preferences. The loading dialog stays up
	 * until either callback dismisses it.
	 */
	private void myFocus(String pId, String mId) {
		progressDialog = ToastUtils.createLoadingDialog(context, "正在请求...");
		progressDialog.show();
		RequestParams reqParams = new RequestParams();
		final String url = getResources().getString(R.string.base_app_url) + "mobile/appService/myFocus";
		reqParams.put("pId", pId);
		reqParams.put("mId", mId);
		AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {
			@Override
			@SuppressWarnings("deprecation")
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				progressDialog.dismiss();
				String result = arg2 != null ? new String(arg2) : "";
				Log.i("focus", result);
				progressDialog.dismiss();
				if (arg0 == 200 && arg2 != null) {
					try {
						if (arg2 != null && arg2.length > 0) {
							// The body is expected to look like
							// {"head":{"status":bool,"msg":string}}; a body that is not JSON, or
							// one with a key missing, throws and is only logged, with no toast.
							JSONObject obj = new JSONObject(new String(arg2)).getJSONObject("head");
							boolean status = obj.getBoolean("status");
							String msg = obj.getString("msg");
							if(status){
								Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();

					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// On failure the dialog is closed and nothing is shown to the user.
				arg3.printStackTrace();
				progressDialog.dismiss();
			}
		});
	}

	public void back(View view) {
		finish();
	}

	public void rgtClick(View view) {
		// The popup is anchored to the right header area, not to the view that was clicked.
		showPopupWindow(imageButtonViewRgt1);
	}
}

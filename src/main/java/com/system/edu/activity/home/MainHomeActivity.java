/*
 * Runs the home screen. A list view carries an image carousel header, a category grid header and a
 * footer with two buttons, and its rows are at most three news items fetched over HTTP. Fetched
 * items land in mList and reach the adapter through handler. Every resume also checks the
 * downloaded package and asks the server for a newer version code until check is cleared, and it
 * offers a dialog that starts the download. initEvents uses views that addView creates, so
 * initBeforeData has to run before it.
 */
package com.system.edu.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.system.edu.activity.R;
import com.system.edu.activity.adapter.GridTextViewAdapter;
import com.system.edu.activity.adapter.NotifyAdapter;
import com.system.edu.activity.notify.MainNotifyDetailActivity;
import com.system.edu.activity.notify.MainNotifyListActivity;
import com.system.edu.base.BaseActivity;
import com.system.edu.scan.CaptureActivity;
import com.system.edu.domain.GridViewItem;
import com.system.edu.domain.NotifyItem;
import com.system.edu.update.Function_Utility;
import com.system.edu.update.UpdateService;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.utils.JsonUtils;
import com.system.edu.viewpager.ImageCycleView;
import com.system.edu.xlistview.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class MainHomeActivity extends BaseActivity implements XListView.IXListViewListener{
	private View btn_search;
	private View btn_online;
	@ViewInject(R.id.data_list)
	XListView mListView;
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;
	@ViewInject(R.id.imageViewLft)
	private ImageView imageViewLft;
	@ViewInject(R.id.imageButtonRgt1)
	private ImageButton imageButtonRgt1;
	@ViewInject(R.id.image_title_load)
	private ImageView image_title_load;
	
	NotifyAdapter adapter;
	GridTextViewAdapter gridAdapter;
	ImageCycleView imageCycleView;
	
	private Handler mHandler;
	/**
	 * Written in loadData's success callback and passed to the adapter by handler; it holds at
	 * most three items after a successful fetch.
	 */
	private List<NotifyItem> mList = new ArrayList<NotifyItem>();
	GridView gridView;
	/**
	 * Passed to startActivityForResult in rgtClick and matched in onActivityResult.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	
	/**
	 * Starts true, so the version check runs on each resume. download sets it to false, so later
	 * resumes stop asking the server once a download has begun.
	 */
	boolean check = true;
	
	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_main_home);
	}

	@Override
	protected void initBeforeData() {
		main_head_title_lft.setText("主页");
		imageViewLft.setVisibility(View.VISIBLE);
		imageButtonRgt1.setVisibility(View.VISIBLE);
		// addView also creates gridView, btn_search and btn_online, which initEvents needs, and it
		// adds the two headers and the footer before the adapter is set.
		addView();
		adapter = new NotifyAdapter(activity);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mHandler = new Handler();
		mListView.setAdapter(adapter);

		// The indicator stays on and the right button stays hidden until loadData's callback ends,
		// on success or on failure.
		showLoading(image_title_load);
		imageButtonRgt1.setVisibility(View.GONE);

		loadData();
	}

	@Override
	protected void initEvents() {
		btn_online.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showShortToast("正在努力进行中");
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showShortToast("正在努力进行中");
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int idx, long arg3) {
				Bundle b = new Bundle();
				// The grid has no headers, so the click index is used directly as the adapter
				// index.
				GridViewItem d = gridAdapter.getListData().get(idx);        
				b.putSerializable("data", d);
				startActivity(MainNotifyListActivity.class,b);
			}
		});
		//点击通知信息
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The header rows (carousel and categories) are no news.
				if(position >= mListView.getHeaderViewsCount() && position < adapter.getCount()+mListView.getHeaderViewsCount()){
					Log.i("postion", position+"");
					int idx = position;
					
					// Rows are numbered with the headers first. With two headers and three news
					// rows, positions 2 to 4 pass the check above and become adapter indexes 0 to
					// 2, and position 5, the footer, is ignored.
					int header = mListView.getHeaderViewsCount();
					if(header > 0){
						idx = position - header;
					} 
					Bundle b = new Bundle();
					b.putSerializable("data", adapter.getItem(idx));        
					startActivity(MainNotifyDetailActivity.class,b);
				}
			}

		});
	}

	@Override
	protected void initAfterData() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		checkUpdate();
	}
	/**
	 * The existing package is only inspected for logging. Whether a check happens depends solely
	 * on check.
	 */
	private void checkUpdate() {
		Function_Utility.setAppContext(activity);
		String archiveFilePath = Function_Utility.getUpgradePath()+"eduApp.apk";
		File updateFile = new File(archiveFilePath);
		if(updateFile.exists()){
			PackageManager pm = getPackageManager(); 
			// getPackageArchiveInfo returns null when the file can't be parsed as a package, so a
			// partial download is skipped here.
			PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES); 
			if(info != null){ 
				 ApplicationInfo appInfo = info.applicationInfo; 
				 String appName = pm.getApplicationLabel(appInfo).toString(); 
				 String packageName = appInfo.packageName; //得到安装包名称 
				 int version= info.versionCode; 
				 String versionName= info.versionName; 
				 Log.i("sysinfo", "appName:"+appName+"---packageName:"+packageName+" version "+version+" versionName "+versionName);
			} 
		}
		if(check){
			updateApp(urlString);
		}
	}
	/**
	 * 添加广告
	 */
	private void addView() {
		View view = View.inflate(activity, R.layout.ad_view,null);

		imageCycleView = (ImageCycleView) view.findViewById(R.id.cycleView);
		
		ArrayList<String> imageDescList = new ArrayList<String>();
		ArrayList<String> urlList = new ArrayList<String>();
		// A single entry. onImageClick reads both lists at the same position, so they must stay
		// the same length.
		urlList.add(String.valueOf(R.drawable.ad));
		imageDescList.add("关公故里");
		initCarsuelView(imageDescList, urlList);
		
		mListView.addHeaderView(view);
		
		View gridViewView = View.inflate(activity, R.layout.activity_main_home_ad_top,null);
		mListView.addHeaderView(gridViewView);
		
		
		View bottomView = View.inflate(activity, R.layout.activity_main_home_ad_bottom,null);
		mListView.addFooterView(bottomView);
		
		// Eight categories. The chosen item, with its code, is handed to MainNotifyListActivity,
		// and the last two items carry an empty code.
		gridView = (GridView) gridViewView.findViewById(R.id.notify_type);
		gridAdapter = new GridTextViewAdapter(this);

		List<GridViewItem> data = new ArrayList<GridViewItem>();
		data.add(new GridViewItem("yjsks", "研究生考试"));
		data.add(new GridViewItem("ptgk", "普通高考"));
		data.add(new GridViewItem("zsbks", "专升本考试"));
		data.add(new GridViewItem("crgk", "自学考试"));
		data.add(new GridViewItem("dksx", "对口升学"));
		data.add(new GridViewItem("zzks", "中考考试"));
		data.add(new GridViewItem("", "教师证笔试"));
		data.add(new GridViewItem("", "教师证面试"));

		gridAdapter.appendToList(data);
		gridView.setAdapter(gridAdapter);
		
		btn_search = bottomView.findViewById(R.id.btn_search);
		btn_online = bottomView.findViewById(R.id.btn_online);
	}
	//轮播视图初始化
	public void initCarsuelView(final ArrayList<String> imageDescList,final ArrayList<String> urlList) {
		// One tenth of the screen height, truncated: for example, 1920 px gives 192 px. A null
		// context makes getScreenHeight return 0, which gives a zero-height carousel.
		int height = MainHomeActivity.getScreenHeight(activity)*1/10;
		Log.i("height ", height+"");
		LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		imageCycleView.setLayoutParams(cParams);
		/** 设置轮播图片 */
		/**
		 * imageDescList:描述文字集合
		 * urlList：url集合
		 * */
		ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener()  {

			@Override
			public void onImageClick(int position, View imageView) {
				
				Log.i("ad_image", "ad_image "+urlList.get(position)+" '"+imageDescList.get(position));
			}

			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				// The same drawable serves as placeholder and error image, so a failed load still
				// shows the default picture.
				Picasso.with(activity).load(imageURL).placeholder(R.drawable.ad)
				.error(R.drawable.ad).into(imageView);
			}

		};

		imageCycleView.setImageResources(imageDescList, urlList,mAdCycleViewListener);
		imageCycleView.startImageCycle();
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		// A null context returns 0 instead of throwing, and callers get a zero size.
		if (context == null) {
			return 0;
		}
		DisplayMetrics dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		return dm.heightPixels;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			// Only a successful scan is read. The text under "result" is only logged.
			if(resultCode == RESULT_OK){
				Bundle bundle = data.getExtras();
				String qrcode = bundle.getString("result");
				Log.i("qeCode",qrcode);
			}
		}
	}
	public void loadData(){
		final String url = baseUrl+"mobile/appService/getNewNews";
		AsyncHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Both callbacks end the indicator and restore the button, so neither outcome
				// leaves the loading state on.
				stopLoading(image_title_load);
				imageButtonRgt1.setVisibility(View.VISIBLE);
				List<NotifyItem> list;
				try {
					// An empty body, a missing "rows" key or bad JSON leaves mList and the adapter
					// untouched. JSON errors end in the catch below.
					if (arg2 != null && arg2.length > 0) {
						JSONObject obj = new JSONObject(new String(arg2));
						JSONArray jsonArray = obj.getJSONArray("rows");
						list = JsonUtils.getInstance(NotifyItem.class, jsonArray);
						if (list != null && list.size() > 0) {
							mList.clear();
							// The list is trimmed to the first three: ten rows keep indexes 0 to
							// 2, and two rows keep both.
							if(list.size()>3){
								List<NotifyItem> newlist = new ArrayList<NotifyItem>();
								for(int i=0;i<3;i++){
									newlist.add(list.get(i));
								}
								mList.addAll(newlist);
							}else{
								mList.addAll(list);
							}
							// The adapter is updated through handler rather than here, and only
							// when at least one item was parsed.
							handler.sendEmptyMessage(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				stopLoading(image_title_load);
				imageButtonRgt1.setVisibility(View.VISIBLE);
			}

		});
	}
	
	/**
	 * Created with the no-argument constructor during construction, so it handles messages on the
	 * thread that created the activity. What 0 means is decided in loadData.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.updateData(mList);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The empty body makes a back action routed here do nothing.
	 */
	@Override
	public void back(View v){
	}
	/**
	 * Opens the scanner with SCANNIN_GREQUEST_CODE so onActivityResult can pick up its result.
	 */
	public void rgtClick(View v){
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE); 
	}
	public void moreNotice(View v){
		startActivity(MainHomeMoreActivity.class);
	}
	/**
	 * 更新app
	 * @param urlString
	 */
	private void updateApp(String urlString) {
		// Expects JSON with "version" and "installUrl". A server version of 5 against a local
		// versionCode of 4 opens the upgrade dialog. A server version of 4 or less deletes any
		// cached package instead. A missing "version" makes optString return an empty string, and
		// parseInt then throws the NumberFormatException caught below. Network failures are
		// ignored.
		AsyncHttpUtil.get(urlString, new AsyncHttpResponseHandler(){
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);
				Log.i("json",json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					int version = Integer.parseInt(jsonObject.optString("version"));
					installUrl = jsonObject.optString("installUrl");
					PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
					int localVersion = info.versionCode;
					Log.i("app version localVersion", version+" "+localVersion);
					if(version > localVersion){
						final Dialog dialog = new Dialog(getParent(),
								R.style.Theme_Dilog);
						dialog.setContentView(R.layout.dialog);

						((TextView) dialog.findViewById(R.id.title))
								.setText("发现新版本");
						((TextView) dialog.findViewById(R.id.message))
								.setText("修复一些bug，请升级体验！");
						((TextView) dialog.findViewById(R.id.negativeButton))
								.setText("取消");
						((TextView) dialog.findViewById(R.id.positiveButton))
								.setText("升级");
						dialog.findViewById(R.id.negativeButton)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.findViewById(R.id.positiveButton)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										try {
											// Any exception from starting the download is only
											// printed, and the dialog is already gone.
											download(installUrl);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						dialog.show();
					}else{
						Log.i("app", "app 不需要更新");
						cheanUpdateFile();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				
			}
			
		});
	}
	private void download(String installUrl) throws Exception{
		// Set before either branch, so the check is switched off for this activity instance
		// whichever way the download starts.
		check = false;
		// On SDK 9 and later, UpdateService gets the address under the "url" extra. Older devices
		// hand the address to whatever app handles a VIEW intent.
		if (Build.VERSION.SDK_INT >= 9) {
			Log.i("app", "启动服务，开始下载 url "+installUrl);
			Intent intent = new Intent(this, UpdateService.class);
			intent.putExtra("url", installUrl);
			startService(intent);
		}else{
			Log.i("app", "直接下载");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl));
			startActivity(intent);
		}
	}
	/**
	 * Runs when the installed version is current, so a package left in the upgrade path is
	 * removed.
	 */
	private void cheanUpdateFile() {
		String saveFileName = Function_Utility.getUpgradePath()+"eduApp.apk";
		File updateFile = new File(saveFileName);
		if(updateFile.exists()){
			updateFile.delete();
		}
	}
	@Override
	public void onRefresh() {
		// After a 2000 ms delay it clears mList, stops the list's indicators and fetches again.
		// The adapter keeps its old rows until the new fetch succeeds.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mList.clear();
				onLoad();
				loadData();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		
	}
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Stamps the refresh time as month-day hour:minute, using the Chinese locale.
		mListView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA).format(new Date()));
	}

}

/*
 * Collects photos of registration documents for the second step of an online enrollment, uploads
 * each one as soon as it is taken, and can then mark the registration for offline payment. A slot
 * button sets witch to a number from 1 to 9 and opens the options menu. Choosing the camera item
 * reserves a timestamped file, stores its path in mCurrentPhotoPath and launches the camera.
 * onActivityResult then uses witch to pick the preview and path field for the shrunken bitmap, and
 * uploadFile posts the file with witch as its category. infoId, taken from the launching Intent,
 * identifies the student in every request.
 */
package com.system.edu.activity.recom.paper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.activity.im.DemoApplication;
import com.system.edu.activity.recom.paper.upload.FileBean;
import com.system.edu.activity.recom.paper.upload.PictureUtil;
import com.system.edu.activity.recom.paper.upload.VideoUtil;
import com.system.edu.base.BaseActivity;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class PaperZhiliaoInfoActivity extends BaseActivity{
	private static final String TAG = "PaperZhiliaoInfoActivity";
	
	//個人證件照正面
	@ViewInject(R.id.card_face)
	private ImageView card_face;
	/**
	 * DeleteOnClickListener matches on this same id, so the two must be changed together.
	 */
	@ViewInject(R.id.card_face_deletecard_face_delete)
	private ImageView card_face_delete;
	/**
	 * Path of the last photo captured for this slot. onActivityResult case 1 sets it and the
	 * delete button resets it to null; each of the other eight slots follows the same pattern.
	 */
	private String card_face_path;
	//個人證件照背面
	@ViewInject(R.id.card_back)
	private ImageView card_back;
	@ViewInject(R.id.card_back_delete)
	private ImageView card_back_delete;
	private String card_back_path;
	//本人正面半身免冠 彩色 近期照
	@ViewInject(R.id.self_photo)
	private ImageView self_photo;
	@ViewInject(R.id.self_photo_delete)
	private ImageView self_photo_delete;
	private String self_photo_path;
	//畢業生推薦表
	@ViewInject(R.id.gradu_image)
	private ImageView gradu_image;
	@ViewInject(R.id.gradu_image_delete)
	private ImageView gradu_image_delete;
	private String gradu_image_path;
	//教務系統系統注冊通知書
	@ViewInject(R.id.notice_image)
	private ImageView notice_image;
	@ViewInject(R.id.notice_image_delete)
	private ImageView notice_image_delete;
	private String notice_image_path;
	//校園卡圖片
	@ViewInject(R.id.temp_card_image)
	private ImageView temp_card_image;
	@ViewInject(R.id.temp_card_image_delete)
	private ImageView temp_card_image_delete;
	private String temp_card_image_path;
	//其他卡圖片
	@ViewInject(R.id.temp_card_other_image)
	private ImageView temp_card_other_image;
	@ViewInject(R.id.temp_card_other_image_delete)
	private ImageView temp_card_other_image_delete;
	private String temp_card_other_image_path;
	//賬本正面圖片
	@ViewInject(R.id.account_book_top_image)
	private ImageView account_book_top_image;
	@ViewInject(R.id.account_book_top_image_delete)
	private ImageView account_book_top_image_delete;
	private String account_book_top_image_path;
	//賬本個人信息頁圖片
	@ViewInject(R.id.account_book_self_image)
	private ImageView account_book_self_image;
	@ViewInject(R.id.account_book_self_image_delete)
	private ImageView account_book_self_image_delete;
	private String account_book_self_image_path;
	
	@ViewInject(R.id.main_head_title_lft)
	private TextView main_head_title_lft;
	@ViewInject(R.id.back)
	private View back;
	@ViewInject(R.id.outAddr)
	private View outAddr;
	@ViewInject(R.id.localAddr)
	private View localAddr;
	/**
	 * Shared by every request. uploadFile reuses the instance made in initBeforeData, while
	 * FileUploadTask and saveStuRegistrationInfoState each replace it with a new one.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Set by createImageFile before the camera starts, then read by onActivityResult to decode the
	 * preview and by uploadFile as attachPath.
	 */
	private String mCurrentPhotoPath;
	private String mCurrentVideoPath;
	/**
	 * The most recently decoded preview. Only this one reference is kept, whichever of the nine
	 * slots it is shown in.
	 */
	private Bitmap bitmap;
	/**
	 * Slot number that bitmap was decoded for; distoryBitmap compares it with witch.
	 */
	private int bitmapWitch;//bitmap所在的图片
	/**
	 * Request codes that onActivityResult uses to tell a photo result from a video result.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0;
	private static final int REQUEST_TAKE_VIDEO = 1;
	/**
	 * 0 until a slot button is pressed, then 1 to 9. It picks the case in onActivityResult and is
	 * also sent as attachCat.
	 */
	private int witch = 0;//判断是哪个图片
	private int infoId;//在线报名用户的Id
	
	@Override
	protected void setMainLayout() {
		setContentView(R.layout.activity_pager_ziliao_form);
	}

	@Override
	protected void initBeforeData() {
		main_head_title_lft.setText("在线报名第二步");
		//获取在线报名用户的ID
		infoId = getIntent().getBundleExtra("bundle").getInt("data");
		// Created once here so that uploadFile can configure and show it without allocating its
		// own.
		progressDialog = new ProgressDialog(activity);
	}
	
	@Override
	protected void initEvents() {
		//圖片刪除監聽
		card_face_delete.setOnClickListener(new DeleteOnClickListener());
		card_back_delete.setOnClickListener(new DeleteOnClickListener());
		self_photo_delete.setOnClickListener(new DeleteOnClickListener());
		gradu_image_delete.setOnClickListener(new DeleteOnClickListener());
		notice_image_delete.setOnClickListener(new DeleteOnClickListener());
		account_book_top_image_delete.setOnClickListener(new DeleteOnClickListener());
		account_book_self_image_delete.setOnClickListener(new DeleteOnClickListener());
		temp_card_image_delete.setOnClickListener(new DeleteOnClickListener());
		temp_card_other_image_delete.setOnClickListener(new DeleteOnClickListener());
	}
	
	@Override
	protected void initAfterData() {
		
	}
	
	@Override
	public void back(View view) {
		finish();
	}
	
	/**
	 *上传文件方法
	 */
	public void uploadFile(String imgPath) {
		// imgPath must be non-null, because toString is called on it before any check.
		Log.i("uploadFile",imgPath.toString());
		File file = new File(imgPath);
		// A missing or zero-length file gets a toast and no request.
		if(file.exists() && file.length() > 0) {
			try{
				progressDialog.setMessage("上传中");
				// Horizontal style is what lets the percentage from onProgress show as a bar.
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 水平进度条
				progressDialog.show();
				
				String url = baseUrl+"mobile/appService/saveStuRegistrationImages";
				RequestParams params = new RequestParams();
				params.put("stuId", infoId);//用戶的Id
				// witch is read when the request is built, so the category sent is the slot that
				// was active when the camera result arrived.
				params.put("attachCat", witch);//圖片類別
				params.put("attachName", "");//圖片標題
				// onActivityResult always passes a path it has just copied from mCurrentPhotoPath,
				// so attachPath and the file sent here name the same file.
				params.put("attachPath", mCurrentPhotoPath);//圖片路徑
				params.put("file", file); 
				params.setContentEncoding("UTF-8");
				AsyncHttpUtil.post(url, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onProgress(long bytesWritten,long totalSize) {
								super.onProgress(bytesWritten, totalSize);
								// Multiplying by 1.0 forces floating division; integer division
								// would stay at 0 until the end. For example, 51200 of 204800
								// bytes gives 0.25 × 100 = 25.
								int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
								//设置进度
								progressDialog.setProgress(count);
							}

							@Override
							public void onRetry(int retryNo) {
								super.onRetry(retryNo);
							}
							@Override
							public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
								String s =  responseBody != null ? new String(responseBody) : "";
								Log.i("uploadFile", s);
								// Resetting to 0 makes the next upload's bar start empty on the
								// reused dialog.
								progressDialog.setProgress(0);
								progressDialog.dismiss();
								try {
									// Expects a body like {"head":{"status":…,"msg":…}}. Malformed
									// JSON is only logged, so the user sees no toast, although the
									// dialog is already gone.
									JSONObject resultObj = new JSONObject(s).getJSONObject("head");
									boolean status = resultObj.getBoolean("status");
									String msg = resultObj.getString("msg");
									if(status){
										showShortToast("上传成功");
									}else{
										showShortToast(msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error) {
								showShortToast("上传失败");
								progressDialog.dismiss();
								Log.i("uploadFile",""+statusCode + (responseBody != null ? new String(responseBody) : ""));
							}
						});
			}catch (Exception e){
				showShortToast("文件不存在");
			}
			
		}else{
			showShortToast("文件不存在");
		}
	}

	/**
	 * The slot and the camera's file outlive the screen being recreated while the camera is in
	 * front.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onRestoreInstanceState.
		outState.putInt("witch", witch);
		outState.putString("photo", mCurrentPhotoPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		witch = savedInstanceState.getInt("witch");
		mCurrentPhotoPath = savedInstanceState.getString("photo");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == RESULT_OK) {
				// Every case runs the same steps for its own ImageView and path field: free the
				// old bitmap, decode the new one, show it, remember the path, upload.
				switch (witch) {
				case 1:
					//释放图片
					distoryBitmap();
					bitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
					card_face.setImageBitmap(bitmap);
					card_face_path = mCurrentPhotoPath;
					
					uploadFile(card_face_path);
					break;
				case 2:
					//释放图片
					distoryBitmap();
					bitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
					card_back.setImageBitmap(bitmap);
					card_back_path = mCurrentPhotoPath;
					
					uploadFile(card_back_path);
					break;
				case 3:
					//释放图片
					distoryBitmap();
					bitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
					self_photo.setImageBitmap(bitmap);
					self_photo_path = mCurrentPhotoPath;
					
					uploadFile(self_photo_path);
					break;
				case 4:
					//释放图片
					distoryBitmap();
					bitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
					gradu_image.setImageBitmap(bitmap);
					gradu_image_path = mCurrentPhotoPath;
					
					uploadFile(gradu_image_path);
					break;
				case 5:
					//释放图片
					distoryBitmap();
					bitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
					notice_image.setImageBitmap(bitmap);
					notice_image_path = mCurrentPhotoPath;
					
					uploadFile(notice_image_path);
					break;
				case 6:
					//釋放圖片
					distoryBitmap();
					bitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
					account_book_top_image.setImageBitmap(bitmap);
					account_book_top_image_path = mCurrentPhotoPath;
					
					uploadFile(account_book_top_image_path);
					break;
				case 7:
					//釋放圖片
					distoryBitmap();
					bitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
					account_book_self_image.setImageBitmap(bitmap);
					account_book_self_image_path = mCurrentPhotoPath;
					
					uploadFile(account_book_self_image_path);
					break;
				case 8:
					//釋放圖片
					distoryBitmap();
					bitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
					temp_card_image.setImageBitmap(bitmap);
					temp_card_image_path = mCurrentPhotoPath;
					
					uploadFile(temp_card_image_path);
					break;
				case 9:
					distoryBitmap();
					bitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath);
					temp_card_other_image.setImageBitmap(bitmap);
					temp_card_other_image_path = mCurrentPhotoPath;
					
					uploadFile(temp_card_other_image_path);
					break;
				// Reached when witch is still 0, which happens when the camera is used without a
				// slot button first. The photo stays on disk and is neither shown nor uploaded.
				default:
					break;
				}
			} else { // Result was a failure
				// Cancelled or failed capture: the file reserved for the camera is passed to
				// PictureUtil.deleteTempFile.
				PictureUtil.deleteTempFile(mCurrentPhotoPath);
			}
		} else if (requestCode == REQUEST_TAKE_VIDEO) {
			if (resultCode == RESULT_OK) {
				// The video Intent returns its content URI in data, which is then resolved to a
				// filesystem path.
				Uri videoUri = data.getData();
				mCurrentVideoPath = getRealPathFromURI(videoUri);
				Log.d(TAG, mCurrentVideoPath);
			}
		}
	}
	
	/**释放图片: only when the new photo replaces it in its own slot, as another slot's preview still shows it*/
	public void distoryBitmap(){
		// Example: retaking slot 1 while bitmap came from slot 1 (witch 1, bitmapWitch 1) recycles
		// it. Switching to slot 2 (bitmapWitch 1, witch 2) leaves it alone, and bitmapWitch then
		// becomes 2 for the next comparison.
		if(bitmap != null && !bitmap.isRecycled() && bitmapWitch == witch){
			bitmap.recycle();
		}
		bitmapWitch = witch;
	}

	public String getRealPathFromURI(Uri contentUri) {
		// Reads the DATA column of the first row, so the URI must resolve to a cursor with at
		// least one row.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(contentUri, proj, null,
				null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
     * 加載照相機菜單
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated menu supplies the menu_photo item handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.upload_image, menu);
		return true;
	}
	
	/**
     * 照相機菜單項選擇
     */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// Only menu_photo is handled here; other items go to the superclass, whose answer is
		// returned.
		switch (item.getItemId()) {
		case R.id.menu_photo:
			takePhoto();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	/**圖片保存*/
	private void save() {
		if (mCurrentPhotoPath != null) {
			try {
				File f = new File(mCurrentPhotoPath);
				Bitmap bm = PictureUtil.getSmallBitmap(mCurrentPhotoPath);

				FileOutputStream fos = new FileOutputStream(new File(
						PictureUtil.getAlbumDir(), "small_" + f.getName()));
				// JPEG quality 40 on a 0–100 scale.
				bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);

				Toast.makeText(this, "OK", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.e(TAG, "error", e);
			}
		} else {
			Toast.makeText(this, "请先点击拍照按钮拍摄照片", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**上傳視頻*/
	private void uploadVideo() {
		if (mCurrentVideoPath != null) {
			FileUploadTask task = new FileUploadTask();
			// The second argument "1" tells FileUploadTask to encode the file as video.
			task.execute(mCurrentVideoPath, "1");
		} else {
			Toast.makeText(this, "请先点击录像按钮拍摄视频", Toast.LENGTH_SHORT).show();
		}
	}

	/**添加視頻路徑*/
	private void takeVideo() {
		Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		startActivityForResult(takeVideoIntent, REQUEST_TAKE_VIDEO);
	}

	/**拍攝圖片*/
	private void takePhoto() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			// EXTRA_OUTPUT makes the camera write to the reserved file, so a photo result is read
			// from mCurrentPhotoPath rather than from the returned Intent. If the file cannot be
			// prepared, the IOException is only logged and the camera does not start.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// The time is only precise to the second, so two captures in the same second get the same
		// file name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "upload_"+timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		// Assigned before the camera starts, since onActivityResult relies on this field to find
		// the photo.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}
	
	private void upload() {
		if (mCurrentPhotoPath != null) {
			FileUploadTask task = new FileUploadTask();
			// "0" selects picture encoding in FileUploadTask.
			task.execute(mCurrentPhotoPath, "0");
		} else {
			Toast.makeText(this, "请先点击拍照按钮拍摄照片", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * In the background it reads the file into a string with VideoUtil or PictureUtil, wraps it in
	 * a FileBean with the file name, and serializes it with Gson. The dialog is shown before this
	 * work starts and dismissed once it ends.
	 */
	private class FileUploadTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String filePath = params[0];
			FileBean bean = new FileBean();
			String content = null;
			String type = params[1];
			String fileName = null;
			// Only "1" selects video; null or any other value falls back to picture encoding.
			if (type != null && "1".equals(type)) {
				content = VideoUtil.videoToString(filePath);
			} else {
				content = PictureUtil.bitmapToString(filePath);
			}
			bean.setFileContent(content);
			File f = new File(filePath);
			fileName = f.getName();
			bean.setFileName(fileName);
			Gson gson = new Gson();
			gson.toJson(bean);
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Replaces the shared dialog field, so this task dismisses the instance it created.
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("正在提交,请稍候...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
		}
	}
	
	    /**
		 * 個人證件照正面上傳按鈕
		 * 
		 * @param view
		 */
	    public void cardFace(View view){
	    	// The order does not matter, because the menu item can only be picked after this
	    	// handler returns and witch is already set.
	    	openOptionsMenu();
	    	witch = 1;
	    }
	    /**
		 * 個人證件照背面上傳按鈕
		 * 
		 * @param view
		 */
	    public void cardBack(View view){
	    	openOptionsMenu();
	    	witch = 2;
	    }
	    /**
		 * 本人正面半身免冠 彩色 近期照上傳按鈕
		 * 
		 * @param view
		 */
	    public void selfPhoto(View view){
	    	openOptionsMenu();
	    	witch = 3;
	    }
	    /**
		 * 畢業生推薦表上傳按鈕
		 * 
		 * @param view
		 */
	    public void gradu(View view){
	    	openOptionsMenu();
	    	witch = 4;
	    }
	    /**
		 * 教務系統系統注冊通知書上傳按鈕
		 * 
		 * @param view
		 */
	    public void notice(View view){
	    	openOptionsMenu();
	    	witch = 5;
	    }
	    /**
		 *  賬本正面圖片上傳
		 * 
		 * @param view
		 */
	    public void accountBookTop(View view){
	    	openOptionsMenu();
	    	witch = 6;
	    }
	    /**
		 * 賬本個人信息頁圖片上傳
		 * 
		 * @param view
		 */
	    public void accountBookSelf(View view){
	    	openOptionsMenu();
	    	witch = 7;
	    }
	    /**
		 * 校園卡圖片上傳
		 * 
		 * @param view
		 */
	    public void tempCard(View view){
	    	openOptionsMenu();
	    	witch = 8;
	    }
	    /**
		 * 其他卡圖片上傳
		 * 
		 * @param view
		 */
	    public void tempOther(View view){
	    	openOptionsMenu();
	    	witch = 9;
	    }

	    /**
		 * 在线缴费
		 * 
		 * @param view
		 */
	    public void onLine(View view){
	    	// Online payment only shows a toast; no request is sent.
	    	ToastUtils.showShortToast(context, "不支持在线支付,请现到校支付");
	    }
	    
	    /**
		 * 线下缴费
		 * 
		 * @param view
		 */
	    public void offLine(View view){
	    	//保存學生報名的狀態
	    	saveStuRegistrationInfoState();
	    }
	    
	    /**
		 * 保存學生報名的狀態
		 */
	    private void saveStuRegistrationInfoState(){
	    	// Replaces the shared dialog with a fresh indeterminate one for this request.
	    	progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("正在提交,请稍候...");
			progressDialog.show();
	    	RequestParams reqParams = new RequestParams();
			String url = baseUrl+"mobile/appService/saveStuRegistrationInfoState";
			//由于此接口使用了前台校验登录,所以需要传登录账号,如果登录了就传登录账号,如果没登录,账号为空字符串
			String loginName = "";
			// An absent user name leaves loginName as the empty string rather than null.
			if(DemoApplication.getInstance().getUserName()!=null){
				loginName = DemoApplication.getInstance().getUserName();
			}
			reqParams.put("stuId", infoId);
			reqParams.put("loginName", loginName);
			AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					Log.i("saveStuRegistrationInfoState", responseBody != null ? new String(responseBody) : "");
					// Only status 200 with a non-empty body is parsed. Any other success path
					// dismisses the dialog without a message.
					if (statusCode == 200 && responseBody != null) {
						try {
							if (responseBody.length > 0) {
								JSONObject resultObj = new JSONObject(new String(responseBody));
								JSONObject headObj = resultObj.getJSONObject("head");
								boolean status = headObj.getBoolean("status");
								String msg = headObj.getString("msg");
								if(status){
									Toast.makeText(activity, "报名成功", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
								}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode,
						Header[] headers, byte[] responseBody,
						Throwable error) {
					// Failure is only logged, with no toast, after the dialog is dismissed.
					error.printStackTrace();
					progressDialog.dismiss();
				}
			});
	    }
	    private class DeleteOnClickListener implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				// A delete only clears the preview and the local path. No request is sent, so an
				// image already uploaded for that slot is not withdrawn here.
				switch (v.getId()) {
				case R.id.card_face_deletecard_face_delete:
					card_face.setImageBitmap(null);
					card_face_path = null;
					break;
				case R.id.card_back_delete:
					card_back.setImageBitmap(null);
					card_back_path = null;
					break;
				case R.id.self_photo_delete:
					self_photo.setImageBitmap(null);
					self_photo_path = null;
					break;
				case R.id.gradu_image_delete:
					gradu_image.setImageBitmap(null);
					gradu_image_path = null;
					break;
				case R.id.notice_image_delete:
					notice_image.setImageBitmap(null);
					notice_image_path = null;
					break;
				case R.id.account_book_top_image_delete:
					account_book_top_image.setImageBitmap(null);
					account_book_top_image_path = null;
					break;
				case R.id.account_book_self_image_delete:
					account_book_self_image.setImageBitmap(null);
					account_book_self_image_path = null;
					break;
				case R.id.temp_card_image_delete:
					temp_card_image.setImageBitmap(null);
					temp_card_image_path = null;
					break;
				case R.id.temp_card_other_image_delete:
					temp_card_other_image.setImageBitmap(null);
					temp_card_other_image_path = null;
					break;
				default:
					break;
				}
			}
			
		}
	    
}

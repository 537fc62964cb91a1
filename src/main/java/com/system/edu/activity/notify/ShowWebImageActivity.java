package com.system.edu.activity.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.edu.activity.R;
import com.system.edu.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 *    显示网络图片的  activity 
 *  
 */
public class ShowWebImageActivity extends BaseActivity {

	private TextView imageTextView=null;
	private String imagePath=null;
	private ImageView imageView = null;

	@Override
	protected void setMainLayout() {
		setContentView(R.layout.show_webimage);
	}

	@Override
	protected void initBeforeData() {
		// The "image" extra is a path relative to the app's server (base_app_url). It is also shown as text above
		// the image.
		imagePath = getIntent().getStringExtra("image");
		imageTextView = (TextView) findViewById(R.id.show_webimage_imagepath_textview);
		imageTextView.setText(imagePath);
		imageView = (ImageView) findViewById(R.id.show_webimage_imageview);
		// The image is fetched off the main thread and shown on it. On an IOException the image
		// view stays empty.
		new Thread() {
			public void run() {
				try {
					final Bitmap bitmap = ((BitmapDrawable) loadImageFromUrl(baseUrl + imagePath)).getBitmap();
					runOnUiThread(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initAfterData() {
	}

	@Override
	public void back(View v) {
		finish();
	}
	
	/**
	 * Decodes whatever the URL returns as a Drawable. Drawable.createFromStream returns null when
	 * the data cannot be decoded.
	 */
	public static Drawable loadImageFromUrl(String url) throws IOException{
	    URL m = new URL(url);
	    InputStream i = (InputStream) m.getContent();
	    Drawable d = Drawable.createFromStream(i, "src");
	    i.close();
	    return d;
	}
}

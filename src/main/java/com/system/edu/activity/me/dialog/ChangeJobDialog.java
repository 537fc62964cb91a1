/*
 * Shows a two-wheel job picker whose choices come from assets/job.json: the first wheel lists
 * top-level occupations and the second lists the sub-occupations of whichever one is selected.
 * onCreate loads the JSON, flattens it into arrOccupations and a map from each occupation name to
 * its sub-occupation names, then places both wheels on strOccupation and strSecondOccupation.
 * Wheel listeners keep those two fields in step with the selection, refill the second wheel when
 * the first one changes, and enlarge the selected item's text. The confirm button passes both
 * names to the registered OnJobCListener and closes the dialog.
 */
package com.system.edu.activity.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.edu.activity.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.adapter.AbstractWheelTextAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeJobDialog extends Dialog implements View.OnClickListener{

	private WheelView wvOccupation;
	private WheelView wvSecondOccupation;
	
	private View lyChangeJob;
	private View lyChangeJobChild;
	
	private TextView btnSure;
	private TextView btnCancel;
	
	private JSONObject mJsonObj;
	private String[] mOccupationDatas;
	/**
	 * Keyed by occupation name. An occupation whose JSON entry has no secondOccupation array gets
	 * no key, so a lookup for it yields null.
	 */
	private Map<String, String[]> mSecondOccupationDatasMap = new HashMap<String, String[]>();
	
	
	private AddressTextAdapter occupationAdapter;
	private AddressTextAdapter secondOccupationAdapter;
	
	private ArrayList<String> arrOccupations = new ArrayList<String>();
	/**
	 * One list object serves every occupation: initSecondOccupations clears and refills it in
	 * place, and each second-wheel adapter reads from this same list.
	 */
	private ArrayList<String> arrSecondOccupations = new ArrayList<String>();
	
	private OnJobCListener onJobsCListener;
	
	/**
	 * Default selection. Call setOccupation before the dialog is first shown, because onCreate reads
	 * these fields to position the wheels.
	 */
	private String strOccupation = "教育/科研";
	private String strSecondOccupation = "中学教师";
	private int maxsize = 24;
	private int minsize = 14;
	
	private Context context;
	
	public ChangeJobDialog(Context context) {
		super(context, R.style.ShareDialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_myinfo_changejob);
		
		wvOccupation = (WheelView) findViewById(R.id.wv_job_occupation);
		wvSecondOccupation = (WheelView) findViewById(R.id.wv_job_secondOccupation);
		lyChangeJob = findViewById(R.id.ly_myinfo_changejob);
		lyChangeJobChild = findViewById(R.id.ly_myinfo_changejob_child);
		btnSure = (TextView) findViewById(R.id.btn_myinfo_sure);
		btnCancel = (TextView) findViewById(R.id.btn_myinfo_cancel);
		
		lyChangeJob.setOnClickListener(this);
		lyChangeJobChild.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
        // Order matters: initDatas reads the object initJsonData parsed, initOccupations copies
        // the array initDatas built, and getOccupationItem searches the list initOccupations
        // filled.
        initJsonData();
		initDatas();
        initOccupations();
        
        // If strOccupation is not in the list, getOccupationItem resets it to the default name, so
        // the map lookup for the second wheel below uses the default rather than the unknown name.
        occupationAdapter = new AddressTextAdapter(context, arrOccupations, getOccupationItem(strOccupation), maxsize, minsize);
        wvOccupation.setVisibleItems(5);
        wvOccupation.setViewAdapter(occupationAdapter);
        wvOccupation.setCurrentItem(getOccupationItem(strOccupation));
        
        // Must run before getSecondOccupationItem, which searches arrSecondOccupations; it also
        // replaces strSecondOccupation with the first entry when the preset is not among this
        // occupation's sub-occupations.
        initSecondOccupations(mSecondOccupationDatasMap.get(strOccupation));
        secondOccupationAdapter = new AddressTextAdapter(context, arrSecondOccupations,getSecondOccupationItem(strSecondOccupation), maxsize, minsize);
        wvSecondOccupation.setVisibleItems(5);
        wvSecondOccupation.setViewAdapter(secondOccupationAdapter);
        wvSecondOccupation.setCurrentItem(getSecondOccupationItem(strSecondOccupation));
        
        wvOccupation.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) occupationAdapter.getItemText(wheel.getCurrentItem());
                strOccupation = currentText;
                setTextviewSize(currentText, occupationAdapter);
                
                // Switching occupation refills the shared list, puts a fresh adapter on the second
                // wheel and moves that wheel to its first item. initSecondOccupations has already
                // moved strSecondOccupation to the new first entry, unless the previous name also
                // appears in the new list.
                String[] secondOccupations = mSecondOccupationDatasMap.get(currentText);
                initSecondOccupations(secondOccupations);
            	secondOccupationAdapter = new AddressTextAdapter(context, arrSecondOccupations,0, maxsize, minsize);
	            wvSecondOccupation.setVisibleItems(5);
	            wvSecondOccupation.setViewAdapter(secondOccupationAdapter);
	            wvSecondOccupation.setCurrentItem(0);
            }
        });
        
        wvOccupation.addScrollingListener(new OnWheelScrollListener() {
			
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			// The item that is current once scrolling stops may differ from the one sized during
			// the scroll, so the sizes are applied again to the final item.
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String)occupationAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, occupationAdapter);
			}
		});
        
        wvSecondOccupation.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) secondOccupationAdapter.getItemText(wheel.getCurrentItem());
                strSecondOccupation = currentText;
                setTextviewSize(currentText, secondOccupationAdapter);
            }
        });
        
        wvSecondOccupation.addScrollingListener(new OnWheelScrollListener() {
			
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String)secondOccupationAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, secondOccupationAdapter);
			}
		});
	}
	
	/**
	 * 设置文字大小
	 * @param curriteItemText
	 * @param adapter
	 */
	public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
		// Matches by text across the views the adapter reports, so each view showing the selected
		// string gets size 24 and every other view gets 14.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(24);
			} else {
				textvew.setTextSize(14);
			}
		}
	}
	
	public void setJobskListener(OnJobCListener onJobsCListener) {
		this.onJobsCListener = onJobsCListener;
    }
	
	/**
	 * Confirm reports the current pair and then closes. Cancel and taps on the outer layout close
	 * without reporting. Taps on the inner panel return early, so the dialog stays open.
	 */
	public void onClick(View v) {
		if (v == btnSure) {
			if (onJobsCListener != null) {
				onJobsCListener.onClick(strOccupation, strSecondOccupation);
			}
		} else if (v == btnCancel) {
			
		} else if (v == lyChangeJobChild) {
			return;
		} else {
			dismiss();
		}
		dismiss();
	}

	/**
	 * Reads assets/job.json as GBK text, decoded once whole so that no character is split between
	 * two reads. If reading or parsing fails, mJsonObj stays null.
	 */
	private void initJsonData() {//解析数据  
        try {  
            ByteArrayOutputStream sb = new ByteArrayOutputStream();  
            InputStream is = context.getAssets().open("job.json");               
            int len = -1;  
            byte[] buf = new byte[1024];  
            while ((len = is.read(buf)) != -1) {  
                sb.write(buf, 0, len);  
            }  
            is.close();  
            mJsonObj = new JSONObject(sb.toString("gbk"));  
        } catch (IOException e) {  
            e.printStackTrace();  
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
    }  
      
      
    /**
     * Fills mOccupationDatas in JSON order and fills the sub-occupation map. A JSONException stops
     * the loop, and any array slots after that point stay null.
     */
    private void initDatas() {  
        try {  
            JSONArray occupationArray = mJsonObj.getJSONArray("occupation");
            mOccupationDatas = new String[occupationArray.length()];
            for(int i=0; i<occupationArray.length(); i++){  
                JSONObject occupationObject = occupationArray.getJSONObject(i);// 每个职业的json对象  
                String occupation =  occupationObject.getString("value");//职业名称      

                mOccupationDatas[i] = occupation;  
                JSONArray jsonSecondOccupationsArray = null;
                try {  
                	jsonSecondOccupationsArray = occupationObject.getJSONArray("secondOccupation");
                }catch (Exception e1) {  
                    // An entry without a secondOccupation array keeps its name on the first wheel
                    // but gets no map entry.
                    continue;  
                }
                
                String[] mJsonSecondOccupationsDatas = new String[jsonSecondOccupationsArray.length()];   
                for(int j=0; j<jsonSecondOccupationsArray.length(); j++){
                	JSONObject jsonSecondOccupationsObject = jsonSecondOccupationsArray.getJSONObject(j);// 每个二级职业的json对象  
                	String secondOccupation = jsonSecondOccupationsObject.getString("value");// 二级职业名称  
                	mJsonSecondOccupationsDatas[j] = secondOccupation;
                }
                mSecondOccupationDatasMap.put(occupation, mJsonSecondOccupationsDatas);  

            }  
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
        // Only the array and the map are read after this, so the parsed tree is released.
        mJsonObj = null;  
    }  
  
    public void initOccupations(){
        int length = mOccupationDatas.length;  
        for(int i=0; i< length; i++){  
            arrOccupations.add(mOccupationDatas[i]);  
        }
    }
    
    /**
     * A null argument, as for an occupation with no map entry, fills the list from the default
     * occupation's sub-occupations instead.
     */
    public void initSecondOccupations(String[] secondOccupations){
    	if(secondOccupations!=null){
    		arrSecondOccupations.clear();
    		int length = secondOccupations.length;  
	        for(int i=0; i< length; i++){  
	        	arrSecondOccupations.add(secondOccupations[i]);  
	        }
    	}else{
    		String defaultSecondOccupations[] = mSecondOccupationDatasMap.get("教育/科研");  
            arrSecondOccupations.clear();
	       	int length = defaultSecondOccupations.length;  
	        for(int i=0; i< length; i++){  
	        	arrSecondOccupations.add(defaultSecondOccupations[i]);  
	        }
    	}
    	// Keeps the selection inside the new list. For example, a preset name missing from it
    	// becomes element 0.
    	if(arrSecondOccupations!=null && arrSecondOccupations.size()>0
    			&& !arrSecondOccupations.contains(strSecondOccupation)){
    		strSecondOccupation = arrSecondOccupations.get(0);
    	}
    }
    
    /**
     * 设置初始选中的职业
     * @param occupation
     * @param secondOccupation
     */
    public void setOccupation(String occupation, String secondOccupation){
    	if(occupation!=null && occupation.length()>0){
    		strOccupation = occupation;
    	}
    	if(secondOccupation!=null && secondOccupation.length()>0){
    		strSecondOccupation = secondOccupation;
    	}
    }

    /**
     * Returns the name's position in arrOccupations. When the name is absent, it resets
     * strOccupation to the default name and returns the fixed index 22.
     */
    public int getOccupationItem(String occupation){
    	boolean noOccupation = true;
    	  int size = arrOccupations.size();
    	  int occupationIndex = 0;
    	  for(int i = 0; i < size; i++){
    	    if(occupation.equals(arrOccupations.get(i))){
    	    	noOccupation = false;
    	      return occupationIndex;
    	    }else{
    	      occupationIndex++;
    	    }
    	  }
    	  if(noOccupation){
    		  strOccupation = "教育/科研";
    		  occupationIndex = 22;
    	  }
    	  return occupationIndex;
    }
	
	/**
	 * Returns the name's position in arrSecondOccupations. When the name is absent, it resets
	 * strSecondOccupation to the default name and returns 0.
	 */
	public int getSecondOccupationItem(String secondOccupation) {
		boolean nosecondOccupation = true;
		int size = arrSecondOccupations.size();
		int secondOccupationIndex = 0;
		for (int i = 0; i < size; i++) {
			System.out.println(arrSecondOccupations.get(i));
			if (secondOccupation.equals(arrSecondOccupations.get(i))) {
				nosecondOccupation = false;
				return secondOccupationIndex;
			} else {
				secondOccupationIndex++;
			}
		}
		if (nosecondOccupation) {
			strSecondOccupation = "中学教师";
			secondOccupationIndex = 0;
		}
		return secondOccupationIndex;
	} 
    
    /**
     * Wheel adapter over a caller-owned list. The count and item texts are read from that list on
     * each call, so clearing and refilling the list changes what the wheel shows. The constructor
     * passes the initial item and the max and min text sizes to the base class and binds item text
     * to the tempValue view.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter{
    	private ArrayList<String> list;

        protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index)+ "";
        }
        
    }
    
	/**
	 * Callback for the confirm button, receiving the selected occupation and sub-occupation names.
	 */
	public interface OnJobCListener {
		public void onClick(String occupation, String secondOccupation);
	}
}

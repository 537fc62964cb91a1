/*
 * Drives the first step of an online enrollment form. The activity collects student, guardian and
 * school fields, lets grade and ethnicity be picked from list dialogs and the birth date from a
 * date dialog, and keeps radio and checkbox choices in string fields. On submit, saveBaseInfo
 * checks the required fields and the ID number, then overwrites birth date, age and gender with
 * values derived from that number before saveStuRegistrationInfo posts every field to the server.
 * A reply whose head status is true opens PaperZhiliaoInfoActivity with the returned record id,
 * while lookUploadInfo opens a web page showing what is already stored for the entered ID number.
 */
package com.system.edu.activity.recom.paper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.activity.WapActivity;
import com.system.edu.activity.im.DemoApplication;
import com.system.edu.activity.me.dialog.ChangeBirthDialog;
import com.system.edu.base.BaseActivity;
import com.system.edu.base.EduApplication;
import com.system.edu.db.DBCountry;
import com.system.edu.domain.StudentEnroll;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.utils.Common;
import com.system.edu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PaperBaseInfoActivity extends BaseActivity {

    @ViewInject(R.id.back)
    private View back;

    @ViewInject(R.id.main_head_title_lft)
    private TextView main_head_title_lft;

    @ViewInject(R.id.stuGender1)
    private RadioButton stuGender1;

    @ViewInject(R.id.stuGender2)
    private RadioButton stuGender2;

    @ViewInject(R.id.stuGender)
    private RadioGroup stuGenderRadio;

    /**
     * Text of the checked gender button; starts as 男 and is replaced on submit by the gender read
     * from the ID number.
     */
    private String stuGender = "男";

    @ViewInject(R.id.inSchool1)
    private RadioButton inSchool1;

    @ViewInject(R.id.inSchool2)
    private RadioButton inSchool2;

    @ViewInject(R.id.inSchool)
    private RadioGroup inSchoolRadio;

    /**
     * Text of the checked in-school button, sent as the inSchool parameter; stays 是 until the
     * group changes.
     */
    private String inSchool = "是";

    @ViewInject(R.id.special1)
    private CheckBox special1;

    @ViewInject(R.id.special2)
    private CheckBox special2;

    /**
     * One string serves both checkboxes. Checking either box replaces it; unchecking one leaves the
     * other box's text when that box is still checked, and empty otherwise.
     */
    private String special = "艺术";

    @ViewInject(R.id.stuBirth)
    private EditText stuBirth;

    @ViewInject(R.id.stuNation)
    private EditText stuNation;

    @ViewInject(R.id.stuIdentyId)
    private EditText stuIdentyId;

    @ViewInject(R.id.stuArea)
    private EditText stuArea;

    @ViewInject(R.id.stuName)
    private EditText stuName;

    @ViewInject(R.id.stuGrade)
    private EditText stuGrade;

    @ViewInject(R.id.stuAge)
    private EditText stuAge;

    @ViewInject(R.id.stuPhone)
    private EditText stuPhone;

    @ViewInject(R.id.homeName1)
    private EditText homeName1;

    @ViewInject(R.id.homeBelong1)
    private EditText homeBelong1;

    @ViewInject(R.id.homeContact1)
    private EditText homeContact1;

    @ViewInject(R.id.homeName2)
    private EditText homeName2;

    @ViewInject(R.id.homeBelong2)
    private EditText homeBelong2;

    @ViewInject(R.id.homeContact2)
    private EditText homeContact2;

    @ViewInject(R.id.email)
    private EditText email;

    @ViewInject(R.id.address)
    private EditText address;

    @ViewInject(R.id.gradeSchool)
    private EditText gradeSchool;

    @ViewInject(R.id.gradeScore)
    private EditText gradeScore;


    @ViewInject(R.id.country)
    private EditText country;

    @ViewInject(R.id.province)
    private EditText province;
    
    /**
     * Ethnicity names loaded from DBCountry in initBeforeData; the stuNation dialog lists them and
     * indexes them by the chosen position.
     */
    private String[] nationName;
    
    private String nationVal;
    
    
    /**
     * School id handed over by the launching activity and sent unchanged as the schoolId
     * parameter.
     */
    private String schoolId;

    /**
     * 年级选择列表
     */
    private String[] gradeType = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三"};
    /**
     * Index into gradeType of the chosen grade, or -1 until a choice is made in the dialog. The
     * request sends this index, not the grade text, so picking 初一 sends 6.
     */
    private int gradeTypeVal = -1;
    
   
    
    /**
     * Loading dialog shown while a submit is in flight; kept in a field so both HTTP callbacks can
     * dismiss it.
     */
    private Dialog progressDialog;

    @Override
    protected void setMainLayout() {
        setContentView(R.layout.activity_pager_form);
    }
    
    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void initBeforeData() {
    	main_head_title_lft.setText("在线报名第一步");
    	// The launching Intent must carry a Bundle extra named bundle that holds the school id
    	// under data; without it getString is called on null and this line throws.
    	schoolId = getIntent().getBundleExtra("bundle").getString("data");
    	DBCountry dBCountry = new DBCountry(context);
        nationName = new String[(int) dBCountry.getNationCount()];
        nationName = dBCountry.getNation().toArray(nationName);
    }

    @Override
    protected void initEvents() {
    	// The grade field acts as a picker: a tap hides the keyboard and opens the single-choice
    	// dialog, which sets both the text and gradeTypeVal.
    	stuGrade.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View arg0) {
				hideKeyBoard();
				dialogRadio(gradeType,stuGrade,"年级类型");
			}});
    	
    	// The gender text follows whichever button is checked. saveBaseInfo can later check a
    	// button itself, which fires this listener when the selection changes.
    	stuGenderRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()  {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                if (stuGender1.getId() == checkedId) {
                	stuGender = stuGender1.getText().toString();
                }
                if (stuGender2.getId() == checkedId) {
                	stuGender = stuGender2.getText().toString();
                }
			}});
    	
    	inSchoolRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()  {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                if (inSchool1.getId() == checkedId) {
                	inSchool = inSchool1.getText().toString();
                }
                
                if (inSchool2.getId() == checkedId) {
                	inSchool = inSchool2.getText().toString();
                }
			}});
    	
    	
    	special1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Because a check always takes this box's text, having both boxes checked sends
				// only the text of the one checked last.
				if(arg1){
					special = special1.getText().toString();
				}else{
					special = special2.isChecked() ? special2.getText().toString() : "";
				}
			}});
    	
    	special2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					special = special2.getText().toString();
				}else{
					special = special1.isChecked() ? special1.getText().toString() : "";
				}
			}});
    	
    	stuBirth.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(activity);  
		        // Opens preset to 2015, 3, 29 each time rather than to the date already in the
		        // field.
		        mChangeBirthDialog.setDate(2015, 3, 29);  
		        mChangeBirthDialog.show();  
		        mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
		 
		            @Override
		            public void onClick(String year, String month, String day) {  
		            	// Month and day are zero-padded, so year 2010, month 3 and day 7 become
		            	// 2010-03-07; a non-numeric month or day would make parseInt throw.
		            	String birthday = year + "-" + String.format("%02d", Integer.parseInt(month))
		            			+ "-" + String.format("%02d", Integer.parseInt(day));
		            	stuBirth.setText(birthday);
		            }  
		        });
			}});
    	
    	
    	stuNation.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				// The ethnicity picker reuses dialogRadio; the stuNation id in its switch is what
				// records nationVal.
				dialogRadio(nationName,stuNation,"名族");
			}});
    	
    	
    	// Only logs the ID field to standard output before, during and after each edit; nothing
    	// here validates it or changes state.
    	stuIdentyId.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				System.out.println("-1-onTextChanged-->" + stuIdentyId.getText().toString() + "<--");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.out.println("-2-beforeTextChanged-->" + stuIdentyId.getText().toString() + "<--");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				System.out.println("-3-afterTextChanged-->" + stuIdentyId.getText().toString() + "<--");
			}
		});
    }

    @Override
    protected void initAfterData() {
    	
    }

    /**
     * 校验表单和身份证，然后提交报名信息
     * @param view
     */
    public void saveBaseInfo(View view) {
    	
    	// The card check runs even when the field is empty, but the empty case comes first in the
    	// chain below, so its message is the one shown.
    	boolean isCard = Common.isCardValid(stuIdentyId.getText().toString());
    	
    	// Checks run in order and only the first failure is shown; the area, guardian, email,
    	// address and school fields are not checked at all.
    	if(Common.isNullOrEmpty(stuGrade.getText().toString())) {
			showDownToast("请选择年级");
		} else if(Common.isNullOrEmpty(stuName.getText().toString())) {
			showDownToast("请输入真实姓名");
		} else if(Common.isNullOrEmpty(stuNation.getText().toString())) {
			showDownToast("请选择名族");
		} else if(Common.isNullOrEmpty(stuIdentyId.getText().toString())) {
			showDownToast("请输入身份证号");
		} else if(!isCard) {
			showDownToast("请输入正确的身份证号");
		} else if(Common.isNullOrEmpty(stuPhone.getText().toString())) {
			showDownToast("请输入联系方式");
		} else {
			// Birth date, age and gender are derived from the ID number and written back into the
			// form, replacing whatever the user entered in those fields.
			String birth = Common.getBirthByCardNo(stuIdentyId.getText().toString());
			int age = Common.getAgeByCardNo(stuIdentyId.getText().toString());
			stuGender = Common.getSexByCardNo(stuIdentyId.getText().toString());
			
			stuBirth.setText(birth);
			
			// The radio group is updated only when the derived gender matches one of the two
			// labels; otherwise stuGender still holds the derived value and is sent as it is.
			if("男".equals(stuGender)) {
				stuGenderRadio.check(R.id.stuGender1);
			} else if("女".equals(stuGender)) {
				stuGenderRadio.check(R.id.stuGender2);
			}
			stuAge.setText(age + "");
			// Must come after the writes above, because the request reads stuBirth, stuAge and
			// stuGender at this point.
			saveStuRegistrationInfo();    		
		}
    	
    }
    
    
    /**
     * 查看已提交界面
     * @param view
     */
    public void lookUploadInfo(View view) {
    	
    	// Also called with a null view from the dialog in the submit callback, so it ignores its
    	// argument and checks the current ID field again.
    	boolean isCard = Common.isCardValid(stuIdentyId.getText().toString());
    	
    	if(Common.isNullOrEmpty(stuIdentyId.getText().toString())) {
			showDownToast("请输入身份证号");
		} else if(!isCard) {
			showDownToast("请输入正确的身份证号");
		} else {
			Intent intent = new Intent(context, WapActivity.class);
	    	// The ID number is appended to the query as typed, so an entry of 123 passes baseUrl +
	    	// main/showInfoByCardno?stuIdentyId=123 to WapActivity as data.
	    	intent.putExtra("data", baseUrl + "main/showInfoByCardno?stuIdentyId=" + stuIdentyId.getText().toString());
	    	intent.putExtra("showTitleBar", true);
	        startActivity(intent);
		}
    	
    }
    
    
    /**
     * Saves the enrollment to the local xUtils database configured by EduApplication; a
     * DbException is printed and swallowed, so the caller gets no sign of failure.
     */
    private void saveStuRegistrationInfo2Local(StudentEnroll studentEnroll) {

        DbManager.DaoConfig daoConfig = EduApplication.getSelf().getDaoConfig();
        DbManager db = x.getDb(daoConfig);

        try {
            db.save(studentEnroll);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    private void saveStuRegistrationInfo() {
        
    	// A new dialog is created for each submit and replaces the field, so the callbacks dismiss
    	// the dialog of the latest submit.
    	progressDialog = ToastUtils.createLoadingDialog(activity,"正在提交...");
    	progressDialog.show();
    	
    	RequestParams reqParams = new RequestParams();
    	String url = baseUrl + "mobile/appService/saveStuRegistrationInfo";
    	// Sends the grade index, which is -1 if the picker dialog was never used, rather than the
    	// grade text.
    	reqParams.put("stuGrade", gradeTypeVal);
    	reqParams.put("stuName", stuName.getText().toString().trim());
    	reqParams.put("stuGender", stuGender);
    	reqParams.put("stuAge", stuAge.getText().toString().trim());
    	reqParams.put("stuNation", stuNation.getText().toString().trim());
    	reqParams.put("stuBirth", stuBirth.getText().toString().trim());
    	reqParams.put("stuIdentyId", stuIdentyId.getText().toString().trim());
    	reqParams.put("stuArea", stuArea.getText().toString().trim());
    	reqParams.put("stuPhone", stuPhone.getText().toString().trim());
    	reqParams.put("homeName1", homeName1.getText().toString().trim());
    	reqParams.put("homeBelong1", homeBelong1.getText().toString().trim());
    	reqParams.put("homeContact1", homeContact1.getText().toString().trim());
    	reqParams.put("homeName2", homeName2.getText().toString().trim());
    	reqParams.put("homeBelong2", homeBelong2.getText().toString().trim());
    	reqParams.put("homeContact2", homeContact2.getText().toString().trim());
    	reqParams.put("email", email.getText().toString().trim());
    	reqParams.put("address", address.getText().toString().trim());
    	reqParams.put("gradeSchool", gradeSchool.getText().toString().trim());
    	reqParams.put("gradeScore", gradeScore.getText().toString().trim());
    	reqParams.put("inSchool", inSchool);
    	reqParams.put("special", special);
    	reqParams.put("country", country.getText().toString().trim());
    	reqParams.put("province", province.getText().toString().trim());
    	
    	// Falls back to an empty string when no user name is set, so the loginName parameter is
    	// always present.
    	String loginName = "";
    	if(DemoApplication.getInstance().getUserName() != null) {
    		loginName = DemoApplication.getInstance().getUserName();
    	}
    	reqParams.put("loginName", loginName);
    	reqParams.put("schoolId", schoolId);
    	// schoolName is always sent empty; only schoolId identifies the school.
    	reqParams.put("schoolName", "");
        
        AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				// Dismissed before any parsing, so the dialog closes even if the body below turns
				// out to be malformed.
				progressDialog.dismiss();
				
				Log.i("saveStuRegistrationInfo", responseBody != null ? new String(responseBody) : "");
				
				// Only a 200 reply with a non-empty body is parsed; any other success code or an
				// empty body ends with nothing shown.
				if(statusCode == 200) {
					if(responseBody != null) {
						try {
							if(responseBody.length > 0) {
								JSONObject obj = new JSONObject(new String(responseBody));
								// The reply must carry a head object with status and msg; a
								// missing key throws a JSONException, which the catch below prints
								// without telling the user.
								JSONObject resultObj = obj.getJSONObject("head");
			        			boolean status = resultObj.getBoolean("status");
			        			final String msg = resultObj.getString("msg");
			        			
			        			
			        			if(status) {
			        				
			        				JSONObject jsonObject = obj.getJSONObject("obj");
			        				
			        				Bundle bundle = new Bundle();
			                        // optInt yields 0 when obj has no id, and that 0 is still
			                        // passed on as data to the next step.
			                        bundle.putSerializable("data", jsonObject.optInt("id"));
			                        startActivity(PaperZhiliaoInfoActivity.class, bundle);
			                        
			        			}else{

			        				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			        				
			        				
			        				// A msg of -1 also brings up a dialog whose confirm button
			        				// runs lookUploadInfo for the entered ID number; every other
			        				// message gets only the toast.
			        				if("-1".equals(msg)) {
			        					
			        					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			        					builder.setTitle("查看").setMessage("点击确定查看报名信息？").setPositiveButton("确定",
			        							new DialogInterface.OnClickListener() {
			        						@Override
			        						public void onClick(DialogInterface dialog, int which) {
			        							lookUploadInfo(null);
			        						}

			        					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			        						@Override
			        						public void onClick(DialogInterface dialog, int which) {
			        							dialog.cancel();
			        						}
			        					}).show();
			        					
			        				}
			        				
			        			}
								
							}
							
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				// Network and HTTP errors only print the stack trace and close the dialog; no
				// message reaches the user.
				error.printStackTrace();
				progressDialog.dismiss();
				
			}
        	
        });
    	
    }
    
    /**
	 * 对话框显示 选择列表
	 */
    private void dialogRadio(final String[] items, final TextView textView, String title){
		
    	// No item starts selected (-1). Choosing one closes the dialog, copies the item into
    	// textView and, going by the view's id, stores the choice in nationVal or gradeTypeVal;
    	// any other view only gets the text.
    	ListView listView = (new AlertDialog.Builder(context)).setTitle(title).setSingleChoiceItems(
				items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
				textView.setText(items[which]);
				
				Log.e("item", "你选择了：" + which);
				switch (textView.getId()) {
				case R.id.stuNation:
					nationVal = nationName[which];
					break;
				case R.id.stuGrade:
					gradeTypeVal = which;
					break;
				default:
					break;
				}

			}
		}).show().getListView();
    	
    	// 选项超过6个时限制列表高度为6行
    	if (listView.getAdapter().getCount() > 6) {
			// Row height comes from measuring the first row with unspecified size (measure(0, 0));
			// for the 12 grade options with 50 px rows, the list becomes 300 px tall.
			View row = listView.getAdapter().getView(
					0, null, listView);
			row.measure(0, 0);
			ViewGroup.LayoutParams params = listView
					.getLayoutParams();
			params.height = (6 * row
					.getMeasuredHeight());
		}
	}

}

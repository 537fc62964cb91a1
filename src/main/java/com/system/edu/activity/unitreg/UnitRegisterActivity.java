/*
 * Collects a unit's registration form and posts it to the server's registerUnit endpoint.
 * BaseActivity.onCreate sets the layout and injects the annotated views. It then runs
 * initBeforeData, which sets the title and shows the back button, and initEvents, which attaches a
 * single-choice picker to the unit-type field. The picker writes the chosen label into that field
 * and its index into unitTypeVal, which registerUnit reads when it builds the request. When the
 * response reports success, the returned id is handed to PaperZhiliaoInfoActivity; otherwise the
 * server's message is shown as a toast.
 */
package com.system.edu.activity.unitreg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.system.edu.activity.R;
import com.system.edu.activity.im.DemoApplication;
import com.system.edu.activity.recom.paper.PaperZhiliaoInfoActivity;
import com.system.edu.base.BaseActivity;
import com.system.edu.utils.AsyncHttpUtil;
import com.system.edu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class UnitRegisterActivity extends BaseActivity {

    @ViewInject(R.id.back)
    private View back;
    @ViewInject(R.id.main_head_title_lft)
    private TextView main_head_title_lft;
    @ViewInject(R.id.image_title_load)
    private ImageView image_title_load;

    @ViewInject(R.id.tv_unit)
    private EditText tv_unit;
    @ViewInject(R.id.tv_unit_type)
    private EditText tv_unit_type;
    @ViewInject(R.id.tv_real_name)
    private EditText tv_real_name;
    @ViewInject(R.id.tv_phone)
    private EditText tv_phone;
    @ViewInject(R.id.tv_remark)
    private EditText tv_remark;
    @ViewInject(R.id.tv_admin)
    private EditText tv_admin;
    @ViewInject(R.id.tv_password)
    private EditText tv_password;
    private Dialog progressDialog;

    @Override
    protected void setMainLayout() {
        setContentView(R.layout.unit_register);
    }

    @Override
    protected void initBeforeData() {
        main_head_title_lft.setText("单位注册");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvents() {

        tv_unit_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRadio(unitType, tv_unit_type, "单位类型");
            }
        });
    }

    @Override
    protected void initAfterData() {
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Public with a single View argument, the form Android's layout onClick attribute calls.
     */
    public void registerUnitClick(View v) {
        registerUnit();
    }

    /**
     * Each field is sent exactly as typed, with no client-side checks, so a blank EditText goes up
     * as an empty string. The loading dialog opened here is dismissed by both response callbacks.
     */
    private void registerUnit() {
        progressDialog = ToastUtils.createLoadingDialog(activity, "正在提交...");
        progressDialog.show();
        RequestParams reqParams = new RequestParams();
        // baseUrl comes from the base_app_url resource in BaseActivity.onCreate and is joined with
        // no separator added.
        String url = baseUrl + "mobile/appService/registerUnit";

        reqParams.put("unitName", tv_unit.getText().toString());
        // Sent as the type code of isType: the picker index + 1, so 1 (运城名校) when nothing was
        // picked.
        reqParams.put("unitType", unitTypeVal + 1);
        reqParams.put("unitContact", tv_real_name.getText().toString());
        reqParams.put("unitContactPhone", tv_phone.getText().toString());
        reqParams.put("unitDesc", tv_remark.getText().toString());
        reqParams.put("admin", tv_admin.getText().toString());
        reqParams.put("password", tv_password.getText().toString());
        if (DemoApplication.getInstance().getUserName() != null) {
            DemoApplication.getInstance().getUserName();
        }

        AsyncHttpUtil.post(url, reqParams, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                progressDialog.dismiss();
                Log.i("saveStuRegistrationInfo", responseBody != null ? new String(responseBody) : "");

                // 成功处理
                if (statusCode == 200 && responseBody != null) {
                    try {
                        if (responseBody != null && responseBody.length > 0) {
                            JSONObject json = new JSONObject(new String(
                                    responseBody));
                            // Expects a head object with a boolean status and a string msg, plus
                            // an obj with an integer id when status is true; a missing key throws
                            // JSONException, which the catch below only prints.
                            JSONObject resultObj = json.getJSONObject("head");
                            boolean status = resultObj.getBoolean("status");
                            String msg = resultObj.getString("msg");

                            if (status) {
                                Bundle bundle = new Bundle();
                                // BaseActivity.startActivity(Class, Bundle) nests this bundle
                                // under the extra "bundle", so the next screen must read "data"
                                // from inside that bundle.
                                bundle.putInt("data", json.getJSONObject("obj").getInt("id"));
                                startActivity(PaperZhiliaoInfoActivity.class, bundle);

                            } else {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // A network failure only closes the loading dialog and logs the error; no message
            // reaches the user.
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                error.printStackTrace();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Order matters: a label's position here is the unitTypeVal value; its type code is one more.
     */
    String unitType[] = {"运城名校", "中职学校", "中小学", "大中院校", "教育机构", "培训机构"};

    /**
     * Stays 0 until a type is picked, so an untouched picker sends the first entry's code.
     */
    private int unitTypeVal;

    /**
     * Opens a dialog with nothing preselected (-1). The switch on the target view's id means only
     * tv_unit_type stores the index; any other field passed in just receives the label.
     */
    private void dialogRadio(final String[] items, final TextView textView, String title) {

        ListView listview = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, -1,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes on the first tap, so one tap both picks and
                                // confirms.
                                dialog.cancel();
                                textView.setText(items[which]);
                                Log.e("item", "你选择了：" + which);
                                switch (textView.getId()) {
                                    case R.id.tv_unit_type:
                                        unitTypeVal = which;
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).show().getListView();

        // Caps the list at six rows' height so longer lists scroll; the six unit types give a
        // count of 6, which is not greater than 6, so they never take this branch.
        if (listview.getAdapter().getCount() > 6) {
            View row = listview.getAdapter().getView(0, null, listview);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the row's natural
            // height.
            row.measure(0, 0);
            listview.getLayoutParams().height = (6 * row.getMeasuredHeight());
        }
    }

}

/*
 * Base for the app's screens that fixes their start-up order and offers shared helpers. onCreate
 * removes the title bar, stores the activity as activity and context, and derives baseUrl and
 * urlString from the base_app_url resource. It then calls setMainLayout, xUtils view injection,
 * initBeforeData, initEvents and initAfterData in that order, so each hook can rely on injected
 * fields. Other helpers launch activities with or without a scale animation, toggle the soft
 * keyboard, show toasts and dialogs, and map type and gender codes to labels. dispatchTouchEvent
 * hides the keyboard when a touch lands outside the focused EditText.
 */
package com.system.edu.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.system.edu.activity.R;
import com.system.edu.component.MyDialog;
import com.system.edu.utils.DebugUtil;
import com.system.edu.view.AHDownToast;

import org.xutils.x;

/**
 * Activity基类，所有Activity继承自当前类
 * Base screen with a fixed setup order: layout, view injection, then the three init hooks.
 */
@TargetApi(11)
public abstract class BaseActivity extends FragmentActivity {

    protected EduApplication mApp;
    protected Activity activity;
    protected Context context;
    protected String baseUrl;
    protected String urlString = "";
    protected String installUrl;
    protected String apiKey;
    private AHDownToast downToast;

    /**
     * mApp is filled here, before onCreate, so it is already set when any hook runs.
     */
    public BaseActivity() {
        mApp = EduApplication.getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setMainLayout, because Android rejects window features requested after
        // the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        context = this;
        baseUrl = getResources().getString(R.string.base_app_url);
        // Plain concatenation, so base_app_url must end with a slash for this and every subclass
        // URL to be well formed.
        urlString = baseUrl + "apk/eduApp.json";
        apiKey = "YOUR_API_KEY";
        setMainLayout();
        // Runs after setMainLayout because injection looks ids up in the content view, and before
        // the hooks because they dereference the injected fields.
        x.view().inject(this);
        initBeforeData();
        initEvents();
        initAfterData();
    }

    protected abstract void setMainLayout();

    protected abstract void initBeforeData();

    protected abstract void initEvents();

    protected abstract void initAfterData();

    public abstract void back(View v);

    @Override
    protected void onResume() {
        super.onResume();

        // Tells the EaseMob chat manager that a screen came to the foreground, on every resume of
        // every subclass.
        EMChatManager.getInstance().activityResumed();

        DebugUtil.isApkDebugable(activity);
    }

    /**
     * Sets the intent's action and copies the bundle's entries straight into the extras, unlike
     * the class-based overload.
     */
    protected void startActivity(String type, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(type);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * A null bundle adds nothing; otherwise receivers must call getBundleExtra("bundle") before
     * reading their own keys.
     */
    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    protected void startActivityForAnima(Intent intent) {
        startActivityForAnima(intent, null);
    }

    /**
     * With act given, both the launch and the scale transition run on that activity; a null intent
     * is ignored. The transition call must follow the launch to apply to it.
     */
    protected void startActivityForAnima(Intent intent, Activity act) {
        if (intent != null) {
            if (act != null) {
                act.startActivity(intent);
                act.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            } else {
                startActivity(intent);
                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            }
        }
    }

    protected void startActivityForResultAndAnima(Intent intent, int requestCode) {
        startActivityForResultAndAnima(intent, requestCode, null);
    }

    /**
     * Same pattern as startActivityForAnima, except the result is delivered to act when it is
     * given, otherwise to this activity.
     */
    protected void startActivityForResultAndAnima(Intent intent,
                                                  int requestCode, Activity act) {
        if (intent != null) {
            if (act != null) {
                act.startActivityForResult(intent, requestCode);
                act.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            } else {
                startActivityForResult(intent, requestCode);
                overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            }
        }
    }

    public void showShortToast(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    protected void showShortToast(int ResId) {
        Toast.makeText(this, ResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The ImageView's background must be an AnimationDrawable, or the cast throws
     * ClassCastException.
     */
    protected void showLoading(ImageView img) {
        AnimationDrawable animator = (AnimationDrawable) img.getBackground();
        animator.start();
        img.setVisibility(View.VISIBLE);
    }

    protected void stopLoading(ImageView img) {
        AnimationDrawable animator = (AnimationDrawable) img.getBackground();
        animator.stop();
        img.setVisibility(View.GONE);
    }

    /**
     * Both keyboard helpers work on the currently focused view and do nothing when no view has
     * focus.
     */
    protected void hideKeyBoard() {
        Log.i("hideKeyBoard", "hideKeyBoard");
        View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    protected void showKeyBoard() {
        Log.i("showKeyBoard", "showKeyBoard");
        View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    // Activity相关
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is checked for hiding the keyboard and then goes through the normal
        // dispatch; every other action goes to the window first and falls back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // ~~~~~~~~拦截并隐藏输入法

            View view = getCurrentFocus();
            // A null focus or a focused view that is not an EditText makes isShouldHideInput
            // return false, so the keyboard stays.
            if (isShouldHideInput(view, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);// 隐藏键盘
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's on-screen box using strict bounds, so a touch
     * exactly on an edge counts as outside. Example: an EditText at (20, 100) sized 200×50 spans x
     * 20–220 and y 100–150; a touch at (50, 120) keeps the keyboard, and one at (50, 160) hides
     * it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        if ((v != null) && (v instanceof EditText)) {

            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                // 保留焦点点击事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * One AHDownToast is created lazily and reused, and each call replaces its text before showing
     * it.
     */
    protected void showDownToast(String txt) {
        if (downToast == null) {
            downToast = new AHDownToast(this);
        }
        downToast.setText(txt);
        downToast.show();
    }

    /**
     * 自定义dialog
     */
    protected void showTips(String btntxt, Integer resid, String content) {
        // The title comes from btntxt; the image and content are set only when they are non-null.
        // The callback passed below has an empty body.
        MyDialog myDialog = new MyDialog(activity);
        myDialog.setTitle(btntxt);
        if (resid != null)
            myDialog.setImgTips(resid);
        if (content != null)
            myDialog.setContent(content);

        myDialog.setDialogCallback(new MyDialog.Dialogcallback() {
            @Override
            public void dialogdo(String type) {

            }
        });
        myDialog.show();
    }

    /**
     * Maps the string codes "0" to "6" to labels. Null gives an empty string and any other value
     * gives 未知. UnitRegisterActivity sends picker index + 1, so index 2 (中小学) is sent as 3, which
     * maps back to 中小学; code 0 has no picker entry.
     */
    protected String isType(String type) {
        if (type == null)
            return "";
        if (type.equals("0")) {
            return "招办";
        } else if (type.equals("1")) {
            return "运城名校";
        } else if (type.equals("2")) {
            return "中职学校";
        } else if (type.equals("3")) {
            return "中小学";
        } else if (type.equals("4")) {
            return "大中院校";
        } else if (type.equals("5")) {
            return "教育机构";
        } else if (type.equals("6")) {
            return "培训机构";
        }
        return "未知";
    }

    /**
     * Only "0" and "1" are recognised; null gives an empty string, and anything else gives 未知.
     */
    protected String isGender(String type) {
        if (type == null)
            return "";
        if (type.equals("0")) {
            return "男";
        } else if (type.equals("1")) {
            return "女";
        }
        return "未知";
    }
}

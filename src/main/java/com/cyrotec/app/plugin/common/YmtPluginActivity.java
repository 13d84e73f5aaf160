/*
 * Base activity for plug-in screens that wires shared behaviour into the platform lifecycle.
 * onCreate registers the plug-in application singleton, logs push-notification opens and posts a
 * debug-only check that the subclass carries a PageName annotation. setContentView binds either
 * the common TitleBar or legacy title views, then posts initViews followed by makeData for
 * subclasses to override. Back presses go first to attached INotifyBack fragments, and the title
 * accessors fall back to fixed view ids when the layout has no TitleBar.
 */
package com.cyrotec.app.plugin.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.pluginConnector.PluginActivity;
import com.cyrotec.app.mass.pluginConnector.interfaces.IPhoneNumberManager;
import com.cyrotec.app.plugin.common.interfaces.INotifyBack;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.MenuWindow;
import com.cyrotec.app.plugin.common.view.TitleBar;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;
import com.cyrotec.basestyle.R;

import java.util.Iterator;
import java.util.List;

public class YmtPluginActivity extends PluginActivity implements MenuWindow.IMenuAdapter {
    /**
     * Request code for the phone verification flow; onActivityResult finishes the activity unless
     * that flow returns RESULT_OK with PhoneNumberManager_KEY_HAS_VERIFIED set to true.
     */
    protected static final int PhoneNumberManager_KEY_REQUEST_CODE = 1215;
    public static final String PhoneNumberManager_KEY_HAS_VERIFIED = "key_has_verified";

    protected InputMethodManager mImm;
    private Button btn_title_right;
    private String msgId;
    private int action;
    private String topic;
    private TitleBar mTitleBar;

    /**
     * Plain URL starts go through PluginWorkHelper with request code 0.
     */
    public void startActivity(String url) {
        startActivityForResult(url, 0);
    }

    private int FROM_INTERNAL = 0;

    public void startActivityForResult(String url, int requestCode) {
        PluginWorkHelper.jumpForResult(url, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so YmtPluginApp.getInstance() is already set for anything
        // read during creation, such as YmtPluginPrefrences, whose constructor needs it.
        YmtPluginApp.setInstance((YmtPluginApp) getApplicationContext());
        if (getIntent() != null) {
            msgId = getIntent().getStringExtra("message_id");
            topic = getIntent().getStringExtra("YMT_PUSH_JUMP_TOPIC");
            if (!TextUtils.isEmpty(msgId)) {
                // With a message id present the topic is logged as text, and a null topic becomes
                // the string "null" through concatenation.
                StatServiceUtil.trackEventV5("push_notification_click",
                        "msg_id",
                        msgId,
                        topic + "",
                        "from_push_notification");
            } else if (!TextUtils.isEmpty(topic)) {
                // Opens that carry only a topic are logged with an empty message id.
                StatServiceUtil.trackEventV5("push_notification_click",
                        "msg_id",
                        "",
                        topic + "",
                        "from_push_notification");
            }
        }
        super.onCreate(savedInstanceState);
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Posted rather than run inline, so the check runs once creation has finished.
        this.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                checkPageName();
            }
        });
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    private void checkPageName() {
        if (BaseYMTApp.getApp().isDebug()) {
            PageName pageName = getClass().getAnnotation(PageName.class);
            if (pageName == null) {
                ToastUtil.show(getClass().getSimpleName() + " 未标记PageName");
                // Deliberately crashes debug builds until every plug-in activity is annotated;
                // other builds skip the check.
                throw new RuntimeException("请标记 PageName ： " + getClass().getSimpleName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    public IPhoneNumberManager getPhoneNumberManager() {
        return YmtPluginApp.getInstance().getPhoneNumberManager();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // TitleBar takes priority; the legacy back view gets a click listener only when the layout
        // has no TitleBar.
        mTitleBar = (TitleBar) findViewById(R.id.tb_common_titlebar);
        if (mTitleBar != null) {
            mTitleBar.setMenuAdapter(this);
        } else if (getBackView() != null) {
            getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        this.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // isDestroyed exists only from API 17, so older devices always run the callbacks,
                // while newer ones skip them for a screen closed before the post runs.
                if (Build.VERSION.SDK_INT < 17 || !isDestroyed()) {
                    // initViews runs before makeData, so data loading can rely on views already
                    // being bound.
                    initViews();
                    makeData();
                }
            }
        });
    }

    //公共功能：登录验证，结合PhoneNumberManager使用
    protected boolean checkLogin() {
        return getPhoneNumberManager().goes2SmsVerification("", getActivity());
    }

    @Override
    public String getPackageName() {
        return BaseYMTApp.getApp().getPackageName();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when a fragment handles it; otherwise normal key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && notifyFragments()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean notifyFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null && fragments.size() > 0) {
            Iterator<Fragment> iterator = fragments.iterator();
            while (iterator.hasNext()) {
                Fragment fragment = iterator.next();
                // The first INotifyBack fragment that returns true stops the loop, so later
                // fragments are not asked; instanceof also passes over null entries.
                if (fragment instanceof INotifyBack && ((INotifyBack) fragment).notifyBack()) {
                    return true;
                }
            }
        }

        return false;
    }

    protected void onBackPressed(View view) {
        // Same fragment-first rule as the back key, applied to a back view click.
        if (!notifyFragments()) {
            getActivity().onBackPressed();
        }
    }

    protected void makeData() {
    }

    protected void initViews() {
    }

    protected View getBackView() {
        return mTitleBar != null ? mTitleBar.getBackView() : findViewById(R.id.tv_title_bar_back);
    }

    public TextView getRightBtn() {
        if (mTitleBar != null) {
            return mTitleBar.getActionButton();
        } else {
            // The fallback looks the button up on each call and stores it in btn_title_right; it
            // is null when the layout lacks that id.
            btn_title_right = (Button) findViewById(R.id.tv_title_bar_action);
            return btn_title_right;
        }
    }

    public ImageView getRightTopImage() {
        return mTitleBar != null ? mTitleBar.getMenuView() : (ImageView) findViewById(R.id.iv_title_bar_menu);
    }

    public ImageView getRightImage() {
        return getRightTopImage();
    }

    public void setTitleText(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitleText(title);
        } else {
            // Without a TitleBar the layout must contain app_header_text, or setText throws.
            TextView tvTitle = (TextView) findViewById(R.id.app_header_text);
            tvTitle.setText(title);
        }
    }

    public void setSubTitle(String subtitle) {
        // Subtitles exist only on TitleBar; legacy layouts ignore this call.
        if (mTitleBar != null) {
            mTitleBar.setSubTitle(subtitle);
        }
    }

    protected void setBackIcon(int icon) {
        if (mTitleBar != null) {
            mTitleBar.getBackView().setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PhoneNumberManager_KEY_REQUEST_CODE:
                // A non-OK result short-circuits before data is read, but RESULT_OK requires a
                // non-null data intent.
                if (resultCode != RESULT_OK || !data.getBooleanExtra(PhoneNumberManager_KEY_HAS_VERIFIED, false)) {
                    finish();
                }
                break;
        }
    }

    public void showProgressDialog() {
        DialogHelper.showProgressDialog(getActivity());
    }

    public void dismissProgressDialog() {
        DialogHelper.dismissProgressDialog();
    }

    @Override
    public void finish() {
        // Closes any progress dialog opened through DialogHelper so it does not outlive the
        // activity.
        dismissProgressDialog();
        super.finish();
    }

    public void hideImm() {
        try {
            if (mImm != null && mImm.isActive()) {
                // Uses the focused view's window token when one exists, else the decor view's;
                // exceptions are swallowed, so hiding the keyboard never fails the caller.
                if (getCurrentFocus() != null) {
                    mImm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception ex) {

        }
    }

    public void _nbs_setTrace(NBSTraceUnit trace) {

    }

    @Override
    public List<MenuWindow.MenuItem> onCreateMenu() {
        // Returns null here; subclasses can override to supply MenuWindow items, since
        // setContentView registers this activity as the TitleBar's menu adapter.
        return null;
    }
}

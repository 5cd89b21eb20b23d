/*
 * Hosts the app's five-tab main screen and sets up its push and instant-messaging accounts. On
 * creation it builds the tabs through initTab, asks for phone-state and storage permissions, and,
 * if the user is logged in, signs in to JMessage with the stored jPushID. A granted phone-state
 * permission supplies the device ID that initJPush uses as the push alias; failed registrations
 * retry through uiHandler. Tab changes check the login state and send logged-out users to the
 * login screen, and a second back press within two seconds closes the activity.
 */
package com.tellebex.aishoujiapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.util.LogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tellebex.aishoujiapp.JPush.JPushIM.presenter.LoginPresenter;
import com.tellebex.aishoujiapp.activity.login.LoginCheckUtil;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivity;
import com.tellebex.aishoujiapp.bean.Tab;
import com.tellebex.aishoujiapp.fragment.CartFragment;
import com.tellebex.aishoujiapp.fragment.CategoryFragment;
import com.tellebex.aishoujiapp.fragment.HomeFragment;
import com.tellebex.aishoujiapp.fragment.HotMessageFragment;
import com.tellebex.aishoujiapp.fragment.MineFragment;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.RefreshTokenUtils;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.FragmentTabHost;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity {

    private FragmentTabHost mTabhost;

    private LayoutInflater mInflater;

    /**
     * Holds the five Tab descriptors in display order; initTab clears and refills it on every
     * call.
     */
    private List<Tab> mTabs = new ArrayList<>(5);

    private CategoryFragment mCategoryFragment;

    private CartFragment cartFragment;

    private HotMessageFragment mHotMessageFragment;

    /**
     * Index of the tab shown first, read from the "gocat" extra; 0 (the default when the extra is
     * absent) selects home.
     */
    private int startTab = 0;

    /**
     * fresco 图片展示框架 的初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so Fresco is ready before any layout is
        // inflated.
        Fresco.initialize(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        JMessageClient.init(getApplicationContext(), true);
        activity = this;
        Intent intent = getIntent();
        // startTab must be set before initTab, which ends by selecting it.
        startTab = intent.getIntExtra("gocat", 0);
        LogUtil.e("FragmentTag", "" + startTab);
        initTab();
        MultPermission2();
        // Only a logged-in user signs in to JMessage; the stored jPushID serves as both user name
        // and password.
        if (LoginCheckUtil.isLogin(this)) {
            SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            accountID = preferences.getString("jPushID", "");
            requestPushLogin(accountID, accountID);
        }
    }

    /**
     * Stays null unless READ_PHONE_STATE is granted; initJPush is called with it either way.
     */
    String IMEI;

    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static MainActivity activity;

    private LoginPresenter loginPresenter;

    /**
     * Registers this device with JPush using the given alias and a one-element tag set: the stored
     * jPushID when logged in (which also refreshes accountID), otherwise the fixed tag "100010".
     */
    private void initJPush(String alias) {
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Set<String> set = new HashSet<>();
        if (LoginCheckUtil.isLogin(this)) {
            String tag = preferences.getString("jPushID", "");
            set.add(tag);
            accountID = tag;
        } else {
            String tag = "100010";
            set.add(tag);
        }
        JPushInterface.setAliasAndTags(MainActivity.this, alias, set, new TagAliasCallback() {
            @Override
            public void gotResult(int status, String s, Set<String> set) {
                // Any non-zero status calls initJPush again with the current IMEI field 60 s later,
                // so the call repeats once a minute until the SDK reports 0.
                if (status == 0) {
                    LogUtil.i("JpushSuss", "设置成功");
                    LogUtils.e("Set tag and alias success" + "极光推送别名设置成功");
                } else if (status == 6002) {
                    LogUtils.e("Failed to set alias and tags due to timeout. Try again after 60s." + "极光推送别名设置失败，60秒后重试");
                    LogUtil.i("JpushERO6002", "设置失败");
                    uiHandler.postDelayed(retryJPush, 60 * 1000);
                } else {
                    LogUtils.e("极光推送设置失败，" + "Failed with errorCode = " + status);
                    LogUtil.i("JpushERO", "设置失败");
                    uiHandler.postDelayed(retryJPush, 60 * 1000);
                }
            }
        });
    }

    /**
     * Re-runs initJPush with whatever IMEI holds when it fires, not the alias of the failed call.
     */
    private final Runnable retryJPush = new Runnable() {
        @Override
        public void run() {
            initJPush(IMEI);
        }
    };

    /**
     * Receives the JMessage login result from requestPushLogin: what 100 means success and 200
     * means failure, with obj carrying the SDK's message text. Created during construction on the
     * main thread, so both handlers run on the UI thread.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    onJpushLoginSuccess(String.valueOf(msg.obj));
                    break;
                case 200:
                    onJpushLoginFailed(String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The callback may come back off the main thread, so it forwards the result as a Message to
     * uiHandler instead of acting directly. A result code of 0 is success; any other value counts
     * as failure.
     */
    public void requestPushLogin(String name, String pass) {
        JMessageClient.login(name, pass, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // Message.obtain reuses a pooled message; sendMessage hands it to the queue, which
                // recycles it after dispatch.
                android.os.Message msg = android.os.Message.obtain();
                msg.obj = s;
                LogUtil.e("登录：", i + "==" + s);
                if (i == 0) {
                    msg.what = 100;
                    // loginPresenter is null-checked before each use, so a missing presenter only
                    // skips its notification.
                    if (loginPresenter != null) {
                        loginPresenter.loginSuccess(s);
                    }
                    uiHandler.sendMessage(msg);
                } else {
                    msg.what = 200;
                    if (loginPresenter != null) {
                        loginPresenter.loginFail(s);
                    }
                    uiHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Holds the jPushID used for the JMessage login and the later user-info lookup; it stays null
     * for a user who is not logged in.
     */
    private String accountID;

    /**
     * 登录极光IM成功后的回调,登录成功去获取个人信息
     */
    private void onJpushLoginSuccess(String msg) {
        // 获取个人信息
        JMessageClient.getUserInfo(accountID, "YOUR_JMESSAGE_APP_KEY", new GetUserInfoCallback() {
            @Override
            public void gotResult(int i, String s, UserInfo userInfo) {
                LogUtil.e("JpushUserInfo", String.valueOf(userInfo));
            }
        });
    }

    // 多次申请权限
    private void MultPermission2() {
        // requestEach emits one Permission per requested name, at once when already granted, else
        // once the user answers. Only a granted READ_PHONE_STATE fills IMEI; the push alias and the
        // stored device code follow its answer.
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        //拿到一个sharedPreference的编辑器也就是editor
        SharedPreferences.Editor editor = preferences.edit();
        // Built with this activity, so permission dialogs are shown for it.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                LogUtil.e(TAG, "{accept}permission.name=" + permission.name);
                LogUtil.e(TAG, "{accept}permission.granted=" + permission.granted);
                // The READ_EXTERNAL_STORAGE answer is only logged.
                if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (permission.granted) {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        String deviceId = tm.getDeviceId();
                        IMEI = deviceId;
                    }
                    initJPush(IMEI);
                    // commit writes synchronously; the stored DeviceCode is whatever IMEI holds
                    // after the answer.
                    editor.putString("DeviceCode", IMEI);
                    editor.commit();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Re-reads the extras each time the activity resumes, so startTab follows the intent it
        // currently holds.
        Intent intent = getIntent();
        startTab = intent.getIntExtra("gocat", 0);
        Intent mainIntent = getIntent();
        int id = mainIntent.getIntExtra("id", 0);
        // An "id" extra of 1 runs initTab again, which builds the five tabs anew.
        if (id == 1) {
            HomeFragment homeFragment = new HomeFragment();
            FragmentTransaction f = getSupportFragmentManager().beginTransaction();
            f.commit();
            initTab();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending JPush retry so it cannot fire after the activity is destroyed.
        uiHandler.removeCallbacks(retryJPush);
        super.onDestroy();
    }

    /**
     * Safe to call more than once: mTabs is cleared and clearAllTabs removes the earlier tabs, so
     * a rerun from onResume does not add duplicates.
     */
    private void initTab() {
        mTabs.clear();
        Tab home = new Tab(HomeFragment.class,
                R.string.home, R.drawable.selector_icon_home);
        Tab catagory = new Tab(CategoryFragment.class, R.string.catagory,
                R.drawable.selector_icon_category);
        Tab cart = new Tab(CartFragment.class, R.string.cart,
                R.drawable.selector_icon_cart);
        Tab hot_message = new Tab(HotMessageFragment.class, R.string.hot, R.drawable.selector_icon_hot);
        Tab mine = new Tab(MineFragment.class, R.string.mine,
                R.drawable.selector_icon_mine);
        mTabs.add(home);
        mTabs.add(catagory);
        mTabs.add(cart);
        mTabs.add(hot_message);
        mTabs.add(mine);

        mInflater = LayoutInflater.from(this);
        mTabhost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabhost.clearAllTabs();
        for (Tab tab : mTabs) {
            // Each tab's id is its title string, the same string the change listener compares
            // against and that refData and refMsgData pass to findFragmentByTag.
            TabHost.TabSpec tabSpec = mTabhost.newTabSpec(getString(tab.getTitle()));
            tabSpec.setIndicator(buildIndicator(tab));
            mTabhost.addTab(tabSpec, tab.getFragment(), null);
        }

        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (getString(R.string.home).equals(tabId)) {
                    refData();
                } else if (getString(R.string.catagory).equals(tabId)) {
                    refData();
                } else if (getString(R.string.cart).equals(tabId)) {
                    refData();

                    // Cart, hot and mine need a login. A logged-out user is sent to
                    // LoginMineActivity with "fragmentcart" set to the tab's index in mTabs (2, 3
                    // or 4), and this activity finishes.
                    if (LoginCheckUtil.isLogin(MainActivity.this)) {
                        //判断token是否过期
                        RefreshTokenUtils.ischangetokens(MainActivity.this);

                    } else {
                        Intent intent = new Intent(MainActivity.this, LoginMineActivity.class);
                        intent.putExtra("fragmentcart", 2);
                        startActivity(intent);
                        finish();
                    }
                } else if (getString(R.string.hot).equals(tabId)) {
                    refMsgData();
                    if (LoginCheckUtil.isLogin(MainActivity.this)) {
                        //判断token是否过期
                        RefreshTokenUtils.ischangetokens(MainActivity.this);
                    } else {
                        Intent intent = new Intent(MainActivity.this, LoginMineActivity.class);
                        intent.putExtra("fragmentcart", 3);
                        startActivity(intent);
                        finish();
                    }
                } else if (getString(R.string.mine).equals(tabId)) {
                    refMsgData();
                    if (LoginCheckUtil.isLogin(MainActivity.this)) {
                        //判断token是否过期
                        RefreshTokenUtils.ischangetokens(MainActivity.this);
                    } else {
                        Intent intent = new Intent(MainActivity.this, LoginMineActivity.class);
                        intent.putExtra("fragmentcart", 4);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        // 0 is LinearLayout.SHOW_DIVIDER_NONE, which hides the lines between indicators.
        mTabhost.getTabWidget().setShowDividers(0);

        // Comes after the listener is installed, so selecting a login-guarded tab here runs the
        // same checks as a tap.
        mTabhost.setCurrentTab(startTab);
    }

    /**
     * Each call fills at most one cached field: it looks up the cart fragment while cartFragment
     * is null, and looks up the category fragment only once cartFragment is already held. A lookup
     * that finds nothing leaves the field null.
     */
    private void refData() {
        if (cartFragment == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    getString(R.string.cart));
            if (fragment != null) {
                cartFragment = (CartFragment) fragment;
            }
        } else if (mCategoryFragment == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    getString(R.string.catagory));
            if (fragment != null) {
                mCategoryFragment = (CategoryFragment) fragment;
            }
        }
    }

    private void refMsgData() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                getString(R.string.hot));
        if (fragment != null) {
            mHotMessageFragment = (HotMessageFragment) fragment;
        }
    }

    /**
     * Inflates a fresh indicator view for each tab, with no parent, and sets the tab's icon as its
     * background and the tab's title as its label.
     */
    private View buildIndicator(Tab tab) {
        View view = mInflater.inflate(R.layout.tab_indicator, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon_tab);
        TextView text = (TextView) view.findViewById(R.id.txt_indicator);

        icon.setBackgroundResource(tab.getIcon());
        text.setText(tab.getTitle());
        return view;
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: the first press at 10000 ms gives 10000 − 0 > 2000, so the toast shows and
            // exitTime becomes 10000; a second press at 11500 gives 1500 ≤ 2000, so the activity
            // finishes.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.show(MainActivity.this, "再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call resets the resources' configuration to defaults, such as a font scale of 1.0, so
     * this screen ignores user font-size changes.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Runs on the main thread for handler code 200; it takes no action on a failed login.
     */
    private void onJpushLoginFailed(String msg) {
    }

}

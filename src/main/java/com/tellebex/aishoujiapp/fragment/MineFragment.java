/*
 * Drives the signed-in user's profile screen: it loads the account profile, a page of recently
 * viewed goods and a chat-service login, then fills the header, order badges and a two-column
 * history grid. `init` reads stored preferences, starts the requests and installs the
 * pull-to-refresh listener, and `onResume` repeats the profile request each time the screen
 * returns. Every network or chat callback packs its outcome into a `Message` and sends it to
 * `uiHandler`, which chooses a success or failure handler by `what`. `UserData`, `mHomeMoreBean`
 * and `user` are written by these callbacks and read later by the handlers and the click methods.
 * The history request runs only after a profile request has created `user`, so the profile step
 * must come first.
 */
package com.tellebex.aishoujiapp.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.JPush.JPushIM.presenter.LoginPresenter;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressListActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.login.LoginCheckUtil;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivity;
import com.tellebex.aishoujiapp.activity.message.ShangJiaRuZhu_WebViewActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.CollectShopActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.LikeCommodityActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.MyHistoryFootActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.SetActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.SetAllActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.UserBillActivity;
import com.tellebex.aishoujiapp.activity.mineorders.Customer_Service_Activity;
import com.tellebex.aishoujiapp.activity.mineorders.MyOrderActivity;
import com.tellebex.aishoujiapp.adapter.MineHistoryAdapter;
import com.tellebex.aishoujiapp.bean.HomeMoreBean;
import com.tellebex.aishoujiapp.bean.User;
import com.tellebex.aishoujiapp.bean.UserMessageBeen;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.RefreshTokenUtils;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Response;

public class MineFragment extends BaseFragment {
    @ViewInject(R.id.lv_my_bill)
    private LinearLayout lv_my_bill;
    @ViewInject(R.id.recyclerview_history)
    private RecyclerView mRecyclerViewHistory;
    private MineHistoryAdapter mMineHistoryAdapter;
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;
    @ViewInject(R.id.txt_username)
    private TextView mTxtUserName;
    @ViewInject(R.id.txt_userid)
    private TextView mTxtUserid;

    @ViewInject(R.id.lv_shangjiaruzhu)
    private LinearLayout lv_shangjiaruzhu;
    /**
     * Holds the history items from the latest successful history response; it is replaced in a
     * background callback and read by the grid adapter and its click listener.
     */
    private List<HomeMoreBean> mHomeMoreBean;

    //头像
    @ViewInject(R.id.img_head)
    private CircleImageView mImageHead;

    @ViewInject(R.id.btn_logout)
    private Button mbtnLogout;

    @ViewInject(R.id.tv_message_daifukuan)
    private TextView tv_message_daifukuan;
    @ViewInject(R.id.tv_message_daifahuo)
    private TextView tv_message_daifahuo;
    @ViewInject(R.id.tv_message_daishouhuo)
    private TextView tv_message_daishouhuo;
    @ViewInject(R.id.tv_message_daipingjia)
    private TextView tv_message_daipingjia;
    @ViewInject(R.id.tv_message_shouhou)
    private TextView tv_message_shouhou;

    @ViewInject(R.id.lv_view_foot)
    private LinearLayout lv_view_foot;
    //显示邀请码
    @ViewInject(R.id.tv_yaocode)
    private TextView tvCode;

    /**
     * Holds the application context rather than the activity, so the preference reads in
     * `showUser` and `initGetUserMessage` do not keep the activity alive.
     */
    private Context mContext;

    /**
     * Sent as `PageIndex`; nothing in this class changes it, so every history request, including
     * load-more, asks for page 1.
     */
    private int TotalPages = 1;//请求的页码
    private int ItemsPerPage = 20;//显示行数
    /**
     * Chat account ID read from preferences in `showUser`; it stays empty when the user was not
     * signed in at `init`, and both the refresh login and `onJpushLoginSuccess` reuse it.
     */
    private String accountID = "";

    private int mRefreshLayout;
    private LoginPresenter loginPresenter;
/**
 * The loading popup shown during pull-to-refresh; a new one is built on each refresh.
 */
BasePopupView popupView;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }
    /**
     * Carries the token for the history request; it stays null until `initGetUserMessage` runs,
     * and `initRecyclerHistory` returns early while it is null.
     */
    User user;

    @Override
    public void init() {
        // Must be set before `showUser`, which reads preferences through this context.
        mContext = getActivity().getApplicationContext();
        UserData = new UserMessageBeen();

        // `showUser` starts the network requests before `smartRefreshView` installs the listener,
        // so a pull can only begin after the first requests are already sent.
        showUser();
        //设置刷新
        smartRefreshView();

    }
    private void showUser() {
        // Runs only for a signed-in user, so nothing loads and `accountID` stays empty otherwise.
        if (LoginCheckUtil.isLogin(getActivity())) {

            initGetUserMessage();
            //获取极光用户名
            SharedPreferences preferencesJPush = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            accountID = preferencesJPush.getString("jPushID", "");
            // The same stored ID is passed as both the username and the password of the chat
            // login.
            requestPushLogin(accountID, accountID);
            LogUtil.e("登录的id", accountID);

        }
    }

    //极光推送登录请求
    public void requestPushLogin(final String username, String password){
        // The callback can run off the main thread, so it only builds a `Message` and lets
        // `uiHandler` run the UI work.
        JMessageClient.login(username, password, new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                Message msg = Message.obtain();
                msg.obj = desc;
                LogUtil.e("登录：",code+"=="+desc);
                // Code 0 is treated as success (what 100); any other code becomes what 200, and
                // `desc` travels as `msg.obj` in both cases.
                if (code == 0){
                    msg.what=100;
                    if (loginPresenter != null) loginPresenter.loginSuccess(desc);
                    uiHandler.sendMessage(msg);
                }else {
                    msg.what=200;
                    if (loginPresenter != null) loginPresenter.loginFail(desc);
                    uiHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Pull-down reloads the chat login and the profile, and pull-up reloads the history list.
     */
    private void smartRefreshView() {
        /**
         *smartRefreshLayout布局设置下拉刷新和上拉加载
         *
         */
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Uses `getContext()` because XPopup needs a context that can show a window.
                popupView=new XPopup.Builder(getContext()).asLoading("正在加载中").show();

                requestPushLogin(accountID, accountID);
                //下载信息
                initGetUserMessage();
                // The refresh spinner stops at once, without waiting for the requests just sent;
                // their results come later through `uiHandler`.
                refreshLayout.finishRefresh();
                // The loading popup closes 400 ms after it appears, whether or not the responses
                // have arrived.
                popupView.delayDismiss(400l);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //设置最近浏览更新
                initRecyclerHistory();
                // Marks the list as having no more data after each pull-up, because the request
                // always fetches the same first page.
                refreshLayout.finishLoadMoreWithNoMoreData();

            }
        });
    }

    /**
     * Starts as an empty bean so the getters used in `onResume` and `toshangjairuzhu` have an
     * object before the first response; it is replaced when a profile response succeeds.
     */
    UserMessageBeen UserData = new UserMessageBeen();//存放用户信息

    /**
     * The no-argument `Handler` binds to the looper of the thread that creates the fragment.
     * Message codes are: 100 and 200 for chat login, 1 and 0 for profile, 3 and 4 for history, and
     * 401 for an expired token.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    onJpushLoginSuccess(msg.obj.toString());
                    break;
                case 200:
                    onJpushLoginFailed(msg.obj.toString());
                    break;
                case 0:
                    onUserInfoFailed(msg.obj.toString());
                    break;
                case 1:
                    onUserInfoSuccess(msg.obj.toString());
                    break;
                case 3:
                    onHistorySuccess(msg.obj.toString());
                    break;
                case 4:
                    onHistoryFailed(msg.obj.toString());
                    break;
                case 401://刷新token
                    onRefreshToken(msg.obj.toString());
                    break;
                // Network failures send what -1 with no `obj`, so they end up here;
                // `String.valueOf` turns the null into "null", and `onUserInfoFailed` ignores the
                // text and shows the generic server-error toast.
                default:
                    onUserInfoFailed(String.valueOf(msg.obj));
                    break;
            }

        }


    };
    /**
     * After the chat login succeeds, fetches that account's chat profile and only logs it; the
     * `message` argument is not used.
     */
    private void onJpushLoginSuccess(String message) {
        ToastUtils.show(getActivity(),"极光登录成功");
        JMessageClient.getUserInfo(accountID,
                new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int i, String s, UserInfo userInfo) {
                        LogUtil.e("JpushUserInfo",String.valueOf(userInfo));

                    }
                });
    }
    private void onJpushLoginFailed(String message) {
        LogUtil.e("极光登录失败", message);
    }
    /**
     * Called when either request reports code 401.
     */
    private void onRefreshToken(String message) {

        // If `RefreshTokenUtils` reports that the tokens were changed, the profile request is sent
        // again and reads the token from preferences again; otherwise nothing happens.
        if (RefreshTokenUtils.ischangetokens(getActivity())){
            initGetUserMessage();
        }

    }
    /**
     * Runs after the background callback has stored the list in `mHomeMoreBean`. An empty list
     * hides the "view more" footer and leaves the grid as it was.
     */
    private void onHistorySuccess(String message) {
        if (mHomeMoreBean.isEmpty()){

            lv_view_foot.setVisibility(View.GONE);
        }else {
            lv_view_foot.setVisibility(View.VISIBLE);
            // Builds a new adapter over the new list each time, so the grid shows exactly the
            // latest response.
            initHistoryView();
        }

    }

    private void onHistoryFailed(String message) {
        Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on what 1, after the callback has replaced `UserData`. It first starts the history
     * request, which can run now because `user` is set, and then fills in the name, invitation
     * code, account name and avatar.
     */
    private void onUserInfoSuccess(String message) {
        //加载浏览历史
        initRecyclerHistory();

        //拥有用户信息后,赋值
        mTxtUserName.setText(UserData.getNickName());
        tvCode.setText(UserData.getInvitationCode());
        mTxtUserid.setText("账号名:"+UserData.getUserName());
        // An empty avatar URL shows the bundled default image; otherwise Glide loads the URL into
        // the round image view.
        if (UserData.getHeadImage().isEmpty()) {
            Glide.with(getActivity()).load(R.drawable.default_head).into(mImageHead);
        }else {

            Glide.with(getActivity()).load(UserData.getHeadImage()).into(mImageHead);
        }

        //显示红点提醒
        if (UserData.getOrderStatusStatistics().getUnpaidNumber()==0) {

            // Each order-status badge follows one rule: a count of 0 makes it INVISIBLE, which
            // keeps its layout space; any other count shows it with the number, e.g. an unpaid
            // count of 3 shows "3". The same rule is applied below for to-ship, to-receive,
            // to-review and after-sales.
            tv_message_daifukuan.setVisibility(View.INVISIBLE);
        }else {

            tv_message_daifukuan.setVisibility(View.VISIBLE);
            tv_message_daifukuan.setText(""+UserData.getOrderStatusStatistics().getUnpaidNumber());
        }

        if (UserData.getOrderStatusStatistics().getSendNumber()==0) {

            tv_message_daifahuo.setVisibility(View.INVISIBLE);
        }else {

            tv_message_daifahuo.setVisibility(View.VISIBLE);
            tv_message_daifahuo.setText(""+UserData.getOrderStatusStatistics().getSendNumber());
        }

        if (UserData.getOrderStatusStatistics().getWaitingReceiptNumber()==0) {

            tv_message_daishouhuo.setVisibility(View.INVISIBLE);
        }else {

            tv_message_daishouhuo.setVisibility(View.VISIBLE);
            tv_message_daishouhuo.setText(""+UserData.getOrderStatusStatistics().getWaitingReceiptNumber());
        }

        if (UserData.getOrderStatusStatistics().getRemainEvaluatedNumber()==0) {

            tv_message_daipingjia.setVisibility(View.INVISIBLE);
        }else {

            tv_message_daipingjia.setVisibility(View.VISIBLE);
            tv_message_daipingjia.setText(""+UserData.getOrderStatusStatistics().getRemainEvaluatedNumber());
        }

        if (UserData.getOrderStatusStatistics().getSalesReturnNumber()==0) {

            tv_message_shouhou.setVisibility(View.INVISIBLE);
        }else {

            tv_message_shouhou.setVisibility(View.VISIBLE);
            tv_message_shouhou.setText(""+UserData.getOrderStatusStatistics().getSalesReturnNumber());
        }
        // The merchant-entry row is shown only after a profile has loaded, because its click
        // handler sends that profile's identification.
        lv_shangjiaruzhu.setVisibility(View.VISIBLE);
    }

    /**
     * Called for what 0, for unhandled codes and for network failures; it always shows the same
     * generic message and never the server text.
     */
    private void onUserInfoFailed(String message) {
        ToastUtils.show(getActivity(),"服务器错误，请稍后再试");
    }

    //获取用户信息请求
    private void initGetUserMessage() {


        // An absent token becomes "", and the request is still sent with it.
        SharedPreferences preferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String tokens = preferences.getString("token", "");
        // A new `User` is made on every call, so the history request always uses the token read
        // most recently.
        user = new User();
        user.setToken(tokens);

        //请求
        NetUtil.doLoginGet("https://api.mall-app.example/client/user/getuserinformation", tokens, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                // What -1 has no case of its own and falls to the default branch of `uiHandler`.
                msg.what=-1;
                uiHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback runs off the main thread, so it only parses the response and
                // updates `UserData`, and `uiHandler` does the UI work.
                String responseData = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(responseData);
                Message msg = Message.obtain();
                LogUtil.i("response", responseData);
                //判断获取data数据
                if (jsonObject.getBoolean("Flag")) {
                    // A true `Flag` means success: `Data` is converted back to a JSON string and
                    // then mapped onto `UserMessageBeen`, replacing `UserData` before the message
                    // is sent.
                    msg.what = 1;
                    jsonObject.getJSONObject("Data");
                    UserData = JSONArray.parseObject(JSON.toJSONString(jsonObject.get("Data")), UserMessageBeen.class);
                } else if (401 == jsonObject.getInteger("Code")) {
                    msg.what = 401;
                    msg.obj = jsonObject.getString("Message");
                } else {
                    msg.what = 0;
                    msg.obj = jsonObject.getString("Message");
                }
                // This line sets `obj` to the server's `Message` for all three outcomes, so the
                // handler always gets the server text.
                msg.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(msg);
            }
        });
    }

    //数据设置
    private void initHistoryView() {
        // Items are laid out in two columns.
        mRecyclerViewHistory.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mMineHistoryAdapter = new MineHistoryAdapter(mHomeMoreBean);
        mRecyclerViewHistory.setAdapter(mMineHistoryAdapter);

        //设置item监听适配其点击效果
        mMineHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CommodityActivity.class);
                // `position` indexes `mHomeMoreBean`, the same list the adapter was built from, so
                // the opened product matches the tapped cell.
                intent.putExtra("homemore_Identification", mHomeMoreBean.get(position).getIdentification());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests one page of recently viewed goods and stores the items in `mHomeMoreBean` before
     * telling the handler.
     */
    private void initRecyclerHistory() {
        if (user == null) {
            return;
        }
        String token = user.getToken();
        // The JSON body asks for page `TotalPages` (1), `ItemsPerPage` (20) items, and sort mode
        // 0.
        Map param = new HashMap();
        param.put("PageIndex", TotalPages);
        param.put("PageSize", ItemsPerPage);
        param.put("Sort", 0);

        String str = JSON.toJSONString(param);
        LogUtil.i("发送str", str);

        NetUtil.doLoginPost("https://api.mall-app.example/client/userhistorygoods/gethistorygoodslist",
                FormBody.create(MediaType.parse("application/json; charset=utf-8"), str),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = Message.obtain();
                        msg.what=-1;
                        LogUtil.e("发送失败！",e.getMessage());
                        uiHandler.sendMessage(msg);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseData = response.body().string().trim();

                        JSONObject jsonObject = JSON.parseObject(responseData);
                        List<HomeMoreBean> historyList;
                        Message msg = Message.obtain();
                        try {
                            LogUtil.i("response", responseData);
                            if (jsonObject.getBoolean("Flag")) {

                                // On success the items are read from `Data.Items`, converted back
                                // to a JSON string and mapped to `HomeMoreBean` objects.
                                msg.what = 3;
                                historyList = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), HomeMoreBean.class);
                                LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                                // Stored before the message is sent, so `onHistorySuccess` can
                                // read the new list.
                                mHomeMoreBean = historyList;

                                msg.obj = jsonObject.getString("Message");
                            } else if (401 == jsonObject.getInteger("Code")) {
                                msg.what = 401;
                                msg.obj = jsonObject.getString("Message");
                            } else {
                                msg.what = 4;
                                msg.obj = jsonObject.getString("Message");
                            }

                        } catch (Exception e) {
                            // Any exception while reading the response, such as a missing `Data`
                            // or `Flag`, ends here; only null-pointer errors are logged.
                            if (e instanceof NullPointerException) {
                                LogUtil.e("network error!", e.getMessage());
                            }
                            // A parse failure is reported as what 0, so it shows the generic
                            // server-error toast rather than the history toast.
                            msg.what = 0;
                            msg.obj = "发送失败！";


                        }
                        // Exactly one message is sent per response, whichever branch ran.
                        uiHandler.sendMessage(msg);
                    }
                }, token);
    }



    /**
     * 到商家入住
     */
    @OnClick(R.id.lv_shangjiaruzhu)
    public void toshangjairuzhu(View view){
        // Passes the identification from the last loaded profile; before any load it comes from
        // the empty initial bean.
        Intent intent = new Intent(getActivity(), ShangJiaRuZhu_WebViewActivity.class);
        //拥有用户信息后,赋值
        intent.putExtra("webIDrz",UserData.getIdentification());

        startActivity(intent);
    }

    /**
     * 个人中心,我的余额，我的消费积分
     * @param view
     */
    @OnClick({R.id.lv_my_bill, 2131296610})
    public void toLv_myBill(View view){
        // Bound to the bill row and to one more view given by a numeric ID; both open the bill
        // screen.
        Intent intent = new Intent(getActivity(), UserBillActivity.class);
        startActivity(intent);
    }


    /**
     * 个人中心,我的余额，我的消费积分
     * @param view
     */
    @OnClick(2131296705)
    public void toLv_myBilljifen(View view){
        // Shows a "not yet available" toast and opens nothing.
        ToastUtils.show(getActivity(),"该功能暂未开放，敬请期待！");
    }
    /**
     * 个人中心，我的订单，文字点击
     * @param view
     */
    @OnClick(R.id.textType1)
    public void toTexttype1(View view){
        // Each order-type text opens the order list with `waitPayFlag` set to "1" to "4" for its
        // tab; the after-sales text opens customer service instead.
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("waitPayFlag", "1");
        startActivity(intent);
    }

    /**
     * 个人中心，我的订单，文字点击
     * @param view
     */
    @OnClick(R.id.textType2)
    public void toTexttype2(View view){
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("waitPayFlag", "2");
        startActivity(intent);
    }

    /**
     * 个人中心，我的订单，文字点击
     * @param view
     */
    @OnClick(R.id.textType3)
    public void toTexttype3(View view){
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("waitPayFlag", "3");
        startActivity(intent);
    }

    /**
     * 个人中心，我的订单，文字点击
     * @param view
     */
    @OnClick(R.id.textType4)
    public void toTexttype4(View view){
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("waitPayFlag", "4");
        startActivity(intent);
    }



    /**
     * 个人中心，退换货
     * @param view
     */
    @OnClick(R.id.textType5)
    public void toTexttype5(View view){
        // Opens customer service with no extras.
        Intent intent = new Intent(getActivity(), Customer_Service_Activity.class);
        startActivity(intent);
    }


    /**
     * 点击复制邀请码
     *
     * @param view
     */
    @OnClick(R.id.txt_Copy)
    public void toCopyText(View view) {
        // Copies whatever the code view shows, which is the invitation code from the last loaded
        // profile.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(tvCode.getText());
        Toast.makeText(getActivity(), "复制邀请码成功", Toast.LENGTH_LONG).show();

    }


    /**
     * 点击头像进入个人设置页面
     *
     * @param view
     */
    @OnClick({R.id.img_head, R.id.btn_logout})
    public void toLoginActivity(View view) {

        // Both the avatar and the logout button open the settings-all screen with request code 0;
        // `onActivityResult` only calls super, so whatever that screen returns is not handled
        // here.
        Intent intent = new Intent(getActivity(), SetAllActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * 设置界面
     *
     * @param view
     */
    @OnClick(R.id.btn_set)
    public void toSetAy(View view) {

        // Uses the two-argument `startActivity` overload with `false`, which is not
        // `Fragment.startActivity(Intent, Bundle)`; the other navigation handlers below use it the
        // same way.
        Intent intent = new Intent(getActivity(), SetActivity.class);
        startActivity(intent, false);
    }

    /**
     * 查看全部订单
     *
     * @param view
     */
    @OnClick(R.id.allOrder)
    public void toMyOrderActivity(View view) {

        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        startActivity(intent, false);
    }

    /**
     * 点击查看更多历史足迹
     *
     * @param view
     */
    @OnClick(R.id.lv_view_foot)
    public void toMyOrderhistory(View view) {

        // Opens the full browsing history from the footer row that `onHistorySuccess` shows or
        // hides.
        Intent intent = new Intent(getActivity(), MyHistoryFootActivity.class);
        startActivity(intent, false);
    }


    /**
     * 点击收藏
     *
     * @param view
     */
    @OnClick(R.id.lv_myCollect)
    public void toCollectActivity(View view) {

        Intent intent = new Intent(getActivity(), CollectShopActivity.class);
        startActivity(intent, false);
    }

    /**
     * 点击地址
     *
     * @param view
     */
    @OnClick(R.id.lv_myAddress)
    public void toAddressActivity(View view) {

        Intent intent = new Intent(getActivity(), AddressListActivity.class);
        startActivity(intent, false);
    }

    /**
     * 点击喜欢的宝贝
     */
    @OnClick(R.id.lv_myFavorite)
    public void toFavoriteActivity(View view) {
        Intent intent = new Intent(getActivity(), LikeCommodityActivity.class);
        startActivity(intent, false);
    }


    /**
     * Does nothing; views are bound through annotations and set up in `init`.
     */
    @Override
    public void initView(View view) {


    }

    /**
     * Only calls super; the result from the settings-all screen is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every return to this screen, so the profile is fetched again each time.
     */
    @Override
    public void onResume() {
        // Signed-out users are sent to the login screen instead of loading data.
        if (LoginCheckUtil.isLogin(getActivity())) {
            initGetUserMessage();
            // These setters run before the new response arrives, so they show `UserData` from the
            // last completed request; the first time it is the empty bean from `init`. Note that
            // the account line here has no "账号名:" prefix, while `onUserInfoSuccess` adds it.
            mTxtUserName.setText(UserData.getNickName());
            tvCode.setText(UserData.getInvitationCode());
            mTxtUserid.setText(UserData.getUserName());

        } else {
            Intent intent = new Intent(getActivity(), LoginMineActivity.class);
            startActivity(intent);
        }
        // `super.onResume()` is called after the login check and the request have started.
        super.onResume();

    }

    @Override
    public void initListener() {
    }
}

/*
 * Shows the signed-in user's bill list for one month and lets them pick another month. onCreate
 * labels today's month and fetches the months that have bills. Each request runs on an OkHttp
 * background thread, stores its parsed result in a field, and posts a code to uiHandler. On the
 * main thread, uiHandler routes that code to a callback. A successful range result builds the
 * month picker from the server's bounds and then requests the list and total for YEAR/MONTH.
 * Picking a month updates YEAR/MONTH and runs the whole chain again, from the range fetch onward.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.UserBillBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserBillActivity extends AppCompatActivity {


    @ViewInject(R.id.recycler_view_Bill)
    private RecyclerView mRecyclerview;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.tv_amount_all)
    private TextView tv_amount_all;
    /**
     * lv__ is hidden when the range result arrives and shown once a list or failure result has
     * been rendered.
     */
    @ViewInject(R.id.lv__)
    private LinearLayout lv__;
    /**
     * Panel shown instead of rows when the month has no bills or a request failed.
     */
    @ViewInject(R.id.rl_no_contant_bll)
    private RelativeLayout rl_no_contant;
    @ViewInject(R.id.tv_jinggao)
    private TextView tv_jinggao;
    @ViewInject(R.id.tv_bill_shopPic)
    private TextView tv_bill_shopPic;
    @ViewInject(R.id.tv_bill_shopname)
    private TextView tv_bill_shopname;
    @ViewInject(R.id.tv_bill_shoptime)
    private TextView tv_bill_shoptime;
    @ViewInject(R.id.tv_bill_data)
    private TextView tv_bill_data;
    /**
     * Stays null until the first range result is handled, so both picker triggers ignore clicks
     * before then.
     */
    TimePickerView pvTime;
    mUserBillAdapter mUserBillAdapter;

    /**
     * Filled from the range response; starts as an empty bean and keeps its last value when a
     * response has no Data.
     */
    private UserBillBean mDataBean = new UserBillBean();
    private List<UserBillBean> mUserBillBeans = new ArrayList<>();
    /**
     * Month total as text, kept with its JSON quote characters until onDataSuccess strips them.
     */
    private String AllPic = "";
    /**
     * Selected month as a 0-based Calendar index, so May is 4; it is shifted to 1-based only when
     * sent to the server.
     */
    private int MONTH;
    /**
     * The START/END bounds are copied from the server's 1-based months and converted in
     * initDataset.
     */
    private int STARTMONTH;
    private int YEAR;
    private int STARTYEAR;
    private int EDNYEAR;
    private int ENDMONTH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before any layout is inflated, since the list rows use
        // SimpleDraweeView, which needs it.
        Fresco.initialize(this);
        setContentView(R.layout.activity_userbill_list);
        // Must run before any injected view field is touched, or those fields are still null.
        ViewUtils.inject(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Date date = new Date(System.currentTimeMillis());
        // The label shows the current month until the user picks another one.
        tv_bill_data.setText(sdf.format(date));
        //日期转化为Calendar，获取year和mouth
        Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
        YEAR = (calendar.get(Calendar.YEAR));
        MONTH = (calendar.get(Calendar.MONTH));
        initToolbar();
        // Starts the chain: range fetch, then picker build, then the list fetch for the current
        // YEAR/MONTH.
        initGetDayData();
    }

    /**
     * Builds a year-and-month picker bounded by the server range. It must run after
     * onDayGetSuccess has set the START/END fields; with them still zero the range is meaningless.
     * It runs again on every successful range fetch, replacing pvTime.
     */
    private void initDataset() {
        Calendar selectedDate = Calendar.getInstance();
        //设置时间开始
        Calendar startDate = Calendar.getInstance();
        // Server months are 1-based, so a start month of 3 becomes Calendar index 2, on day 1.
        startDate.set(STARTYEAR, STARTMONTH - 1, 1);
        //设置时间结束
        Calendar endDate = Calendar.getInstance();
        // The range ends on the last day of the end month, converted to 0-based the same way as the
        // start.
        endDate.set(EDNYEAR, ENDMONTH - 1, 1);
        // Moves to the last day of the end month; an end month of 2 in a non-leap year gives day
        // 28.
        endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            //选中事件回调
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ((TextView) v).setText(getTimes(date));
                // Re-fetches the range, which rebuilds the picker and then loads the list for the
                // YEAR/MONTH just set by getTimes.
                initGetDayData();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年和月
                .setLabel("年", "月", "", "", "", "")//设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(true) //是否显示标签
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .setCancelColor(this.getResources().getColor(R.color.zbred))
                .setSubmitColor(this.getResources().getColor(R.color.zbred))
                .setTitleText("时间选择")
                .build();
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Besides formatting the label, this writes the picked year and 0-based month into YEAR/MONTH,
     * which initGetAddressData sends next.
     */
    private String getTimes(Date date) {
        //可根据需要自行截取数据显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
        YEAR = (calendar.get(Calendar.YEAR));
        MONTH = (calendar.get(Calendar.MONTH));
        return sdf.format(date);
    }

    @OnClick(R.id.lv_my)
    public void toLv_myBill(View view) {
        // 选择器在年月范围加载成功后才创建
        if (pvTime != null) {
            pvTime.show(tv_bill_data);
        }
    }

    /**
     * Opens the same picker as toLv_myBill. The view passed to show is the one handed back in
     * onTimeSelect, which is why that callback can cast it to TextView.
     */
    @OnClick(R.id.lv_myqiehuan)
    public void toLv_myqiehuan(View view) {
        if (pvTime != null) {
            pvTime.show(tv_bill_data);
        }
    }

    /**
     * Requests the range of months that have bills, authenticated with the stored token. The
     * result reaches uiHandler as code 2 for success, 3 when the server's Flag is false, or -1 on
     * a network failure; -1 ends up in onDataFailed.
     */
    private void initGetDayData() {
        String url = "https://api.mall.example/client/userbill/getbillyearmonthlist";
        String token = getSharedPreferences("userInfo",Context.MODE_PRIVATE).getString("token", "");
        NetUtil.doLoginGet(url,token, new okhttp3.Callback() {
            @Override

            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg4 = Message.obtain();
                msg4.what = -1;
                msg4.obj = "网络请求失败！";
                uiHandler.sendMessage(msg4);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs off the main thread, so it only stores results and leaves all view updates
                // to uiHandler.
                String responses = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(responses);
                LogUtil.i("response", responses);
                Message msg4 = Message.obtain();
                if (jsonObject.getBoolean("Flag")) {

                    // When Data is null the previous mDataBean is kept, so onDayGetSuccess may
                    // reuse an older or still-empty bean.
                    if (jsonObject.get("Data") != null && !" ".equals(JSON.toJSONString(jsonObject.get("Data")))) {
                        mDataBean = JSONObject.parseObject(JSON.toJSONString(jsonObject.get("Data")), UserBillBean.class);
                    }
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    msg4.what = 2;
                    msg4.obj = jsonObject.getString("Message");
                } else {
                    msg4.what = 3;
                    msg4.obj = jsonObject.getString("Message");
                }
                msg4.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(msg4);
            }
        });
    }

    /**
     * Posts the selected month as a JSON body and expects Data.List for the rows and Data.Amount
     * for the total. It reports code 1, code 0, or -1 on a network failure.
     */
    private void initGetAddressData() {
        String url = "https://api.mall.example/client/userbill/getbillstatistics";
        String token = getSharedPreferences("userInfo",Context.MODE_PRIVATE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
                    params.put("Year", YEAR);
                    // Converts back to a 1-based month, so an index of 4 is sent as Month 5.
                    params.put("Month", MONTH + 1);
        String json = JSON.toJSONString(params);
        LogUtil.i("y月", json);
        RequestBody body = FormBody.create(MediaType.parse(
                "application/json; charset=utf-8"), json);
        NetUtil.doLoginPost(url, body, new okhttp3.Callback() {
            @Override

            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg4 = Message.obtain();
                msg4.what = -1;
                msg4.obj = "网络请求失败！";
                uiHandler.sendMessage(msg4);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responses = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(responses);
                LogUtil.i("response", responses);
                Message msg4 = Message.obtain();

                if (jsonObject.getBoolean("Flag")) {
                    // Replaces the list reference; the adapter only sees the new list because
                    // initHuodongView builds a fresh adapter.
                    mUserBillBeans = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("List")), UserBillBean.class);
                    AllPic = JSON.toJSONString(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Amount")));
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    msg4.what = 1;
                    msg4.obj = jsonObject.getString("Message");
                } else {
                    msg4.what = 0;
                    msg4.obj = jsonObject.getString("Message");
                }
                msg4.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(msg4);
            }
        }, token);
    }

    /**
     * Copies the server range into the START/END fields, then builds the picker before requesting
     * the list. The branch is taken unless the bean's string form is empty.
     */
    public void onDayGetSuccess(String message) {
        if (!mDataBean.toString().isEmpty()) {
            //起始年份
            EDNYEAR = mDataBean.getEndYear();
            ENDMONTH = mDataBean.getEndMonth();
            STARTYEAR = mDataBean.getStartYear();
            STARTMONTH = mDataBean.getStartMonth();
            initDataset();
            initGetAddressData();
            lv__.setVisibility(View.GONE);
        } else {
            lv__.setVisibility(View.GONE);
        }
    }

    public void onDayGetFailed(String message) {

    }

    /**
     * Called for code 1. Either shows the empty panel or hides it and sets the total; in both
     * cases it shows lv__ and rebuilds the list.
     */
    public void onDataSuccess(String message) {
        if (mUserBillBeans.isEmpty()) {
            rl_no_contant.setVisibility(View.VISIBLE);
            lv__.setVisibility(View.VISIBLE);
            initHuodongView();
        } else {
            rl_no_contant.setVisibility(View.GONE);
            lv__.setVisibility(View.VISIBLE);
            // Removes the quote characters left by serialization before showing the total.
            tv_amount_all.setText("合计:" + AllPic.replace("\"", ""));
            initHuodongView();
        }
    }

    /**
     * Reached for code 0, -1 and any code other than 1, 2 or 3. It clears the previous month's
     * rows so they do not stay on screen next to the error text.
     */
    public void onDataFailed(String message) {
        rl_no_contant.setVisibility(View.VISIBLE);
        lv__.setVisibility(View.VISIBLE);
        tv_jinggao.setText(message);
        mUserBillBeans.clear();
        initHuodongView();
    }

    /**
     * Called after each list result. It creates a new layout manager and adapter every time
     * instead of updating the old ones.
     */
    private void initHuodongView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(UserBillActivity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerview.setNestedScrollingEnabled(false);
        mUserBillAdapter = new mUserBillAdapter(mUserBillBeans);
        mRecyclerview.setAdapter(mUserBillAdapter);
        mUserBillAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Binds one bill row: an avatar loaded through Glide, plus the name, amount text and time.
     */
    public class mUserBillAdapter extends BaseQuickAdapter<UserBillBean, BaseViewHolder> {
        public mUserBillAdapter(List<UserBillBean> data) {
            super(R.layout.activity_user_billl, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, UserBillBean
                bean) {
            SimpleDraweeView simpleDraweeView = viewHolder.getView(R.id.bill_drawee_view);
            // Shows the loading image while the network image loads and the fallback image if
            // loading fails.
            Glide.with(mContext)
                    .load(bean.getHeadImage())//从网络中获取
                    .placeholder(R.mipmap.loading)//当图片正在加载时，显示的图片
                    .error(R.mipmap.placel_img)
                    .into(simpleDraweeView);
            viewHolder
                    .setText(R.id.tv_bill_shopname, bean.getName())
                    .setText(R.id.tv_bill_shopPic, bean.getAmountName())
                    .setText(R.id.tv_bill_shoptime, bean.getCreateTime());
        }
    }
    //消息的处理

    @SuppressLint("HandlerLeak")
    private android.os.Handler uiHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Message message = msg;
            // Codes: 1 list loaded, 2 range loaded, 3 range refused; anything else, including -1
            // and 0, is treated as a list failure.
            switch (msg.what) {
                case 1:
                    onDataSuccess(message.obj.toString());
                    break;
                case 2:
                    onDayGetSuccess(message.obj.toString());
                    break;
                case 3:
                    onDayGetFailed(message.obj.toString());
                    break;
                default:
                    onDataFailed(message.obj.toString());
                    break;
            }
        }
    };
}

/*
 * Shows an order-confirmation screen for cart items that arrive as JSON in the "mydata" intent
 * extra, lists them in a fully expanded ExpandableListView, and fetches the user's default
 * shipping address. Both network calls finish on OkHttp callback threads and hand their results to
 * uiHandler as Message codes, so views are only touched on the main thread: 0 and -1 mean the
 * address failed, 1 the address loaded, 3 the order succeeded and 4 it failed. The user can swap
 * the address by picking one in AddressListActivity under request code 3. Submitting posts the
 * receiver fields from the text views with the saved token, and on success opens
 * CommodityPayActivity with the order number and total.
 */
package com.tellebex.aishoujiapp.activity.commodity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressListActivity;
import com.tellebex.aishoujiapp.adapter.ShopCarUpDataAdapter;
import com.tellebex.aishoujiapp.bean.CommodityUpDataBeen;
import com.tellebex.aishoujiapp.bean.UpdataShoppingCarDataBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ShopCatUpDataActivity extends AppCompatActivity {
    private ShopCarUpDataAdapter mshoppingCarAdapter;
    private Context context;
    private List<UpdataShoppingCarDataBean.ShopBean> data;
    @ViewInject(R.id.iv_no_contant)
    ImageView ivNoContant;
    @ViewInject(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @ViewInject(R.id.elv_shopping_car)
    ExpandableListView elvShoppingCar;
    @ViewInject(R.id.btn_address_update)
    Button btn_address_update;
    @ViewInject(R.id.tv_shoujianren)
    TextView tv_shoujianren;
    @ViewInject(R.id.tv_dianhuahaoma)
    TextView tv_dianhuahaoma;
    @ViewInject(R.id.tv_shouhuodizhi)
    TextView tv_shouhuodizhi;

    @ViewInject(R.id.tv_good_uphejijiage)
    TextView tv_good_uphejijiage;

    @ViewInject(R.id.tv_goods_upcont)
    TextView tv_goods_upcont;

    /**
     * Assigned on the callback thread in initGetData before message 1 is sent, then read by
     * onAddressSuccess on the main thread, so the message order makes the write come before the
     * read.
     */
    CommodityUpDataBeen mCommodityUpDataBeen=new CommodityUpDataBeen();
    /**
     * orderString and TotalMoney are filled from the order response before message 3 is posted,
     * which is when onUpDataSuccess reads them.
     */
    String shopData,Identification,goodcont,orderString,TotalMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialized before any of its drawee views are inflated, so this comes
        // before setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_shopcat_updata);
        // Binds the @ViewInject fields and @OnClick methods; it must run before
        // initExpandableListView, which passes several of these views to the adapter.
        ViewUtils.inject(this);
        context=this;
        shopData = getIntent().getStringExtra("mydata");
        LogUtil.i("获取的数据",shopData);
        // The adapter is created here first because initMyTemporary later calls setData on it.
        initExpandableListView();
        initGetData();
        initMyTemporary(shopData);
    }
    /**
     * 设置ListView的数据
     */
    private void initMyTemporary(String Data) {
        String mData = Data;
        Gson gson = new Gson();
        UpdataShoppingCarDataBean upData = gson.fromJson(mData, UpdataShoppingCarDataBean.class);
        // Each ShopBean becomes one group of the expandable list.
        data = upData.getShopList();
        initExpandableListViewData(data); // 初始化ExpandableListView
    }

    /**
     * 初始化ExpandableListView
     */
    private void initExpandableListViewData(List<UpdataShoppingCarDataBean.ShopBean> data) {
        // A null or empty shop list shows the no-content placeholder and hides the list.
        if (data != null && data.size() > 0) {
            mshoppingCarAdapter.setData(data);
            // 让父平台全部展开
            for (int i = 0; i < mshoppingCarAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }
            elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {

                    // Returning true consumes the group click, so tapping a header can never
                    // collapse its group.
                    return true;
                }
            });
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
        } else {
            rlNoContant.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.GONE);
        }
    }

    private void initExpandableListView() {
        // Gives the adapter the submit button plus the total price and goods count text views, so
        // it can work with them directly.
        mshoppingCarAdapter = new ShopCarUpDataAdapter(context, btn_address_update,tv_good_uphejijiage,tv_goods_upcont);
        elvShoppingCar.setAdapter(mshoppingCarAdapter);
    }

     @SuppressLint("HandlerLeak")
     private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Cases 0, 1, 3 and 4 call msg.obj.toString(), so every sender of these codes
                    // sets obj.
                    onAddressFailed(msg.obj.toString());
                    break;
                case 1:
                    onAddressSuccess(msg.obj.toString());
                    break;
                case 3:
                    onUpDataSuccess(msg.obj.toString());
                    break;
                case 4:
                    onUpDataFailed(msg.obj.toString());
                    break;
                case -1:
                    // Code -1 comes from the address request's network failure, which sets no obj,
                    // so an empty string is passed in place of reading msg.obj.
                    onAddressFailed("");
                    break;
                //其他情况不处理
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果返回的是3，则进行设置
        if (requestCode == 3 && data != null) {
            data.getIntExtra("three", 0);
            tv_shoujianren.setText(data.getStringExtra("name"));
            tv_dianhuahaoma.setText(data.getStringExtra("phone"));
            tv_shouhuodizhi.setText(data.getStringExtra("address"));
            // An address is now filled in, so submitting is allowed again even if the
            // default-address fetch had disabled it.
            btn_address_update.setClickable(true);
        }
    }

    @OnClick(R.id.tv_good_shaomiao)
    public void togetAddress(View v) {
        Intent intent = new Intent(this, AddressListActivity.class);
        intent.putExtra("myaddress", "1");
        // Request code 3 must match the check in onActivityResult.
        startActivityForResult(intent, 3);
    }

    @OnClick(R.id.btn_address_update)
    public void togetAddressUpData(View v) {
        initUpDataCar();
    }
    /**
     * 使用用户的token请求地址，用户刚打开的时候有默认收货地址
     */
    private void initGetData() {
        //token是存在本地的，通过sharedPreferences获取保存在本地的token
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Falls back to an empty token when none is saved.
        String token = sharedPreferences.getString("token", "");
        String address = "https://api.shop.example/client/useraddress/getuserdefaultaddress";
        NetUtil.doLoginGet(address, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败的时候，返回获取账户列表失败!,网络请求失败
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                //将错误处理在msg中返回
                msg.what = -1;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //response.body()获得返回的字符串，.string()获取信息，由于返回来的json数据多一些空格影响
                String responseText = response.body().string().trim();
                JSONObject res = JSON.parseObject(responseText);
                LogUtil.i("response", responseText);
                Message msg = Message.obtain();
                if (res.getBoolean("Flag")) {
                    //如果请求成功，状态设置为1
                    msg.what = 1;
                    //将Data中的数据保存起来
                    mCommodityUpDataBeen = JSON.parseObject(JSONObject.toJSONString(res.get("Data")), CommodityUpDataBeen.class);
                    LogUtil.i("woData", res.get("Data").toString());
                    LogUtil.i("DIzhidata", String.valueOf(res));
                } else {
                    msg.what = 0;
                }
                // The server's Message text is attached on both paths because handler cases 0 and
                // 1 read msg.obj.
                msg.obj = res.getString("Message");
                uiHandler.sendMessage(msg);
            }
        });
    }
    private void onAddressSuccess(String msg) {
        // A default address exists, so the submit button is made clickable.
        btn_address_update.setClickable(true);
        tv_shoujianren.setText(mCommodityUpDataBeen.getName());
        tv_dianhuahaoma.setText(mCommodityUpDataBeen.getPhoneNumber());
        tv_shouhuodizhi.setText(mCommodityUpDataBeen.getAddress());
    }

    private void onAddressFailed(String msg) {
        // With no address on file, ordering is blocked until one is picked in AddressListActivity.
        btn_address_update.setClickable(false);
        ToastUtils.show(ShopCatUpDataActivity.this, "收货地址尚未添加");
    }

    private void onUpDataSuccess(String msg) {
        Intent intent = new Intent(this, CommodityPayActivity.class);
        // Passes the order number and total captured from the order response.
        intent.putExtra("order", orderString);
        intent.putExtra("price",TotalMoney);
        startActivity(intent);
        ToastUtils.show(ShopCatUpDataActivity.this, "提交成功"+msg);
    }

    private void onUpDataFailed(String msg) {
        ToastUtils.show(ShopCatUpDataActivity.this, "提交失败"+msg);
    }

    /**
     * 下单
     */
    private void initUpDataCar() {
        //原则添加收货地址后才允许下单
        //通过text.get传递向服务器传递内容
        String name = tv_shoujianren.getText().toString();
        String shoujianrentel = tv_dianhuahaoma.getText().toString();
        String address = tv_shouhuodizhi.getText().toString();
        //获取token
        SharedPreferences sharedPreferences = this.getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        //以键值对的形式写入
        map.put("Receiver", name);
        map.put("ReceiverPhone", shoujianrentel);
        // All spaces are removed from the address, so "Main St 5" is sent as "MainSt5".
        map.put("ReceiverAddress", address.replaceAll(" ", ""));
        map.put("Identification", Identification);
        map.put("GoodsCount", goodcont);
        // The map becomes the JSON body, with keys such as Receiver and GoodsCount sent as
        // fastjson writes them.
        String jsonString = JSON.toJSONString(map);
        //用上面的键值对生成requestBody 以json形式加入
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        String addressData = "https://api.shop.example/client/order/addorderlist";
        LogUtil.i("bodyData", jsonString);
        //将requestBody 传参数
        NetUtil.doLoginPost(addressData, requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = String.valueOf(e.getMessage());
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String responseText = response.body().string().trim();
                LogUtil.i("updataresponse", responseText);
                JSONObject res = JSON.parseObject(responseText);
                Message msg = Message.obtain();
                if (res.getBoolean("Flag")) {
                    //如果请求成功，状态设置为3
                    LogUtil.i("orderData", JSON.toJSONString(res.get("Data")));
                    JSONObject jsonObject =res.getJSONObject("Data");
                    // toJSONString on the raw value keeps JSON formatting: a string order number
                    // abc becomes "abc" with its quotes, while a number such as 12.5 for
                    // TotalMoney becomes 12.5.
                    orderString = JSON.toJSONString(jsonObject.get("OrderNumber"));
                    TotalMoney=JSON.toJSONString(jsonObject.get("TotalMoney"));
                   msg.what = 3;
                   msg.obj = res.getString("Message");
                }  else {
                    // Code 4 shows the server's Message in a failure toast and leaves the screen
                    // open.
                    msg.what = 4;
                    msg.obj = res.getString("Message");
                }
                msg.obj = res.getString("Message");
                //发送消息给handler
                uiHandler.sendMessage(msg);
            }
        }, token);
    }
}

/*
 * Shows an order confirmation screen built from the cart JSON passed in the "mydata" extra, loads
 * the user's default delivery address, lets the user pick another address, and submits the order.
 * onCreate starts the address request, then parses the cart twice: once with Gson into shop beans
 * that become typed rows for the RecyclerView, and once with fastjson into CatTwoBean, from which
 * the submit body is built. Network results reach uiHandler as message codes, and only its
 * handlers touch views. The address text views also act as the receiver fields of the submitted
 * order. A successful submit stores the order number and total in fields before the payment screen
 * opens.
 */
package com.tellebex.aishoujiapp.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressListSelect_Activity;
import com.tellebex.aishoujiapp.bean.CommodityUpDataBeen;
import com.tellebex.aishoujiapp.bean.ShopCarUpDataBean;
import com.tellebex.aishoujiapp.bean.ShopCatTwoBean;
import com.tellebex.aishoujiapp.bean.UpdataShoppingCarDataBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 提交订单页面：显示商品和收货地址，并提交订单
 */

public class ShopCarSubDataActivity extends AppCompatActivity {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.rl_shopping_car)
    RecyclerView car_recycle;
    @ViewInject(R.id.btn_address_update)
    Button btn_address_update;//提交订单
    @ViewInject(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @ViewInject(R.id.iv_no_contant)
    ImageView ivNoContant;
    @ViewInject(R.id.txt_total)
    TextView txt_total;
    @ViewInject(R.id.tv_shoujianren)
    TextView tv_shoujianren;
    @ViewInject(R.id.tv_dianhuahaoma)
    TextView tv_dianhuahaoma;
    @ViewInject(R.id.tv_good_uphejijiage)
    TextView tv_good_uphejijiage;//商品合计价格
    @ViewInject(R.id.tv_goods_upcont)
    TextView tv_goods_upcont;//商品购买数量
    @ViewInject(R.id.tv_shouhuodizhi)
    TextView tv_shouhuodizhi;
    CarDataAdapterTwo mCarAdapter;
    /**
     * Replaced by the Gson-parsed shop list in initMyTemporary, so the empty list created here is
     * only a placeholder.
     */
    private List<UpdataShoppingCarDataBean.ShopBean> data = new ArrayList<>();
    /**
     * Flat adapter rows in display order: for each shop, one type 1 header, one type 2 row per
     * goods item, then one type 3 footer.
     */
    private List<CarSubDataBean> list = new ArrayList<CarSubDataBean>();//整体的商品数据
    private List<ShopCatTwoBean> CatTwoBean = new ArrayList<>();//接收过来的商品数据
    /**
     * Replaced as a whole by the adapter's edit callback, and read by index in initUpDataCar, so
     * entry i belongs to the shop at index i of CatTwoBean; shops past its end are sent an empty
     * remark.
     */
    private List<String> remarks = new ArrayList<>();//每个店铺的备注，按店铺顺序
    String shopData;//传递过来的商品json数据
    /**
     * Filled through JSON.toJSONString, so a string order number keeps its JSON quotes, e.g. A1 is
     * stored as "A1" with the quote marks included.
     */
    String orderString;//返回的订单流水号
    String TotalMoney;//商品的总价格
    /**
     * Replaced on the network callback thread in initGetData and read on the main thread in
     * onAddressSuccess, only after message code 1 is sent.
     */
    CommodityUpDataBeen mCommodityUpDataBeen = new CommodityUpDataBeen();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any Fresco image views inflated from the layout or by the
        // adapter find the library already initialised.
        Fresco.initialize(this);
        setContentView(R.layout.activity_shopcat_updata);
        // Fills the @ViewInject fields and binds the @OnClick methods; it must follow
        // setContentView and come before any use of those views.
        ViewUtils.inject(ShopCarSubDataActivity.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        context = this;
        Intent intent = getIntent();
        //判断当前list是否为空
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
        // The extra must hold the cart JSON; initMyTemporary parses it without checking for null.
        shopData = intent.getStringExtra("mydata");
        LogUtil.i("获取的数据", shopData);
        car_recycle.setFocusable(false);
        // Asynchronous: the default address arrives later through uiHandler, so it does not depend
        // on the cart parsing below.
        initGetData();
        initMyTemporary(shopData);
        initToolbar();
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both parses read the same string and keep the shop order, which is what lets display rows,
     * adapter remarks and submit entries line up by index.
     */
    private void initMyTemporary(String strshopData) {
        Gson gson = new Gson();

        UpdataShoppingCarDataBean mUpdataShoppingCarDataBean = gson.fromJson(strshopData, UpdataShoppingCarDataBean.class);
        // The total is shown exactly as the cart JSON gives it; nothing here recomputes it from
        // the goods.
        txt_total.setText("订单总计:" + mUpdataShoppingCarDataBean.getAllPrice());
        data = mUpdataShoppingCarDataBean.getShopList();
        initExpandableListViewData(data);
        LogUtil.e("sdasdasdw", shopData);
        // The passed string is already valid JSON, so it is parsed as it is.
        JSONObject mJSONObject = JSON.parseObject(shopData);

        // CatTwoBean is the goods of the order body built in initUpDataCar.
        CatTwoBean = JSONArray.parseArray(JSON.toJSONString(mJSONObject.get("ShopList")), ShopCatTwoBean.class);
    }

    /**
     * Example: two shops, with two goods and one goods item, give rows of types 1,2,2,3,1,2,3,
     * seven in all. Headers carry the shop identification and name; goods rows carry SKU, count,
     * freight, title, price and image URL; footers carry the shop total, logistics method name and
     * freight.
     */
    private void initExpandableListViewData(List<UpdataShoppingCarDataBean.ShopBean> shopBeans) {
        for (int i = 0; i < shopBeans.size(); i++) {
            list.add(new CarSubDataBean(1, shopBeans.get(i).getIdentification(), "", "", "", "", "", "", "", "", "", "", "", "", "", "", shopBeans.get(i).getName(), "", "", ""));
            for (int j = 0; j < shopBeans.get(i).getGoodsList().size(); j++) {
                list.add(new CarSubDataBean(2, "", "", shopBeans.get(i).getGoodsList().get(j).getGoodsSelectedSKU()
                        , "", "", shopBeans.get(i).getGoodsList().get(j).getGoodsCount(), "", "", "",shopBeans.get(i).getGoodsList().get(j).getFreight(), "", shopBeans.get(i).getGoodsList().get(j).getTitle(),
                        shopBeans.get(i).getGoodsList().get(j).getPrice(), shopBeans.get(i).getGoodsList().get(j).getUrl(), "", "", "",
                        "", ""));
            }
            list.add(new CarSubDataBean(3, "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", shopBeans.get(i).getTotalPrice(), shopBeans.get(i).getLogisticsMethodsName(), shopBeans.get(i).getFreight()));
        }
        // An empty shop list adds no rows and shows the no-content layout instead of an adapter.
        if (shopBeans != null && shopBeans.size() > 0) {
            //设置列表样式
            car_recycle.setLayoutManager(new LinearLayoutManager(this));
            //创建并设置Adapter
            mCarAdapter = new CarDataAdapterTwo(list, this);
            // The adapter reports the whole remark list on each edit; only the latest list is kept
            // for submission.
            mCarAdapter.setOnEditTextListener(new CarDataAdapterTwo.OnEditTextListener() {
                @Override
                public void onEditTextListener(List<String> mMap) {
                    remarks = mMap;
                }
            });
            car_recycle.setAdapter(mCarAdapter);
            rlNoContant.setVisibility(View.GONE);
        } else {
            rlNoContant.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回选择收件人界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // Request code 3 matches the one used in togetAddress; back from the picker returns no data.
                if (data == null) {
                    break;
                }
                // The picked address replaces whatever the default request filled in, and the
                // submit button is enabled again because onAddressFailed may have disabled it.
                tv_shoujianren.setText(data.getStringExtra("name"));
                tv_dianhuahaoma.setText(data.getStringExtra("phone"));
                tv_shouhuodizhi.setText(data.getStringExtra("address"));
                btn_address_update.setClickable(true);
                break;
        }
    }

    /**
     * 跳转到地址列表页面
     */
    @OnClick(R.id.btn_address)
    public void togetAddress(View view) {
        Intent mIntent = new Intent(ShopCarSubDataActivity.this, AddressListSelect_Activity.class);
        // Passes "myaddress" set to "1" to the address list activity; request code 3 routes its
        // result to onActivityResult.
        mIntent.putExtra("myaddress", "1");
        startActivityForResult(mIntent, 3);
    }

    /**
     * 提交订单
     */
    @OnClick(R.id.btn_address_update)
    public void togetAddressUpData(View view) {
        initUpDataCar();
    }

    /**
     * 获取当前选中收件人
     */
    private void initGetData() {
        String path = "https://api.shop.example/client/useraddress/getuserdefaultaddress";
        SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The saved login token, or an empty string when none is stored under "userInfo".
        String token = pref.getString("token", "");
        NetUtil.doLoginGet(path, token, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;

                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so the trimmed string is kept and
                // reused for parsing and logging.
                String resonseData = response.body().string().trim();
                JSONObject HobbiesData = JSON.parseObject(resonseData);
                LogUtil.i("response", resonseData);

                Message msg = Message.obtain();
                if (HobbiesData.getBoolean("Flag")) {
                    msg.what = 1;

                    // Data is re-serialised so fastjson can map it onto the bean; it is assigned
                    // before sendMessage so the handler sees the new values.
                    mCommodityUpDataBeen = JSON.parseObject(JSONObject.toJSONString(HobbiesData.get("Data")), CommodityUpDataBeen.class);
                    LogUtil.i("woData", HobbiesData.get("Data").toString());
                    LogUtil.i("DIzhidata", String.valueOf(HobbiesData));
                } else {
                    msg.what = 0;
                }
                // The server message is attached for both outcomes, which gives codes 0 and 1 a
                // non-null obj.
                msg.obj = HobbiesData.getString("Message");

                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Fills the three address views from the bean; these texts are what initUpDataCar later
     * submits as receiver, phone and address.
     */
    private void onAddressSuccess(String obj) {
        btn_address_update.setClickable(true);
        tv_shoujianren.setText(mCommodityUpDataBeen.getName());
        tv_dianhuahaoma.setText(mCommodityUpDataBeen.getPhoneNumber());
        tv_shouhuodizhi.setText(mCommodityUpDataBeen.getAddress());
    }

    /**
     * Leaves submit disabled until an address comes back from the picker through onActivityResult.
     */
    private void onAddressFailed(String obj) {
//提交订单按钮设置为不可点击，设置提示消息
        btn_address_update.setClickable(false);

        ToastUtils.show(this, "收货地址尚未添加");
    }

    /**
     * orderString and TotalMoney were set in the submit callback before code 3 was sent, so they
     * are current here.
     */
    private void onUpDataSuccess(String obj) {
        Intent mIntent = new Intent(this, CommodityPayActivity.class);
        mIntent.putExtra("order", orderString);
        mIntent.putExtra("price", TotalMoney);
        startActivity(mIntent);
        ToastUtils.show(this, "提交成功");
    }

    /**
     * obj is the server message for a refused order, or an empty string after a network failure.
     */
    private void onUpDataFailed(String obj) {
        ToastUtils.show(this, "提交失败" + obj);
    }

    /**
     * Builds the order body from the address views, CatTwoBean and remarks, then posts it as JSON
     * with the login token.
     */
    private void initUpDataCar() {
        Gson gson = new Gson();

        ShopCarUpDataBean mShopCarUpDataBean = new ShopCarUpDataBean();

        mShopCarUpDataBean.setReceiver(tv_shoujianren.getText().toString());
        mShopCarUpDataBean.setReceiverPhone(tv_dianhuahaoma.getText().toString());
        // All spaces are stripped from the address, e.g. "North Road 5" is sent as "NorthRoad5".
        mShopCarUpDataBean.setReceiverAddress(tv_shouhuodizhi.getText().toString().replaceAll(" ", ""));

        List<ShopCarUpDataBean.ListBean> mlistBeen = new ArrayList<>();
        for (int i = 0; i < CatTwoBean.size(); i++) {
            ShopCarUpDataBean.ListBean mlistBean = new ShopCarUpDataBean.ListBean();
            mlistBean.setShopIdentification(CatTwoBean.get(i).getIdentification());
            mlistBean.setRemark(i < remarks.size() ? remarks.get(i) : "");

            List<ShopCarUpDataBean.ListBean.GoodsListBean> mgoodsListBeen = new ArrayList<>();
            for (int j = 0; j < CatTwoBean.get(i).getGoodsList().size(); j++) {
                ShopCarUpDataBean.ListBean.GoodsListBean mgoodsListBean = new ShopCarUpDataBean.ListBean.GoodsListBean();
                mgoodsListBean.setIdentification(CatTwoBean.get(i).getGoodsList().get(j).getIdentification());
                // The goods count from the cart JSON is converted to an Integer for the body.
                mgoodsListBean.setGoodsCount(Integer.valueOf(CatTwoBean.get(i).getGoodsList().get(j).getGoodsCount()));
                mgoodsListBean.setGoodsId(CatTwoBean.get(i).getGoodsList().get(j).getGoodsIdentification());
                mgoodsListBean.setGoodsSelectedSKU(CatTwoBean.get(i).getGoodsList().get(j).getGoodsSelectedSKU());
                mgoodsListBeen.add(mgoodsListBean);
                // The same list is set again after each item; a shop with no goods never reaches
                // this call and keeps its goods list unset.
                mlistBean.setGoodsList(mgoodsListBeen);
            }
            mlistBeen.add(mlistBean);
        }
        mShopCarUpDataBean.setList(mlistBeen);

        String carString = gson.toJson(mShopCarUpDataBean);
        LogUtil.i("发送的carString", carString);
        SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = pref.getString("token", "");

        String path = "https://api.shop.example/client/order/addorderlist";
        // FormBody.create is the inherited RequestBody factory, so the body is the raw JSON string
        // with a JSON media type, not form-encoded.
        RequestBody bodyData = FormBody.create(MediaType.parse("application/json; charset=utf-8"), carString);
        LogUtil.i("bodyData", carString);
        NetUtil.doLoginPost(path, bodyData, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                // An empty obj is set so the handler's toString call works for code 4.
                msg.what = 4;
                msg.obj = "";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String upStatusData = response.body().string().trim();
                LogUtil.i("updataresponse", upStatusData);
                JSONObject HobbiesData = JSON.parseObject(upStatusData);
                Message msg = Message.obtain();

                if (HobbiesData.getBoolean("Flag")) {
                    LogUtil.i("orderData", JSON.toJSONString(HobbiesData.get("Data")));
                    // Both values are read from the Data object and stored before code 3 is sent
                    // to the handler.
                    orderString = JSON.toJSONString((HobbiesData.getJSONObject("Data").get("OrderNumber")));
                    TotalMoney = JSON.toJSONString((HobbiesData.getJSONObject("Data").get("TotalMoney")));
                    msg.what = 3;
                    msg.obj = HobbiesData.getString("Message");
                } else {
                    msg.what = 4;
                    msg.obj = HobbiesData.getString("Message");
                }
                msg.obj = HobbiesData.getString("Message");

                uiHandler.sendMessage(msg);
            }
        }, token);
    }

    /**
     * OkHttp callbacks run off the main thread, so results are passed here before any view is
     * touched. Codes -1, 0 and 1 answer the default-address request, and 3 and 4 answer the order
     * submit.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A network failure shows the same missing-address toast and disables submit just
                // as a refusal from the server does.
                case -1:
                    ShopCarSubDataActivity.this.onAddressFailed("");
                    break;
                case 0:
                    ShopCarSubDataActivity.this.onAddressFailed(msg.obj.toString());
                    break;
                case 1:
                    // Code 1 only follows a true Flag, after mCommodityUpDataBeen has already been
                    // replaced.
                    ShopCarSubDataActivity.this.onAddressSuccess(msg.obj.toString());

                    break;

                // Codes 3 and 4 come only from the order submit in initUpDataCar.
                case 3:
                    ShopCarSubDataActivity.this.onUpDataSuccess(msg.obj.toString());

                    break;
                case 4:
                    ShopCarSubDataActivity.this.onUpDataFailed(msg.obj.toString());

                    break;
            }
        }
    };
}

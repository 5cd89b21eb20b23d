/*
 * Shows shipment tracking for an order. It reads an id and a tag from the launch intent, uses the
 * tag to pick one of two endpoints, and fetches the record with the saved login token. The network
 * callback parses the reply into a summary bean and a list of tracking entries kept in fields,
 * then posts a message to a main-thread handler. On success the handler fills the status, company,
 * waybill and address views and builds the list; otherwise it shows the message in a toast.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.adapter.orders.OrderKuaiDiAdapter;
import com.tellebex.aishoujiapp.bean.OrderKuaiDiBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Order_KuaiDi extends AppCompatActivity {

    @ViewInject(R.id.rv_logistics)
    private RecyclerView rv_logistics;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    OrderKuaiDiAdapter mOrderKuaiDiAdapter;
    private String kuaididetilID;


    @ViewInject(R.id.tv_logistics_status)
    private TextView tv_logistics_status;
    @ViewInject(R.id.tv_deliver_company)
    private TextView tv_deliver_company;
    @ViewInject(R.id.tv_waybill_number)
    private TextView tv_waybill_number;
    @ViewInject(R.id.shouaddress)
    private TextView shouaddress;

    /**
     * Tracking entries taken from Data.LogisticsList. The callback replaces this list and does not
     * add to it, and the adapter is built on it only after a success message.
     */
    private List<OrderKuaiDiBean.LogisticsListBean> mOrderKuaiDiBean = new ArrayList<>();
    /**
     * Summary record parsed from Data, which feeds the four header text views.
     */
    OrderKuaiDiBean mOrderKuaiDiBeanall = new OrderKuaiDiBean();
    /**
     * Starts as "1" but is replaced by the intent extra, which is null when the caller sends no
     * tag.
     */
    private String kuaidiTag = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_kuaidi);

        ViewUtils.inject(this);
        getIntent();
        kuaididetilID = getIntent().getStringExtra("wuliu_detil");
        kuaidiTag = getIntent().getStringExtra("wuliu_tag");
        // A tag of "2" selects the getordreslogistics endpoint. Any other value, including a
        // missing tag, selects the lookup by order item id. In both cases the id extra is appended
        // as the last path segment.
        if ("2".equals(getIntent().getStringExtra("wuliu_tag"))){
            initGetLikeData("https://api.mall.example/client/ordreslogistics/getordreslogistics/"+getIntent().getStringExtra("wuliu_detil"));;
        }else {
            initGetLikeData("https://api.mall.example/client/order/getorderlogisticsbyorderitemid/"+getIntent().getStringExtra("wuliu_detil"));;

        }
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



    private void initGetLikeData(String url) {
        // The token comes from the "userInfo" preferences. A user who is not logged in sends an
        // empty token.
        SharedPreferences token = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String tokenstr = token.getString("token","");
        NetUtil.doLoginGet(url,tokenstr, new Callback() {
            // A transport failure posts what = -1 with a fixed text, which the handler treats like
            // a server-side failure.
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string().trim();
                JSONObject jsonobj = JSON.parseObject(body);
                LogUtil.i("response",body);
                Message msg = Message.obtain();
                // The Flag field decides the outcome. When it is true, both fields are assigned
                // before the message is sent, so onDataSuccess reads the new data.
                if (jsonobj.getBoolean("Flag")) {
                    mOrderKuaiDiBeanall = JSONObject.parseObject(JSON.toJSONString(jsonobj.get("Data")),OrderKuaiDiBean.class);
                    mOrderKuaiDiBean = JSONArray.parseArray(JSON.toJSONString(jsonobj.getJSONObject("Data").get("LogisticsList")),OrderKuaiDiBean.LogisticsListBean.class);
                    LogUtil.i("Data",JSON.toJSONString(jsonobj.get("Data")));
                    msg.what = 1;
                    msg.obj = jsonobj.getString("Message");
                } else {
                    msg.what = 0;
                    msg.obj = jsonobj.getString("Message");
                }
                msg.obj = jsonobj.getString("Message");
                uiHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Built during field initialisation on the main thread, so handleMessage runs on the UI
     * thread.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
                 // Both 0 (Flag false) and -1 (network failure) land here.
                 default:
                    onDataFailed(msg.obj.toString());
                    break;
            }
        }
    };
    private void initGetLikeDataAdapter() {
        //获取数据并进行展示

        // 设置布局管理器
        rv_logistics.setLayoutManager(new LinearLayoutManager(this));
        rv_logistics.setFocusable(false);//列表焦点问题
        rv_logistics.setNestedScrollingEnabled(false);
        rv_logistics.setHasFixedSize(true);
        // A new adapter is created on each success and given the list parsed most recently.
        mOrderKuaiDiAdapter = new OrderKuaiDiAdapter(this, R.layout.item_logistics, mOrderKuaiDiBean);
        rv_logistics.setAdapter(mOrderKuaiDiAdapter);

    }
    /**
     * The parameter is not used here. The header views are filled from the summary bean stored by
     * the callback.
     */
    public void onDataSuccess(String Message) {
        tv_logistics_status.setText(mOrderKuaiDiBeanall.getLogisticsStatusName());
        tv_deliver_company.setText(mOrderKuaiDiBeanall.getName());
        tv_waybill_number.setText(mOrderKuaiDiBeanall.getTrackingNumber());
        shouaddress.setText(mOrderKuaiDiBeanall.getReceiverAddress());

        initGetLikeDataAdapter();

    }

    public void onDataFailed(String e) {
        ToastUtils.show(this,e);
    }
}

/*
 * Lists the user's addresses for picking an order's receiver and marks the row that matches the
 * order's current receiver. Three requests (address list, order details, order address update) run
 * on OkHttp threads, and each reports back to one uiHandler by Message code. Code 1 means the list
 * loaded, 2 means the order details loaded, 5 and 6 mean the update succeeded or failed, and any
 * other code becomes a toast. The "myaddress" extra chooses the mode: "1" returns the tapped
 * address as result 3, and "2" also writes it to the order through createAddress. Reloads run on
 * create, pull-to-refresh, return from the add screen and restart.
 */
package com.tellebex.aishoujiapp.activity.address;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.suke.widget.SwitchButton;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.adapter.BaseAdapter;
import com.tellebex.aishoujiapp.adapter.BaseViewHolder;
import com.tellebex.aishoujiapp.adapter.SimpleAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.tellebex.aishoujiapp.bean.Address;
import com.tellebex.aishoujiapp.bean.OrderDetilBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Response;

public class AddressListSelectBuyNow_Activity extends AppCompatActivity {


    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerview;
    @ViewInject(R.id.btn_moren)
    private SwitchButton moren_btn;

    /**
     * Inner adapter that reads mReceiver, mReceiverPhone and mReceiverAddress from this activity
     * each time it binds a row.
     */
    private AddressSelectAdapter mAdapter;
    /**
     * Starts empty and is replaced on the OkHttp thread when the order details reply carries Flag
     * true.
     */
    private OrderDetilBean mOrderDetilBean = new OrderDetilBean();
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<Address> addresses = new ArrayList<>();
    String myTag;
    /**
     * Order detail id from the "detilID" extra. When it is null the order details are never
     * fetched, and no row is ever checked.
     */
    String detilID;
    boolean IsResume = false;
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;

    /**
     * Set only by onSelectSuccess. While mReceiver is still null, the name comparison in convert
     * is false first, so mReceiverAddress.replace is never reached.
     */
    String mReceiver;
    String mReceiverPhone;
    String mReceiverAddress;
    /**
     * Sent as Identification when createAddress writes the chosen address to the order.
     */
    String adressID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ViewUtils.inject(this);
        // The list request starts before the extras are read. Its reply is handled on the main
        // thread only after onCreate returns, by which time myTag is set.
        initGetAddressData();
        Intent intent = getIntent();
        myTag = intent.getStringExtra("myaddress");
        adressID = getIntent().getStringExtra("addressID");
        detilID = getIntent().getStringExtra("detilID");
        // The two requests can finish in either order. The receiver mark is applied whichever way,
        // because convert reads the receiver fields every time it binds a row.
        if (detilID != null) {
            initGetAddressOk();
        }
        IsResume = true;
        smartRefreshView();
    }

    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initGetAddressData();
                // Closes the spinner at once, before the reloaded list arrives.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    @OnClick(R.id.btn_common_back)
    public void onback(View view){
        finish();
    }
    @OnClick(R.id.btn_common_save)
    public void onsaves(View view){
        // Both this button and btn_common_right open the add screen for a result, which leads to a
        // reload in onActivityResult.
        Intent intent = new Intent(AddressListSelectBuyNow_Activity.this,AddressAddActivity.class);
        startActivityForResult(intent,0);
    }
    @OnClick(R.id.btn_common_right)
    public void toAddUp(View view){
        Intent intent = new Intent(AddressListSelectBuyNow_Activity.this,AddressAddActivity.class);
        startActivityForResult(intent,0);
    }

    private void initGetAddressData(){
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mToken = sp.getString("token", "");
        Map<String,Object> params = new HashMap<>();
        params.put("PageIndex",pageIndex);
        params.put("PageSize",pageSize);
        String params_ = JSON.toJSONString(params);
        NetUtil.doLoginPost("https://api.shop.example/client/useraddress/getUseraddresslist", FormBody.create(MediaType.parse("application/json; charset=utf-8"),params_), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what =-1;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String string = response.body().string().trim();
                final JSONObject obj = JSON.parseObject(string);
                LogUtil.i("response",string);
                Message msg = Message.obtain();
                if(!obj.getBoolean("Flag")){
                    msg.what = 0;
                    msg.obj = obj.getString("Message");
                }else {
                    addresses = JSONArray.parseArray(JSON.toJSONString(obj.get("Data")),Address.class);
                    LogUtil.i("Data", JSON.toJSONString(obj.get("Data")));
                    msg.what = 1;
                    msg.obj = obj.getString("Message");
                }
                msg.obj = obj.getString("Message");
                uiHandler.sendMessage(msg);
            }
        }, mToken);
    }

    /**
     * Sends a GET for the order detail to the path ending in detilID, with the token as the second
     * argument of doLoginGet.
     */
    private void initGetAddressOk(){
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mToken = sp.getString("token", "");
        NetUtil.doLoginGet("https://api.shop.example/client/order/getorderdetailsitems/" + detilID, mToken,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what =-1;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String string = response.body().string().trim();
                final JSONObject obj = JSON.parseObject(string);
                LogUtil.i("response",string);
                Message msg = Message.obtain();
                // Flag true gives what=2 and parses Data into mOrderDetilBean. Code 401 gives
                // what=401 and any other failure gives what=0; both fall to the handler's default
                // case and show the server message as a toast.
                if(obj.getBoolean("Flag")){
                    mOrderDetilBean = JSONObject.parseObject(JSON.toJSONString(obj.get("Data")),OrderDetilBean.class);
                    LogUtil.i("Data", JSON.toJSONString(obj.get("Data")));
                    msg.what = 2;
                    msg.obj = obj.getString("Message");
                }else if(401 == obj.getInteger("Code")){
                    msg.what = 401;
                    msg.obj = obj.getString("Message");
                }
                else {
                    msg.what = 0;
                    msg.obj = obj.getString("Message");
                }
                msg.obj = obj.getString("Message");
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Codes 5 and 6 show fixed texts and ignore the server message in msg.
     */
    private void onSelectSuccessOV(String msg){
        ToastUtils.show(AddressListSelectBuyNow_Activity.this, "地址修改成功");
    }
    private void onSelectFailedOV(String msg){
        ToastUtils.show(AddressListSelectBuyNow_Activity.this, "修改修改失败");
    }
    private void onSelectSuccess(String msg){
        // Copies the order's receiver into the fields convert compares against. The redraw then
        // marks the matching row, unless the list has not loaded yet; in that case the mark comes
        // when showAddress first binds the rows.
        mReceiver = mOrderDetilBean.getReceiver();
        mReceiverPhone = mOrderDetilBean.getReceiverPhone();
        mReceiverAddress = mOrderDetilBean.getReceiverAddress();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. msg.obj must be non-null here, because every case calls
            // toString on it.
            switch (msg.what){
                case 1:
                    onAddressesLoaded(msg.obj.toString());
                    break;
                case 2:
                    onSelectSuccess(msg.obj.toString());
                    break;
                case 5:
                    onSelectSuccessOV(msg.obj.toString());
                    break;
                case 6:
                    onSelectFailedOV(msg.obj.toString());
                    break;
                default:
                    onRequestFailed(msg.obj.toString());
                    break;
            }
        }
    };

    public void onAddressesLoaded(String msg) {
        // Runs first so that mAdapter exists before either mode sets its click listener.
        showAddress(addresses);
        if(addresses.isEmpty()){
            return;
        }
        // Mode "1": the first address is preset as result code 3 so that backing out still returns
        // one. A tap returns that row instead and closes the screen.
        if ("1".equals(myTag)){
            Intent intent =new Intent();
            intent.putExtra("name",addresses.get(0).getName());
            intent.putExtra("phone",addresses.get(0).getPhoneNumber());
            intent.putExtra("address",addresses.get(0).getAddress());
            setResult(3,intent);
            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("name",addresses.get(position).getName());
                    intent.putExtra("phone",addresses.get(position).getPhoneNumber());
                    intent.putExtra("address",addresses.get(position).getAddress());
                    setResult(3,intent);
                    finish();
                }
            });
        }else if ("2".equals(myTag)){
            // Mode "2" presets the result in the same way. A tap also sends the tapped row to the
            // order through createAddress.
            Intent intent =new Intent();
            intent.putExtra("name",addresses.get(0).getName());
            intent.putExtra("phone",addresses.get(0).getPhoneNumber());
            intent.putExtra("address",addresses.get(0).getAddress());
            setResult(3,intent);
            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("name",addresses.get(position).getName());
                    intent.putExtra("phone",addresses.get(position).getPhoneNumber());
                    intent.putExtra("address",addresses.get(position).getAddress());
                    setResult(3,intent);
                    // finish() only schedules the close, so the createAddress call below still
                    // runs and its reply still reaches uiHandler.
                    finish();
                    // the chosen address is also written to the order on the server
                    createAddress(addresses.get(position).getName(),addresses.get(position).getPhoneNumber(),addresses.get(position).getAddress());
                }
            });
        }
    }

    public void onRequestFailed(String msg) {
        ToastUtils.show(this,msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the add screen reloads the list.
        super.onActivityResult(requestCode, resultCode, data);
        initGetAddressData();
    }

    /**
     * 刷新数据和展示
     */
    private void showAddress(List<Address> addressList){
        if (mAdapter == null){
             // This adapter takes no setDefault callback; row clicks are wired later by
             // onAddressesLoaded when a mode is set.
             mAdapter = new AddressSelectAdapter(AddressListSelectBuyNow_Activity.this,addressList);
            mRecyclerview.setAdapter(mAdapter);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(AddressListSelectBuyNow_Activity.this));
            mRecyclerview.addItemDecoration(new DividerItemDecoration(AddressListSelectBuyNow_Activity.this, 1));
            mAdapter.notifyDataSetChanged();
        }else if (mAdapter != null){
            // Later loads reuse the same adapter and swap in the new list.
            mAdapter.refreshData(addressList);
            mRecyclerview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Also runs when returning from AddressEditActivity, which convert starts without
        // requesting a result, so edits show up this way.
        initGetAddressData();
    }

    /**
     * Posts the receiver to the order whose id is adressID. The full address string goes into both
     * Province and ReceiverAddress, giving a body such as
     * {"Receiver":…,"ReceiverPhone":…,"Province":addr,"ReceiverAddress":addr,"Identification":id}.
     */
    public void createAddress(String Receiver, String Receiverphon, String Receiveradd) {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mToken = sp.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("Receiver", Receiver);
        params.put("ReceiverPhone", Receiverphon);
        params.put("Province", Receiveradd);
        params.put("ReceiverAddress", Receiveradd);
        params.put("Identification", adressID);
        String params_ = JSON.toJSONString(params);
        NetUtil.doLoginPost("https://api.shop.example/client/order/updateorderaddress", FormBody.create(MediaType.parse("application/json; charset=utf-8"), params_), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                // A network failure uses code 6, so it shows the fixed failure toast rather than
                // the generic message.
                msg.what = 6;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String string = response.body().string().trim();
                final JSONObject obj = JSON.parseObject(string);
                LogUtil.i("response", string);
                Message msg = Message.obtain();
                // Flag false gives code 6 and Flag true gives code 5; the reply's Data is only
                // logged.
                if (!obj.getBoolean("Flag")) {
                    msg.what = 6;
                    msg.obj = obj.getString("Message");
                } else {
                    LogUtil.i("Data", JSON.toJSONString(obj.get("Data")));
                    msg.what = 5;
                    msg.obj = obj.getString("Message");
                }
                msg.obj = obj.getString("Message");
                uiHandler.sendMessage(msg);
            }
        }, mToken);
    }
    /**
     * Binds template_select_address rows: name, phone, address, an edit link, and a checkbox that
     * marks the order's current receiver.
     */
    public class AddressSelectAdapter extends SimpleAdapter<Address> {

        OrderDetilBean mOrderDetilzz;
        public AddressSelectAdapter(AddressListSelectBuyNow_Activity context, List<Address> datas) {
            super(context, R.layout.template_select_address, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, final Address item) {
            holder.getTextView(R.id.txt_name).setText(item.getName());
            holder.getTextView(R.id.txt_phone).setText(item.getPhoneNumber());
            holder.getTextView(R.id.txt_address).setText(item.getAddress());
            CheckBox check = holder.getCheckBox(R.id.cb_is_defualt);

            // Opens the edit screen for this address's Identification with selectDEL "yes".
            // Because no result is requested, the list refreshes through onRestart.
            holder.getTextView(R.id.txt_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,AddressEditActivity.class);
                    intent.putExtra("adressId",item.getIdentification());
                    intent.putExtra("selectDEL","yes");
                    context.startActivity(intent);
                }
            });
            LogUtil.e("zadasdw",item.getName().equals(mReceiver)+item.getName() + mReceiver);
            // mark the address that matches the order's current receiver
            if(item.getName().equals(mReceiver)&&item.getPhoneNumber().equals(mReceiverPhone)&&item.getAddress().replace(" ","").equals(mReceiverAddress.replace(" ",""))){
                // Addresses are compared with every space removed, so "5 Main St" matches
                // "5MainSt", while name and phone must match exactly.
                check.setChecked(true);
            } else {
                // Clearing the box explicitly matters because RecyclerView reuses row views, and a
                // reused row would otherwise keep an earlier check.
                check.setChecked(false);
            }
        }

    }
}

/*
 * Shows the user's saved addresses so one can be picked for an order, and ticks the row that
 * matches the order's current receiver. onCreate starts two requests: the address list, and the
 * order details for the id in the intent. Both OkHttp callbacks run off the UI thread, so they
 * only store parsed data in fields and post a Message; uiHandler then picks the UI step by its
 * what code on the main thread. The checkbox state depends on receiver fields set from the order
 * details, so whichever response arrives second triggers the redraw that shows the match. Picking
 * a row returns the address to the caller with result code 3, and for tag "2" it also posts an
 * order address update.
 */
package com.tellebex.aishoujiapp.activity.address;

import android.content.Intent;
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
import okhttp3.RequestBody;
import okhttp3.Response;

public class AddressListSelect_Activity extends AppCompatActivity {

    /**
     * Created by showAddress on the first non-empty list load and reused afterwards; it stays null
     * until then, which is why callers check it.
     */
    private AddressSelectAdapter mAdapter;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerview;
    @ViewInject(R.id.btn_moren)
    private SwitchButton moren_btn;


    /**
     * Starts empty and is replaced when the order details arrive; onSelectSuccess copies its
     * receiver fields out.
     */
    private OrderDetilBean mOrderDetilBean = new OrderDetilBean();

    /**
     * Never changed here, so every load asks for the first page of at most 20 addresses.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<Address> addresses = new ArrayList<>();
    /**
     * Selection mode from the "myaddress" extra: "1" returns the picked address, "2" also sends it
     * to the order update endpoint, and any other value only lists addresses.
     */
    String myTag;
    boolean IsResume = false;
    /**
     * Value of the "addressID" extra, sent as Identification when the order address is updated.
     */
    String adressID = "";
    String detilID;
    /**
     * Receiver data of the current order, read by the adapter to tick the matching row; null until
     * the order details load.
     */
    String mReceiver;
    String mReceiverPhone;
    String mReceiverAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ViewUtils.inject(this);
        // Reading the extras after starting this request still works, because the response reaches
        // onAddressesLoaded only through uiHandler on the main thread, after onCreate returns.
        initGetAddressData();
        myTag = getIntent().getStringExtra("myaddress");
        adressID=getIntent().getStringExtra("addressID");
        detilID=getIntent().getStringExtra("detilID");
        IsResume = true;
        smartRefreshView();
        // Needs detilID, so it must stay after the extras are read.
        initGetAddressOk();
    }

    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;

    private void smartRefreshView() {

        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                initGetAddressData();

                // The indicator closes at once, before the reload response arrives; the new rows
                // appear when uiHandler gets code 1.
                refreshLayout.finishRefresh();//加载结束

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging is not implemented, so a pull-up always ends in the no-more-data state.
                refreshLayout.finishLoadMoreWithNoMoreData();//加载结束,没有更多数据.

            }

        });
    }

    @OnClick(R.id.im_back)
    public void onback(View view) {
        finish();
    }

    @OnClick(R.id.btn_save)
    public void onsaves(View view) {
        // Request code 0; onActivityResult reloads the list whatever the add screen returns.
        Intent intent = new Intent(this, AddressAddActivity.class);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.gotoAddup)
    public void toAddUp(View view) {
        Intent intent = new Intent(this, AddressAddActivity.class);
        startActivityForResult(intent, 0);
    }

    //获取地址列表
    private void initGetAddressData() {
        String token = getSharedPreferences("userInfo", 0).getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        // The paging values go out as a JSON body with the keys PageIndex and PageSize.
        String encodeUrl = JSON.toJSONString(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), encodeUrl);

        NetUtil.doLoginPost("https://api.mall.example/client/useraddress/getUseraddresslist", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = -1;
                message.obj = "网络请求失败！";
                uiHandler.sendMessage(message);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so the parsed list is only stored in the field
                // and all view work is left to uiHandler.
                String strResult = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(strResult);
                LogUtil.i("response", strResult);
                Message message = Message.obtain();
                if (jsonObject.getBoolean("Flag")) {
                    // Data is re-serialized and parsed as a list of Address, replacing the field
                    // rather than appending to it.
                    addresses = JSONArray.parseArray(JSON.toJSONString(jsonObject.get("Data")), Address.class);

                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    message.what = 1;
                    message.obj = jsonObject.getString("Message");
                } else {
                    // A false Flag gives code 0, which uiHandler shows as a toast with the
                    // server's Message.
                    message.what = 0;
                    message.obj = jsonObject.getString("Message");
                }
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        }, token);
    }

    //获取订单详情
    private void initGetAddressOk() {
        String token = getSharedPreferences("userInfo", 0).getString("token", "");
        // GET with the order detail id in the path; unlike the list request, the token goes in as
        // the second argument.
        NetUtil.doLoginGet("https://api.mall.example/client/order/getorderdetailsitems/" + detilID, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = -1;
                message.obj = "网络请求失败！";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(strResult);
                LogUtil.i("response", strResult);
                Message message = Message.obtain();
                if (jsonObject.getBoolean("Flag")) {
                    mOrderDetilBean = JSONObject.parseObject(JSON.toJSONString(jsonObject.get("Data")), OrderDetilBean.class);
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    message.what = 2;
                    message.obj = jsonObject.getString("Message");
                } else {
                    if (401 == jsonObject.getInteger("Code")) {
                        // uiHandler has no case for 401, so this ends in the same toast as other
                        // failures.
                        message.what = 401;
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                }
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        });
    }


    /**
     * Created on the main thread while the activity is constructed, so it uses the main looper.
     * Codes: 1 list, 2 order details, 5 and 6 update result; -1, 0 and 401 fall to the default
     * toast.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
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

    private void onSelectSuccessOV(String msg) {
        // The server's message is not shown; a fixed text is used.
        ToastUtils.show(this, "地址修改成功");
    }

    private void onSelectFailedOV(String msg) {
        ToastUtils.show(this, "修改修改失败");
    }

    private void onSelectSuccess(String msg) {
        // These fields drive the checkbox match in convert; the redraw below lets a list that
        // loaded first show the tick.
        mReceiver = mOrderDetilBean.getReceiver();
        mReceiverPhone = mOrderDetilBean.getReceiverPhone();
        mReceiverAddress = mOrderDetilBean.getReceiverAddress();
        // the adapter only exists once a non-empty address list has been shown
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onAddressesLoaded(String msg) {
        // With an empty list no result is set and no click listener is attached; rows from an
        // earlier load are cleared.
        if (addresses.isEmpty()) {
            if (mAdapter != null) {
                showAddress(addresses);
            }
            return;
        }
        // From here the list has at least one entry, so index 0 is valid.
        showAddress(addresses);
        // The first address is set as the result up front, so leaving with back still returns an
        // address to the caller with code 3.
        if ("1".equals(myTag)) {
            Intent intent = new Intent();
            intent.putExtra("name", addresses.get(0).getName());
            intent.putExtra("phone", addresses.get(0).getPhoneNumber());
            intent.putExtra("address", addresses.get(0).getAddress());
            setResult(3, intent);
            // 设置监听
            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("name", addresses.get(position).getName());
                    intent.putExtra("phone", addresses.get(position).getPhoneNumber());
                    intent.putExtra("address", addresses.get(position).getAddress());

                    // The caller receives result code 3 with the name, phone and address extras.
                    setResult(3, intent);
                    finish();
                }
            });
        } else if ("2".equals(myTag)) {
            Intent intent = new Intent();
            intent.putExtra("name", addresses.get(0).getName());
            intent.putExtra("phone", addresses.get(0).getPhoneNumber());
            intent.putExtra("address", addresses.get(0).getAddress());
            setResult(3, intent);
            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    Intent intent = new Intent();
                    intent.putExtra("name", addresses.get(position).getName());
                    intent.putExtra("phone", addresses.get(position).getPhoneNumber());
                    intent.putExtra("address", addresses.get(position).getAddress());

                    setResult(3, intent);
                    finish();
                    // finish() only schedules the close, so this request is still sent, and its
                    // reply toast comes back through uiHandler codes 5 or 6.
                    createAddress(addresses.get(position).getName(),addresses.get(position).getPhoneNumber(),addresses.get(position).getAddress());
                }
            });
        }
    }

    public void onRequestFailed(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return from a screen started for result, whatever requestCode and
        // resultCode are, so a cancelled add also reloads.
        initGetAddressData();
    }

    private void showAddress(List<Address> addressList) {

        // The first load attaches the adapter, the layout manager and a vertical divider
        // (orientation 1) once; later loads pass the new list to the existing adapter, so no
        // second divider is added.
        if (mAdapter == null) {
            mAdapter = new AddressSelectAdapter(this, addressList);
            mRecyclerview.setAdapter(mAdapter);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.refreshData(addressList);
            mRecyclerview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }


    public class AddressSelectAdapter extends SimpleAdapter<Address> {
        OrderDetilBean mOrderDetilzz;

        public AddressSelectAdapter(AddressListSelect_Activity activity, List<Address> block) {
            super(activity, R.layout.template_select_address, block);
        }

        @Override
        protected void convert(BaseViewHolder holder, final Address item) {
            holder.getTextView(R.id.txt_name).setText(item.getName());
            holder.getTextView(R.id.txt_phone).setText(item.getPhoneNumber());
            holder.getTextView(R.id.txt_address).setText(item.getAddress());
            final CheckBox checkBox = holder.getCheckBox(R.id.cb_is_defualt);

            holder.getTextView(R.id.txt_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddressEditActivity.class);
                    intent.putExtra("adressId", item.getIdentification());
                    intent.putExtra("selectDEL","yes");
                    context.startActivity(intent);
                }
            });

            LogUtil.e("zadasdw", (item.getName().equals(mReceiver)) + item.getName() + mReceiver);

            // check the address that matches the order's current receiver
            if (item.getName().equals(mReceiver) && item.getPhoneNumber().equals(mReceiverPhone) && item.getAddress().replace(" ", "").equals(mReceiverAddress.replace(" ", ""))) {
                // Name and phone must match exactly, while spaces are removed from both addresses,
                // so "Road 1 No. 2" matches "Road1No.2". Before the order details load, mReceiver
                // is null, so the name test fails and the box stays unchecked.
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    protected void onRestart() {
        // Also reloads when the activity returns to the foreground, such as after the edit screen,
        // which is not started for result.
        super.onRestart();
        initGetAddressData();
    }

    /**
     * Posts the picked address as the order's new receiver; the same address string fills both
     * Province and ReceiverAddress, and adressID from the intent goes in as Identification.
     */
    public void createAddress(String name, String phoneNumber, String address) {
        String token = getSharedPreferences("userInfo", 0).getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("Receiver", name);
        map.put("ReceiverPhone", phoneNumber);
        map.put("Province", address);
        map.put("ReceiverAddress", address);
        map.put("Identification", adressID);
        String encodeUrl = JSON.toJSONString(map);

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), encodeUrl);

        NetUtil.doLoginPost("https://api.mall.example/client/order/updateorderaddress", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                // A network failure uses code 6 here, so it shows the fixed update-failed toast
                // and not the network message.
                message.what = 6;
                message.obj = "网络请求失败！";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(strResult);
                LogUtil.i("response", strResult);
                Message message = Message.obtain();
                if (jsonObject.getBoolean("Flag")) {
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    // Success only shows a toast; the list is not reloaded.
                    message.what = 5;
                    message.obj = jsonObject.getString("Message");
                } else {
                    message.what = 6;
                    message.obj = jsonObject.getString("Message");
                }
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        }, token);
    }



}

/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list. When the screen is opened
 * with the extra "myaddress" set to "1", it also lets the caller pick one of them. Each load posts
 * a request for page 1 with up to 20 addresses, sending the stored token. The OkHttp callback runs
 * off the main thread: it stores the parsed list in the addresses field and posts a Message to
 * uiHandler, which builds or refreshes the adapter on the main thread. Reloads start on create, on
 * pull-to-refresh, after returning from the add screen and on restart.
 */
package com.tellebex.aishoujiapp.activity.address;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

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
import com.tellebex.aishoujiapp.adapter.AddressAdapter;
import com.tellebex.aishoujiapp.adapter.BaseAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.tellebex.aishoujiapp.bean.Address;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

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

public class AddressListActivity extends AppCompatActivity {

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerview;
    @ViewInject(R.id.btn_moren)
    private SwitchButton moren_btn;

    /**
     * Created lazily by showAddress on the first successful load, then reused and fed new lists on
     * every later load.
     */
    private AddressAdapter mAdapter;
    /**
     * Never changed anywhere, and load-more only reports no more data, so every request asks for
     * page 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Replaced wholesale on the OkHttp thread before the success Message is sent; uiHandler reads
     * it only after that Message arrives.
     */
    private List<Address> addresses = new ArrayList<>();
    /**
     * Value of the "myaddress" extra; "1" turns on pick mode in onAddressesLoaded.
     */
    String myTag;
    boolean IsResume = false;
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select_list);
        ViewUtils.inject(this);
        initToolbar();
        // The request starts before myTag is read. This still works because the reply is handled
        // through uiHandler on the main thread, and that cannot run until onCreate has returned
        // and myTag is set.
        initGetAddressData();
        Intent intent = getIntent();
        myTag = intent.getStringExtra("myaddress");
        IsResume = true;
        smartRefreshView();
    }

    private void smartRefreshView() {
        // A refresh restarts the load; load-more has nothing further to fetch and just shows the
        // no-more-data footer.
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initGetAddressData();
                // Called right away rather than when the reply arrives, so the spinner closes
                // while the request is still in flight.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the add screen for a result; onActivityResult reloads on return whatever result
        // comes back.
        mToolBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressListActivity.this,AddressAddActivity.class);
                startActivityForResult(intent,0);
            }
        });
    }
    /**
     * Bound by xUtils to btn_common_right and does the same as the toolbar's right button.
     */
    @OnClick(R.id.btn_common_right)
    public void toAddUp(View view){
        Intent intent = new Intent(AddressListActivity.this,AddressAddActivity.class);
        startActivityForResult(intent,0);
    }

    /**
     * The token comes from the "userInfo" preferences and is "" when none is stored. The JSON body
     * is {"PageIndex":1,"PageSize":20}.
     */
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
                // A failure is logged and shown as a toast, and the screen keeps whatever list
                // it showed before.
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
                // When Flag is false, Message what=0 carries the server text and ends as a toast.
                // When Flag is true, the Data array is parsed into Address objects and what=1
                // triggers onAddressesLoaded.
                if(!obj.getBoolean("Flag")){
                    msg.what = 0;
                    msg.obj = obj.getString("Message");
                }else {
                    // A reply such as Data [{…},{…}] gives a two-item list that replaces the
                    // previous one outright.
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
     * Created during field setup on the main thread, so it runs on the main looper. Code 1 shows
     * the list; the failure codes 0 and -1, or any other code, show msg.obj as a toast.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    onAddressesLoaded(msg.obj.toString());
                    break;
                default:
                    onRequestFailed(msg.obj.toString());
                    break;
            }
        }
    };

    public void onAddressesLoaded(String msg) {
        // Runs before the pick-mode branch so that mAdapter exists when its click listener is set
        // below.
        showAddress(addresses);
        // An empty reply only clears the list; there is no first address to hand back.
        if(addresses.isEmpty()){
            return;
        }
        // Pick mode first stores the first address as result code 3, so leaving with back still
        // hands the caller an address. Tapping a row replaces that result with the row's own data
        // and closes the screen.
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
                    // Indexes the current addresses field, which each reload replaces, so the row
                    // is looked up in the latest list.
                    intent.putExtra("name",addresses.get(position).getName());
                    intent.putExtra("phone",addresses.get(position).getPhoneNumber());
                    intent.putExtra("address",addresses.get(position).getAddress());
                    setResult(3,intent);
                    finish();
                }
            });
        }
    }

    public void onRequestFailed(String msg) {
        ToastUtils.show(this,msg);
    }

    /**
     * Every return reloads, whatever the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initGetAddressData();
    }

    /**
     * 刷新数据和展示
     */
    private void showAddress(List<Address> addressList){
        // The first call creates the adapter with a setDefault callback. That callback removes the
        // address from the list given at creation and then reloads everything from the server.
        if (mAdapter == null ){
             mAdapter = new AddressAdapter(AddressListActivity.this,addressList, new AddressAdapter.AddressLisneter() {
                 @Override
                 public void setDefault(Address def) {
                     addressList.remove(def);
                     initGetAddressData();
                 }
             });
            mRecyclerview.setAdapter(mAdapter);
            mRecyclerview.setLayoutManager(new LinearLayoutManager(AddressListActivity.this));
            mRecyclerview.addItemDecoration(new DividerItemDecoration(AddressListActivity.this, 1));
            mAdapter.notifyDataSetChanged();
        }else{
            // Later calls hand the new list to the existing adapter and re-attach it instead of
            // building a new one.
            mAdapter.refreshData(addressList);
            mRecyclerview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returning to this screen from any other screen reloads the list, so changes made elsewhere
     * appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initGetAddressData();
    }

}

/*
 * Shows the top-level goods categories in a left-hand list and hosts a ClassifyRightFragment in
 * the right-hand pane. init starts an HTTP GET, and its callback parses the reply into listData.
 * The callback then sends a Message to mHandler, which runs on the thread that created the
 * fragment and chooses between an empty-state view and building the list. Tapping a different row
 * puts that category's name and id onto the existing right fragment as new arguments. It then
 * fires the static Listeners callback, which ClassifyRightFragment registers, so that fragment
 * reloads.
 */
package com.tellebex.aishoujiapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.CommodityTypeModel;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CategoryFragment extends BaseFragment{

    @ViewInject(R.id.rvLeft)
    private RecyclerView rv;
    @ViewInject(R.id.fmRight)
    private FrameLayout fm;
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;
    @ViewInject(R.id.lv_fenlei)
    private LinearLayout lv_fenlei;
    /**
     * Replaced wholesale by the network callback and read later on the handler's thread; adapter
     * positions and the click handler index straight into it.
     */
    private List<CommodityTypeModel> listData = new ArrayList<>();
    private LeftAdapter leftAdapter;
    private ClassifyRightFragment cf;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        return view;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void init() {
        loadData();
        initListener();
    }

    /**
     * Encodes the outcome in msg.what: 1 when the server reports Flag true, 0 when Flag is false
     * or parsing throws, and -1 when the request itself fails.
     */
    public void loadData(){
        //异步请求
        NetUtil.doGet("https://api.shop.example/client/goodscategory/getgoodscategorylisttop", new Callback() {
            @Override
            public void onFailure(Call call, IOException e){
                LogUtil.e("TAG", "错误信息：" + e.toString());//请求失败的响应
                Message msg = Message.obtain();
                msg.what = -1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Message msg = Message.obtain();
                try {
                    // The body is read as text and trimmed before fastjson parses it; an empty or
                    // malformed body throws and ends in the catch below.
                    JSONObject jsStr = JSON.parseObject(response.body().string().trim());  //强制去掉多余空格
                    if (jsStr.getBoolean("Flag")){
                        msg.what = 1;
                        LogUtil.i("fenleiData", JSON.toJSONString(jsStr.get("Data")));
                        // Data is re-serialised to a JSON string and parsed again as a list of
                        // CommodityTypeModel, which replaces the listData reference.
                        listData = JSONArray.parseArray(JSON.toJSONString(jsStr.get("Data")),CommodityTypeModel.class);
                        msg.obj = jsStr.getString("Message");
                    }else{
                        msg.what = 0;
                        msg.obj = jsStr.getString("Message");
                    }
                }catch(Exception e){
                    // Only a NullPointerException, such as one from a missing field or body, is
                    // logged; every exception still becomes what 0 with a fixed text.
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    msg.what = 0;
                    msg.obj = "发送失败！";
                }
                // Reached on every path through onResponse, so the handler always gets exactly one
                // message per response.
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created with no Looper argument, so it is bound to the creating thread; handleMessage, and
     * therefore all view updates, run there rather than on the callback thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both 0 (server said no or parse failed) and -1 (transport failure) fall to the
            // default branch.
            switch (msg.what) {
                case 1: //success
                    onGetMsgSuccess(String.valueOf(msg.obj));
                    break;
                default:
                    onGetMsgFailed(String.valueOf(msg.obj));
                    break;
            }
        }
    };

    /**
     * The message text is ignored, so every kind of failure shows the same toast.
     */
    private void onGetMsgFailed(String res) {
        ToastUtils.show(getActivity(), "网络连接错误");
    }

    private void onGetMsgSuccess(String res){
        LogUtil.i("成功", res);
        // An empty list shows the no-content layout instead, which also keeps initgoright from
        // reading element 0 of an empty list.
        if (listData.isEmpty()){
            lv_fenlei.setVisibility(View.GONE);
            rl_no_contant.setVisibility(View.VISIBLE);
    }else{
            initgoright();
        }
    }

    private void initgoright() {
        // The view is null when the response arrives after the fragment's view is gone; the result
        // is then dropped.
        if (getView() == null) {
            return;
        }
        rv = getView().findViewById(R.id.rvLeft);
        fm = getView().findViewById(R.id.fmRight);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        leftAdapter = new LeftAdapter(R.layout.item_classify_left);
        rv.setAdapter(leftAdapter);
        leftAdapter.setNewData(listData);

        // A new right fragment is created on every successful load and put into fmRight with
        // replace. Its first arguments come from element 0, which matches LeftAdapter's initial
        // mPosition of 0, so the first row is highlighted.
        cf = new ClassifyRightFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction()
                .replace(R.id.fmRight, cf);
        Bundle bb = new Bundle();
        // Name and idfl are the keys ClassifyRightFragment.initView reads.
        bb.putString("Name", listData.get(0).getName());
        bb.putString("idfl", listData.get(0).getIdentification());
        cf.setArguments(bb);
        ft.commit();
        leftAdapter.notifyDataSetChanged();
    }

        class LeftAdapter extends BaseQuickAdapter<CommodityTypeModel, BaseViewHolder> {

            /**
             * Index of the selected row; it starts at 0, and convert colours only the row whose
             * adapter position equals it.
             */
            private int mPosition;

            public LeftAdapter(int layoutResId) {
                super(layoutResId);
            }

            @Override
            protected void convert(final BaseViewHolder helper, final CommodityTypeModel item) {
                final TextView tvc = helper.getView(R.id.tv_commclass);
                helper.setText(R.id.tv_commclass, item.getName());

                if (mPosition == helper.getAdapterPosition()) {
                    //选中项的position和当前position匹配时，文字和背景颜色会变化
                    tvc.setTextColor(getResources().getColor(R.color.zbred));
                    tvc.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    tvc.setTextColor(getResources().getColor(R.color.defaultTextview));
                    tvc.setBackgroundColor(getResources().getColor(R.color.defaultBackground));
                }

                tvc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already selected does nothing. Tapping another
                        // row, for example row 2 while 0 is selected, sets mPosition to 2 and
                        // redraws all rows so the highlight moves, then sends listData.get(2)'s
                        // name and id.
                        if (mPosition != helper.getAdapterPosition()) {
                            mPosition = helper.getAdapterPosition();
                            notifyDataSetChanged();

                            Bundle bb = new Bundle();
                            bb.putString("Name", listData.get(mPosition).getName());
                            bb.putString("idfl", listData.get(mPosition).getIdentification());
                            LogUtil.i("namess", listData.get(mPosition).getName());
                            LogUtil.i("namesID", listData.get(mPosition).getIdentification());
                            cf.setArguments(bb);
                            // This needs a listener to have been registered through setonListeners
                            // first.
                            onClickListeners.onClick();
                        }
                    }
                });
            }
        }

    @Override
    public void initListener() {
    }

    static interface Listeners {
        public void onClick();
    }

    /**
     * A single static slot shared by all instances; each call to setonListeners overwrites the
     * previous listener.
     */
    private static Listeners onClickListeners;

    public static void setonListeners(Listeners listeners) {
        onClickListeners = listeners;
    }
}

/*
 * Shows the subcategories of the category named in its arguments: a banner image, then one titled
 * group per entry, each with a three-column grid of items. initView reads the Name and idfl
 * arguments and calls loadData. loadData POSTs the parent id, and its callback fills
 * mCategoryRightBean and mTwoListBean before messaging mHandler. On success the handler rebuilds
 * the list views. initListener registers with CategoryFragment's static listener, so a tap on the
 * left list re-runs initView with the arguments just replaced and reloads. Tapping the banner or a
 * grid image opens WareListActivity with a title, an id and a "fenlei" value of "4" or "5".
 */
package com.tellebex.aishoujiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.WareListActivity;
import com.tellebex.aishoujiapp.bean.CategoryRightBean;
import com.tellebex.aishoujiapp.bean.CommodityTypeModel;
import com.tellebex.aishoujiapp.utils.GlideImageUtils;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;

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

public class ClassifyRightFragment extends BaseFragment{
    private String mTitle;
    private CategoryRightBean mCategoryRightBean;
    /**
     * Parent category id, sent as ParentId and passed as "id" when the banner is tapped.
     */
    private String IDFL;
    private List<CommodityTypeModel> listData=new ArrayList<>();
    /**
     * Replaced on every successful response and handed to the adapter in LoadingAdapterData.
     */
    private List<CategoryRightBean.TwoListBean> mTwoListBean = new ArrayList<>();
    private Rv1Adapter rv1Adapter;
    private RecyclerView rv1;
    private ImageView ivHead;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_right, container, false);
        return view;
    }

    @Override
    public void initView(View view) {
        // Requires arguments holding the Name and idfl keys; CategoryFragment sets them before
        // commit and again on each left-list tap.
        mTitle = getArguments().getString("Name");
        IDFL = getArguments().getString("idfl");
        loadData();
    }

    /**获取屏幕的宽度（单位：px）
     * @param context 上下文
     * @return 屏幕宽（px）
     */
    public static int getScreenWidth(Context context) {
        // Returns widthPixels from the default display's metrics, in pixels.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Builds a new adapter and a new header view on each successful load, so a reload replaces the
     * earlier list and banner entirely. Its caller has already checked that getView() is not null.
     */
    private void LoadingAdapterData() {
        rv1 = getView().findViewById(R.id.rv1);
        rv1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv1Adapter = new Rv1Adapter(R.layout.item_classify_rv1);
        rv1.setAdapter(rv1Adapter);

        View headerView = View.inflate(mContext, R.layout.item_banner_125, null);
        ivHead = headerView.findViewById(R.id.iv_pic);
        LinearLayout.LayoutParams ivHeadlp= (LinearLayout.LayoutParams) ivHead.getLayoutParams();
        // The banner is three quarters of the screen width and a third of that tall; on a 1080 px
        // screen that gives 810 by 270 with integer division.
        ivHeadlp.width=getScreenWidth(getActivity())*3/4;
        ivHeadlp.height=ivHeadlp.width/3;
        ivHead.setLayoutParams(ivHeadlp);
        rv1Adapter.setHeaderView(headerView);

        rv1Adapter.setNewData(mTwoListBean);
        // An empty icon string hides the banner; otherwise it is loaded with rounded corners.
        if (mCategoryRightBean.getCategoryIcon().isEmpty()){
            ivHead.setVisibility(View.GONE);
        }else{
            ivHead.setVisibility(View.VISIBLE);
            GlideImageUtils.DisplayRoundCorner(mContext, mCategoryRightBean.getCategoryIcon(), ivHead, 1);
        }

        // Opens the ware list for the current parent category, marked with fenlei "4".
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WareListActivity.class);
                intent.putExtra("title",mTitle);
                intent.putExtra("id", IDFL);
                intent.putExtra("fenlei", "4");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListener() {
        // Registers this instance as CategoryFragment's single static listener, replacing
        // whichever instance registered before.
        CategoryFragment.setonListeners(new CategoryFragment.Listeners() {
            @Override
            public void onClick() {
                // init is empty here, so the work is done by initView, which ignores its view
                // argument, re-reads the arguments CategoryFragment has just set and calls
                // loadData. rv1 stays null until the first successful load.
                ClassifyRightFragment.this.init();
                ClassifyRightFragment.this.initView(rv1);
                if (rv1 != null) {
                    rv1.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Sends {"ParentId": IDFL, "Sort": 0} as a JSON request body with the application/json media
     * type.
     */
    public void loadData(){
        Map<String, Object> mapA = new HashMap<>();
        mapA.put("ParentId", IDFL);
        mapA.put("Sort", 0);
        String str = JSON.toJSONString(mapA);
        LogUtil.i("发送str",str);
        //异步请求
        NetUtil.doPost("https://api.shop.example/client/goodscategory/getgoodscategorylist", FormBody.create(MediaType.parse("application/json; charset=utf-8"), str),
                new Callback() {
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
                    JSONObject jsStr = JSON.parseObject(response.body().string().trim());  //强制去掉多余空格
                    if (jsStr.getBoolean("Flag")){
                        msg.what = 1;
                        LogUtil.i("fenleiData", JSON.toJSONString(jsStr.get("Data")));
                        // Data is read twice: the whole object maps into mCategoryRightBean, and
                        // its twoList array maps into mTwoListBean. If Data is not an object,
                        // getJSONObject throws and the catch turns the result into what 0.
                        mCategoryRightBean = JSONArray.parseObject(JSON.toJSONString(jsStr.get("Data")),CategoryRightBean.class);
                        mTwoListBean = JSONArray.parseArray(JSON.toJSONString(jsStr.getJSONObject("Data").get("twoList")),CategoryRightBean.TwoListBean.class);
                        msg.obj = jsStr.getString("Message");
                    }else{
                        msg.what = 0;
                        msg.obj = jsStr.getString("Message");
                    }
                }catch(Exception e){
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    msg.what = 0;
                    msg.obj = "发送失败！";
                }
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Same dispatch as in CategoryFragment: what 1 is success, and every other value is failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
     * Failures change nothing on screen, so whatever was shown before stays visible.
     */
    private void onGetMsgFailed(String res) {

    }

    private void onGetMsgSuccess(String res){
            // Drops the result if the view was destroyed while the request was in flight.
            if (getView() == null) {
                return;
            }
            LoadingAdapterData();

    }

    /**
     * Each group row shows its name and a nested grid of that group's items.
     */
    class Rv1Adapter extends BaseQuickAdapter<CategoryRightBean.TwoListBean, BaseViewHolder> {
        public Rv1Adapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CategoryRightBean.TwoListBean item) {
            helper.setText(R.id.tvTitle, item.getName());
            // The empty list is discarded straight away; the grid gets the group's own list from
            // getList().
            List<CategoryRightBean.TwoListBean.ListBean> mListBean = new ArrayList<>();
            mListBean = item.getList();

            RecyclerView rv2=helper.getView(R.id.rv2);
            // A new three-column grid layout manager and adapter are created each time a row is
            // bound.
            rv2.setLayoutManager(new GridLayoutManager(mContext,3));
            rv2.setAdapter(new Rv2Adapter(R.layout.item_classify_rv2, mListBean, helper.getAdapterPosition()));


            helper.setOnClickListener(R.id.tvTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    class Rv2Adapter extends BaseQuickAdapter<CategoryRightBean.TwoListBean.ListBean, BaseViewHolder> {
        private int rv1Position;

        /**
         * Takes its data in the constructor and stores the adapter position of the group row it
         * sits in.
         */
        public Rv2Adapter(int layoutResId, List<CategoryRightBean.TwoListBean.ListBean> data, int rv1Position) {
            super(layoutResId, data);
            this.rv1Position = rv1Position;
        }

        @Override
        protected void convert(BaseViewHolder helper, CategoryRightBean.TwoListBean.ListBean item) {
            helper.setText(R.id.tvTitle, item.getName());
            // Glide shows a loading placeholder while the icon loads and a fallback image if
            // loading fails.
            Glide.with(mContext).load(item.getCategoryIcon()).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(((ImageView) helper.getView(R.id.iv_photo)));

            // Opens the ware list for this subcategory, using its name as title and its
            // identification as id, marked with fenlei "5".
            helper.setOnClickListener(R.id.iv_photo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WareListActivity.class);
                    intent.putExtra("title",item.getName());
                    intent.putExtra("id", item.getIdentification());
                    intent.putExtra("fenlei", "5");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Empty here, though the left-list listener calls it before initView.
     */
    @Override
    public void init() {

    }
}

/*
 * Builds the shop home screen from a banner carousel, a five-column quick-entry grid, an activity
 * list, a horizontal daily-recommendation row, a campaign list parsed from an embedded JSON
 * string, and a paged two-column product grid. Each network call goes through NetUtil with OkHttp
 * callbacks. Those callbacks parse the reply with fastjson into fields of this fragment and then
 * post a Message with a result code. One of two Handlers reads that code on the fragment's thread
 * and builds or refreshes the matching RecyclerView. The product grid's paging state (TotalPages,
 * mPageBean) is shared by the first-page load, load-more and pull-to-refresh. The clipboard is
 * checked for text with two dollar signs; matching text is sent to the server, and the product it
 * resolves to is shown in a centered popup.
 */
package com.tellebex.aishoujiapp.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateParser;
import com.xuexiang.xupdate.utils.FileUtils;
import com.xuexiang.xutil.app.PathUtils;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.WareListActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.commodity.MineShopActivity;
import com.tellebex.aishoujiapp.activity.search.SearchViewActivity;
import com.tellebex.aishoujiapp.adapter.HomeCatgoryAdapter;
import com.tellebex.aishoujiapp.adapter.HomeFenleiAdapter;
import com.tellebex.aishoujiapp.adapter.HomeHuoDongAdapter;
import com.tellebex.aishoujiapp.adapter.HomeJinRituijianAdapter;
import com.tellebex.aishoujiapp.adapter.HomeMoreAdapter;
import com.tellebex.aishoujiapp.bean.Campaign;
import com.tellebex.aishoujiapp.bean.CommodityTypeModel;
import com.tellebex.aishoujiapp.bean.FrgmentBanner;
import com.tellebex.aishoujiapp.bean.HomeCampaign;
import com.tellebex.aishoujiapp.bean.HomeFragmentBinnerTwo;
import com.tellebex.aishoujiapp.bean.HomeFragmentHuoDongBean;
import com.tellebex.aishoujiapp.bean.HomeMoreBean;
import com.tellebex.aishoujiapp.bean.KouLingShangPinBean;
import com.tellebex.aishoujiapp.bean.ListPageDateBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

public class HomeFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";
    @ViewInject(R.id.home_rl_serach)
    private RelativeLayout mRl_Home_Serach;
    @ViewInject(R.id.banner_main_default)
    private BGABanner mBinner;
    @ViewInject(R.id.shangpinfellei)
    private RecyclerView shangpinfellei;
    @ViewInject(R.id.recyclerview_more)
    private RecyclerView mRecyclerViewMore;
    @ViewInject(R.id.huodong_recyclerview)
    private RecyclerView huodong_recycle;
    @ViewInject(R.id.recyclerview)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.recyclerview_tuijian)
    private RecyclerView recyclerview_tuijian;
    @ViewInject(R.id.ll_all_view)
    private LinearLayout ll_all_view;
    @ViewInject(R.id.lv_binner_fore)//活动
    private RelativeLayout lv_binner4;
    @ViewInject(R.id.srl_test)
    SmartRefreshLayout srlTest;
    /**
     * Holds one HomeCampaign entry. initRecyclerView parses it on every call, so the campaign list
     * never touches the network; its nested ids and campaign numbers go to HomeCatgoryAdapter as
     * they stand.
     */
    String s = "[{\"cpOne\":{\"id\":1,\"title\":\"平台优选\"},\"cpTwo\":{\"id\":2,\"title\":\"热销排行\",},\"cpThree\":{\"id\":3,\"title\":\"猜你喜欢\"},\"id\":1,\"title\":\"超值购\",\"campaignOne\":17,\"campaignTwo\":15,\"campaignThree\":11}]";
    private HomeCatgoryAdapter mAdatper;
    private HomeHuoDongAdapter mHomeHuoDongAdapter;
    /**
     * This list and the three below are replaced with new list objects by requestImages. An
     * adapter keeps the list it was built with, so each view has to be rebuilt after a reply,
     * which onBinnerSuccess does.
     */
    private List<HomeFragmentHuoDongBean> HuoDonglistData = new ArrayList<>();
    private List<CommodityTypeModel> listData = new ArrayList<>();
    private HomeFenleiAdapter mHomeFenleiAdapter;
    private List<HomeMoreBean> mHomeMoreBean = new ArrayList<>();
    private HomeMoreAdapter mHomeMoreAdapter;
    private HomeJinRituijianAdapter mTuiJianAdatper;
    private List<FrgmentBanner> mFrgmentBanner = new ArrayList<>();

    private List<HomeFragmentBinnerTwo> binner2data = new ArrayList<>();
    /**
     * Written on the OkHttp callback thread when a clipboard command resolves (result 7).
     * CustomPopup.onCreate reads it after the handler shows the popup.
     */
    public KouLingShangPinBean mKouLingShangPinBean = new KouLingShangPinBean();
    /**
     * Holds the page that load-more fetched until onRefreshSuccess appends it to mHomeMoreBean.
     */
    List<HomeMoreBean> mRefreshMoreBean = new ArrayList<>();
    /**
     * The page index sent as PageIndex, starting at 1. onLoadMore raises it before fetching, and
     * pull-to-refresh sets it back to 1.
     */
    private int TotalPages = 1;
    /**
     * Sent as PageSize by both product-list requests.
     */
    private int ItemsPerPage = 20;
    /**
     * Replaced by the Data object of each product-list reply. onLoadMore compares its total page
     * count with TotalPages.
     */
    ListPageDateBean mPageBean = new ListPageDateBean();
    /**
     * onActivityResult installs the chosen APK only when the result carries this request code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE_SELECT_APK_FILE = 1000;
    /**
     * The raw body of the last update-check reply whose Msg was non-empty. onUpDateSuccess hands
     * it to XUpdate's parser, and it stays empty until such a reply arrives.
     */
    private String UPDateJson = "";

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Fresco has to be initialized before SimpleDraweeView items are inflated, so this runs
        // first. It runs again each time the view is created.
        Fresco.initialize(getActivity());
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        return view;
    }

    /**
     * Reads the default display's width in pixels. init uses it to size the banner.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * Registers one alias and a one-tag set with JPush. The callback only logs: code 0 is success,
     * 6002 is the timeout case, and any other code is logged as a failure with its number.
     */
    private void initJPush() {
        Set<String> set = new HashSet<>();//tag必须是一个Set
        set.add("tag2000");
        JPushInterface.setAliasAndTags(getActivity(), "demo_alias", set, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                if (code == 0) {
                    LogUtil.i("JpushSuss", "设置成功");
                    LogUtils.e("Set tag and alias success极光推送别名设置成功");
                } else if (code == 6002) {
                    LogUtils.e("Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试");
                    LogUtil.i("JpushERO6002", "设置失败");
                } else {
                    LogUtils.e("极光推送设置失败，Failed with errorCode = " + code);
                    LogUtil.i("JpushERO", "设置失败");
                }
            }
        });
    }

    /**
     * Stops and finishes the refresh and load-more indicators as soon as the requests are sent,
     * not when replies arrive. New rows appear later, when the handlers process the replies.
     */
    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Equal values mean the last page was already fetched. For example, with 3 total
                // pages and TotalPages at 3, the footer shows no more data. At page 2 it moves to
                // page 3 and requests it; the reply is appended through result code 2.
                if (TotalPages == mPageBean.getTotalPages()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    TotalPages++;
                    initRefreshMore();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh goes back to page 1 and reloads the campaigns, home data and
                // first product page, then rechecks the clipboard.
                TotalPages = 1;
                initRecyclerView();
                requestImages();
                initRecyclerViewMore();
                refreshLayout.finishRefresh();
                initGetKoulings();//检查剪切板口令
            }
        });
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void init() {
        // Sets the banner height to half the screen width minus 20 px. For a 1080 px screen, 1080
        // * 1 / 2 - 20 = 520; integer division drops the remainder, so 1081 also gives 540 - 20.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBinner.getLayoutParams();
        lp.height = getScreenWidth(getActivity()) * 1 / 2 - 20;
        mBinner.setLayoutParams(lp);
        // With no network only a toast is shown. The refresh listener and the search click below
        // are still installed, so a pull-to-refresh can load the page later.
        if (NetUtil.isNetworkAvailable(getContext())) {
            requestImages();
            initRecyclerView();
            initToolBar();
            initRecyclerViewMore();//商品加载
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "服务器异常请刷新", Toast.LENGTH_LONG).show();
        }
        smartRefreshView();//刷新加载数据
        mRl_Home_Serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchViewActivity.class);
                intent.putExtra("fatherName", ".HomePage");
                // Starts search with request code 1. onActivityResult here acts only on 1000, so
                // this result is just passed to super.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void initListener() {
        // The map holds the installed version name. If the package lookup fails, the map stays
        // empty and "{}" is posted.
        Map<String, String> map = new HashMap<>();
        PackageInfo info = null;
        try {
            info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String v = info.versionName;// 当前版本的版本号
            map.put("VersionName", v);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        String postJson = JSON.toJSONString(map);
        okhttp3.RequestBody requestBodyss = okhttp3.FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                postJson
        );
        // The reply is parsed on the OkHttp thread, and the outcome goes to BonnerHandler.
        NetUtil.doPost("https://api.shop.example/client/appversion/update", requestBodyss, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e("TAG", "错误信息：" + e.toString());
                Message message = Message.obtain();
                message.what = -1;
                BonnerHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String data = response.body().string().trim();
                Message message = Message.obtain();
                try {
                    JSONObject json = JSON.parseObject(data);
                    // A non-empty Msg means an update is offered: the whole body is kept for
                    // XUpdate, and the code is 3. An empty Msg gives code 0. A missing Msg makes
                    // getString return null, and calling isEmpty on it throws, so the catch sets
                    // code 0.
                    if (!json.getString("Msg").isEmpty()) {
                        message.what = 3;
                        UPDateJson = data;
                        LogUtil.e("update", UPDateJson);
                        message.obj = json.getString("Msg");
                    } else {
                        message.what = 0;//latest version
                        message.obj = json.getString("Msg");
                    }
                } catch (Exception ex) {
                    if (ex instanceof NullPointerException) {
                        LogUtil.e("network error!", ex.getMessage());
                    }
                    message.what = 0;
                    message.obj = "发送失败！";
                }
                BonnerHandler.sendMessage(message);
            }
        });
    }

    /**
     * 获取剪切板里的口令交易码
     */
    private void initGetKoulings() {
        // Only the first item of the primary clip is read.
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (clipboardManager.hasPrimaryClip() && primaryClip != null && primaryClip.getItemCount() > 0) {
            ClipData.Item item = primaryClip.getItemAt(0);
            // String.valueOf turns a null text (a non-text clip) into "null", which fails the
            // pattern below, so no request is sent.
            String data = String.valueOf(item.getText());
            // matches() tests the whole string, and '.' does not cross line breaks. For example,
            // "abc$XYZ$def" matches, while "$only" or text split over two lines does not.
            String reg = ".*\\$.*\\$.*";
            if (data.matches(reg)) {//剪切板中有淘口令
                initgetKouLing(data);
            }
        }
    }

    /**
     * Posts the clipboard text as ShopCommand. The reply becomes code 7 (product found), 8 (not
     * found) or, on failure, -1 or 0, all sent to BonnerHandler.
     */
    private void initgetKouLing(String data) {
        Map<String, String> map = new HashMap<>();
        map.put("ShopCommand", data);
        String postJsons = JSON.toJSONString(map);
        okhttp3.RequestBody mBodys = okhttp3.FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                postJsons);
        LogUtil.e("TAG", "口令发送：" + postJsons);
        NetUtil.doPost("https://api.shop.example/client/goods/getgoodsshopcommand", mBodys, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e("TAG", "错误信息：" + e.toString());
                Message message = Message.obtain();
                message.what = -1;
                BonnerHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String data = response.body().string().trim();
                Message message = Message.obtain();
                try {
                    JSONObject json = JSON.parseObject(data);
                    // A missing Flag makes getBoolean return null, and unboxing it throws, so the
                    // catch turns it into code 0. On Flag true, the Data object is mapped to the
                    // product bean before the message is posted, so the popup sees it.
                    if (json.getBoolean("Flag")) {
                        message.what = 7;
                        mKouLingShangPinBean = JSONArray.parseObject(JSON.toJSONString(json.get("Data")), KouLingShangPinBean.class);
                        message.obj = json.getString("Message");
                    } else {
                        message.what = 8;//null date
                        message.obj = json.getString("Message");
                    }
                } catch (Exception ex) {
                    if (ex instanceof NullPointerException) {
                        LogUtil.e("network error!", ex.getMessage());
                    }
                    message.what = 0;
                    message.obj = "发送失败！";
                }
                BonnerHandler.sendMessage(message);
            }
        });
    }

    /**
     * Sends the same request as initRecyclerViewMore for the page in TotalPages. The items go to
     * mRefreshMoreBean with code 2, so the handler appends them instead of replacing the grid.
     */
    private void initRefreshMore() {
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex", TotalPages);
        map.put("PageSize", ItemsPerPage);
        map.put("Sort", 0);

        String postJson = JSON.toJSONString(map);
        okhttp3.RequestBody requestBodys = okhttp3.FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                postJson
        );
        NetUtil.doPost("https://api.shop.example/client/goods/gethomelist", requestBodys, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Message message = Message.obtain();
                message.what = -1;
                LogUtil.e("发送失败！", e.getMessage());
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String data = response.body().string().trim();
                Message message = Message.obtain();
                try {
                    JSONObject json = JSON.parseObject(data);
                    LogUtil.i("response", data);
                    if (json.getBoolean("Flag")) {
                        message.what = 2;
                        // Items inside Data become the page's products. Data itself is re-mapped
                        // as the page bean that carries the total page count.
                        mRefreshMoreBean = JSONArray.parseArray(JSON.toJSONString(json.getJSONObject("Data").get("Items")), HomeMoreBean.class);
                        mPageBean = JSONObject.parseObject(JSON.toJSONString(json.get("Data")), ListPageDateBean.class);
                        message.obj = json.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = json.getString("Message");
                    }
                } catch (Exception ex) {
                    if (ex instanceof NullPointerException) {
                        LogUtil.e("network error!", ex.getMessage());
                    }
                    message.what = 0;
                    message.obj = "发送失败！";
                }
                handler.sendMessage(message);
            }
        });
    }

    //商品列表
    private void initRecyclerViewMore() {
        // Loads the page in TotalPages, which init and refresh set to 1. Code 1 replaces
        // mHomeMoreBean with a new list, so onGoodsListSuccess must build a fresh adapter over it.
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex", TotalPages);
        map.put("PageSize", ItemsPerPage);
        map.put("Sort", 0);

        String postJson = JSON.toJSONString(map);
        okhttp3.RequestBody requestBodys = okhttp3.FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                postJson
        );
        NetUtil.doPost("https://api.shop.example/client/goods/gethomelist", requestBodys, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Message message = Message.obtain();
                message.what = -1;
                LogUtil.e("发送失败！", e.getMessage());
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String data = response.body().string().trim();
                Message message = Message.obtain();
                try {
                    JSONObject json = JSON.parseObject(data);
                    LogUtil.i("response", data);
                    // Flag false, a missing field or a parse error gives code 0, and the handler
                    // shows its text as a toast. A transport failure gives -1 and the network
                    // toast.
                    if (json.getBoolean("Flag")) {
                        message.what = 1;
                        mHomeMoreBean = JSONArray.parseArray(JSON.toJSONString(json.getJSONObject("Data").get("Items")), HomeMoreBean.class);
                        mPageBean = JSONObject.parseObject(JSON.toJSONString(json.get("Data")), ListPageDateBean.class);
                        message.obj = json.getString("Message");


                    } else {
                        message.what = 0;
                        message.obj = json.getString("Message");
                    }
                } catch (Exception ex) {
                    if (ex instanceof NullPointerException) {
                        LogUtil.e("network error!", ex.getMessage());
                    }
                    message.what = 0;
                    message.obj = "发送失败！";
                }
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The new items go into the list the current adapter already holds, so notifyDataSetChanged is
     * enough here. When the first page never arrived there is no adapter yet, and one is built.
     */
    private void onRefreshSuccess(String message) {
        mHomeMoreBean.addAll(mRefreshMoreBean);
        if (mHomeMoreAdapter == null) {
            initMoreView();
        } else {
            mHomeMoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the grid and adapter around the list object the last first-page reply created; the
     * message text is not used.
     */
    public void onGoodsListSuccess(String message) {
        initMoreView();
    }

    /**
     * Shows either the server's Message or the fixed failure text.
     */
    public void onGoodsListFailed(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The click handler reads binner2data by the clicked position. That is the same list object
     * the adapter was built with, as long as this runs after the list was replaced.
     */
    private void iniTuiJianView() {
        recyclerview_tuijian.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mTuiJianAdatper = new HomeJinRituijianAdapter(binner2data);
        recyclerview_tuijian.setAdapter(mTuiJianAdatper);
        mTuiJianAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CommodityActivity.class);
                intent.putExtra("homemore_Identification", binner2data.get(position).getIdentification());
                startActivity(intent);
            }
        });
    }

    /**
     * Two columns. The adapter and the click handler share mHomeMoreBean, and onRefreshSuccess
     * appends to that same object, so positions stay aligned.
     */
    private void initMoreView() {
        mRecyclerViewMore.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mHomeMoreAdapter = new HomeMoreAdapter(mHomeMoreBean);
        mRecyclerViewMore.setAdapter(mHomeMoreAdapter);
        mHomeMoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CommodityActivity.class);
                intent.putExtra("homemore_Identification", mHomeMoreBean.get(position).getIdentification());
                startActivity(intent);
            }
        });
    }

    /**
     * Five columns. A click opens the ware list with the entry's name, its Identification and the
     * fixed value "4" under "fenlei".
     */
    private void iniFenleiView() {
        shangpinfellei.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mHomeFenleiAdapter = new HomeFenleiAdapter(listData);
        shangpinfellei.setAdapter(mHomeFenleiAdapter);
        mHomeFenleiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(getActivity(), WareListActivity.class);
                intent.putExtra("title", listData.get(position).getName());
                intent.putExtra("id", listData.get(position).getIdentification());
                intent.putExtra("fenlei", "4");
                startActivity(intent);
            }
        });
    }

    /**
     * Nested scrolling is off, so this list scrolls with the outer layout instead of by itself.
     * Item clicks do nothing.
     */
    private void initHuodongView() {
        huodong_recycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        huodong_recycle.setNestedScrollingEnabled(false);
        mHomeHuoDongAdapter = new HomeHuoDongAdapter(HuoDonglistData);
        huodong_recycle.setAdapter(mHomeHuoDongAdapter);
        mHomeHuoDongAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    //获取首页信息
    private void requestImages() {
        // Fetches all home sections in one GET. A transport failure posts -1, which BonnerHandler
        // ignores.
        NetUtil.doGet("https://api.shop.example/client/apphome/getlist", new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e("TAG", "错误信息：" + e.toString());
                Message message = Message.obtain();
                message.what = -1;
                BonnerHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String data = response.body().string().trim();
                Message message = Message.obtain();
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    // All four lists are replaced before code 1 is posted, so onBinnerSuccess sees
                    // every section together. If a key is missing, parsing throws partway, some
                    // lists may already be replaced, and the catch posts code 0.
                    if (jsonObject.getBoolean("Flag")) {
                        message.what = 1;
                        mFrgmentBanner = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("BannerList")), FrgmentBanner.class);//轮播
                        binner2data = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("DailyRecommendationList")), HomeFragmentBinnerTwo.class);    //每日荐
                        listData = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("QuickEntryList")), CommodityTypeModel.class);//常用分类
                        HuoDonglistData = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("ActivityList")), HomeFragmentHuoDongBean.class);//活动专区
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                } catch (Exception ex) {
                    if (ex instanceof NullPointerException) {
                        LogUtil.e("network error!", ex.getMessage());
                    }
                    message.what = 0;
                    message.obj = "发送失败！";
                }
                BonnerHandler.sendMessage(message);
            }
        });
    }

    /**
     * The popup reads the product bean when it opens. The clipboard is then set to an empty plain
     * clip, whose text is null, so the next check on resume or unhide does not match and no second
     * request is sent.
     */
    private void onKouLingSuccess(String message) {
        CustomPopup lovePopup = new CustomPopup(getContext());
        new XPopup.Builder(getContext())
                .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                .autoOpenSoftInput(true)
                .asCustom(lovePopup)
                .show();
        // 清除剪切板
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
            } catch (Exception e) {
                LogUtil.i(TAG, "clearClipboard: exception>>" + e.getMessage());
            }
        }
    }

    /**
     * Result 8 (no product for the command) takes no action.
     */
    private void onKouLingNODate(String data) {
    }

    /**
     * The stored reply is parsed by XUpdate's default parser and passed to update(). The message
     * text is not used.
     */
    private void onUpDateSuccess(String data) {
        LogUtil.e("dasdw", UPDateJson);
        XUpdate.newBuild(getActivity())
                .build()
                .update(new DefaultUpdateParser().parseJson(UPDateJson));
    }

    //选择安装包后开始安装
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Install happens only for RESULT_OK together with REQUEST_CODE_SELECT_APK_FILE. The
        // returned Uri is resolved to a file path, and that file is passed to the installer.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_SELECT_APK_FILE:
                        final String path = PathUtils.getFilePathByUri(getContext(), data.getData());
                        File file = FileUtils.getFileByPath(path);
                        _XUpdate.startInstallApk(getContext(), file);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        getActivity().getIntent().getIntExtra("id", 0);
        // Posts the clipboard check to this thread's looper 500 ms after onResume, so it runs
        // after this call returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initGetKoulings();
            }
        }, 500);
        super.onResume();
    }

    /**
     * 回到主页
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initGetKoulings();
        }
    }

    /**
     * Reached for BonnerHandler codes 0 and 2. It rebuilds the quick-entry grid from whatever
     * listData currently holds.
     */
    public void onFeiLeiSuccess(String data) {
        iniFenleiView();
    }

    /**
     * Runs after a successful home-data reply. It rebuilds the category and activity lists over
     * the newly parsed lists, fills the banner with image URLs in the same order as
     * mFrgmentBanner, then builds the recommendations row.
     */
    public void onBinnerSuccess(String data) {
        iniFenleiView();//分类
        initHuodongView();//活动
        List<String> images = new ArrayList<>();
        for (FrgmentBanner mimage : mFrgmentBanner) {
            images.add(mimage.getUrl());
        }
        LogUtil.i("Binner", images.toString());
        mBinner.setAdapter(new BGABanner.Adapter<SimpleDraweeView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, SimpleDraweeView itemView, String model, int position) {
                SimpleDraweeView mSimpleDraweeView = itemView.findViewById(R.id.sdv_item_fresco_content);

                mSimpleDraweeView.setImageURI(Uri.parse(model));

            }
        });
        // Each banner page is inflated from item_fresco, and the matching URL is given to
        // fillBannerItem; no tip texts are set.
        mBinner.setData(R.layout.item_fresco, images, null);
        mBinner.setDelegate(new BGABanner.Delegate<SimpleDraweeView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, SimpleDraweeView itemView, String model, int position) {

                // The click position indexes mFrgmentBanner, which lines up with the URL list.
                // Type 1 opens a shop and passes the link as shopid; type 2 opens a product and
                // passes the link as its identification. Any other type does nothing.
                if (1 == mFrgmentBanner.get(position).getType()) {
                    Intent intent = new Intent(getActivity(), MineShopActivity.class);
                    intent.putExtra("shopid", mFrgmentBanner.get(position).getLink());
                    LogUtil.i("binnerID", mFrgmentBanner.get(position).getLink());
                    startActivity(intent);
                } else if (2 == mFrgmentBanner.get(position).getType()) {
                    Intent intent = new Intent(getActivity(), CommodityActivity.class);
                    intent.putExtra("homemore_Identification", mFrgmentBanner.get(position).getLink());
                    LogUtil.i("binnerID2", mFrgmentBanner.get(position).getLink());
                    startActivity(intent);
                }

            }
        });
        //获取手机屏幕分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        iniTuiJianView();

    }

    /**
     * An inner class, so it reads the fragment's mKouLingShangPinBean and uses the fragment's
     * startActivity. Its fields are filled in onCreate from the layout that getImplLayoutId
     * returns.
     */
    public class CustomPopup extends CenterPopupView {
        SimpleDraweeView fenxiangimage;
        TextView fenxiang_title;
        TextView fenxiang_jiage;

        public CustomPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            fenxiangimage = (SimpleDraweeView) findViewById(R.id.fenxiangimage);
            fenxiang_title = (TextView) findViewById(R.id.fenxiang_title);
            fenxiang_jiage = (TextView) findViewById(R.id.fenxiang_jiage);
            fenxiang_title.setText(mKouLingShangPinBean.getTitle());
            // The price is shown after a currency sign. The cover image is loaded with Glide into
            // the drawee view.
            fenxiang_jiage.setText("￥" + mKouLingShangPinBean.getPrice());
            Glide.with(getContext()).load(mKouLingShangPinBean.getCover()).into(fenxiangimage);

            findViewById(R.id.fenxiang_lookxq).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the product page for the resolved item, then closes the popup. The
                    // close button only dismisses it.
                    Intent intent = new Intent(getContext(), CommodityActivity.class);
                    intent.putExtra("homemore_Identification", mKouLingShangPinBean.getIdentification());
                    startActivity(intent);
                    dismiss();
                }
            });
            findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        protected void onShow() {
            super.onShow();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_kouling_popup;
        }
    }

    public void onBinnerFailed(String message) {
        ToastUtils.show(getActivity(), "服务器开小差了，请刷新重试");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The embedded string is parsed again on every call, so each refresh builds a new campaign
     * adapter.
     */
    private void initRecyclerView() {
        List<HomeCampaign> list = JSONArray.parseArray(s, HomeCampaign.class);
        initData(list);
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment. handleMessage runs
     * there, while the network callbacks only fill fields and post messages. This handler serves
     * the product list. A reply that comes after the fragment left its activity is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1://商品列表成功
                    onGoodsListSuccess(msg.obj.toString());
                    break;
                case -1://网络请求失败
                    Toast.makeText(getActivity(), "网络请求失败,请查看网络！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    onRefreshSuccess(msg.obj.toString());//刷新商品列表
                    break;
                // Code 0 from either product-list request ends here. Its text is the server
                // Message or the fixed failure text.
                default://商品列表失败
                    onGoodsListFailed(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Serves home data, the update check and clipboard command results. Their -1 failures fall to
     * default and are ignored. As above, a reply after the fragment left its activity is dropped.
     */
    private Handler BonnerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1: //首页轮播
                    onBinnerSuccess(msg.obj.toString());//大BInner
                    break;
                // Code 0 comes from a failed home-data reply, an empty or failed update check, or
                // a failed clipboard request. Each of them rebuilds the quick-entry grid.
                case 0:
                case 2:
                    onFeiLeiSuccess(msg.obj.toString());//商品分类
                    break;
                case 3: //提示版本更新
                    onUpDateSuccess(msg.obj.toString());
                    break;
                case 7: //剪切板淘口令转换商品成功
                    onKouLingSuccess(msg.obj.toString());
                    break;
                case 8: //剪切板淘口令转换空
                    onKouLingNODate(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * A campaign click opens the ware list with that campaign's id. Nested scrolling is turned off
     * so the list scrolls inside the outer layout.
     */
    private void initData(List<HomeCampaign> list) {
        mAdatper = new HomeCatgoryAdapter(list, getActivity());
        mAdatper.setOnCampaignClickListener(new HomeCatgoryAdapter.OnCampaignClickListener() {
            @Override
            public void onClick(View view, Campaign campaign) {
                Intent intent = new Intent(getActivity(), WareListActivity.class);
                intent.putExtra("compaigin_id", campaign.getId());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdatper);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

}

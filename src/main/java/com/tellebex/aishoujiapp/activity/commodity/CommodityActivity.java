/*
 * Shows one product's detail page. onCreate reads the product id from the intent, shows a loading
 * popup and starts two requests: the detail request, sent with or without a token depending on
 * login, and the recommendation list. Their callbacks parse JSON on OkHttp worker threads and post
 * coded Messages to mHandler. On the main thread, mHandler then fills the banner, texts, label
 * chips, HTML description, review and shop panels. mbundle collects product fields in
 * onLoadingSuccess and is forwarded to the chat, review and order screens. Spec selection runs
 * through bottom sheets whose submit callbacks either post the add-to-cart request or open the
 * order screen; favourite toggling and sharing are the remaining actions.
 */
package com.tellebex.aishoujiapp.activity.commodity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.mob.MobSDK;
import com.stx.xhb.androidx.XBanner;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.PrivateChatActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.SpecSelectGoBuy;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.SpecSelectSubShopCart;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.DensityUtil;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.SkuLooper;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.SpaceItemDecoration;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.SpecLayoutManager;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.TU;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.listener.ShowGoodImgListener;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.listener.SubmitSpecCombListener;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.observer.IObservable;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.observer.IObserver;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.observer.ObserverHolder;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.ItemClickListener;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.ProductModel;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.SkuAdapter;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.UiData;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib.Sku;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib.model.BaseSkuModel;
import com.tellebex.aishoujiapp.activity.login.LoginCheckUtil;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivityOther;
import com.tellebex.aishoujiapp.activity.search.SearchViewActivity;
import com.tellebex.aishoujiapp.adapter.ShouMineAdapter;
import com.tellebex.aishoujiapp.bean.CommodityBeen;
import com.tellebex.aishoujiapp.bean.MineShopBean;
import com.tellebex.aishoujiapp.utils.GlideImageUtils;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.RefreshTokenUtils;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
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

/**
 * Views arrive through ViewUtils.inject in onCreate and product data through the network
 * callbacks. Every click handler that reads mCommodityBeen, mShopData or mbundle therefore sees
 * empty defaults until message 1 has been handled.
 */
public class CommodityActivity extends AppCompatActivity {
    /**
     * Left empty, so pointer capture changes have no effect on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Two-column grid for the recommended goods; initCaiXiHuanView gives it a layout manager and a
     * new adapter each time the recommendation list arrives.
     */
    @ViewInject(R.id.recyclerview_likeaaa)
    private RecyclerView mRecyclerview;
    /**
     * Shows the product description HTML, which onLoadingSuccess prefixes with a style block that
     * scales images to the view width.
     */
    @ViewInject(R.id.xiangqing_wb)
    WebView Web_viewxq;
    @ViewInject(R.id.ll_offset)
    LinearLayout llOffset;
    @ViewInject(R.id.ll_good_detail)
    RelativeLayout llTitle;
    /**
     * The unselected and selected heart icons are toggled as a pair so that exactly one is
     * visible. The loaded favourite state sets them first, and onCollectSuccess changes them
     * later.
     */
    @ViewInject(R.id.iv_good_detai_collect_unselect)
    ImageView ivCollectUnSelect;
    /**
     * Clicking this selected icon sends the cancel request through iv_colectture.
     */
    @ViewInject(R.id.iv_good_detai_collect_select)
    ImageView ivCollectSelect;
    /**
     * Shop avatar, drawn with rounded corners by GlideImageUtils.DisplayRoundCorner using radius
     * 5.
     */
    @ViewInject(R.id.shop_drawee_view)
    SimpleDraweeView shop_drawee_view;

    @ViewInject(R.id.tv_shopTittle)
    TextView tv_shoptittle;
    @ViewInject(R.id.shop_imag)
    ImageView iv_shopImag;
    @ViewInject(R.id.tv_shoppingjia)
    TextView tv_shopPingjia;

    @ViewInject(R.id.tv_comm_title)
    TextView tvcomm_tittle;
    /**
     * Original price; onLoadingSuccess adds the strike-through paint flag before setting its text.
     */
    @ViewInject(R.id.tv_good_detail_discount)
    TextView tvyuanjiaold;
    /**
     * Current price, shown as the ¥ sign followed by the numeric price.
     */
    @ViewInject(R.id.tv_yuanjia)
    TextView tvyuanjia;
    @ViewInject(R.id.tv_fahuodizhi)
    TextView tv_fahuodizhi;
    /**
     * Monthly sales count taken from SalesVolume.
     */
    @ViewInject(R.id.tv_fukuanrenshu)
    TextView tv_fukuanrenshu;
    @ViewInject(R.id.tv_kuaidi)
    TextView tv_kuaidi;
    @ViewInject(R.id.tv_comm_like)
    TextView tv_comm_like;
    @ViewInject(R.id.tv_pingjiarenshu)
    TextView tv_pingjiarenshu;
    /**
     * Review preview panel, hidden when ReviewNumber is the string "0".
     */
    @ViewInject(R.id.lv_pingjia)
    LinearLayout lv_pingjia;
    /**
     * Reviewer avatar; an empty HeadImage loads the bundled default_head drawable instead of a
     * URL.
     */
    @ViewInject(R.id.im_pingjia)
    CircleImageView im_pingjia;
    @ViewInject(R.id.tv_pingjiaren)
    TextView tv_pingjiaren;
    @ViewInject(R.id.tv_pingjiaxiangqing)
    TextView tv_pingjiaxiangqing;
    /**
     * Container of the recommended section; onLikeSuccess hides it when the list is empty and
     * shows it otherwise.
     */
    @ViewInject(R.id.lv_serch)
    LinearLayout lv_cainixihuan;
    @ViewInject(R.id.tv_good_parameter)
    TextView tv_good_parameter;
    /**
     * Receives one chip TextView for each '|'-separated segment of the product label.
     */
    @ViewInject(R.id.ln_lable)
    LinearLayout ln_lable;
    /**
     * Text beside the heart icon, switched together with the icons between 已收藏 in the red colour
     * and 未收藏 in the grey colour.
     */
    @ViewInject(R.id.tv_shoucang_text)
    TextView tv_shoucang_text;
    /**
     * Clicks on this view open the shop's promotional product through btn_Goshopss_tuijian.
     */
    @ViewInject(R.id.lv_serch)
    LinearLayout lv_serch;
    /**
     * Image carousel, looked up with findViewById in onCreate. Its height is set to the screen
     * width so it is square, and its measured height is recorded in height.
     */
    private XBanner mSliderLayout;
    /**
     * Loading popup shown in onCreate; onLoadingSuccess and onLoadingFailed dismiss it after 300
     * ms.
     */
    BasePopupView popupView;
    ShouMineAdapter mShouMineAdapter;

    /**
     * Holds an empty bean until the detail reply arrives. An OkHttp worker thread then replaces it
     * with the parsed Data object before posting message 1, so onLoadingSuccess on the main thread
     * reads the new instance.
     */
    private CommodityBeen mCommodityBeen = new CommodityBeen();
    /**
     * Re-parsed from the bean's shop detail in onLoadingSuccess; supplies the chat nickname, the
     * shop page id and the promotional link.
     */
    private CommodityBeen.ShopData mShopData = new CommodityBeen.ShopData();
    /**
     * Banner images; loadBanner indexes into this list by page position, and showShareQQ attaches
     * its first entry.
     */
    private List<CommodityBeen.Imagea> binnerList = new ArrayList<>();
    /**
     * This list and the three below are rebuilt from the bean by a JSON round trip in
     * onLoadingSuccess; mSPUlist feeds the parameter sheet.
     */
    private List<CommodityBeen.SalesList> specItems = new ArrayList<>();
    private List<CommodityBeen.SalesInfoValueList> mSalesInfoValueList = new ArrayList<>();
    private List<CommodityBeen.SKUList> mSKUlist = new ArrayList<>();
    private List<CommodityBeen.GoodsSPUList> mSPUlist = new ArrayList<>();
    /**
     * Direction of the pending favourite request. The add handler sets it to false and the cancel
     * handler to true; onCollectSuccess reads false as added and true as removed.
     */
    Boolean isCollection = true;
    /**
     * Product id from the intent extra homemore_Identification, appended to the detail and
     * recommendation request paths. The recommendation grid and the promotional link open another
     * CommodityActivity by passing a different id in the same extra.
     */
    private String Home_Identification;

    /**
     * Recommended goods. The recommendation callback replaces this reference on the worker thread
     * before posting message 3, and initCaiXiHuanView then wraps the current list in a new
     * adapter.
     */
    private List<MineShopBean.MineShopList> mMineShopBeans = new ArrayList<>();


    /**
     * Shared payload filled in onLoadingSuccess with shop name, title, cover URL, price,
     * logistics, freight and product id, and extended with the chosen SKU before the order screen
     * opens. It is passed to the chat, review list and order screens, and its mIdentification is
     * read by the cart and favourite requests.
     */
    Bundle mbundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangqing);
        // Must follow setContentView, because injection looks up the annotated views in the
        // inflated layout and binds the @OnClick methods.
        ViewUtils.inject(this);
        mSliderLayout = (XBanner) findViewById(R.id.comm_binner);
        Intent mIntent = getIntent();
        // A missing extra leaves this null, and the request paths then end with the text null.
        Home_Identification = mIntent.getStringExtra("homemore_Identification");
        //加载中页面提醒
        popupView = new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asLoading("加载中..")
                .show();
        // Registers the layout listener that stores the banner height, which the parameter sheet
        // uses as its maximum height.
        initListeners();
        // The recommendation request and the detail request run concurrently, and their replies
        // reach mHandler in whichever order they arrive; each reply is handled on its own.
        initGetLikeData();

        // Only the logged-in branch sends the token. Only that branch also maps a server Code of
        // 401 to message 401, which refreshes the token and repeats the request.
        if (!LoginCheckUtil.isLogin(CommodityActivity.this)) {
            initNoLoginGetData();
        } else {
            initLoginGetData();
        }

        // 轮播图高度设为屏幕宽度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mSliderLayout.getLayoutParams();
        // Banner height equals the screen width in pixels; for example, a 1080-pixel-wide screen
        // gives a 1080 by 1080 banner.
        linearParams.height = getScreenWidth(this);

        mSliderLayout.setLayoutParams(linearParams);


    }


    @OnClick(R.id.tv_search)
    public void toolbar_searchview(View v) {
        Intent searchIntent = new Intent(this, SearchViewActivity.class);
        searchIntent.putExtra("fatherName", ".HomePage");
        // Starts the search screen with request code 1 and the fatherName extra set to .HomePage.
        startActivityForResult(searchIntent, 1);
    }

    @OnClick(R.id.tv_shop)
    public void tv_shop(View v) {
        // Opens the combined spec sheet, whose two buttons lead either to the cart request or to
        // the order screen.
        doMainLogic();
    }

    @OnClick(R.id.btn_buy)
    public void btn_buy(View v) {
        // Opens the buy-only spec sheet; its submit callback goes to the order screen.
        doSpecSelectGoBuy();
    }

    @OnClick(R.id.btn_upCat)
    public void btn_upCat(View v) {
        // Opens the cart-only spec sheet; its submit callback posts the add-to-cart request.
        doSpecSelectSubShopCart();
    }

    @OnClick({R.id.btn_upMessage, R.id.iv_customer_service})
    public void btn_upMessage(View v) {
        // Guests are sent to the login screen instead of the chat.
        if (LoginCheckUtil.isLogin(this)) {

            Intent mIntent = new Intent(this, PrivateChatActivity.class);
            // The chat peer is the merchant account, named by the shop name; the product fields in
            // mbundle travel along as extras.
            mIntent.putExtra("user_id", mCommodityBeen.getMerchantAccountIdentification());
            mIntent.putExtra("user_nickname", mShopData.getName());
            mIntent.putExtra("shopisload", "yess");
            mIntent.putExtras(mbundle);
            startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(this, LoginMineActivityOther.class);
            startActivity(mIntent);
        }


    }

    @OnClick({R.id.btn_shopzhuye, R.id.tv_shop_name})
    public void btn_Goshopss(View v) {
        // Opens the shop page for the loaded shop's identification; before the detail loads, this
        // id comes from the empty ShopData.
        Intent mIntent = new Intent(this, MineShopActivity.class);
        mIntent.putExtra("shopid", mShopData.getIdentification());
        startActivity(mIntent);
    }

    @OnClick(R.id.lv_serch)
    public void btn_Goshopss_tuijian(View v) {
        // The promotional link is used as a product identification and opens another instance of
        // this activity; an empty link does nothing.
        if (!mShopData.getPromotionalLink().isEmpty()) {
            Intent mIntent = new Intent(this, CommodityActivity.class);
            mIntent.putExtra("homemore_Identification", mShopData.getPromotionalLink());
            startActivity(mIntent);
        }
    }

    @OnClick(R.id.rl_search_back)
    public void tv_detai_back(View v) {
        // Goes through the overridden finish, so Glide's memory cache is cleared first.
        finish();
    }

    @OnClick(R.id.iv_cat)
    public void imgoCat(View v) {
        // Guests go to the login screen instead of the cart.
        if (LoginCheckUtil.isLogin(this)) {
            Intent mIntent = new Intent(this, CartActivity.class);
            startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(this, LoginMineActivityOther.class);
            startActivity(mIntent);
        }

    }

    @OnClick(R.id.tv_pingjiaxiangqing)
    public void tv_detail(View v) {
        // The review list receives the same product fields held in mbundle.
        Intent mIntent = new Intent(this, AssesslistActivity.class);
        mIntent.putExtras(mbundle);
        startActivity(mIntent);
    }

    @OnClick(R.id.tv_good_parameter)
    public void tv_p_SPU(View v) {
        // Builds one line per SPU entry. For example, key Material and value Cotton give
        // "Material:  Cotton", with two spaces after the colon.
        final String[] text_p_SPU = new String[mSPUlist.size()];
        for (int ii = 0; ii < mSPUlist.size(); ii++) {
            text_p_SPU[ii] = String.valueOf(mSPUlist.get(ii).getKey() + ":  " + mSPUlist.get(ii).getValueName());
        }
        // The list is capped at the banner height captured by initListeners; choosing a row does
        // nothing because onSelect has no body.
        new XPopup.Builder(this)
                .isDarkTheme(false)
                .maxHeight(height)
                .asBottomList("参数规格", text_p_SPU, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                    }
                })
                .bindLayout(R.layout.my_xpopup_bottom_list)
                .bindItemLayout(R.layout.my_xpopup_adapter_text_match)
                .show();
    }

    //------商品信息加载------//
    private void initNoLoginGetData() {
        // Guest request, sent without a token. On a transport failure it posts -1 with the
        // exception text. Otherwise it posts 1 after Data is parsed into mCommodityBeen, 0 with
        // the server Message when Flag is false, and 0 with a fixed text when parsing throws.
        NetUtil.doGet("https://backend.example/client/goods/getgoodsdetails/" + Home_Identification, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("TAG", "错误信息：" + e.toString());
                Message message = Message.obtain();
                message.what = -1;
                message.obj = e.toString();
                mHandler.sendMessage(message);
            }

            //请求成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body on this worker thread, and OkHttp allows a
                // response body to be consumed only once.
                String jsonData = response.body().string().trim();
                Message message = Message.obtain();
                LogUtil.i("Commodityresponse", jsonData);
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    // A reply without Flag gives null here. Unboxing it in the if throws
                    // NullPointerException, which the catch below turns into message 0.
                    Boolean flag = jsonObject.getBoolean("Flag");
                    if (flag) {
                        message.what = 1;
                        // Data is serialised back to text and parsed into CommodityBeen. The field
                        // is assigned before sendMessage, so the main thread reads this bean when
                        // it handles message 1.
                        mCommodityBeen = JSON.parseObject(JSONObject.toJSONString(jsonObject.get("Data")), CommodityBeen.class);
                        LogUtil.i("CommodityData", JSON.toJSONString(jsonObject.get("Data")));
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");

                    }
                } catch (Exception e) {
                    // Only NullPointerException is logged, but every exception leads to message 0
                    // with the fixed failure text.
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    message.what = 0;
                    message.obj = "登录请求失败！";
                }
                mHandler.sendMessage(message);
            }
        });


    }

    private void initLoginGetData() {
        // The token is read from the userInfo preferences; when none is stored, the empty string
        // is sent.
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");

        NetUtil.doLoginGet("https://backend.example/client/goods/getgoodsdetails/" + Home_Identification, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("TAG", "错误信息：" + e.toString());
                Message message = Message.obtain();
                message.what = -1;
                message.obj = e.toString();
                mHandler.sendMessage(message);
            }

            //请求成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string().trim();
                Message message = Message.obtain();
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    Boolean flag = jsonObject.getBoolean("Flag");
                    if (flag) {
                        message.what = 1;
                        mCommodityBeen = JSON.parseObject(JSONObject.toJSONString(jsonObject.get("Data")), CommodityBeen.class);
                        LogUtil.i("CommodityData", JSON.toJSONString(jsonObject.get("Data")));
                        message.obj = jsonObject.getString("Message");
                    } else if (401 == jsonObject.getInteger("Code")) {
                        message.what = 401;
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");

                    }
                } catch (Exception e) {
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    message.what = 0;
                    message.obj = "发送失败！";
                }
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 刷新token的方法
     *
     * @param mes
     */
    private void onRefreshToken(String mes) {
        //先保存之前需要进行的操作，然后刷新token，刷新成功后，再执行之前的操作
        if (RefreshTokenUtils.ischangetokens(CommodityActivity.this)) {
            // The detail request is repeated, reading the token again from preferences, only when
            // RefreshTokenUtils.ischangetokens returns true.
            initLoginGetData();
        }
    }


    public void onLoadingSuccess(String message) {
        // The image list is copied into typed Imagea objects by serialising and re-parsing it.
        binnerList = JSON.parseArray(JSONObject.toJSONString(mCommodityBeen.getImageList()), CommodityBeen.Imagea.class);
        // Banner taps run an empty handler, so they do nothing.
        mSliderLayout.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

            }
        });

        mSliderLayout.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each page loads the URL at its own position, with placel_img as both placeholder
                // and error image.
                RequestBuilder<Drawable> load = Glide.with(CommodityActivity.this).load(binnerList.get(position).getUrl());
                load.placeholder(R.mipmap.placel_img).error(R.mipmap.placel_img)
                        .into((ImageView) view);

            }
        });

        // Hands the list to the banner after the loader and click listener are in place.
        mSliderLayout.setBannerData(binnerList);

        tvyuanjia.setText("¥" + String.valueOf(mCommodityBeen.getPrice()));
        tvcomm_tittle.setText(mCommodityBeen.getTitle());
        tv_fahuodizhi.setText(mCommodityBeen.getAddress());
        // OR-ing the strike-through flag into the current flags keeps whatever flags the paint
        // already had.
        tvyuanjiaold.getPaint().setFlags(tvyuanjiaold.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvyuanjiaold.setText("原价:" + String.valueOf(mCommodityBeen.getOriginalPrice()));
        tv_fukuanrenshu.setText("月销：" + String.valueOf(mCommodityBeen.getSalesVolume()));
        tv_kuaidi.setText("快递:" + mCommodityBeen.getLogisticsMethod());
        tv_comm_like.setText(mCommodityBeen.getCollectionNumber() + "人喜欢");

        // ReviewNumber is compared as text. Only exactly "0" hides the panel; any other value,
        // null included, shows it.
        if ("0".equals(mCommodityBeen.getReviewNumber())) {
            lv_pingjia.setVisibility(View.GONE);
        } else {
            lv_pingjia.setVisibility(View.VISIBLE);
            tv_pingjiaren.setText(mCommodityBeen.getNickName());
            tv_pingjiaxiangqing.setText(mCommodityBeen.getReviewContent());
            // An empty HeadImage loads the bundled default_head drawable; otherwise the URL is
            // loaded, with loading and error images.
            if (mCommodityBeen.getHeadImage().isEmpty()) {
                Glide.with(this).load(R.drawable.default_head).placeholder(R.mipmap.loading).error(R.mipmap.binnernoimg)
                        .into(im_pingjia);
            } else {
                Glide.with(this).load(mCommodityBeen.getHeadImage()).placeholder(R.mipmap.loading).error(R.mipmap.binnernoimg)
                        .into(im_pingjia);
            }
        }
        // The count is shown in brackets even when it is zero, for example 商品评价 (0).
        tv_pingjiarenshu.setText("商品评价 ("+mCommodityBeen.getReviewNumber()+")" );
        // The shop detail is converted to ShopData by the same serialise-and-parse round trip.
        mShopData = JSON.parseObject(JSONObject.toJSONString(mCommodityBeen.getShopDetail()), CommodityBeen.ShopData.class);


        // Glide.with on an Activity must be called on the main thread. Message handling runs
        // there, and the check skips the load on any other thread.
        if (Util.isOnMainThread()) {
            Glide.with(this).load(mShopData.getUrl()).placeholder(R.mipmap.loading)
                    .error(R.mipmap.binnernoimg).into(iv_shopImag);
        }

        tv_shoptittle.setText(mShopData.getName());
        tv_shopPingjia.setText("信用:" + mShopData.getDescriptionScore() + "  服务:" + mShopData.getServiceScore() + "    物流:" + mShopData.getLogisticsScore());


        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(20);

        GlideImageUtils.DisplayRoundCorner(this, mShopData.getHeadImage(), shop_drawee_view, 5);

        // The initial favourite state comes from the loaded bean; after this, the icons and text
        // change only through onCollectSuccess.
        if (mCommodityBeen.getCollection()) {
            ivCollectUnSelect.setVisibility(View.GONE);
            ivCollectSelect.setVisibility(View.VISIBLE);
            tv_shoucang_text.setText("已收藏");
            tv_shoucang_text.setTextColor(getResources().getColor(R.color.zbred));
        } else {
            ivCollectUnSelect.setVisibility(View.VISIBLE);
            ivCollectSelect.setVisibility(View.GONE);
            tv_shoucang_text.setText("未收藏");
            tv_shoucang_text.setTextColor(getResources().getColor(R.color.grey_text_color_normal));
        }


        // These keys are the product fields forwarded to the chat, review and order screens.
        // mIdentification is also read by the cart and favourite requests, so those requests need
        // the detail to have loaded.
        mbundle.putString("shopName", mShopData.getName());
        mbundle.putString("Title", mCommodityBeen.getTitle());
        mbundle.putString("imgUrl", mCommodityBeen.getCover());
        mbundle.putDouble("goodjiage", mCommodityBeen.getPrice());
        mbundle.putString("kuaidiFS", mCommodityBeen.getLogisticsMethod());
        mbundle.putString("kuaidiFY", mCommodityBeen.getFreight());
        mbundle.putString("mIdentification", mCommodityBeen.getIdentification());
        // Sales attributes, attribute values, SKUs and SPU parameters are each copied into typed
        // lists by the same JSON round trip.
        specItems = JSON.parseArray(JSONObject.toJSONString(mCommodityBeen.getSalesInfo()), CommodityBeen.SalesList.class);
        mSalesInfoValueList = JSON.parseArray(JSONObject.toJSONString(mCommodityBeen.getSalesInfoValue()), CommodityBeen.SalesInfoValueList.class);
        mSKUlist = JSON.parseArray(JSONObject.toJSONString(mCommodityBeen.getSKUList()), CommodityBeen.SKUList.class);
        mSPUlist = JSON.parseArray(JSONObject.toJSONString(mCommodityBeen.getGoodsSPU()), CommodityBeen.GoodsSPUList.class);

        // split takes a regular expression, so the bar is escaped. For example, "A|B" yields two
        // chips, and an empty label yields one empty chip.
        String[] mlist = mCommodityBeen.getLabel().toString().split("\\|");

        // One LayoutParams object with a 10-pixel left margin is shared by every chip; the margins
        // and padding are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int iii=0;iii<mlist.length;iii++ ) {
            TextView mTextview = new TextView(this);
            layoutParams.setMargins(10, 0, 0, 0);
            mTextview.setLayoutParams(layoutParams);
            mTextview.setTextAppearance(this, R.style.blackTextStyleSmall);
            mTextview.setBackgroundResource(R.drawable.yuanjiao);
            mTextview.setPadding(12, 2, 12, 2);
            mTextview.setTextColor(getResources().getColor(R.color.viewfinder_mask));
            mTextview.setText(mlist[iii]);
            ln_lable.addView(mTextview);
        }

        // The style block overrides image width and height so that any img in the description
        // shrinks to at most the WebView width and keeps its aspect ratio.
        String html = "<style type=\"text/css\">img {\n" +
                "    \twidth:auto !important;\n" +
                "        height:auto !important;\n" +
                "        max-width:100% !important;\n" +
                "\t\t}</style>" + mCommodityBeen.getContent();
        Web_viewxq.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);


        // Closes the loading popup 300 ms later; nothing runs after the dismiss.
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void onLoadingFailed(final String message) {

        // The failure text, either the server Message or the exception text, is shown as a toast
        // only after the popup has gone.
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(CommodityActivity.this, message);

            }
        });
    }




    //分享朋友的按钮监听
    @OnClick(R.id.btn_fenxiangtoup)
    public void toShareCommodity(View v) {
        // A fresh popup is built on each click; in its onCreate it reads the title, price, cover
        // and share command from the current bean.
        CommodityActivityCustomPopup confirmPopupView = new CommodityActivityCustomPopup(CommodityActivity.this);
        new XPopup.Builder(CommodityActivity.this)
                .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                .autoOpenSoftInput(true)
                .asCustom(confirmPopupView)
                .show();
    }

    /**
     * 自定义分享弹出框
     */
    public class CommodityActivityCustomPopup extends CenterPopupView {
        /**
         * An inner, non-static class, so it reads mCommodityBeen and calls the outer share methods
         * directly.
         */
        public CommodityActivityCustomPopup(Context context) {
            super(context);
        }
        SimpleDraweeView fenxiangimage;
        TextView fenxiang_title;
        TextView fenxiang_jiage;
        RelativeLayout rel_weichat;
        RelativeLayout rel_weichat_moment;
        RelativeLayout rel_qq;
        RelativeLayout rel_weibo;
        RelativeLayout rel_shortmsg;

        @Override
        protected void onCreate() {
            super.onCreate();
            // Views are looked up after super.onCreate, which has inflated the layout returned by
            // getImplLayoutId.
            fenxiangimage = findViewById(R.id.fenxiangimage);
            fenxiang_title = findViewById(R.id.fenxiang_title);
            fenxiang_jiage = findViewById(R.id.fenxiang_jiage);
            rel_weichat = findViewById(R.id.rel_weichat);
            rel_weichat_moment = findViewById(R.id.rel_weichat_moment);
            rel_qq = findViewById(R.id.rel_qq);
            rel_weibo = findViewById(R.id.rel_weibo);
            rel_shortmsg = findViewById(R.id.rel_shortmsg);

            fenxiang_title.setText(mCommodityBeen.getTitle());
            fenxiang_jiage.setText("￥" + mCommodityBeen.getPrice());
            Glide.with(getContext()).load(mCommodityBeen.getCover()).into(fenxiangimage);

            // Copies the share command to the clipboard, confirms with a toast and closes the
            // popup.
            findViewById(R.id.fenxiang_lookxq).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(mCommodityBeen.getShopCommand());
                    Toast.makeText(CommodityActivity.this, "复制口令成功", Toast.LENGTH_LONG).show();
                    dismiss();
                }
            });

            findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // WeChat, Moments and Weibo go through showShare with text only, while QQ goes through
            // showShareQQ, which adds a title and an image. Every target closes the popup after
            // starting the share.
            rel_weichat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommodityActivity.this.showShare(Wechat.NAME);
                    dismiss();
                }
            });
            rel_weichat_moment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommodityActivity.this.showShare(WechatMoments.NAME);
                    dismiss();
                }
            });
            rel_qq.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommodityActivity.this.showShareQQ(QQ.NAME);
                    dismiss();
                }
            });
            rel_weibo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommodityActivity.this.showShare(SinaWeibo.NAME);
                    dismiss();
                }
            });
            rel_shortmsg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // smsto: with no number opens a compose screen with the share command as the
                    // message body.
                    Intent intent =
                            new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    intent.putExtra("sms_body", mCommodityBeen.getShopCommand());
                    startActivity(intent);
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
            // Layout inflated by the base popup before this popup's onCreate runs.
            return R.layout.custom_share_kouling_popup;
        }

        @Override
        protected int getMaxWidth() {
            return 0;
        }
    }


    /**
     * 一键分享(SDK快捷分享)
     */
    private void showShare(String platform) {
        // Sets the platform only when one is given, uses the share command as the text, and starts
        // the share with MobSDK's context.
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // text是分享文本，所有平台都需要这个字段,必需，
        oks.setText(mCommodityBeen.getShopCommand());
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }

    private void showShareQQ(String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // text是分享文本，所有平台都需要这个字段,必需，
        oks.setTitle(mCommodityBeen.getShopCommand());
        // QQ receives the share command as both title and text.
        oks.setText(mCommodityBeen.getShopCommand());
        // The first banner image, when the goods have one.
        if (!binnerList.isEmpty()) {
            oks.setImageUrl(binnerList.get(0).getUrl());
        }
        // 启动分享GUI
        oks.show(MobSDK.getContext());
    }


    //获取屏幕高度
    public int getScreenHeight(Context context) {
        // Height of the default display in pixels, read from its metrics.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    //获取屏幕的宽度
    public static int getScreenWidth(Context context) {
        // Static, so it needs only a Context. Returns the default display's width in pixels, which
        // onCreate uses as the banner height.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private void initListeners() {
        // On a layout pass this stores the banner's measured height in height, which the parameter
        // sheet later reads as its maximum height.
        mSliderLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取视图高度
                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = mSliderLayout.getHeight();
            }
        });
    }

    /**
     * Stays 0 until the layout listener has run.
     */
    private int height;


    //规格选择
    public static class SpecSelectPopuwindow extends DialogFragment implements IObserver {
        /**
         * Tag under which the fragment is added, so showDialog can find and reuse a live instance
         * instead of adding a second one.
         */
        public static final String TAG = "SpecSelectPopuwindow";
        /**
         * Inputs are handed over in static fields that showDialog sets and onDestroyView clears.
         * Only one sheet's inputs therefore exist at a time, and the arguments Bundle stays empty.
         */
        private static String noStockTip;
        private static CommodityBeen bean;
        private static String goodImgPath;  // 商品规格图片路径
        private static List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb;
        private SimpleDraweeView ivsku;
        private TextView tvSpec, tvPrice, tvStock, tvNum;
        private LinearLayout llSpecContainer;
        private ProductModel products;
        private UiData mUiData;
        /**
         * Both listeners are set by the chained setters after showDialog returns; doSure and
         * doShowSpecId skip them when they are null.
         */
        private SubmitSpecCombListener submitSpecCombListener;
        private ShowGoodImgListener showGoodImgListener;
        /**
         * The string "null" marks that no complete combination is selected; doShowSpecId stores
         * either this marker or a shortened id here.
         */
        private String specId = "null";
        private CharSequence price = "";
        /**
         * Stock of the selected combination, compared with the entered quantity in doSure.
         */
        private long productStock = 0;

        /**
         * Creates an instance with an empty arguments Bundle.
         */
        private static SpecSelectPopuwindow newInstance() {
            Bundle args = new Bundle();
            SpecSelectPopuwindow fragment = new SpecSelectPopuwindow();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Bottom-sheet style without a title bar.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
            // Restored by the fragment manager after the activity was recreated: the static inputs
            // that showDialog sets are gone, so this copy shows no sheet, is removed and does not
            // register.
            if (bean == null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return;
            }
            // Registers with ObserverHolder so that onMessageReceived receives the selection codes
            // 1 and 2.
            ObserverHolder.getInstance().register(this);
        }

        @Override
        public void onDestroyView() {
            // Unregisters first so that no selection message reaches views being torn down. It
            // then drops the listeners and the static inputs so the bean and callbacks are not
            // held after the sheet closes.
            ObserverHolder.getInstance().unregister(this);
            showGoodImgListener = null;
            submitSpecCombListener = null;
            bean = null;
            noStockTip = null;
            goodImgPath = null;
            checkedComb = null;
            super.onDestroyView();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // The content view is built before the dialog and attached through
            // AlertDialog.Builder, with the window pinned to the bottom at full width.
            View view = initView();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
            builder.setView(view);
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            // initData runs on a new thread so that building the SKU map in Sku.skuCollection
            // stays off the main thread; initData posts all view work back through
            // SkuLooper.runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initData(bean);
                }
            }).start();
            return dialog;
        }

        private View initView() {
            // Inflated without a parent; the returned view becomes the dialog's content.
            View view = View.inflate(getActivity(), R.layout.fgt_spec_select, null);
            ivsku = (SimpleDraweeView) view.findViewById(R.id.iv);
            ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvStock = (TextView) view.findViewById(R.id.tv_stock);
            tvSpec = (TextView) view.findViewById(R.id.tv_spec);
            TextView ivReduce = (TextView) view.findViewById(R.id.iv_reduce);
            TextView ivAdd = (TextView) view.findViewById(R.id.iv_add);
            tvNum = (TextView) view.findViewById(R.id.tv_num_edit);
            TextView tvSure = (TextView) view.findViewById(R.id.tv_good_dlog_shop_cart_selt);
            TextView tvSureBuy = (TextView) view.findViewById(R.id.tv_good_dlog_buy_selt);
            llSpecContainer = (LinearLayout) view.findViewById(R.id.ll_spec_container);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plus and minus buttons edit the quantity text through doNumLogic.
                    doNumLogic(true);
                }
            });
            ivReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doNumLogic(false);
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cart button passes type 1 and the buy button type 2 to doSure, which
                    // forwards the type to the submit listener.
                    doSure(1);
                }
            });
            tvSureBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSure(2);
                }
            });

            return view;
        }

        /**
         * Re-applies full width and wrap-content height each time the fragment starts, once the
         * dialog window exists.
         */
        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }

        /**
         * Stops with a prompt while specId is the "null" marker. It stops again when the entered
         * quantity exceeds productStock, for example stock 3 and quantity 5. Otherwise it hands
         * the matching SKU bean, quantity, selected members and type to the listener, then closes.
         */
        private void doSure(int i) {
            if (specId.equals("null")) {
                TU.t("请选择商品属性！");
                return;
            }
            // The quantity is read back from the text that doNumLogic maintains.
            Integer goodCont = Integer.valueOf(tvNum.getText().toString().trim());
            if (productStock < goodCont) {
                TU.t("库存不足");
                return;
            }
            // This local bean shadows the static product bean, but getCombsBean still scans the
            // static one.
            CommodityBeen.SalesInfoSKUBean bean = getCombsBean();
            // When no SKU matches specId, the listener is not called, but the sheet still closes
            // below.
            if (submitSpecCombListener != null && bean != null) {
                submitSpecCombListener.onSubmit(bean, goodCont, mUiData.getSelectedEntities(), i);
            }
            getDialog().dismiss();
        }

        /**
         * Scans the product's SalesInfoSKU list for the entry whose CustomValue equals specId.
         * With duplicates the last match wins, and null is returned when none matches.
         */
        private CommodityBeen.SalesInfoSKUBean getCombsBean() {
            CommodityBeen.SalesInfoSKUBean combsBean = null;
            for (CommodityBeen.SalesInfoSKUBean mCombsBean : bean.getSalesInfoSKU()) {
                if (specId.equals(mCombsBean.getCustomValue())) {
                    combsBean = mCombsBean;
                }
            }
            return combsBean;
        }

        /**
         * An empty field resets to 1. Adding has no upper bound here, because stock is checked in
         * doSure; subtracting stops at 1. For example, 4 becomes 5 with plus, and 1 stays 1 with
         * minus.
         */
        private void doNumLogic(boolean add) {
            String num = tvNum.getText().toString().trim();
            if (TextUtils.isEmpty(num)) {
                tvNum.setText("1");
                return;
            }
            long curNum = Long.valueOf(num);
            if (add) {
                curNum++;
            } else {
                if (curNum > 1) {
                    curNum--;
                } else {
                    curNum = 1;
                }
            }
            tvNum.setText(curNum + "");
        }

        private void doShowSpecTips(String tips) {
            // Shows the code 2 text, the prompt describing the current selection.
            tvSpec.setText(tips);
        }

        /**
         * The "null" marker resets price and stock to a prompt. Any other id loses its last
         * character, so a 6-character id keeps its first 5. The shortened id becomes specId and
         * the key for price and stock in the SKU result map.
         */
        private void doShowSpecId(String specId) {
            this.specId = specId;
            if (specId.equals("null")) {
                tvStock.setText("请选择");
                tvPrice.setText("请选择");
            } else {
                String mSpeckey = specId.substring(0, specId.length() - 1);
                this.specId = mSpeckey;
                productStock = mUiData.getResult().get(mSpeckey).getStock();
                price = mUiData.getResult().get(mSpeckey).getPrice();
                tvPrice.setText("¥ " + price);
                tvStock.setText("库存： " + productStock);

                // The cover image is loaded first, then replaced by the combination's own image
                // when one exists and a listener is set.
                Glide.with(this).load(bean.getCover()).placeholder(R.mipmap.loading)
                        .error(R.mipmap.binnernoimg).into(ivsku);

                // getCombsBean returns null when no SKU matches; the resulting
                // NullPointerException is caught here and only printed.
                try {
                    String specImg = getCombsBean().getSpecImg();
                    if (showGoodImgListener != null && !TextUtils.isEmpty(specImg)) {
                        showGoodImgListener.displayImg(ivsku, specImg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onMessageReceived(IObservable observable, Object data, int code) {
            // Both codes carry a String; any other code is ignored.
            String specStr = (String) data;
            switch (code) {
                case 1:
                    doShowSpecId(specStr);
                    break;
                case 2:
                    doShowSpecTips(specStr);
                    break;
            }
        }

        /**
         * Converts SalesInfoValue into attribute groups and SalesInfoSKU into a stock map, then
         * builds the SKU result through Sku.skuCollection. On the main thread it then adds one
         * group view per attribute, wires the click listeners, disables members without stock and
         * restores a previous selection.
         */
        private void initData(CommodityBeen mbean) {
            List<CommodityBeen.SalesInfoValueList> valueLists = mbean.getSalesInfoValue();
            // 转换数据
            List<ProductModel.AttributesEntity> entities = new ArrayList<>();
            // Group ids are list positions 0, 1, 2 and so on, and each member stores its group's
            // id together with the value id and name.
            int i = 0;
            for (CommodityBeen.SalesInfoValueList mSalesInfoValueList : valueLists) {
                ProductModel.AttributesEntity attributesEntity = new ProductModel.AttributesEntity();
                attributesEntity.setName(mSalesInfoValueList.getKey());
                attributesEntity.setId(i);
                for (CommodityBeen.SalesInfoValueList.ValueBean mValueBean : mSalesInfoValueList.getValue()) {
                    attributesEntity.getAttributeMembers().add(new ProductModel.AttributesEntity.AttributeMembersEntity(i, mValueBean.getValueId(), mValueBean.getCName()));
                }
                entities.add(attributesEntity);
                i++;
            }

            List<CommodityBeen.SalesInfoSKUBean> skuBeans = mbean.getSalesInfoSKU();
            Map<String, BaseSkuModel> productStocksTemp = new HashMap<>();
            // Stock map keyed by each SKU's CustomValue, holding the price as text and the stock;
            // a repeated CustomValue keeps the later SKU.
            for (CommodityBeen.SalesInfoSKUBean mSalesInfoSKUBean : skuBeans) {
                productStocksTemp.put(mSalesInfoSKUBean.getCustomValue(), new BaseSkuModel(mSalesInfoSKUBean.getPrice() + "", mSalesInfoSKUBean.getStock()));
            }

            List<String> attributesNames = new ArrayList<>();
            for (CommodityBeen.SalesInfoValueList mSalesInfoValueList : valueLists) {
                attributesNames.add(mSalesInfoValueList.getKey());
            }

            mUiData = new UiData();
            mUiData.setGroupNameList(attributesNames);
            products = new ProductModel();
            products.setProductStocks(productStocksTemp); // 商品库存
            products.setAttributes(entities);    // 商品属性
            // The combination result replaces the raw stock map for every later lookup of price,
            // stock and availability.
            Map<String, BaseSkuModel> result = Sku.skuCollection(products.getProductStocks());
            mUiData.setResult(result);

            for (String key : mUiData.getResult().keySet()) {
                LogUtil.d("SKU Result", "key = " + key + " value = " + mUiData.getResult().get(key));
            }
            // All view creation for the sheet happens inside this block, on the main thread.
            SkuLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Item spacing of 3 dp and 6 dp, converted to pixels and shared by every
                    // group's list.
                    SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(3),
                            DensityUtil.dp2px(6));
                    // 动态添加布局
                    for (int i = 0; i < products.getAttributes().size(); i++) {
                        @SuppressLint("InflateParams") View groupView = View.inflate(getContext(), R.layout.bottom_sheet_group, null);
                        TextView tvTitle = (TextView) groupView.findViewById(R.id.tv_title);
                        RecyclerView recyclerBottom = (RecyclerView) groupView.findViewById(R.id.recycler_bottom);
                        // Adapters are added to mUiData in attribute order, so adapter i belongs
                        // to group i.
                        SkuAdapter skuAdapter = new SkuAdapter(products.getAttributes().get(i).getAttributeMembers(), products.getAttributes().get(i).getName());
                        // 保存Adapter，联动的时候刷新data
                        mUiData.getAdapters().add(skuAdapter);
                        // Auto-measure lets each group's list size itself to its items.
                        SpecLayoutManager layoutManager = new SpecLayoutManager();
                        layoutManager.setAutoMeasureEnabled(true);
                        recyclerBottom.addItemDecoration(spaceItemDecoration);
                        recyclerBottom.setLayoutManager(layoutManager);
                        recyclerBottom.setAdapter(skuAdapter);
                        tvTitle.setText(products.getAttributes().get(i).getName());
                        // Group views are appended to the container in attribute order.
                        llSpecContainer.addView(groupView);
                    }
                    for (SkuAdapter adapter : mUiData.getAdapters()) {
                        // Each listener receives the shared UiData, which by now holds every
                        // adapter, together with the no-stock tip.
                        adapter.setOnClickListener(new ItemClickListener(mUiData, adapter, noStockTip));
                    }
                    // 遍历出所有无库存的attributeMember
                    for (int i = 0; i < mUiData.getAdapters().size(); i++) {
                        for (ProductModel.AttributesEntity.AttributeMembersEntity member : mUiData.getAdapters().get(i).getAttributeMembersEntities()) {
                            // A member is disabled when the result has no entry under its member
                            // id or that entry's stock is 0 or less; for example, a member whose
                            // id is missing from the result becomes UNCHECKABLE.
                            if (mUiData.getResult().get(member.getAttributeMemberId() + "") == null || mUiData.getResult().get(member.getAttributeMemberId() + "").getStock() <= 0) {
                                member.setStatus(ProductModel.AttributeMemberStatus.UNCHECKABLE);
                            }
                        }
                    }

                    // For doMainLogic this is the product cover, and the listener that doMainLogic
                    // sets loads the cover either way.
                    if (showGoodImgListener != null && !TextUtils.isEmpty(goodImgPath)) {
                        showGoodImgListener.displayImg(ivsku, goodImgPath);
                    }

                    if (checkedComb != null) {  // 恢复选中状态
                        for (ProductModel.AttributesEntity.AttributeMembersEntity mAttributeMembersEntity : checkedComb) {
                            for (int i = 0; i < mUiData.getAdapters().size(); i++) {
                                SkuAdapter adapter = mUiData.getAdapters().get(i);
                                boolean combed = false;
                                for (ProductModel.AttributesEntity.AttributeMembersEntity entity : adapter.getAttributeMembersEntities()) {
                                    // A saved member is restored by replaying a click on the
                                    // adapter member with the same id and name; after the first
                                    // adapter that matches, the search moves on to the next saved
                                    // member.
                                    if (mAttributeMembersEntity.getAttributeMemberId() == entity.getAttributeMemberId() &&
                                            mAttributeMembersEntity.getName().equals(entity.getName())) { // 保证两个对象相同
                                        LogUtil.d("SkuRestore", "恢复状态 name " + mAttributeMembersEntity.getName() + " id " + mAttributeMembersEntity.getAttributeMemberId());
                                        adapter.getOnClickListener().onItemClickListener(entity);
                                        combed = true;
                                        break;
                                    }
                                }
                                if (combed) {
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * 弹起dialog
         *
         * @param mActivity
         * @param bean
         */
        public static SpecSelectPopuwindow showDialog(final AppCompatActivity mActivity, CommodityBeen bean) {
            // The shorter overloads fill the missing inputs with null and end in the five-argument
            // form.
            return showDialog(mActivity, null, null, bean);
        }

        public static SpecSelectPopuwindow showDialog(final AppCompatActivity mActivity, String goodImgPath, CommodityBeen bean) {
            return showDialog(mActivity, goodImgPath, null, bean);
        }

        public static SpecSelectPopuwindow showDialog(final AppCompatActivity mActivity, String goodImgPath,
                                                      List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb, CommodityBeen bean) {
            return showDialog(mActivity, goodImgPath, checkedComb, bean, null);
        }

        public static SpecSelectPopuwindow showDialog(final AppCompatActivity mActivity, String goodImgPath,
                                                      List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb, CommodityBeen bean, String noStockTip) {
            TU.register(mActivity.getApplicationContext());
            // The static inputs are set before the fragment is created or reused, so its onCreate
            // and onCreateDialog read this call's values; a call that reuses a live instance
            // replaces the inputs under it.
            SpecSelectPopuwindow.noStockTip = noStockTip;
            SpecSelectPopuwindow.goodImgPath = goodImgPath;
            SpecSelectPopuwindow.checkedComb = checkedComb;
            SpecSelectPopuwindow.bean = bean;
            FragmentManager fm = mActivity.getSupportFragmentManager();
            // An instance already added under TAG is reused; otherwise a new one is created.
            SpecSelectPopuwindow fragment = (SpecSelectPopuwindow) fm
                    .findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = SpecSelectPopuwindow.newInstance();
            }
            // Nothing is added while the activity is finishing or when the fragment is already
            // added. commitAllowingStateLoss lets the transaction go through even after state was
            // saved. The commit runs later on the main thread, so setters chained on the return
            // value take effect before the dialog is built.
            if (!mActivity.isFinishing() && fragment != null && !fragment.isAdded()) {
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
            return fragment;
        }

        /**
         * Returns this so the setters chain on showDialog's result.
         */
        public SpecSelectPopuwindow setShowGoodImgListener(ShowGoodImgListener showGoodImgListener) {
            this.showGoodImgListener = showGoodImgListener;
            return this;
        }

        public SpecSelectPopuwindow setSubmitSpecCombListener(SubmitSpecCombListener submitSpecCombListener) {
            this.submitSpecCombListener = submitSpecCombListener;
            return this;
        }
    }

    /**
     * 图片加载类
     */
    public static class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // Loads at original size with the placel_img placeholder, for XPopup's image viewer.
            Glide.with(imageView).load(uri).apply(new RequestOptions().placeholder(R.mipmap.placel_img).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            // Blocks until Glide has downloaded the file; any failure is printed and null is
            // returned.
            try {
                return Glide
                        .with(context)
                        .downloadOnly()
                        .load(uri)
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.binnernoimg)
                        .submit()
                        .get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public void doSpecSelectSubShopCart() {
        // Opens the cart-only sheet with the cover as image path, no preselected members and an
        // empty no-stock tip.
        SpecSelectSubShopCart.showDialog(CommodityActivity.this, mCommodityBeen.getCover(), null, mCommodityBeen,"")
                .setShowGoodImgListener(new ShowGoodImgListener() {
                    // The image callback ignores imgUrl and loads the product cover into the given
                    // view.
                    @Override
                    public void displayImg(ImageView iv, String imgUrl) {
                        Glide.with(CommodityActivity.this).load(mCommodityBeen.getCover()).placeholder(R.mipmap.loading)
                                .error(R.mipmap.binnernoimg).into(iv);
                    }
                })
                .setSubmitSpecCombListener(new SubmitSpecCombListener() {
                    @Override
                    public void onSubmit(CommodityBeen.SalesInfoSKUBean bean, int stockgoodCont,
                                         List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb, int type) {
                        LogUtil.e("选中的规格", "描述" + bean.getNewCustomName() + "----数量" + stockgoodCont);
                        // Logged-in users get the add-to-cart request with the chosen quantity and
                        // the SKU's NewCustomName; guests are sent to login with a prompt.
                        if (LoginCheckUtil.isLogin(CommodityActivity.this)) {
                            initAddcat(stockgoodCont, bean.getNewCustomName());
                        } else {
                            Intent mIntent = new Intent(CommodityActivity.this, LoginMineActivityOther.class);
                            startActivity(mIntent);
                            ToastUtils.show(CommodityActivity.this, "尚未登录，登录后购买");
                        }
                    }
                });
    }

    public void doSpecSelectGoBuy() {
        SpecSelectGoBuy.showDialog(CommodityActivity.this, mCommodityBeen.getCover(), null, mCommodityBeen,"")
                .setShowGoodImgListener(new ShowGoodImgListener() {
                    @Override
                    public void displayImg(ImageView iv, String imgUrl) {
                        Glide.with(CommodityActivity.this).load(mCommodityBeen.getCover()).placeholder(R.mipmap.loading)
                                .error(R.mipmap.binnernoimg).into(iv);
                    }
                })
                .setSubmitSpecCombListener(new SubmitSpecCombListener() {
                    @Override
                    public void onSubmit(CommodityBeen.SalesInfoSKUBean bean, int stockgoodCont,
                                         List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb, int type) {
                        LogUtil.e("选中的规格", "描述" + bean.getNewCustomName() + "----数量" + stockgoodCont);
                        if (LoginCheckUtil.isLogin(CommodityActivity.this)) {
                            Intent mIntent = new Intent(CommodityActivity.this, CommodityUpDataActivity.class);
                            // The chosen SKU's stock, price, value, name and quantity are written
                            // into mbundle on top of the product fields, so the order screen
                            // receives both. A later submit overwrites these keys.
                            mbundle.putInt("mkucun", bean.getStock());
                            mbundle.putString("mPrice", bean.getPrice().toString());
                            mbundle.putString("mValue", bean.getValue());
                            mbundle.putString("mCustomName", bean.getNewCustomName());
                            mbundle.putString("mgoodCont", String.valueOf(stockgoodCont));
                            mIntent.putExtras(mbundle);
                            startActivity(mIntent);
                        } else {
                            ToastUtils.show(CommodityActivity.this, "尚未登录，登录后购买");
                            Intent mIntent = new Intent(CommodityActivity.this, LoginMineActivityOther.class);
                            startActivity(mIntent);
                        }
                    }
                });


    }

    public void doMainLogic() {
        SpecSelectPopuwindow.showDialog(CommodityActivity.this, mCommodityBeen.getCover(), null, mCommodityBeen,"")
                .setShowGoodImgListener(new ShowGoodImgListener() {
                    @Override
                    public void displayImg(ImageView iv, String imgUrl) {
                        Glide.with(CommodityActivity.this).load(mCommodityBeen.getCover()).placeholder(R.mipmap.loading)
                                .error(R.mipmap.binnernoimg).into(iv);
                    }
                })
                .setSubmitSpecCombListener(new SubmitSpecCombListener() {
                    @Override
                    public void onSubmit(CommodityBeen.SalesInfoSKUBean bean, int stockgoodCont,
                                         List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb, int type) {
                        LogUtil.e("选中的规格", "描述" + bean.getNewCustomName() + "----数量" + stockgoodCont);
                        //加入到购物车
                        if (1 == type) {
                            if (LoginCheckUtil.isLogin(CommodityActivity.this)) {
                                initAddcat(stockgoodCont, bean.getNewCustomName());
                            } else {
                                Intent mIntent = new Intent(CommodityActivity.this, LoginMineActivityOther.class);
                                startActivity(mIntent);
                                ToastUtils.show(CommodityActivity.this, "尚未登录，登录后购买");
                            }
                        } else {
                            //去下单购买
                            if (LoginCheckUtil.isLogin(CommodityActivity.this)) {
                                Intent mIntent = new Intent(CommodityActivity.this, CommodityUpDataActivity.class);
                                mbundle.putInt("mkucun", bean.getStock());
                                mbundle.putString("mPrice", bean.getPrice().toString());
                                mbundle.putString("mValue", bean.getValue());
                                mbundle.putString("mCustomName", bean.getNewCustomName());
                                mbundle.putString("mgoodCont", String.valueOf(stockgoodCont));
                                mIntent.putExtras(mbundle);
                                startActivity(mIntent);
                            } else {
                                ToastUtils.show(CommodityActivity.this, "尚未登录，登录后购买");
                                Intent mIntent = new Intent(CommodityActivity.this, LoginMineActivityOther.class);
                                startActivity(mIntent);


                            }

                        }
                    }
                });


    }

    /**
     * Posts a JSON body of three string fields with the token; for example, quantity 2 becomes
     * "GoodsCount":"2". The reply is posted as 7 when Flag is true, and as 8 when Flag is false or
     * parsing fails.
     */
    private void initAddcat(Integer stockgoodCont, String mCustomName) {
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String Data = preferences.getString("token", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("GoodsCount", stockgoodCont.toString());
        params.put("GoodsSelectedSKU", mCustomName);
        // The product id comes from mbundle, so it is present only after onLoadingSuccess has run.
        params.put("Identification", mbundle.getString("mIdentification"));
        String strEntity = JSON.toJSONString(params);
        LogUtil.i("sendCatData", strEntity);
        // The JSON text is sent as the request body with a JSON media type, and the token is
        // passed as the last argument.
        NetUtil.doLoginPost("https://backend.example/client/shoppingcart/add",
                FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                        strEntity), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //创建消息对象
                        LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                        Message msg = Message.obtain();
                        msg.what = -1;
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //请求成功
                        String jsonData = response.body().string().trim();
                        LogUtil.i("response", jsonData);
                        Message message = Message.obtain();
                        try {
                            JSONObject jsonObject = JSON.parseObject(jsonData);
                            Boolean flag = jsonObject.getBoolean("Flag");
                            if (flag) {
                                LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                                message.what = 7;
                                message.obj = jsonObject.getString("Message");
                            } else {
                                message.what = 8;
                                message.obj = jsonObject.getString("Message");
                            }
                            message.obj = jsonObject.getString("Message");
                        } catch (RuntimeException e) {
                            // A missing Flag causes a NullPointerException on unboxing, which is a
                            // RuntimeException, so that case also becomes message 8.
                            message.what = 8;
                            message.obj = "发送失败！";
                        }
                        mHandler.sendMessage(message);
                    }
                }, Data);

    }

    public void onCatSuccess(String mes) {
        // The server message is not shown; the toast text is fixed.
        ToastUtils.show(this, "添加购物车成功");
    }

    public void onCatFailed(String mes) {
        // Shows either the server message or the fixed failure text.
        ToastUtils.show(this, mes);
    }


    /*
     * 点击收藏按钮
     * */
    @OnClick(R.id.iv_good_detai_collect)
    public void iv_colect(View v) {


        // Guests are sent to login. For logged-in users the add request goes out, and isCollection
        // is set to false so the reply is read as an add.
        if (LoginCheckUtil.isLogin(this)) {
            String url = "https://backend.example/client/usercollectgoods/add/" + mbundle.getString("mIdentification");
            initCollect(url, false);
            isCollection = false;
        } else {
            Intent mIntent = new Intent(this, LoginMineActivityOther.class);
            startActivity(mIntent);
            ToastUtils.show(this, "尚未登录，登录后选择收藏");
        }


    }

    @OnClick(R.id.iv_good_detai_collect_select)
    public void iv_colectture(View v) {


        if (LoginCheckUtil.isLogin(this)) {
            // isCollection is set to true before the cancel request, so onCollectSuccess shows the
            // unselected state.
            final String url = "https://backend.example/client/usercollectgoods/cancel/" + mbundle.getString("mIdentification");
            isCollection = true;
            initCollect(url, false);
        } else {
            Intent mIntent = new Intent(this, LoginMineActivityOther.class);
            startActivity(mIntent);
            ToastUtils.show(this, "尚未登录，登录后选择收藏");
        }

    }

    /**
     * Sends a favourite request to the given path with the token. isShop selects reply code 51
     * instead of 5 for success, and failures and parse errors post 6.
     */
    private void initCollect(final String url, final Boolean isShop) {
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String Data = preferences.getString("token", "");

        NetUtil.doLoginGet(url, Data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //创建消息对象
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功
                String jsonData = response.body().string().trim();
                LogUtil.i("response", jsonData);
                Message message = Message.obtain();
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    Boolean flag = jsonObject.getBoolean("Flag");
                    if (flag) {
                        LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                        if (isShop) {
                            message.what = 51;
                            message.obj = jsonObject.getString("Message");
                        } else {
                            message.what = 5;
                            message.obj = jsonObject.getString("Message");
                        }
                    } else {
                        message.what = 6;
                        message.obj = jsonObject.getString("Message");

                    }
                    message.obj = jsonObject.getString("Message");
                } catch (RuntimeException e) {
                    message.what = 6;
                    message.obj = "发送失败！";
                }
                mHandler.sendMessage(message);
            }
        });

    }

    private void onCollectSuccess(String message) {
        // false means the last request was an add, so the filled heart and red 已收藏 are shown. true
        // means a cancel, so the empty heart and grey 未收藏 are shown.
        if (!isCollection) {
            ivCollectUnSelect.setVisibility(View.GONE);
            ivCollectSelect.setVisibility(View.VISIBLE);
            tv_shoucang_text.setText("已收藏");
            tv_shoucang_text.setTextColor(getResources().getColor(R.color.zbred));
            ToastUtils.show(this, "收藏成功");
        } else {
            ivCollectUnSelect.setVisibility(View.VISIBLE);
            ivCollectSelect.setVisibility(View.GONE);
            tv_shoucang_text.setText("未收藏");
            tv_shoucang_text.setTextColor(getResources().getColor(R.color.grey_text_color_normal));
            ToastUtils.show(this, "宝贝已取消收藏");
        }

    }

    private void onCollectFailed(String message) {
        // Shows a fixed text whatever the server message was.
        ToastUtils.show(this, "收藏失败");
    }


    /**
     * Reply code 51 ends here and changes nothing on screen.
     */
    private void onShopCollectSuccess(String message) {

    }


    private void initGetLikeData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Fetches recommendations for this product without a token. A reply with Flag true
        // replaces mMineShopBeans and posts 3; anything else posts 4.
        NetUtil.doGet("https://backend.example/client/goods/getgoodsdetailslike/" + Home_Identification, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //创建消息对象
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功
                String jsonData = response.body().string().trim();
                LogUtil.i("response", jsonData);
                Message message = Message.obtain();
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    Boolean flag = jsonObject.getBoolean("Flag");
                    if (flag) {


                        // The new list is assigned before message 3 is posted, so
                        // initCaiXiHuanView wraps the new list.
                        mMineShopBeans = JSONArray.parseArray(JSON.toJSONString(jsonObject.get("Data")),
                                MineShopBean.MineShopList.class);
                        LogUtil.i("moreData", JSON.toJSONString(jsonObject.get("Data")));
                        message.what = 3;
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 4;
                        message.obj = jsonObject.getString("Message");

                    }
                    message.obj = jsonObject.getString("Message");
                } catch (RuntimeException e) {
                    message.what = 4;
                    message.obj = "发送失败！";
                }
                mHandler.sendMessage(message);
            }
        });


    }

    private void initCaiXiHuanView() {
        // Runs for every message 3 and builds a new layout manager and adapter over the current
        // list.
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        mShouMineAdapter = new ShouMineAdapter(mMineShopBeans);
        mRecyclerview.setAdapter(mShouMineAdapter);
        mShouMineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent mIntent = new Intent(CommodityActivity.this, CommodityActivity.class);
                // A tap opens a new detail screen for that item's identification.
                mIntent.putExtra("homemore_Identification", mMineShopBeans.get(position).getIdentification());
                startActivity(mIntent);
            }
        });
        // The grid does not take part in nested scrolling.
        mRecyclerview.setNestedScrollingEnabled(false);
    }

    public void onLikeSuccess(String mes) {
        // The section is shown or hidden by list size before the adapter is rebuilt.
        if (mMineShopBeans.isEmpty()) {
            lv_cainixihuan.setVisibility(View.GONE);
        } else {
            lv_cainixihuan.setVisibility(View.VISIBLE);
        }
        initCaiXiHuanView();
    }

    public void onLikeFailed(String mes) {
        // The server message or the fixed failure text is shown as a toast.
        ToastUtils.show(this, mes);
    }

    /**
     * Every network callback runs on an OkHttp worker thread and only posts a Message here, so all
     * view updates happen on the main thread. The Handler is created with no Looper argument, so
     * it binds to the thread that builds the activity, which is the main thread. Codes: -1 is a
     * transport failure, 0 a server or parse failure of the detail request, 1 detail loaded, 3/4
     * "guess you like" list, 5/6 favourite change, 7/8 add to cart, 51 shop favourite, 401 token
     * expired. Any other code falls through to onLoadingFailed, so a new code must get its own
     * case. A reply that arrives after the page was left is dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }
            // Each case calls toString on msg.obj, so every posted message must carry a non-null
            // obj.
            switch (msg.what) {
                case -1:
                    onLoadingFailed(msg.obj.toString());
                    break;
                case 0:
                    onLoadingFailed(msg.obj.toString());
                    break;
                case 1:
                    onLoadingSuccess(msg.obj.toString());
                    break;
                case 3:
                    onLikeSuccess(msg.obj.toString());
                    break;
                case 4:
                    onLikeFailed(msg.obj.toString());
                    break;
                case 5:  //商品收藏狗回调
                    onCollectSuccess(msg.obj.toString());
                    break;
                case 6:
                    onCollectFailed(msg.obj.toString());
                    break;
                case 7:
                    onCatSuccess(msg.obj.toString());
                    break;
                case 8:
                    onCatFailed(msg.obj.toString());
                    break;
                case 51: //商铺收藏狗回调
                    onShopCollectSuccess(msg.obj.toString());
                    break;
                case 401: //刷新token
                    onRefreshToken(msg.obj.toString());
                    break;
                default:
                    onLoadingFailed(msg.obj.toString());
                    break;
            }
        }
    };


    @Override
    public void finish() {
        // The cache is cleared only in finish(), so leaving the page any other way keeps Glide's
        // memory cache.
        clearImageMemoryCache(this);
        super.finish();
    }

    public void clearImageMemoryCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread. On any other thread nothing is
            // cleared, and any exception is only printed.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

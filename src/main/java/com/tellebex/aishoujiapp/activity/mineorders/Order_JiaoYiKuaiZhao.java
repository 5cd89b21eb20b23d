/*
 * Shows a read-only snapshot of a traded item, fetched by the id passed in the intent extra
 * "kzIDz". onCreate shows a loading popup and starts the request with the token kept in
 * preferences. The OkHttp callback parses the reply on a background thread, stores the item and
 * its parameter list in fields, and posts one coded Message to mHandler. On the main thread the
 * handler then fills the banner, price, shop, label and detail views, retries after a token
 * refresh, or dismisses the popup and toasts the message. The parameter popup and the share popup
 * read those same fields whenever they are opened.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.stx.xhb.androidx.XBanner;
import com.tellebex.aishoujiapp.BaseActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.CommodityBeen;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.RefreshTokenUtils;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Order_JiaoYiKuaiZhao extends BaseActivity {


    /**
     * Image carousel at the top; onCreate sets its height equal to the screen width, so it is
     * square.
     */
    @ViewInject(R.id.comm_binner_kz)
    private XBanner mSliderLayout;

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.tv_yuanjia)
            TextView tvyuanjia;
    @ViewInject(R.id.tv_comm_title)
            TextView tvcomm_tittle;

    @ViewInject(R.id.tv_fukuanrenshu)
            TextView tv_fukuanrenshu;
    /**
     * Holds the original price, drawn with a strike-through once the data arrives.
     */
    @ViewInject(R.id.tv_good_detail_discount)
            TextView tvyuanjiaold;
    @ViewInject(R.id.tv_fahuodizhi)
            TextView tv_fahuodizhi;

    @ViewInject(R.id.tv_kuaidi)
            TextView tv_kuaidi;

    @ViewInject(R.id.tv_comm_like)
            TextView tv_comm_like;

    @ViewInject(R.id.shop_drawee_view)
            SimpleDraweeView shop_drawee_view;

    @ViewInject(R.id.tv_pingjiaren)
            TextView tv_pingjiaren;
    @ViewInject(R.id.tv_pingjiarenshu)
            TextView tv_pingjiarenshu;
    @ViewInject(R.id.tv_pingjiaxiangqing)
            TextView tv_pingjiaxiangqing;

    @ViewInject(R.id.tv_shoppingjia)
            TextView tv_shopPingjia;
    @ViewInject(R.id.tv_shopTittle)
            TextView tv_shoptittle;

    @ViewInject(R.id.shop_imag)
            ImageView iv_shopImag;




    @ViewInject(R.id.xiangqing_wb)
    WebView Web_viewxq;

    @ViewInject(R.id.ln_lable)
    LinearLayout ln_lable;

    @ViewInject(R.id.tv_shop_size)
    TextView tv_shop_size;

    @ViewInject(R.id.tv_shoucang_text)
    TextView tv_shoucang_text;

    /**
     * Replaced on the OkHttp thread when a reply has Flag true, then read on the main thread by
     * onLoadingSuccess and the share popup.
     */
    private CommodityBeen mCommodityBeen = new CommodityBeen();

    private CommodityBeen.ShopData mShopData = new CommodityBeen.ShopData();

    /**
     * Rebuilt from the item's image list in onLoadingSuccess; the banner adapter reads from it by
     * page position.
     */
    private List<CommodityBeen.Imagea> binnerList = new ArrayList<>();

    /**
     * Parameter entries for the bottom list; until a successful reply it stays the empty list
     * built here.
     */
    private List<CommodityBeen.GoodsSPUList> mSPUlist= new ArrayList<>();

    /**
     * Filled on success with shop name, title, cover, price, logistics method, freight and item
     * id.
     */
    Bundle mbundle=new Bundle();

    private int selectCont =0;




    /**
     * Loading popup created in onCreate; both the success and the failure path dismiss it after a
     * 300 ms delay.
     */
    BasePopupView popupView;

    /**
     * Snapshot id from the intent; it is appended as the last path segment of the request URL.
     */
    private String Home_Identification;

    /**
     * Set to the banner's height on each layout pass and used as the maximum height of the
     * parameter list popup.
     */
    private int height;
    private int width;


    /**
     * Handler() binds to the Looper of the thread that builds the activity, the main thread, so
     * all UI updates below run there. Codes: 1 is success, 401 asks for a token refresh, and 0, -1
     * and anything else end loading with the message text. A reply that arrives after the screen
     * was left is dropped.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }
            switch(msg.what) {
                case 0: {
                    onLoadingFailed(msg.obj.toString());
                    break;
                }
                case 401: {
                    onRefreshToken(msg.obj.toString());
                    break;
                }
                default:
                    onLoadingFailed(msg.obj.toString());
                    break;
                case 1: {
                    onLoadingSuccess(msg.obj.toString());
                    break;
                }
            }
        }
    };








    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoyikuaizhao);
        ViewUtils.inject(this);
        Home_Identification=getIntent().getStringExtra("kzIDz");
        // Back press may close the loading popup, but a touch outside it may not.
        popupView = new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asLoading("加载中..");
        popupView.show();

        // Registering the layout listener before the first layout pass makes height available by
        // the time the user can tap.
        initListeners();
        // The reply cannot touch the views before onCreate ends, because handleMessage runs later
        // from the main thread's queue.
        initLoginGetData();

        // The cast needs the banner's parent to be a LinearLayout. Dividing by 1 keeps the width,
        // so on a 1080-pixel-wide screen the banner is 1080 pixels high.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mSliderLayout.getLayoutParams();
            mParams.height = getScreenWidth(this)/1;
        mSliderLayout.setLayoutParams(mParams);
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



    @OnClick(R.id.tv_p_SPU)
    public void tv_p_SPU(View v) {
        // Each entry becomes "key:value"; a key Color with value Red gives the row "Color:Red".
        // Before any data arrives the list is empty.
        final String[] ss = new String[mSPUlist.size()];
        for(int a=0;a<mSPUlist.size();a++)
        {
            ss[a]=String.valueOf(mSPUlist.get(a).getKey() +":"+mSPUlist.get(a).getValueName());

        }
        new XPopup.Builder(this)
                .isDarkTheme(false)
                .maxHeight(height)
                .asBottomList("参数规格", ss,
                        new OnSelectListener() {
                            // Selecting a row does nothing; the list only displays parameters.
                            @Override
                            public void onSelect(int position, String text) {
                            }
                        })
                .bindLayout(R.layout.my_xpopup_bottom_list)
                .bindItemLayout(R.layout.my_xpopup_adapter_text_match)
                .show();
    }



    private void initLoginGetData() {
        // With no stored login the token is the empty string, and the request is still sent.
        SharedPreferences read= getSharedPreferences("userInfo",MODE_PRIVATE);

        String tokens = read.getString("token","");
        String url = "https://api.shop.example/client/goodssnapshot/getgoodsdetail/"+Home_Identification;
        // Both callbacks run on an OkHttp thread, so they only set fields and post a Message; no
        // view is touched here.
        NetUtil.doLoginGet(url, tokens,new Callback() {
            @Override
            public void onFailure(
                    Call call,
                    IOException e) {
                LogUtil.e("TAG", "错误信息：" + e.toString());
                Message msg=Message.obtain();
                msg.what=-1;
                msg.obj="发送失败！";
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(
                    Call call,
                    Response response) throws IOException {
                // The body can be read only once, so it is kept in responseData for both logging
                // and parsing.
                String responseData = response.body().string().trim();
                Message msg=Message.obtain();
                LogUtil.i("Commodityresponse",responseData);
                try {
                    JSONObject object = JSON.parseObject(responseData);
                    // If Flag or Code is missing, unboxing the null throws NullPointerException,
                    // which falls to the catch below and reports code 0.
                    if(object.getBoolean("Flag")){
                        msg.what=1;
                        // Data is written back to JSON text and parsed again to bind it to
                        // CommodityBeen; the SPU list goes through the same round trip.
                        mCommodityBeen = JSON.parseObject(JSONObject.toJSONString( object.get("Data")),CommodityBeen.class);
                        LogUtil.i("CommodityData",JSON.toJSONString(object.get("Data")));
                        mSPUlist=JSON.parseArray(JSONObject.toJSONString(mCommodityBeen.getGoodsSPU()),CommodityBeen.GoodsSPUList.class);
                        msg.obj=object.getString("Message");
                    }else
                    {
                        // A false Flag with Code 401 means the token is no longer accepted; any
                        // other Code is passed on as a plain failure.
                        if(401==object.getInteger("Code")){
                            msg.what=401;
                            msg.obj=object.getString("Message");

                        }else
                        {
                            msg.what=0;
                            msg.obj=object.getString("Message");
                        }

                    }
                } catch (Exception e) {
                    // Only a NullPointerException is logged, but every exception leads to code 0
                    // with the same fixed failure text.
                    if(e instanceof NullPointerException){
                        LogUtil.e("network error!",e.getMessage());
                    }
                    msg.what=0;
                    msg.obj="发送失败！";
                }
                // Exactly one message is sent for each reply, whether parsing succeeded or not.
                mHandler.sendMessage(msg);
            }

        });
    }




    private void onRefreshToken(String json) {

        // The request is repeated only when ischangetokens returns true; otherwise nothing more
        // happens here.
        if(RefreshTokenUtils.ischangetokens(this)){
            initLoginGetData();

        }
    }


    public void onLoadingSuccess(String json) {

        // The image list is bound in the same round-trip way, producing Imagea objects with a URL
        // each.
        binnerList= JSON.parseArray(JSONObject.toJSONString( mCommodityBeen.getImageList()),CommodityBeen.Imagea.class);
        mSliderLayout.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {


            }
        });

        // The loader is attached before setBannerData, so each page built from the new data
        // already has an image source.
        mSliderLayout.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Glide.with(Order_JiaoYiKuaiZhao.this)
                        .load(binnerList.get(position).getUrl())
                        .placeholder(R.mipmap.placel_img)
                        .error(R.mipmap.placel_img)
                        .into((ImageView) view);
            }
        });
        mSliderLayout.setBannerData(binnerList);
        // getPrice is a double here, so a price of 99 is shown as "¥99.0".
        tvyuanjia.setText("¥"+String.valueOf(mCommodityBeen.getPrice()));
        tvcomm_tittle.setText(mCommodityBeen.getTitle());
        tv_fahuodizhi.setText(mCommodityBeen.getAddress());
        // OR-ing keeps the paint's existing flags and only adds the strike-through.
        tvyuanjiaold.getPaint().setFlags(tvyuanjiaold.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvyuanjiaold.setText("原价:"+String.valueOf(mCommodityBeen.getOriginalPrice()));


        tv_fukuanrenshu.setText("月销："+String.valueOf(mCommodityBeen.getSalesVolume()));

        tv_kuaidi.setText("快递:"+mCommodityBeen.getLogisticsMethod());
        tv_comm_like.setText(mCommodityBeen.getCollectionNumber()+"人喜欢" );
        tv_shop_size.setText("已选择："+mCommodityBeen.getGoodsSKU());
        // Shop details go through the same JSON round trip into ShopData.
        mShopData = JSON.parseObject(JSONObject.toJSONString(mCommodityBeen.getShopDetail()),CommodityBeen.ShopData.class);



        // Glide.with on an activity needs the main thread; onLoadingSuccess runs from mHandler, so
        // this check passes there.
        if ( Util.isOnMainThread() ) {
            Glide.with(this).load(mShopData.getUrl())
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.binnernoimg)
                    .into(iv_shopImag);
        }

        tv_shoptittle.setText(mShopData.getName());
        // The three shop scores are joined into one line with fixed labels.
        tv_shopPingjia.setText("信用："+mShopData.getDescriptionScore()+"  服务"+mShopData.getServiceScore()+"  物流"+mShopData.getLogisticsScore());

        Glide.with(this).load(mShopData.getHeadImage())
                .placeholder(R.mipmap.loading)
                .error(R.drawable.default_head)
                .into(shop_drawee_view);




        mbundle.putString("shopName",mShopData.getName());
        mbundle.putString("Title",mCommodityBeen.getTitle());
        mbundle.putString("imgUrl",mCommodityBeen.getCover());
        mbundle.putDouble("goodjiage",mCommodityBeen.getPrice());
        mbundle.putString("kuaidiFS", mCommodityBeen.getLogisticsMethod());
        mbundle.putString("kuaidiFY", mCommodityBeen.getFreight());
        mbundle.putString("mIdentification",mCommodityBeen.getIdentification());




        // Labels arrive as a single string with the bar as separator.
        String jsons=mCommodityBeen.getLabel().toString();
        // split takes a regex, so the bar must be escaped; "a|b" gives two labels. An empty string,
        // or no label at all, still gives one empty label.
        String[] lables=jsons.split("\\|");
        // One LayoutParams object is shared by all label views, so setMargins inside the loop sets
        // the same left margin of 10 pixels each time.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for(int a=0;a<lables.length;a++)
        {
            TextView mtv_labels=new TextView(this);
            layoutParams.setMargins(10,0,0,0);
            mtv_labels.setLayoutParams(layoutParams);
            mtv_labels.setTextAppearance(this,R.style.blackTextStyleSmall);
            mtv_labels.setBackgroundResource(R.drawable.yuanjiao);
            mtv_labels.setPadding(12,2,12,2);
            mtv_labels.setTextColor(getResources().getColor(R.color.viewfinder_mask));
            mtv_labels.setText(lables[a]);
            // Views are appended without clearing ln_lable, so each call adds a full set of
            // labels.
            ln_lable.addView(mtv_labels);

        }

        // keep images in the detail HTML within the WebView width
        String mcontent="<style type=\"text/css\">img {\n" +
                "    \twidth:auto !important;\n" +
                "        height:auto !important;\n" +
                "        max-width:100% !important;\n" +
                "\t\t}</style>"+mCommodityBeen.getContent();
        // With a null base URL, relative links in the content are not resolved against any site.
        Web_viewxq.loadDataWithBaseURL(null,mcontent,"text/html","UTF-8",null);



        // The dismissal is delayed by 300 ms; the Runnable passed here does nothing.
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * The argument is the server's Message text or the fixed failure text, not JSON; it is shown
     * as a toast after the loading popup closes.
     */
    public void onLoadingFailed(String json) {
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(Order_JiaoYiKuaiZhao.this,json);

            }
        });
    }

    @OnClick(R.id.ln_sharecomm)
    public void toShareCommodity(View view) {
        // The popup reads mCommodityBeen when it is created, so opening it before the data arrives
        // shows the initial empty item.
        Order_JiaoYiKuaiZhaoCustomPopup mOrder_jiaoyikuaizhaoCustomPopup= new Order_JiaoYiKuaiZhaoCustomPopup(this);
        new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                .autoOpenSoftInput(true)
                .asCustom(mOrder_jiaoyikuaizhaoCustomPopup)
                .show();
    }



    /**
     * Returns the default display's height in pixels, as reported by DisplayMetrics.
     */
    public int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
    /**
     * Static so it can be called without an instance; it returns the default display's width in
     * pixels.
     */
    public static int getScreenWidth(Context context)    {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    /**
     * The listener is never removed, so height follows every later layout pass of the banner.
     */
    private void initListeners() {
        ViewTreeObserver vto = mSliderLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = mSliderLayout.getHeight();
            }
        });
    }



    /**
     * Glide's clearMemory must run on the main thread, so it is skipped on other threads and any
     * exception is only printed.
     */
    public void clearImageMemoryCache(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        }catch (Exception e){

            e.printStackTrace();

        }
    }




    /**
     * The image memory cache is cleared before the activity finishes, whether it closes through
     * the toolbar or a back press.
     */
    @Override
    public void finish() {

        clearImageMemoryCache(this);
        super.finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }



    /**
     * A non-static inner class, so it reads the outer activity's mCommodityBeen and can call its
     * startActivity.
     */
    public class Order_JiaoYiKuaiZhaoCustomPopup extends CenterPopupView {
        SimpleDraweeView fenxiangimage ;
        TextView fenxiang_jiage,fenxiang_title;
        RelativeLayout rel_qq,rel_weichat,rel_weibo,rel_weichat_moment,rel_shortmsg;

        public Order_JiaoYiKuaiZhaoCustomPopup(Context context) {
            super(context);
        }
        @Override
        protected void onCreate() {
            super.onCreate();
            fenxiangimage=(SimpleDraweeView)findViewById(R.id.fenxiangimage);
                fenxiang_title=(TextView)findViewById(R.id.fenxiang_title);
               fenxiang_jiage=(TextView)findViewById(R.id.fenxiang_jiage);
               rel_weichat=(RelativeLayout)findViewById(R.id.rel_weichat);
            rel_weichat_moment=(RelativeLayout)findViewById(R.id.rel_weichat_moment);
                     rel_qq=(RelativeLayout)findViewById(R.id.rel_qq);
                     rel_weibo=(RelativeLayout)findViewById(R.id.rel_weibo);
                    rel_shortmsg=(RelativeLayout)findViewById(R.id.rel_shortmsg);
            // Title, price and cover come from the item as it stood when the popup was built.
            fenxiang_title.setText(mCommodityBeen.getTitle());
            fenxiang_jiage.setText("￥"+mCommodityBeen.getPrice());
            Glide.with(getContext()).load(mCommodityBeen.getCover()).into(fenxiangimage);
            findViewById(R.id.fenxiang_lookxq).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the shop command text to the clipboard, confirms with a long toast
                    // and closes the popup.
                    cmb.setText(mCommodityBeen.getShopCommand());
                    Toast.makeText(Order_JiaoYiKuaiZhao.this, "复制口令成功", Toast.LENGTH_LONG).show();
                    dismiss();
                }
            });
            findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
            // This share option, like the next three, only closes the popup.
            rel_weichat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();

                }
            });
            rel_weichat_moment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();

                }
            });
            rel_qq.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();

                }
            });
            rel_weibo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();

                }
            });
            rel_shortmsg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "smsto:" URI has no recipient, so the messaging app opens with only the
                    // body filled in. If no app handles the intent, startActivity throws
                    // ActivityNotFoundException.
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    sendIntent.putExtra("sms_body", "body");
                    startActivity(sendIntent);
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
            // Supplies the layout that onCreate searches with findViewById.
            return R.layout.custom_share_kouling_popup;
        }
        @Override
        protected int getMaxWidth() {
            return 0;
        }
    }

}

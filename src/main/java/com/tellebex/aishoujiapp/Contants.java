/*
 * Holds app-wide constants: string keys, two integer request codes, a WeChat Pay app id and, in
 * the nested API class, the shop backend's endpoint addresses. All but two of the API fields are
 * built by appending a path to BASE_URL2, so they all move together when that base changes; the
 * exceptions are BASE_URL2 itself and the merchant sign-up page. Each field is a static final
 * String built only from literals, so Java treats it as a compile-time constant and copies its
 * text into every class that reads it, which means those readers must be recompiled after an edit
 * here. Paths that end in a slash are finished by the caller appending one more segment.
 */
package com.tellebex.aishoujiapp;

public class Contants {

    public static final String WARE = "ware";
    public static final String USER_JSON="user_json";
    public static final String TOKEN="token";
    public static final String COMPAINGAIN_ID="compaigin_id";
    public static final String HOMEMOREID="homemore_Identification";
    /**
     * REQUEST_CODE (0) and REQUEST_CODE_PAYMENT (1) must stay distinct, because a result callback
     * tells the general request from the payment request only by comparing the code it gets back;
     * giving both the same number would make the two results indistinguishable.
     */
    public static final int REQUEST_CODE = 0;

    public static final int REQUEST_CODE_PAYMENT = 1;
    public static final String DES_KEY = "ware";
    public static final String WxPayAppId = "YOUR_WECHAT_APP_ID";//微信支付APPID
    /**
     * A static nested class used only for grouping: its fields are read as Contants.API.NAME with
     * no instance, and it keeps the endpoints apart from the keys above.
     */
    public static class API{

        /**
         * Has no trailing slash, while every path appended to it starts with one, so each joined
         * address gets exactly one separator between host and path; adding a slash here would
         * double it in every endpoint below.
         */
        public static final String BASE_URL2 = "https://api.shop-app.example";

        /**
         * A full standalone address rather than a path on BASE_URL2, so changing the base leaves
         * this page pointing where it did.
         */
        public static final String ZB_API_SHANGJIARUZHU = "https://merchant.shop-app.example/m/index.html";//商家入驻
        /**
         * Fixed when the app is compiled, like every field here, so sending requests to another
         * server takes a new build rather than a setting.
         */
        public static final String ZB_API_UPDATE = BASE_URL2+"/client/appversion/update";  //版本更新

        public static final String ZB_CHAT_UPDATA = BASE_URL2+"/client/chat/uploadimg";  //客服传图片
        public static final String ZB_CHAT_UPDATA_DETAIL = BASE_URL2+"/client/chat/messagehistory";  //客服消息历史记录
        public static final String ZB_CHAT_UPDATA_DETAIL_BISNESS = BASE_URL2+"/client/chat/merchant/messagehistory";  //商家客服消息历史记录
        public static final String ZB_LOGIN = BASE_URL2+"/client/user/phonenumberlogin";  //登录
        public static final String ZB_REGISTER = BASE_URL2+"/client/user/register";  //注册
        /**
         * Ends in a slash, so the request is only complete once the caller appends a segment;
         * joined without that slash, the segment would run straight into the last word of the
         * path.
         */
        public static final String ZB_REGISTER_SENDSMS = BASE_URL2+"/client/user/registersendcode/";  //注册验证码
        public static final String ZB_GETAPP_PRIVACY = BASE_URL2+"/client/configurationarticle/getlist/";  //配置文章列表
        public static final String ZB_MESSAGE_ONE = BASE_URL2+"/client/article/gettoparticle";  //置顶文章
        public static final String ZB_USER_LOGIN = BASE_URL2+"/client/user/usernamelogin";  //用户密码登录
        public static final String ZB_WECHAT_ONE = BASE_URL2+"/client/userextension/wechatlogin";  //微信登录
        public static final String ZB_WECHAT_TWO = BASE_URL2+"/client/userextension/bindingwechat";  //绑定微信
        public static final String ZB_LOGIN_WEICHAT_SMG = BASE_URL2+"/client/userextension/sendcode/"; //短信验证码
        public static final String ZB_PHONELOGIN_ = BASE_URL2+"/client/user/phonenumbervalidatecodelogin";  //手机登录
        public static final String ZB_LOGIN_SENDSMS = BASE_URL2+"/client/user/loginsendcode/"; //登录短信验证码
        public static final String ZB_QUICK_LOGIN = BASE_URL2+"/client/user/devicecodelogin";  //快速登录
        public static final String ZB_GET_PRIVACY = BASE_URL2+"/client/configurationarticle/getprivacy";  //隐私政策
        public static final String ZB_GET_PRIVACY_XIEYI = BASE_URL2+"/client/configurationarticle/getarticletop/";  //隐私政策跳转协议
        public static final String ZB_REFRESH_TOKEN = BASE_URL2+"/client/token/refresh";  //刷新token
        public static final String ZB_USER = BASE_URL2+"/client/user/getuserinformation";  //获取用户信息
        public static final String ZB_Pay = BASE_URL2+"/client/pay/pay";  //支付
        public static final String ZB_LOGIN_REVISE_PWD = BASE_URL2+"/client/user/updatepassword";  //修改密码
        public static final String ZB_LOGIN_UP_HEADIMAG = BASE_URL2+"/client/user/updateheadimage";  //修改头像
        public static final String ZB_LOGIN_UP_SIX = BASE_URL2+"/client/user/updatenickgender/";  //修改用户性别
        public static final String ZB_LOGIN_UP_NICKNAME = BASE_URL2+"/client/user/updatenickname/";  //修改用户昵称
        public static final String ZB_ZHAOHUIMIMA_SENDSMS = BASE_URL2+"/client/user/phonenumbervalidatecodelogin";  //找回密码验证码
        public static final String ZB_RETRIE_SMS = BASE_URL2+"/client/user/recoverpasswordsendcode/"; //找回登录密码验证码
        public static final String ZB_SUBMIT_PWD = BASE_URL2+"/client/user/recoverpasswordsubmit";  //找回登录密码
        /**
         * The three recover-password paths form send-code, verify-code and submit steps on the
         * same controller; they are separate constants, so renaming one step on the server means
         * editing only its own field.
         */
        public static final String ZB_SUBMIT_NEXT_PWD  = BASE_URL2+"/client/user/recoverpasswordverificationcode";  //下一步

        //首页的banner
        public static final String ZB_lunbo = BASE_URL2+"/client/appbanner/getlist";
        /**
         * Holds exactly the same string as ZB_lunbo, so either name reaches the same banner list;
         * since they are two separate literals, editing one does not change the other.
         */
        public static final String ZB_FRAGMENT_BINNER = BASE_URL2+"/client/appbanner/getlist";
        //首页的广告位图片
        public static final String ZB_ment = BASE_URL2+"/client/appadvertisement/getappadvertisement";
        //首页基础消息
        public static final String ZB_APPHOME = BASE_URL2+"/client/apphome/getlist";
        //购物车列表
        public static final String ZB_SHOPCART_LIST = BASE_URL2+"/client/shoppingcart/getshoppingcartlist";
        //购物车添加
        public static final String   ZB_SHOPCARTADD = BASE_URL2+"/client/shoppingcart/add";

        //购物车修改商品数量
        public static final String   ZB_SHOPCART_NUB = BASE_URL2+"/client/shoppingcart/updategoodsnum";
        //购物车删除
        public static final String   ZB_SHOPCART_SHANCHU = BASE_URL2+"/client/shoppingcart/remove";
        //购物车结算UPDATA
        public static final String ZB_SHOPCART_UpData = BASE_URL2+"/client/shoppingcart/settlement";
        //购物车移入收藏夹
        public static final String ZB_SHOPCART_SHOUCANG  = BASE_URL2+"/client/shoppingcart/shoppingcartcollection";


        //分类界面列表
        public static final String   ZB_HOMES_LIST_FEILEI = BASE_URL2+"/client/goodscategory/getquickentrylist";
        //分类界面列表根据id获取图片
        public static final String   ZB_HOMES_LIST_FEILEI_GETIMG = BASE_URL2+"/client/goodscategory/getadsimage/";
        //分类一级界面列表
        public static final String   ZB_HOMES_LIST_FEILEI_GETLIST_LIFT = BASE_URL2+"/client/goodscategory/getgoodscategorylisttop";
        //分类一级界面列表下的三级界面数据
        public static final String   ZB_HOMES_LIST_FEILEI_GETLIST_RIGHT = BASE_URL2+"/client/goodscategory/getgoodscategorylist";
        //分类查询结果页面
        public static final String  ZB_HOMES_LIST_FEILEI_GETLIST_RIGHTRESULT = BASE_URL2+"/client/goods/getcategorygoodsthreelist";
        //分类查询结果页面，未登录
        public static final String  ZB_HOMES_LIST_FEILEI_GETLIST_RIGHTRESULT_NOLOGIN = BASE_URL2+"/client/goods/getcategorygoodsthreelistnotoken";

        //首页选择地址请求
        public static final String   ZB_ADDDRESS_LIST = BASE_URL2+"/client/useraddress/getUseraddresslist";

        /**
         * Has no trailing slash, so unlike the id-style paths nearby nothing is appended to it to
         * form the address.
         */
        public static final String ZB_GET_KOULING = BASE_URL2+"/client/goods/getgoodsshopcommand";
        //地址请求地址列表
        public static final String   ZB_ADDRESS_LIST = BASE_URL2+"/client/useraddress/getUseraddresslist";
        //地址添加
        public static final String   ZB_ADDDRESS_ADD = BASE_URL2+"/client/useraddress/add";
        //地址修改
        public static final String   ZB_ADDDRESS_UPDATE = BASE_URL2+"/client/useraddress/update";
        //地址删除
        public static final String   ZB_ADDDRESS_DEL = BASE_URL2+"/client/useraddress/delete/";
        //地址编辑的时候获取id确定哪个地址
        public static final String   ZB_ADDDRESS_EDIT = BASE_URL2+"/client/useraddress/getuseraddress/";
        //设置默认地址
        public static final String   ZB_ADDDRESS_SETMOREN = BASE_URL2+"/client/useraddress/updatedefault/";

        //订单列表请求
        public static final String   ZB_DINGDAN_LIST = BASE_URL2+"/client/order/orderlist";

        //前台订单确认购
        public static final String   ZB_DINGDANCAR_LIST = BASE_URL2+"/client/order/addorderlist";
        //获取订单详情
        public static final String   ZB_GETDINGDAN = BASE_URL2+"/client/order/getorderdetails/";
        //通过订单id获取订单明细
        public static final String   ZB_GETDINGDAN_DETAILSS = BASE_URL2+ "/client/order/getorderdetailsitems/";
        //获取默认地址
        public static final String   ZB_GETMoren_DIZHI = BASE_URL2+"/client/useraddress/getuserdefaultaddress";

        //提交订单
        public static final String ZB_TIJIAODINGDAN= BASE_URL2+"/client/order/addorder";
        /**
         * Resolves to the same order-creation path as ZB_TIJIAODINGDAN, so both names send
         * requests to one endpoint; a change meant for both has to be made in both places.
         */
        public static final String ZB_ZIDINGDAN_LIST= BASE_URL2+"/client/order/addorder";
        //订单修改
        public static final String ZB_XIUGAIDINGDAN= BASE_URL2+"/client/order/updateorderaddress";
        //取消订单
        public static final String ZB_ORDER_QUXIAO= BASE_URL2+"/client/order/cancellation/";
        //订单物流信息
        public static final String ZB_ORDER_WULIU= BASE_URL2+"/client/order/getorderlogisticsbyorderitemid/";
        //商品主页商品数据，猜你喜欢
        public static final String ZB_MAIN_CAINIXIHUAN_LIST= BASE_URL2+"/client/goods/getguessyoulikelist";
        /**
         * Counterpart of ZB_MAIN_CAINIXIHUAN_LIST whose path differs only by the notoken suffix;
         * the caller picks which of the pair to use, as this class holds no login state.
         */
        public static final String ZB_MAIN_CAINIXIHUAN_LIST_NOTOKEN= BASE_URL2+"/client/goods/getguessyoulikelistnotoken";
        //商品主页商品数据，猜你喜欢,商品详情
        public static final String ZB_MAIN_CAINIXIHUAN_LIST_SHOPCOMM= BASE_URL2+"/client/goods/getgoodsdetailslike/";
        //商品主页商品数据，新发现
        public static final String ZB_MAIN_HOT_LIST= BASE_URL2+"/client/goods/gethotlist";
        /**
         * The notoken form of ZB_MAIN_HOT_LIST, built the same way as the other notoken pairs by
         * adding that suffix to the end of the path.
         */
        public static final String ZB_MAIN_HOT_LIST_NOLOGIN= BASE_URL2+"/client/goods/gethotlistnotoken";
        //商品详情商品数据，分类
        public static final String ZB_MAIN_FENLEI_LIST= BASE_URL2+"/client/goods/getcategorygoodslist";
        /**
         * Same string as ZB_MAIN_FENLEI_LIST; ZB_MAIN_CATEGORY_NOLOGIN below is this name's
         * suffixed partner.
         */
        public static final String ZB_MAIN_CATEGORY = BASE_URL2+"/client/goods/getcategorygoodslist";
        /**
         * Differs from ZB_MAIN_CATEGORY only by the notoken suffix; keep the two in step if the
         * category path changes.
         */
        public static final String ZB_MAIN_CATEGORY_NOLOGIN = BASE_URL2+"/client/goods/getcategorygoodslistnotoken";

        //商品详情商品数据，店铺，获取店铺详情和商品列表
        public static final String ZB_MAIN_DIANPUXIANGQING= BASE_URL2+"/client/goods/getshopdetailbygoodsid/";
        //历史足迹
        public static final String ZB_MAIN_LISHIZUJI_LIST= BASE_URL2+"/client/userhistorygoods/gethistorygoodslist";
        /**
         * Unlike the history list above, this path ends in a slash, so the caller completes it
         * with a trailing segment before sending.
         */
        public static final String ZB_MAIN_LISHIZUJILIVE_LIST= BASE_URL2+"/client/userhistorygoods/updatehistorygoods/";
        //商品主页商品数据，优选
        public static final String ZB_MAIN_YOUXUAN_LIST= BASE_URL2+"/client/goods/platformoptimizationlist";
        /**
         * The notoken form of ZB_MAIN_YOUXUAN_LIST; the pair shares its base path, so a rename on
         * one should be mirrored on the other.
         */
        public static final String ZB_MAIN_YOUXUAN_LIST_NOLIGIN= BASE_URL2+"/client/goods/platformoptimizationlistnotoken";
        //详情 商品图片展示
        public static final String ZB_MAIN_ZHANSHIIMG_LIST= BASE_URL2+"/client/goods/getgoodsimageexhibition/";
        //切换规格 商品spu列表
        public static final String ZB_MAIN_SUP_LIST= BASE_URL2+  "/client/goods/getgoodsspu/";
        //商品数据详情
        public static final String ZB_MAIN_XIANGQING_LIST= BASE_URL2+"/client/goods/getgoodsdetails/";
        /**
         * Resolves to the same string as ZB_MAIN_XIANGQING_LIST, so callers with and without a
         * login reach one details path; any difference between the two requests has to come from
         * what the request itself carries.
         */
        public static final String ZB_MAIN_XIANGQING_NOLOGE_LIST= BASE_URL2+"/client/goods/getgoodsdetails/";
        //订单评论页面获取数据
        public static final String ZB_ORDER_PINGJIA_LIST= BASE_URL2+"/client/order/getorderitemlistdatail/";

        //交易快照
        public static final String ZB_ORDER_JIAOYIKUAIZHAO= BASE_URL2+"/client/goodssnapshot/getgoodsdetail/";

        //根据订单号获取订单id
        public static final String ZB_ORDER_DOGETNUMBER= BASE_URL2+"/client/order/getorderIdbyordernumber/";

        //商品评论获取列表
        public static final String ZB_MAIN_PINGJIA_LIST= BASE_URL2+"/client/goods/getgoodsreviewlist";
        //根据订单获取商品评论
        public static final String ZB_MAIN_PRIVTEONE_LIST= BASE_URL2+"/client/goodsreview/getlistbyorderid/";
        //商品评论获取个人列表
        public static final String ZB_MAIN_PRIVTEPINGJIA_LIST= BASE_URL2+"/client/goodsreview/getlist";
        //商品评论添加
        public static final String ZB_MAIN_RECYCLE_PINGJIA_ADD= BASE_URL2+"/client/goodsreview/add";
        //商品评论
        public static final String ZB_MAIN_PINGJIA_MINE= BASE_URL2+"/client/goodsreview/getlistbyorderid/";

        //店铺主页数据
        public static final String ZB_SHOPS_LIST= BASE_URL2+"/client/shop/getshophome";
        /**
         * The nologin partner of ZB_SHOPS_LIST; this pair marks its variant with a nologin suffix
         * rather than the notoken suffix used elsewhere.
         */
        public static final String ZB_SHOPS_LIST_NO= BASE_URL2+"/client/shop/getshophomenologin";
        //首页9宫格列表及各个模块商品列表
        public static final String ZB_MAIN_SHOP_LIST= BASE_URL2+"/client/goods/gethomelist";
        //首页搜索界面商品数据加载
        public static final String ZB_MAIN_SOUSUO_LIST= BASE_URL2+"/client/goods/getsearchgoodslist";
        /**
         * The notoken form of ZB_MAIN_SOUSUO_LIST, following the same suffix rule as the other
         * list pairs.
         */
        public static final String ZB_MAIN_SOUSUO_LIST_NOTOKEN= BASE_URL2+"/client/goods/getsearchgoodslistnotoken";

        /**
         * Shop favourites add and cancel both end in a slash, so each request names its target by
         * appending a segment after it.
         */
        public static final String ZB_ADD_SHOUCANG=BASE_URL2+"/client/usercollectshop/add/";
        //取消收藏
        public static final String ZB_DEL_SHOUCANG=BASE_URL2+"/client/usercollectshop/cancel/";

        /**
         * The goods counterparts of the shop favourite paths, under the goods collection
         * controller, again completed by an appended segment.
         */
        public static final String ZB_ADD_GOOD_SHOUCANG=BASE_URL2+"/client/usercollectgoods/add/";
        //取消收藏
        public static final String ZB_DEL_GOOD_SHOUCANG=BASE_URL2+"/client/usercollectgoods/cancel/";
        //获取商品收藏列表
        public static final String ZB_like_commodity=BASE_URL2+"/client/usercollectgoods/getlist";
        //收藏店铺列表
        public static final String ZB_SHOUCANG_LIST=BASE_URL2+"/client/usercollectshop/getlist";


        //商品主页公告数据
        public static final String ZB_MESSAGE_GET_ARTLCLE=BASE_URL2+"/client/article/getlist";
        /**
         * Sits among the announcement constants, but its path is on the user controller and asks
         * for the user's merchant id.
         */
        public static final String ZB_MESSAGE_MERID=BASE_URL2+"/client/user/getusermerchantid";
        //商品主页公告数据详情
        public static final String ZB_MESSAGE_GET_ARTLCLE_XIANGQING=BASE_URL2+"/client/article/getlist/";
        //商品退款退货等问题提交
        public static final String ZB_ORDER_RES_UPDATA=BASE_URL2+"/client/ordres/addordres";
        //商品退款退货获取物流渠道
        public static final String ZB_ORDER_RES_GET_SV_EXPRESS=BASE_URL2+"/client/courierfirm/getlist";
        //商品退款退货获取历史售后记录
        public static final String ZB_ORDER_RES_GET_SV_HISTORY=BASE_URL2+"/client/ordres/getorderhistoryservicerecord/";
        //商品退款退货获取最终订单记录
        public static final String ZB_ORDER_RES_TUIKUAN=BASE_URL2+"/client/ordres/getordresbyorderitemid/";
        //商品退款退货获取最终订单记录详情
        public static final String ZB_ORDER_RES_TUIKUAN_XQING=BASE_URL2+"/client/order/getorderitemdatail/";
        //商品退款退货获取协商记录
        public static final String ZB_ORDER_RES_GET_HISTORY=BASE_URL2+"/client/negotiationhistory/getlist/";
        //确认收货
        public static final String ZB_QUERENSHOUHUO=BASE_URL2+"/client/order/confirmreceiptorderitems";
        //提交退货物流
        public static final  String ZB_ORDER_RES_PUT_EXPRESS=BASE_URL2+"/client/ordreslogistics/update";
        //延长收货
        public static final String ZB_YANCHANGSHOUHUO=BASE_URL2+"/client/order/extendtimeorderitems";
        //退货原因
        public static final  String ZB_ORDER_RES_TUIKUAN_YUANYIN=BASE_URL2+"/client/ordresreason/getlist";
        //查看适用售后服务
        public static final String ZB_ORDER_RES_LIST=BASE_URL2+"/client/ordres/getordreslist";
        //撤销售后申请
        public static final  String ZB_ORDER_RES_CHEXIAOSQ=BASE_URL2+"/client/ordres/revocation/";
        //客服介入
        public static final String ZB_ORDER_RES_POST_KEFUJIERU=BASE_URL2+"/client/applyarbitrament/add";
        //订单状态
        public static final String  ZB_ORDER_ZHUANGTAI=BASE_URL2+"/client/order/orderresjudgeorderstatus/";
        //订单回寄物流列表
        public static final String ZB_ORDER_WULIU_MAISEND=BASE_URL2+"/client/ordreslogistics/getordreslogistics/";
        //问题反馈
        public static final String ZB_PROBLMEUP=BASE_URL2+"/client/feedback/add";
        //删除订单
        public static final String ZB_ORDER_DEL=BASE_URL2+"/client/order/delete/";
////////////////////////////////====================================用户中心=======================================//
        //用户账单总条目
        public static final String ZB_USER_BILL_LIST = BASE_URL2+"/client/userbill/getbillstatistics";
        //用户支出收入 集合
        public static final String ZB_USER_BILL_YEARMONTH = BASE_URL2+"/client/userbill/getbillyearmonthlist";
    }
}

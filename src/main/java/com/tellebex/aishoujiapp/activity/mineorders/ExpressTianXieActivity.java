/*
 * Lets the user attach a courier company and tracking number to the refund whose id arrives in the
 * "wuliu_refund" intent extra. onCreate starts an OkHttp request for the courier list; its
 * callback stores the parsed beans and posts code 3 or 4 to uiHandler, which on the main thread
 * builds the name array the picker shows. The confirm button checks the input, shows a loading
 * popup the user cannot close, and posts JSON to the update endpoint. That callback posts code 1
 * or a failure code, and the handler dismisses the popup before finishing the screen or showing
 * the error. YY_TAG ties the picker row to the bean that gets submitted, so the list must have
 * loaded before a submit can name a courier.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.ExpressPostBean;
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
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ExpressTianXieActivity extends AppCompatActivity {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.tv_expres_name)
    private TextView tv_expres_name;
    @ViewInject(R.id.ed_express)
    private EditText ed_express;
    /**
     * Courier names in the same order as mExpressPostBean, so one picker index points into both;
     * null until the list has loaded.
     */
    String[] ExpressArray;
    /**
     * Replaced as a whole by the list callback on OkHttp's thread, before that callback posts code
     * 3.
     */
    List<ExpressPostBean> mExpressPostBean = new ArrayList<ExpressPostBean>();
    /**
     * Assigned only when a submit starts; both submit handlers dismiss it.
     */
    BasePopupView popupView;
    /**
     * Index of the chosen courier, 0 until one is picked, also passed back as the checked row when
     * the picker reopens.
     */
    private int YY_TAG = 0;
    private String kuaidirefundID;

    /**
     * Built while the activity is constructed on the main thread, so network callbacks hand UI
     * work to it. Codes: 1 is submit success, 3 is list loaded, 4 is list failure, and any other
     * value (0 or -1) is submit failure.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x0001:
                    onSubmitSuccess(msg.obj.toString());
                    break;
                default:
                    onSubmitFailed(msg.obj.toString());
                    break;
                case 3:
                    onKuaDISuccess(msg.obj.toString());
                    break;
                case 4:
                    onKuaiDIFailed(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_updata);
        ViewUtils.inject(this);
        getIntent();
        // Sent as Identification in the update body; null when the extra is absent.
        kuaidirefundID = this.getIntent().getStringExtra("wuliu_refund");
        // Asynchronous; its result reaches the screen only through uiHandler.
        createGetkuaidi();
        initToolbar();
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpressTianXieActivity.this.finish();
            }
        });
    }

    @OnClick({R.id.btn_expres_confirm})
    public void showorderupdataw(View view) {
        String wuliu = tv_expres_name.getText().toString().trim();
        // Submission is refused while the name view still shows this prompt, which onSelect
        // replaces with a courier name.
        if ("选择物流公司名称".equals(wuliu)) {
            ToastUtils.show(this, "请选择物流公司");
        } else if (ed_express.getText().toString().isEmpty()) {
            ToastUtils.show(this, "订单号为空");
        } else {
            // The user can't dismiss this popup. Only onSubmitSuccess or onSubmitFailed closes it,
            // through delayDismissWith.
            popupView = new XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading("正在提交数据")
                    .show();
            // The request runs while the popup blocks input, so a second tap cannot start another
            // submit.
            createAddress();
        }
    }

    @OnClick({R.id.popup_expres_name})
    public void show(View view) {
        // Until the list callback has run through onKuaDISuccess there are no names to offer.
        if (ExpressArray == null) {
            ToastUtils.show(this, "快递公司列表未加载");
            return;
        }
        // Picking the third row sets YY_TAG to 2, so createAddress later sends
        // mExpressPostBean.get(2)'s id and name, and the picker reopens with row 2 checked.
        new XPopup.Builder(this).asCenterList("选择快递公司", ExpressArray,
                null, YY_TAG, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        YY_TAG = position;
                        tv_expres_name.setText(text);
                    }
                }).show();
    }

    public void createAddress() {
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = preferences.getString("token", "");
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("Identification", kuaidirefundID);
        // Uses YY_TAG to pick the bean whose name the user saw, so the two lists must share their
        // order.
        dataMap.put("CourierFirmId", mExpressPostBean.get(YY_TAG).getIdentification());
        dataMap.put("Name", mExpressPostBean.get(YY_TAG).getName());
        dataMap.put("TrackingNumber", ed_express.getText().toString());
        String jsonString = JSON.toJSONString(dataMap);
        String url = "https://api.shop.example/client/ordreslogistics/update";
        // The media type is JSON, so the server receives the raw JSON string, not form fields.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        okhttp3.Callback resultCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                // -1 reaches the handler's default branch, so onSubmitFailed shows its fixed text
                // followed by an empty message.
                message.what = -1;
                message.obj = "";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's thread, so only the Message is handed to uiHandler; the body
                // can be read once.
                final String result = response.body().string().trim();
                JSONObject jsonObj = JSON.parseObject(result);
                LogUtil.i("response", result);
                Message message = Message.obtain();
                // Flag true sends code 1, which equals 0x0001 and leads to onSubmitSuccess; false
                // sends 0, which falls to the default failure branch.
                if (jsonObj.getBoolean("Flag")) {
                    LogUtil.i("Data", JSON.toJSONString(jsonObj.get("Data")));
                    message.what = 1;
                    message.obj = jsonObj.getString("Message");

                } else {
                    message.what = 0;
                    message.obj = jsonObj.getString("Message");
                }
                message.obj = jsonObj.getString("Message");
                uiHandler.sendMessage(message);
            }
        };
        // The token comes from the "userInfo" preferences and is "" when none was stored.
        NetUtil.doLoginPost(url, body, resultCallback, token);
    }

    public void createGetkuaidi() {
        String url = "https://api.shop.example/client/courierfirm/getlist";
        okhttp3.Callback resultCallback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = 4;
                message.obj = "";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string().trim();
                JSONObject jsonObj = JSON.parseObject(result);
                LogUtil.i("response", result);
                Message message = Message.obtain();
                if (jsonObj.getBoolean("Flag")) {
                    LogUtil.i("Data", JSON.toJSONString(jsonObj.get("Data")));
                    // Re-serializes Data and parses it as a bean list; the field is assigned
                    // before the message is sent, so the handler sees the new list.
                    mExpressPostBean = JSONArray.parseArray(JSON.toJSONString(jsonObj.get("Data")), ExpressPostBean.class);
                    message.what = 3;
                    message.obj = jsonObj.getString("Message");
                } else {
                    message.what = 4;
                    message.obj = jsonObj.getString("Message");
                }
                message.obj = jsonObj.getString("Message");
                uiHandler.sendMessage(message);
            }
        };
        NetUtil.doGet(url, resultCallback);
    }

    private void onKuaiDIFailed(String msg) {
        ToastUtils.show(this, "获取快递公司失败" + msg);
    }

    private void onKuaDISuccess(String msg) {
        // Rebuilt from the current bean list; three beans give three names at indexes 0 to 2.
        ExpressArray = new String[mExpressPostBean.size()];
        for (int i = 0; i < mExpressPostBean.size(); i++) {
            ExpressArray[i] = mExpressPostBean.get(i).getName();

        }
    }

    public void onSubmitSuccess(String msg) {
        // Waits 300 ms while the popup closes, then toasts and closes the screen.
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(ExpressTianXieActivity.this, "提交成功");
                finish();
            }
        });
    }

    public void onSubmitFailed(String msg) {
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                // The server message is appended to the fixed failure text; the screen stays open
                // so the user can submit again.
                ToastUtils.show(ExpressTianXieActivity.this, "提交失败，请重新提交" + msg);
            }
        });
    }

}

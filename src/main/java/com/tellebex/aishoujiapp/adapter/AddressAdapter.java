/*
 * Binds each Address into a template_address row with name, phone, address, edit and delete links
 * and a default checkbox. Edit opens AddressEditActivity with the id under "adressId"; delete asks
 * for confirmation, then requests the delete endpoint. Ticking the checkbox on a non-default row
 * requests the update-default endpoint and reports through AddressLisneter. Both requests go
 * through initGetSb, which sends the stored login token and calls setDefault when the JSON reply
 * has a true "Flag".
 */
package com.tellebex.aishoujiapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressEditActivity;
import com.tellebex.aishoujiapp.bean.Address;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AddressAdapter extends SimpleAdapter<Address> {

    /**
     * Receives setDefault right after a checkbox is ticked and again whenever initGetSb gets a
     * successful reply, including the reply to a delete request.
     */
    private AddressLisneter lisneter;

    public interface AddressLisneter {
        void setDefault(Address address);
    }

    public AddressAdapter(Context context, List<Address> list, AddressLisneter lisneter) {
        super(context, R.layout.template_address, list);
        this.lisneter = lisneter;
    }

    @Override
    protected void convert(BaseViewHolder holder, Address item) {
        holder.getTextView(R.id.txt_name).setText(item.getName());
        holder.getTextView(R.id.txt_phone).setText(item.getPhoneNumber());
        holder.getTextView(R.id.txt_address).setText(item.getAddress());
        CheckBox checkBox = holder.getCheckBox(R.id.cb_is_defualt);
        TextView editTextView = holder.getTextView(R.id.txt_edit);//编辑
        TextView delTextView = holder.getTextView(R.id.txt_del);//删除

        editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is the inherited adapter field; the id is passed so the edit screen can
                // find the address.
                Intent intent = new Intent(context,AddressEditActivity.class);
                intent.putExtra("adressId",item.getIdentification());

                context.startActivity(intent);
            }
        });

        delTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(context)
                        .asConfirm("删除地址", "您是否要删除当前地址", "取消", "确定", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The request is sent only after the user confirms; nothing in
                                // this adapter removes the row, so the outcome reaches the host
                                // only through initGetSb.
                                String url = "https://api.shop.example/client/useraddress/delete/" + item.getIdentification();
                                //请求删除地址
                                initGetSb(item,url);
                            }
                        }, null, false)
                        .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                        .show();

            }
        });

        final boolean booleanValue = item.getIsDefault();
        // Rows are recycled, so the old listener is detached before setChecked; otherwise setting
        // the state of a reused row could fire the previous row's listener and send a request for
        // the wrong address.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(booleanValue);
        // Default rows get no listener, so unticking one changes only the view.
        if (booleanValue) {
            checkBox.setText("默认地址");
        } else {
            checkBox.setClickable(true);
            checkBox.setText("设为默认地址");
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked acts; the item is marked default locally and the
                    // listener told before the server has answered.
                    if (isChecked) {
                        if (lisneter != null) {
                            String url = "https://api.shop.example/client/useraddress/updatedefault/" + item.getIdentification();
                            //请求将地址设置为默认地址，当前是点击后才能设置为默认地址
                            initGetSb(item,url);
                            item.setIsDefault(true);
                            lisneter.setDefault(item);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the token from the "userInfo" preferences, using "" if none is stored. On failure it
     * logs and toasts on the UI thread, which requires context to be an Activity for the cast to
     * succeed.
     */
    private void initGetSb(final Address item, String url){
        NetUtil.doLoginGet(url, context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("token", ""), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败执行
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                // The user is told on the main thread that the change did not reach the server.
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, "网络请求失败！");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功执行
                String res = response.body().string().trim();
                // The trimmed body must be a JSON object whose "Flag" decides whether the listener
                // is told and whose "Message" holds the server text.
                JSONObject object = JSON
                        .parseObject(res);
                LogUtil.i("response", res);
                Message msg = Message.obtain();
                if (object.getBoolean("Flag")){
                    lisneter.setDefault(item);
                }else{
                    msg.what = 3;
                    msg.obj = object.getString("Message");
                }

                msg.obj = object.getString("Message");

            }
        });
    }



}

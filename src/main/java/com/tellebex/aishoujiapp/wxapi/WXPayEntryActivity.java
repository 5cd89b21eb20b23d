/*
 * Receives the payment result that the WeChat SDK sends back to the app and sends the user on to a
 * result screen. Both onCreate and onNewIntent pass the incoming intent to the IWXAPI, which calls
 * back onResp. For pay responses, onResp closes the checkout activity, starts PayResultGoActivity
 * with a "paytag" of 1, 2 or 3, and then finishes itself.
 */
package com.tellebex.aishoujiapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tellebex.aishoujiapp.activity.commodity.CommodityPayActivity;
import com.tellebex.aishoujiapp.activity.commodity.PayResultGoActivity;
import com.tellebex.aishoujiapp.utils.LogUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	private String TAG = "WXPayEntryActivity";
		
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String wxapp_id = "WEIXIN_APP_ID_PLACEHOLDER";
        api = WXAPIFactory.createWXAPI(this, wxapp_id);//创建应用对象
        api.handleIntent(getIntent(), this);//处理回调结果，这一步很关键
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return this newest callback
		// rather than the launch intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.d(TAG, "onPayFinish, errCode = " + resp.errCode);	
		// Responses of other types skip this block, so finish is not called and the activity stays
		// open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {	
			// Any errCode other than 0, -1 or -2 opens no result screen but still reaches finish.
			switch (resp.errCode) {
			case 0://支付成功  
				Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
				CommodityPayActivity.finishActivity();
				Intent i1 = new Intent(WXPayEntryActivity.this,PayResultGoActivity.class);
				// paytag encodes the outcome for the result screen: 1 success, 2 error, 3 user
				// cancelled.
				i1.putExtra("paytag",1);
				startActivity(i1);
				LogUtil.d(TAG, "onResp: resp.errCode = 0   支付成功");
				Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
				break;
			case -1://支付错误
				CommodityPayActivity.finishActivity();
				Intent i2 = new Intent(WXPayEntryActivity.this,PayResultGoActivity.class);
				i2.putExtra("paytag",2);
				startActivity(i2);
				Toast.makeText(this,"支付错误",Toast.LENGTH_SHORT).show();
				LogUtil.d(TAG, "onResp: resp.errCode = -1  支付错误");
				break;
			case -2://用户取消 
				CommodityPayActivity.finishActivity();
				Intent i3 = new Intent(WXPayEntryActivity.this,PayResultGoActivity.class);
				i3.putExtra("paytag",3);
				startActivity(i3);
				LogUtil.d(TAG, "onResp: resp.errCode = -2  用户取消");
				Toast.makeText(this,"用户取消",Toast.LENGTH_SHORT).show();
				break;
			}	
			finish();	
		}		
	}
}

/*
 * Acts as a dispatch screen for a push payload. It reads a JSON string from the launching intent,
 * then opens a target screen chosen by the payload's "type" field, passing the payload's "id"
 * field under the extra key that screen reads. Every branch calls finish(), so this screen never
 * stays in the back stack. Any type other than "1" to "4" opens the main screen.
 */
package com.tellebex.aishoujiapp.JPush.Push;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tellebex.aishoujiapp.MainActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.message.Message_WebViewActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderDetilActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderRefundActivity;

import java.io.Serializable;

//极光推送服务分发器
public class JpushDistribute extends AppCompatActivity {

    String jpushmsg;
    Jpushbean mjpushbean  = new Jpushbean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_distribute);
        // The JSON text must arrive in the "jpushmsg" extra before initDistr runs, because
        // initDistr parses this field.
        jpushmsg = getIntent().getStringExtra("jpushmsg");
        initDistr();
    }

    private void initDistr(){
        JSONObject object = JSON.parseObject(jpushmsg);

        // Types are compared as strings. For example, {"type":"3","id":"42"} skips this branch and
        // the next, then opens OrderDetilActivity with detilID "42".
        if ("1".equals(object.getString("type"))){
            Intent intent = new Intent(JpushDistribute.this, Message_WebViewActivity.class);
            intent.putExtra("webID", object.getString("id"));
            startActivity(intent);
            finish();
        }else if ("2".equals(object.getString("type"))){
            Intent intent = new Intent(JpushDistribute.this, CommodityActivity.class);
            intent.putExtra("homemore_Identification", object.getString("id"));
            startActivity(intent);
            finish();
        }else if ("3".equals(object.getString("type"))){
            Intent intent = new Intent(JpushDistribute.this, OrderDetilActivity.class);
            intent.putExtra("detilID", object.getString("id"));
            startActivity(intent);
            finish();
        }else if ("4".equals(object.getString("type"))){
            Intent intent = new Intent(JpushDistribute.this, OrderRefundActivity.class);
            intent.putExtra("detilID", object.getString("id"));
            startActivity(intent);
            finish();
        }else {
            startActivity(new Intent(JpushDistribute.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Holds an id and a type as strings, the same two keys that initDistr reads from the JSON
     * payload.
     */
    public class Jpushbean implements Serializable {
        private String  id;
        private String  type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

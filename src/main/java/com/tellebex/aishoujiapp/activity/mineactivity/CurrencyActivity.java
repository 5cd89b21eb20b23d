/*
 * Shows the app's cache size beside a clear-cache entry, empties the cache when that entry is
 * tapped, and then refreshes the label.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.DataClearUtil;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

public class CurrencyActivity extends AppCompatActivity {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    private TextView tv_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        ViewUtils.inject(this);
        // tv_clear has no @ViewInject, so it is looked up by hand once the layout is set.
        tv_clear= (TextView) findViewById(R.id.text_clear);
        tv_clear.setText("清除缓存"+ DataClearUtil.getTotalCacheSize(this));
        initToolbar();
    }

    /**
     * Bound to the menu_clear view by ViewUtils.inject; the size is read again after clearing so
     * the label shows what remains.
     */
    @OnClick(R.id.menu_clear)
    public void clear(View view) {
        DataClearUtil.cleanAllCache(this);
        Toast.makeText(this,"清除缓存成功",Toast.LENGTH_SHORT).show();
        tv_clear.setText("清除缓存"+ DataClearUtil.getTotalCacheSize(this));
    }
    //顶部导航栏
    private void initToolbar() {
        // The toolbar's back arrow just closes this screen.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Opens the search results screen: it initializes Fresco, inflates a layout whose
 * fl_search_content container hosts an AllCommodityFragment, and hands that fragment the "content"
 * string from the launching Intent. The fragment is looked up by TAG_ALL_COMMODITY first, so a
 * recreated activity reuses the restored instance instead of adding a second one on top.
 */
package com.tellebex.aishoujiapp.activity.search;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;

/**
 * 搜索结果页
 * SearchViewActivity 提交搜索或点击历史标签后打开本页，extra "content" 为搜索内容。
 * 页面内容（返回、搜索框、排序筛选、商品列表）全部由 AllCommodityFragment 提供，
 * 本页只把搜索内容通过 setSearchContent 交给它（须在其 onActivityCreated 之前）。
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Must match the tag passed to replace(); otherwise findFragmentByTag never finds the restored
     * fragment and a duplicate is added.
     */
    private static final String TAG_ALL_COMMODITY = "AllCommodityFragment";

    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 商品列表使用 SimpleDraweeView，加载布局前先初始化 Fresco
        Fresco.initialize(this);
        setContentView(R.layout.activity_search);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Null when the extra is missing; the value is passed on to the fragment unchanged.
        content = getIntent().getStringExtra("content");
        LogUtil.i("search content", String.valueOf(content));

        // 重建时 FragmentManager 已恢复了 fragment，只需重新交给它搜索内容
        AllCommodityFragment fragment = (AllCommodityFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_ALL_COMMODITY);
        if (fragment == null) {
            fragment = new AllCommodityFragment();
            fragment.setSearchContent(content);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_search_content, fragment, TAG_ALL_COMMODITY)
                    .commit();
        } else {
            fragment.setSearchContent(content);
        }
    }
}

/*
 * Shows the user's orders as five tab pages in a ViewPager, each page a fragment with a fixed
 * title, and binds a TabLayout to the pager so tabs and swipes stay in step. The optional
 * "waitPayFlag" extra chooses which tab opens first.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.ViewUtils;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.mineorders.fragment.TabFiveFragment;
import com.tellebex.aishoujiapp.activity.mineorders.fragment.TabFourFragment;
import com.tellebex.aishoujiapp.activity.mineorders.fragment.TabOneFragment;
import com.tellebex.aishoujiapp.activity.mineorders.fragment.TabThreeFragment;
import com.tellebex.aishoujiapp.activity.mineorders.fragment.TabTwoFragment;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends AppCompatActivity {

    private CNiaoToolBar mToolBar;

    private TabLayout tlActivitytwoTitle;
    /**
     * Read by page position in getPageTitle, so it needs one entry for each fragment in
     * fragmentList, five in both.
     */
    private String arrTitle[] = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is set up before any layout is inflated, since its drawee views need it
        // initialized first.
        Fresco.initialize(this);
        ViewUtils.inject(this);
        setContentView(R.layout.activity_my_order);

        initData();
        initOnclickListener();
        initToolbar();
    }
    private void initToolbar() {
        mToolBar = findViewById(R.id.toolbarorder);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyOrderActivity.this.finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        String waitPayFlag = intent.getStringExtra("waitPayFlag");
        tlActivitytwoTitle = findViewById(R.id.tl_activitytwo_title);
        ViewPager vpActivitytwoContent = findViewById(R.id.vp_activitytwo_content);


        fragmentList = new ArrayList<>();
        fragmentList.add(new TabOneFragment());
        fragmentList.add(new TabTwoFragment());
        fragmentList.add(new TabThreeFragment());
        fragmentList.add(new TabFourFragment());
        fragmentList.add(new TabFiveFragment());

        // The adapter reads fragmentList, so the list is filled before it is attached.
        vpActivitytwoContent.setAdapter(new MyAdapter(getSupportFragmentManager()));
        //把TabLayout和ViewPager绑定起来
        tlActivitytwoTitle.setupWithViewPager(vpActivitytwoContent);

        // "3" opens page index 3 (the fourth title); a missing or empty flag, "0" or any other
        // value leaves the first page selected.
        if (!TextUtils.isEmpty(waitPayFlag)) {
            if ("1".equals(waitPayFlag)) {
                vpActivitytwoContent.setCurrentItem(1);
            } else if ("2".equals(waitPayFlag)) {
                vpActivitytwoContent.setCurrentItem(2);
            } else if ("3".equals(waitPayFlag)) {
                vpActivitytwoContent.setCurrentItem(3);
            }else if ("4".equals(waitPayFlag)) {
                vpActivitytwoContent.setCurrentItem(4);
            }
        }

    }

    private void initOnclickListener() {

    }



    /**
     * 标题Adapter
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances made once in initData rather than new fragments.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        //重写这个方法,将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 4 map to the five titles in order.
            return arrTitle[position];
        }
    }
}

/*
 * Shows three inflated guide layouts in a full-screen ViewPager and shows the start button only on
 * the last one. initPages fills mPages, which is the adapter's only data, and adds a page listener
 * that toggles the button. Pressing the button opens AdsActivity and closes this page with a fade
 * transition.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动引导页
 * SplahActivity 在 "isFirst" 为 true 时打开本页（不带 extra），并在打开前已把 "isFirst" 置为 false。
 * 最后一页的"立即体验"进入开机广告页 AdsActivity，本页随即关闭。
 */
public class GuideActivity extends AppCompatActivity {

    @ViewInject(R.id.vp_guide)
    private ViewPager vp_guide;
    //立即体验
    @ViewInject(R.id.btn_guide_start)
    private Button btn_guide_start;

    /**
     * Holds the same three View instances for the life of the page; the adapter re-adds them
     * rather than inflating new ones.
     */
    private List<View> mPages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与 AdsActivity 相同：全屏、无标题，须在 setContentView 之前设置
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        ViewUtils.inject(this);
        initPages();
    }

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false because instantiateItem adds each page to the container itself,
        // and a view that already has a parent cannot be added again.
        mPages.add(inflater.inflate(R.layout.guide_page_one, vp_guide, false));
        mPages.add(inflater.inflate(R.layout.guide_page_two, vp_guide, false));
        mPages.add(inflater.inflate(R.layout.guide_page_three, vp_guide, false));

        vp_guide.setAdapter(new GuidePagerAdapter());
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.i("guide", "page " + position);
                // 只有最后一页显示"立即体验"
                btn_guide_start.setVisibility(position == mPages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected is not called for the page shown first, so the button is hidden here
        // directly; with three pages it appears only at position 2.
        btn_guide_start.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_guide_start)
    public void toStart(View view) {
        Intent intent = new Intent(GuideActivity.this, AdsActivity.class);
        startActivity(intent);
        finish();
        // Called after finish, so the fade and hold animations apply to this transition.
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    /**
     * 引导页适配器，页面为 initPages 中加载的三个布局
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page View itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = mPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view keeps the instance in mPages, so it can be added again when the
            // user swipes back.
            container.removeView((View) object);
        }
    }
}

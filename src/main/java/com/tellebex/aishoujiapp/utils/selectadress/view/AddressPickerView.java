/*
 * Builds a three-level region picker entirely in code: a title, a row of level tabs, and a
 * scrolling list filled from a region tree that is read once from assets. showLevel rebuilds the
 * list from mProvinces or from the chosen node's children. Each row click goes to onItemSelected,
 * which either stores the province or city and moves one level down, or, at county level, reports
 * the whole path. mProvince and mCity are the only selection state, and reopening a level clears
 * the choices below it. Builder puts the view in a bottom dialog that closes after a county is
 * picked.
 */
package com.tellebex.aishoujiapp.utils.selectadress.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tellebex.aishoujiapp.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省 / 市 / 区县三级地址选择，数据来自 assets/region.json：
 * [{"code":"440000","name":"广东省","children":[{"code":"440300","name":"深圳市","children":[{"code":"440305","name":"南山区"}]}]}]
 * 依次点选省、市、区县；选中区县后回调 OnAddressListener.onSelected（名称和代码）并关闭对话框。
 * 顶部三个标签显示已选的省、市，点击可回到那一级重新选择。
 */
public class AddressPickerView extends LinearLayout {

    private static final String TAG = "AddressPickerView";
    private static final String REGION_FILE = "region.json";
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;

    public interface OnAddressListener {
        void onSelected(String province, String provinceID, String city, String cityID, String county, String countyID);
    }

    private final OnAddressListener mListener;
    private final JSONArray mProvinces;
    private final TextView[] mTabs = new TextView[3];
    private final LinearLayout mItems;
    private final ScrollView mScrollView;
    /**
     * Chosen province and city nodes. Null means that level is not chosen yet, and showLevel uses
     * this to refuse jumps to a deeper level.
     */
    private JSONObject mProvince;
    private JSONObject mCity;

    private AddressPickerView(Context context, OnAddressListener listener) {
        super(context);
        mListener = listener;
        // Loaded before any view is built. If reading fails this is an empty array, and the
        // province list shows no rows.
        mProvinces = loadRegions(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("请选择所在地区");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(dp(16), dp(12), dp(16), dp(12));
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        for (int i = 0; i < mTabs.length; i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(16), dp(8), dp(8), dp(8));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
            mTabs[i] = tab;
            tabRow.addView(tab, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mScrollView = new ScrollView(context);
        mItems = new LinearLayout(context);
        mItems.setOrientation(VERTICAL);
        mScrollView.addView(mItems, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The list area has a fixed height of 320 dp, so a long level scrolls inside it instead of
        // stretching the dialog.
        addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(320)));

        showLevel(LEVEL_PROVINCE);
    }

    /**
     * 显示某一级的列表；还没选到上一级时不切换。
     */
    private void showLevel(int level) {
        JSONArray list;
        // The province level always opens and clears both choices. The city level opens only when
        // a province is chosen and clears the city. The county level opens only when a city is
        // chosen. For example, tapping the county tab before picking a city hits the last branch
        // and leaves the current list as it is.
        if (level == LEVEL_PROVINCE) {
            mProvince = null;
            mCity = null;
            list = mProvinces;
        } else if (level == LEVEL_CITY && mProvince != null) {
            mCity = null;
            list = children(mProvince);
        } else if (level == LEVEL_COUNTY && mCity != null) {
            list = children(mCity);
        } else {
            return;
        }
        // Runs after the fields are cleared, so the tab of a reopened level reads 请选择 again
        // instead of the old choice.
        updateTabs(level);
        mItems.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final JSONObject node = list.getJSONObject(i);
            final int current = level;
            TextView item = new TextView(getContext());
            item.setText(node.getString("name"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setPadding(dp(16), dp(12), dp(16), dp(12));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(current, node);
                }
            });
            mItems.addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mScrollView.scrollTo(0, 0);
    }

    private void onItemSelected(int level, JSONObject node) {
        if (level == LEVEL_PROVINCE) {
            mProvince = node;
            showLevel(LEVEL_CITY);
        } else if (level == LEVEL_CITY) {
            mCity = node;
            showLevel(LEVEL_COUNTY);
        } else if (mListener != null) {
            mListener.onSelected(mProvince.getString("name"), mProvince.getString("code"),
                    mCity.getString("name"), mCity.getString("code"),
                    node.getString("name"), node.getString("code"));
        }
    }

    private void updateTabs(int level) {
        // Tabs after the current level are hidden, so the county tab's fixed 请选择 shows only while
        // the county list is open. The current tab is red and earlier tabs are dark gray. For
        // example, at level 1 the tabs read 广东省 and 请选择, with the second one red.
        mTabs[LEVEL_PROVINCE].setText(mProvince == null ? "请选择" : mProvince.getString("name"));
        mTabs[LEVEL_CITY].setText(mCity == null ? "请选择" : mCity.getString("name"));
        mTabs[LEVEL_COUNTY].setText("请选择");
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setVisibility(i <= level ? VISIBLE : GONE);
            mTabs[i].setTextColor(i == level ? Color.RED : Color.DKGRAY);
        }
    }

    private static JSONArray children(JSONObject node) {
        // A node with no children key gives an empty list, so a city without counties shows an
        // empty county level instead of throwing.
        JSONArray list = node.getJSONArray("children");
        return list == null ? new JSONArray() : list;
    }

    private static JSONArray loadRegions(Context context) {
        // Collects the whole asset in 8 KB chunks and decodes it as UTF-8 only at the end, so no
        // multi-byte character is split at a chunk border.
        try (InputStream in = context.getAssets().open(REGION_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return JSON.parseArray(out.toString("UTF-8"));
        } catch (IOException e) {
            LogUtil.e(TAG, "读取地区数据失败：" + e.getMessage());
            return new JSONArray();
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density. For example, 16 dp at density 2.0 gives
        // 32 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * 生成地址选择对话框（底部弹出），build() 之后调用 show()。
     */
    public static class Builder {

        private final Context mContext;
        private final OnAddressListener mListener;

        public Builder(Context context, OnAddressListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Dialog build() {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AddressPickerView view = new AddressPickerView(mContext, new OnAddressListener() {
                @Override
                public void onSelected(String province, String provinceID, String city, String cityID, String county, String countyID) {
                    // The caller's listener runs before the dialog is dismissed. A null caller
                    // listener still lets the dialog close after a county is picked.
                    if (mListener != null) {
                        mListener.onSelected(province, provinceID, city, cityID, county, countyID);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}

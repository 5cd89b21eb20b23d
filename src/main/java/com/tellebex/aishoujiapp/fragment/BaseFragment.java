/*
 * Gives each subclass one fixed setup order: the subclass inflates its layout, annotated fields
 * are injected from it, the host activity is kept as mContext, and then initToolBar, init,
 * initView and initListener run in that order.
 */
package com.tellebex.aishoujiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.ViewUtils;
import com.tellebex.aishoujiapp.activity.login.LoginCheckUtil;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivity;

public abstract class BaseFragment extends Fragment {
    public Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建view
        View view = createView(inflater, container, savedInstanceState);
        // Injection runs before the hooks because they use the annotated view fields.
        ViewUtils.inject(this, view);
        // Assigned before init, so subclasses can read preferences through mContext there.
        mContext = getActivity();// 获得上下文对象
        // 初始化view
        initToolBar();
        init();
        initView(view);
        initListener();
        return view;
    }

    public void initToolBar() {
    }

    /**
     * 初始化view
     */
    public abstract void initView(View view);

    /**
     * 初始化事件
     */
    public abstract void initListener();

    /**
     * 实现需求，联网请求等
     */
    public abstract void init();

    /**
     * 创建view
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 启动Activity，anim为true时未登录则跳转到登录页
     */
    public void startActivity(Intent intent, boolean anim) {
        if (anim) {
            if (LoginCheckUtil.isLogin(getActivity())) {
                super.startActivity(intent);
            } else {
                // The requested intent is dropped and only the login screen opens.
                startActivity(new Intent(getActivity(), LoginMineActivity.class));
            }
        } else {
            super.startActivity(intent);
        }

    }
}

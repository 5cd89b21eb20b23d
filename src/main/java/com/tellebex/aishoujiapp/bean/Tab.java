/*
 * Describes one bottom tab of MainActivity as an immutable triple: the Fragment class to create,
 * plus string and drawable resource ids for its title and icon.
 */
package com.tellebex.aishoujiapp.bean;

/**
 * MainActivity 底部的一个标签：标签页的 Fragment 类、标题（字符串资源）和图标（drawable 资源）。
 */
public class Tab {

    private final Class<?> fragment;
    private final int title;
    private final int icon;

    public Tab(Class<?> fragment, int title, int icon) {
        this.fragment = fragment;
        this.title = title;
        this.icon = icon;
    }

    public Class<?> getFragment() {
        return fragment;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}

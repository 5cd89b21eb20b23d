package com.tellebex.aishoujiapp.JPush.myemoticions.mykeyboard.data;

import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.Emoticon;

import java.util.ArrayList;

/**
 * 表情键盘的一组表情（一个标签页）：表情列表、每行列数和标签图标。
 */
public class PageSet {

    private final int column;
    private final ArrayList<Emoticon> emoticons;
    private final int icon;

    private PageSet(Builder builder) {
        this.column = builder.column;
        this.emoticons = builder.emoticons;
        this.icon = builder.icon;
    }

    public int getColumn() {
        return column;
    }

    public ArrayList<Emoticon> getEmoticons() {
        return emoticons;
    }

    public int getIcon() {
        return icon;
    }

    public static class Builder {
        private int column = 7;
        private ArrayList<Emoticon> emoticons = new ArrayList<>();
        private int icon;

        public Builder() {
        }

        public Builder setColumn(int column) {
            this.column = column > 0 ? column : 7;
            return this;
        }

        public Builder setEmoticons(ArrayList<Emoticon> emoticons) {
            this.emoticons = emoticons != null ? emoticons : new ArrayList<Emoticon>();
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public PageSet build() {
            return new PageSet(this);
        }
    }
}

package com.tellebex.aishoujiapp.JPush.myemoticions.mykeyboard.callback;

import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.Emoticon;

/**
 * 表情键盘的回调：点了一个表情，或点了操作键（删除键的 type 为 "DELETE_OPERATION"）。
 */
public interface OnEmoticonClickListener {
    /**
     * @param actionType 目前只有点击，为 0
     * @param pageType   表情所在页组（PageSet）在键盘里的序号
     */
    void onEmoticonClick(Emoticon e, int actionType, int pageType);

    void onOperation(String type);
}

package com.tellebex.aishoujiapp.JPush.JPushIM.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.tellebex.aishoujiapp.JPush.myemoticions.emoticionsZBemoj.ZBEmojiResolverFactoryOne;
import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.XEmoticon;
import com.tellebex.aishoujiapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Conversation list rows: title, head image, latest-message summary, unread badge and date.
 */
public class MyChatAdapter extends BaseAdapter  {

  List<Conversation> chatData;

  public MyChatAdapter(List<Conversation> data) {
    this.chatData = data;
  }

  @Override
  public int getCount() {
    // A null list counts as zero rows.
    try {
      return chatData.size();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  @Override
  public Object getItem(int position) {
    // Items are not exposed: getItem always returns null and getItemId always returns 0.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    final ChatHolder chatHolder;
    // Standard holder reuse: child views are looked up once and kept in the row's tag.
    if (convertView == null) {
      chatHolder = new ChatHolder();
      convertView = View.inflate(parent.getContext(), R.layout.jpush_adapter_center_chat_listview, null);
      chatHolder.ivChatListLikeIcon = convertView.findViewById(R.id.iv_chat_list_like_icon);
      chatHolder.tvChatListMessageText = convertView.findViewById(R.id.tv_chat_list_message_text);
      chatHolder.tvChatListContentName = convertView.findViewById(R.id.tv_chat_list_content_name);
      chatHolder.tvChatListMessage = convertView.findViewById(R.id.tv_chat_list_message);
      chatHolder.tvChatListTime = convertView.findViewById(R.id.tv_chat_list_time);
      convertView.setTag(chatHolder);
    } else {
      chatHolder = (ChatHolder) convertView.getTag();
    }
    Conversation conversation = chatData.get(position);
    int count = conversation.getUnReadMsgCnt();
    ContentType type = conversation.getLatestType();
    String msg = "";
    // Image and goods-link messages are summarised by a placeholder label
    switch (type) {
      case text:
        if (conversation.getLatestText().length() > 10 && "img[".equals(conversation.getLatestText().substring(0,4))) {
          msg = "[图片]";
        } else if (conversation.getLatestText().length() > 15 && "#GoodsLink#[".equals(conversation.getLatestText().substring(0, 12))) {
          msg = "[商品链接]";
        } else {
          msg = conversation.getLatestText();
        }
        break;
    }
    // The head image arrives asynchronously from the target user's "HeadImage" extra.
    JMessageClient.getUserInfo(chatData.get(position).getTargetId(), new GetUserInfoCallback() {
      @Override
      public void gotResult(int i, String s, UserInfo userInfo) {
        if (userInfo == null) {
          return;
        }
        Glide.with(parent.getContext()).load("https://img.example" + userInfo.getExtras().get(
            "HeadImage"))
                .placeholder(R.mipmap.loading)
                .error(
                    R.mipmap.binnernoimg)
                .into(chatHolder.ivChatListLikeIcon);
      }
    });

    chatHolder.tvChatListContentName.setText(chatData.get(position).getTitle());
    // The badge is hidden when there are no unread messages.
    if (count > 0) {
      chatHolder.tvChatListMessageText.setVisibility(View.VISIBLE);
      chatHolder.tvChatListMessageText.setText(String.valueOf(count));
    } else {
      chatHolder.tvChatListMessageText.setVisibility(View.GONE);
    }
    // Shows the current date at bind time, formatted yyyy-MM-dd.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    Date date = new Date();
    String times = sdf.format(date);
    chatHolder.tvChatListTime.setText(times);
    xEmoticon = new XEmoticon.Builder().addResolverFactory(ZBEmojiResolverFactoryOne.create()).build();
    xEmoticon.displayEmoticon(chatHolder.tvChatListMessage, msg);
    return convertView;
  }

  XEmoticon xEmoticon;
}

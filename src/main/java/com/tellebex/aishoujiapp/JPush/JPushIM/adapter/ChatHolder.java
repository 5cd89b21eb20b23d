/*
 * Plain holder for one chat-list row's views: a circular avatar image and four text views, with no
 * behavior of its own.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.adapter;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class ChatHolder {

    CircleImageView ivChatListLikeIcon;

    TextView tvChatListContentName;

    TextView tvChatListMessage;

    TextView tvChatListTime;

    TextView tvChatListMessageText;

}

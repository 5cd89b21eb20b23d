/*
 * Binds a list of JgMessageBean wrappers to RecyclerView rows, choosing a send or receive layout
 * from each message's direction. getItemViewType maps direction to 0 or 1, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder stores the row's message in the shared field
 * message, loads the head image, then calls setMsgType with the views for that side. setMsgType
 * hides every content view and shows only those for text, image, video or voice. Taps on video and
 * voice rows go to listeners supplied through the setters, so those must be set before a row is
 * tapped.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VideoContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.ChatPageVideoPlayActivity;
import com.tellebex.aishoujiapp.JPush.JPushIM.bean.JgMessageBean;
import com.tellebex.aishoujiapp.JPush.myemoticions.emoticionsZBemoj.ZBEmojiResolverFactoryOne;
import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.XEmoticon;
import com.tellebex.aishoujiapp.MyApplication;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.utils.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class ChatMessageAdapter extends
    RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {
  /**
   * User name passed to JMessageClient.getUserInfo on every received-row bind to fetch the peer's
   * HeadImage extra.
   */
  private String avatar;
  /**
   * Set at the start of each onBindViewHolder and read by setMsgType's download calls in the same
   * pass; the next bind overwrites it, so callbacks must not rely on it later.
   */
  private Message message;
  /**
   * The caller's list, held as is; item count, view types and binds all index it directly, so the
   * caller must notify the adapter after changing it.
   */
  private List<JgMessageBean> allMessage;
  Context context;

  public ChatMessageAdapter(List<JgMessageBean> message, String avatar, Context context) {
    allMessage = message;
    this.avatar = avatar;
    this.context = context;
  }

  @NonNull
  @Override
  public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView;
    // 0 comes from getItemViewType for sent messages; any other value, including 1 for received,
    // gets the receive layout.
    if (viewType == 0) {
      itemView = View.inflate(parent.getContext(), R.layout.jpush_item_chat_send, null);
    } else {
      itemView = View.inflate(parent.getContext(), R.layout.jpush_item_chat_receive, null);
    }
    return new MessageViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
    // Stored in the field rather than a local so the download calls inside setMsgType can pass the
    // same message.
    message = allMessage.get(position).getMessage();
    MessageContent allContent = message.getContent();
    if (message.getDirect() == MessageDirect.receive) {
      setMsgType(holder, allContent, holder.tvContentReceive, holder.ivReceiveMessageImg,
          holder.ivReceiveMessageVideo, holder.ivReceiveMessageVoice
          , holder.ivReceiveMessageVideoPlay, holder.rlReceiveVideo
          , holder.llReceiveVoiceContent, holder.tvReceiveVoiceLength, holder.llReceiveshopMsg
          , holder.ivSimDrReceveShop
          , holder.text_receive_title, holder.text_receive_label);
      // Looked up on every bind; if no user comes back, the head view keeps whatever image it
      // already held.
      JMessageClient.getUserInfo(avatar, new GetUserInfoCallback() {
        @Override
        public void gotResult(int i, String s, UserInfo userInfo) {
          if (userInfo == null) {
            return;
          }
          // The URL is the HeadImage extra appended to a fixed host prefix, so the extra must be a
          // path relative to that host.
          Glide.with(holder.itemView.getContext())
              .load("https://img.example" + userInfo.getExtras().get(
                  "HeadImage"))
              .placeholder(R.mipmap.loading)
              .error(
                  R.mipmap.binnernoimg)
              .into(holder.ivReceiveHead);
        }
      });
    } else {
      setMsgType(holder, allContent, holder.tvContentSend, holder.ivSendMessageImg,
          holder.ivSendMessageVideo,
          holder.ivSendMessageVoice, holder.ivSendMessageVideoPlay, holder.rlSendVideo,
          holder.llSendVoiceContent, holder.tvSendVoiceLength, holder.llSendshopMsg,
          holder.ivSimDrSendShop
          , holder.text_send_title, holder.text_send_label);
      // Sent rows always show the logged-in user's own head image, taken from getMyInfo instead of
      // the peer lookup.
      Glide.with(holder.itemView.getContext())
          .load(
              "https://img.example" + JMessageClient.getMyInfo().getExtras().get(
                  "HeadImage"))
          .placeholder(R.mipmap.loading)
          .error(R.mipmap.binnernoimg)
          .into(holder.ivSendHead);
      // Set on every bind, both ways, so a recycled row never keeps another message's progress-bar
      // state.
      if (allMessage.get(position).isShowBar()) {
        holder.pbSendBar.setVisibility(View.VISIBLE);
      } else {
        holder.pbSendBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Renders one message body into one side's views; both directions share this logic by passing in
   * their own set of views.
   */
  private void setMsgType(MessageViewHolder holder, MessageContent allContent,
      TextView tvContent,
      ImageView ivImg, ImageView ivMessageVideo,
      ImageView ivMessageVoice, ImageView ivVideoPlay,
      RelativeLayout rlVideo, LinearLayout llVoiceContent,
      TextView tvVoiceLength, RelativeLayout llShopMsg, SimpleDraweeView ivShopImg,
      TextView tvShopTitle, TextView tvShopLabel) {
    // Everything is hidden first because holders are recycled, so a view shown for a previous
    // message would otherwise stay visible.
    tvContent.setVisibility(View.GONE);
    ivImg.setVisibility(View.GONE);
    ivMessageVideo.setVisibility(View.GONE);
    ivMessageVoice.setVisibility(View.GONE);
    ivVideoPlay.setVisibility(View.GONE);
    rlVideo.setVisibility(View.GONE);
    llShopMsg.setVisibility(View.GONE);
    llVoiceContent.setVisibility(View.GONE);

    if (allContent instanceof TextContent) {
      tvContent.setVisibility(View.VISIBLE);
      final String text = ((TextContent) allContent).getText();
      if (!TextUtils.isEmpty(text)) {
        // "img[url]" is shown as an image
        if (text.length() > 10 && "img".equals(text.substring(0, 3))) {
          // Skips "img" and the opening bracket, and the next line drops the closing one. For
          // example, "img[p/a.png]" gives "p/a.png"; the text must be longer than 10 characters to
          // take this branch.
          String mstr = text.substring(4);
          String overString = mstr.substring(0, mstr.length() - 1);
          tvContent.setVisibility(View.GONE);
          ivImg.setVisibility(View.VISIBLE);
          Glide.with(holder.itemView.getContext())
              .load(
                  overString)
              .placeholder(R.mipmap.loading)
              .error(
                  R.mipmap.binnernoimg)
              .into(ivImg);
          // Tapping opens ChatPageVideoPlayActivity with the extracted URL in the img_path extra.
          ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent1 = new Intent(context, ChatPageVideoPlayActivity.class);
              intent1.putExtra("img_path", overString);
              context.startActivity(intent1);
            }
          });
        // "#GoodsLink#[id#gl#title#gl#image#gl#price]" is shown as a goods card
        } else if (text.length() > 15 && "#GoodsLink#".equals(text.substring(0, 11))) {
          // Skips the 11-character marker plus '[' and then drops the last character. For example,
          // "#GoodsLink#[7#gl#Cup#gl#c.jpg#gl#9.90]" splits into 7, Cup, c.jpg and 9.90.
          String mstr = text.substring(12);
          String newString = mstr.substring(0, mstr.length() - 1);
          String[] lable = newString.split("#gl#");
          // With fewer than four parts, the text is shown as ordinary emoticon text, and the
          // return leaves setMsgType immediately.
          if (lable.length < 4) {
            xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(ZBEmojiResolverFactoryOne.create()).build();
            xEmoticon.displayEmoticon(tvContent, text);
            return;
          }
          tvContent.setVisibility(View.GONE);
          llShopMsg.setVisibility(View.VISIBLE);
          // Part 1 is the title, part 3 the price shown after a yuan sign, part 2 the image URL
          // and part 0 the goods id.
          tvShopTitle.setText(lable[1]);
          tvShopLabel.setText("￥" + lable[3]);
          Glide.with(holder.itemView.getContext())
              .load(
                  lable[2])
              .placeholder(R.mipmap.loading)
              .error(
                  R.mipmap.binnernoimg)
              .into(ivShopImg);
          // Tapping the card opens CommodityActivity with part 0 in the homemore_Identification
          // extra.
          llShopMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(context, CommodityActivity.class);
              intent.putExtra("homemore_Identification", lable[0]);
              context.startActivity(intent);
            }
          });
        } else {
          // A new XEmoticon is built on each plain-text bind and kept in the field;
          // displayEmoticon renders the text, emoji included, into tvContent.
          xEmoticon = new XEmoticon.Builder()
              .addResolverFactory(ZBEmojiResolverFactoryOne.create()).build();
          xEmoticon.displayEmoticon(tvContent, text);
        }
      }
    } else if (allContent instanceof ImageContent) {
      // The click listener and any pending Glide load left by a recycled "img[...]" text row are
      // cleared before the thumbnail is set.
      ivImg.setVisibility(View.VISIBLE);
      ivImg.setOnClickListener(null);
      Glide.with(holder.itemView.getContext()).clear(ivImg);
      ImageContent imageContent = (ImageContent) allContent;
      // Without a local original, a download of the original is started; its result is only logged
      // and does not refresh the row.
      if (TextUtils.isEmpty(imageContent.getLocalPath())) {
        imageContent.downloadOriginImage(message, new DownloadCompletionCallback() {
          @Override
          public void onComplete(int i, String s, File file) {
            LogUtil.e("打印图片下载", i + "==" + s + "---" + file);
          }
        });
      }
      // The thumbnail is decoded from its local path on every bind; BitmapFactory returns null for
      // a missing or unreadable file, which leaves the view empty.
      ivImg.setImageBitmap(BitmapFactory.decodeFile(imageContent.getLocalThumbnailPath()));
    } else if (allContent instanceof VideoContent) {
      VideoContent videoContent = (VideoContent) allContent;
      if (TextUtils.isEmpty(videoContent.getVideoLocalPath())) {
        // Captured because the message field changes on the next bind, while the callback needs
        // the message that started this download.
        final Message videoMessage = message;
        videoContent.downloadVideoFile(message, new DownloadCompletionCallback() {
          @Override
          public void onComplete(int i, String s, File file) {
            LogUtil.e("打印视频下载", i + "==" + s + "---" + file);
            // The frame is applied only if a file arrived and the holder is still bound to the
            // same message, matched by reference at its current position. This stops a late
            // download from landing in a recycled row.
            int pos = holder.getAdapterPosition();
            if (file == null || pos == RecyclerView.NO_POSITION
                || allMessage.get(pos).getMessage() != videoMessage) {
              return;
            }
            Glide.with(holder.itemView.getContext())
                .load(file.getPath())
                .placeholder(R.mipmap.loading)
                .error(
                    R.mipmap.binnernoimg)
                .into(ivMessageVideo);
          }
        });
      } else {
        // A local file is already present, so Glide loads a frame from it directly.
        Glide.with(holder.itemView.getContext())
            .load(videoContent.getVideoLocalPath())
            .into(ivMessageVideo);
      }
      ivMessageVideo.setVisibility(View.VISIBLE);
      ivVideoPlay.setVisibility(View.VISIBLE);
      rlVideo.setVisibility(View.VISIBLE);
      // The tap passes the holder's layout position to videoClickListener, which must be set
      // before the tap.
      rlVideo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          videoClickListener.playVideo(holder.getLayoutPosition());
        }
      });
    } else if (allContent instanceof VoiceContent) {
      VoiceContent voiceContent = (VoiceContent) allContent;
      // Without a local file, a download starts; result code 0 shows a success toast, and anything
      // else shows a failure toast.
      if (TextUtils.isEmpty(voiceContent.getLocalPath())) {
        voiceContent.downloadVoiceFile(message, new DownloadCompletionCallback() {
          @Override
          public void onComplete(int i, String s, File file) {
            if (i == 0) {
              Toast.makeText(MyApplication.getMyContext(), "语音消息同步完成", Toast.LENGTH_LONG)
                  .show();
            } else {
              Toast.makeText(MyApplication.getMyContext(), "语音文件同步失败", Toast.LENGTH_LONG)
                  .show();
            }
          }
        });
      }
      llVoiceContent.setVisibility(View.VISIBLE);
      ivMessageVoice.setVisibility(View.VISIBLE);
      // The duration is wrapped in apostrophes, for example 5 becomes '5'.
      tvVoiceLength.setText(new StringBuffer("'").append(voiceContent.getDuration()).append("'"));
      llVoiceContent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The local path is read at tap time, not bind time, so a download that finished after
          // binding is still played.
          voicePlayListener.playVoice((((VoiceContent) allContent).getLocalPath()),
              ivMessageVoice);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // The size is read live from the shared list.
    return allMessage.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Must agree with onCreateViewHolder: sent messages return 0 for the send layout, and all
    // others return 1.
    if (allMessage.get(position).getMessage().getDirect() == MessageDirect.send) {
      return 0;
    } else {
      return 1;
    }
  }

  /**
   * Looks up both send-side and receive-side view ids once per inflated row; onBindViewHolder
   * touches only the side that matches the row's direction.
   */
  class MessageViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvContentSend;
    private final CircleImageView ivSendHead;
    private final TextView tvContentReceive;
    private final CircleImageView ivReceiveHead;
    private final ImageView ivSendMessageImg;
    private final ImageView ivSendMessageVideo;
    private final ImageView ivSendMessageVideoPlay;
    private final ImageView ivSendMessageVoice;
    private final ImageView ivReceiveMessageImg;
    private final ImageView ivReceiveMessageVideo;
    private final ImageView ivReceiveMessageVideoPlay;
    private final ImageView ivReceiveMessageVoice;
    private final RelativeLayout rlSendVideo;
    private final RelativeLayout rlReceiveVideo;
    private final LinearLayout llSendVoiceContent;
    private final LinearLayout llReceiveVoiceContent;
    private final TextView tvSendVoiceLength;
    private final TextView tvReceiveVoiceLength;
    private final ProgressBar pbSendBar;
    private final RelativeLayout llReceiveshopMsg;
    private final RelativeLayout llSendshopMsg;
    private final SimpleDraweeView ivSimDrSendShop;
    private final SimpleDraweeView ivSimDrReceveShop;
    private final TextView text_send_title;
    private final TextView text_receive_title;
    private final TextView text_send_label;
    private final TextView text_receive_label;

    public MessageViewHolder(@NonNull View itemView) {
      super(itemView);
      tvContentSend = itemView.findViewById(R.id.tv_content_send);
      ivSendHead = itemView.findViewById(R.id.iv_send_head);
      tvContentReceive = itemView.findViewById(R.id.tv_content_receive);
      ivReceiveHead = itemView.findViewById(R.id.iv_receive_head);
      ivSendMessageImg = itemView.findViewById(R.id.iv_send_message_img);
      ivSendMessageVideo = itemView.findViewById(R.id.iv_send_message_video);
      ivSendMessageVideoPlay = itemView.findViewById(R.id.iv_send_message_video_play);
      ivSendMessageVoice = itemView.findViewById(R.id.iv_send_message_voice);
      ivReceiveMessageImg = itemView.findViewById(R.id.iv_receive_message_img);
      ivReceiveMessageVideo = itemView.findViewById(R.id.iv_receive_message_video);
      ivReceiveMessageVideoPlay = itemView.findViewById(R.id.iv_receive_message_video_play);
      ivReceiveMessageVoice = itemView.findViewById(R.id.iv_receive_message_voice);
      rlSendVideo = itemView.findViewById(R.id.rl_send_video);
      rlReceiveVideo = itemView.findViewById(R.id.rl_receive_video);
      llSendVoiceContent = itemView.findViewById(R.id.ll_send_voice_content);
      llReceiveVoiceContent = itemView.findViewById(R.id.ll_receive_voice_content);
      tvSendVoiceLength = itemView.findViewById(R.id.tv_send_voice_length);
      tvReceiveVoiceLength = itemView.findViewById(R.id.tv_receive_voice_length);
      pbSendBar = itemView.findViewById(R.id.pb_send_bar);
      llReceiveshopMsg = itemView.findViewById(R.id.ll_send_receive_content);
      llSendshopMsg = itemView.findViewById(R.id.ll_send_shop_content);
      ivSimDrSendShop = itemView.findViewById(R.id.drawee_sendmsg);
      ivSimDrReceveShop = itemView.findViewById(R.id.drawee_recevemsg);
      text_send_title = itemView.findViewById(R.id.text_send_title);
      text_receive_title = itemView.findViewById(R.id.text_receive_title);
      text_send_label = itemView.findViewById(R.id.text_send_label);
      text_receive_label = itemView.findViewById(R.id.text_receive_label);
    }
  }

  /**
   * Receives video taps; it must be set before any video row is tapped.
   */
  VideoClickListener videoClickListener;

  public void setVideoClickListener(VideoClickListener videoClickListener) {
    this.videoClickListener = videoClickListener;
  }

  public interface VideoClickListener {
    void playVideo(int position);
  }

  ImageClickListener imageClickListener;

  public void setImageClickListener(ImageClickListener imageClickListener) {
    this.imageClickListener = imageClickListener;
  }

  public interface ImageClickListener {
    void showImage(int position);
  }

  /**
   * Receives voice taps together with the file path and the voice icon view.
   */
  VoicePlayListener voicePlayListener;

  public void setVoicePlayListener(VoicePlayListener voicePlayListener) {
    this.voicePlayListener = voicePlayListener;
  }

  public interface VoicePlayListener {
    void playVoice(String path, ImageView mImageView);
  }

  /**
   * Rebuilt on each plain-text bind in setMsgType; it is kept only as the latest instance.
   */
  XEmoticon xEmoticon;
}

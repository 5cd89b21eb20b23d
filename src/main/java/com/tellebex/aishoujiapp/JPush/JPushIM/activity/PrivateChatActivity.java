/*
 * Runs a one-to-one JMessage chat with a single peer whose ID and nickname come from the launching
 * Intent. It loads that conversation's stored history into a RecyclerView and sends plain text,
 * emoticon text, a product-link text and uploaded-image text. Each outgoing message is appended to
 * the adapter's list with its progress bar shown, and the bar is cleared in that message's
 * send-complete callback. A photo is taken or picked through BGAPhotoHelper, read as Base64 and
 * posted over HTTP; the returned path then goes out as a text message through uiHandler. onCreate
 * must call initView before initData and initData before initListener, and incoming events arrive
 * from registration in initData until onDestroy.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VideoContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lcw.library.imagepicker.ImagePicker;
import com.tellebex.aishoujiapp.JPush.JPushIM.adapter.ChatMessageAdapter;
import com.tellebex.aishoujiapp.JPush.JPushIM.bean.JgMessageBean;
import com.tellebex.aishoujiapp.JPush.JPushIM.util.GlideLoader;
import com.tellebex.aishoujiapp.JPush.JPushIM.util.PlayVoiceUtil;
import com.tellebex.aishoujiapp.JPush.JPushIM.view.SoundTextView;
import com.tellebex.aishoujiapp.JPush.myemoticions.emoticionsZBemoj.ZBEmojiResolverFactoryOne;
import com.tellebex.aishoujiapp.JPush.myemoticions.emoticionsZBemoj.ZBEmoticonUtilsOne;
import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.Emoticon;
import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.XEmoticon;
import com.tellebex.aishoujiapp.JPush.myemoticions.mykeyboard.Kb;
import com.tellebex.aishoujiapp.JPush.myemoticions.mykeyboard.callback.OnEmoticonClickListener;
import com.tellebex.aishoujiapp.JPush.myemoticions.mykeyboard.data.PageSet;
import com.tellebex.aishoujiapp.MyApplication;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.OrderPingJiaUpDataBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is itself the click, IME-action and permission listener, so initListener wires its
 * own views to these overrides.
 */
public class PrivateChatActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the peer detail page opened by jumpChatDetail.
     */
    private final static int MESSAGE_NO_DISTURB = 999;
    /**
     * Backing list of the adapter. Send callbacks capture an index into it, so entries are only
     * appended; removing or reordering them would make those callbacks update the wrong row.
     */
    private List<JgMessageBean> allMessageBeanList = new ArrayList<>();
    /**
     * Raw SDK messages: the stored history plus whatever onEvent receives. Outgoing messages are
     * added only to allMessageBeanList, so the two lists differ in size once anything is sent.
     */
    private List<cn.jpush.im.android.api.model.Message> allMessage;
    private Context mContext;
    private RecyclerView rvChatList;
    private ImageView ivChatMessageNoDisturb;
    private ImageView ivChatMorePage;
    private ImageView ivChatTittleBack;
    private TextView tvChatName;
    private ImageView ivRecordVoice;
    private EditText etInputChatText;
    private ImageView ivChatTakePhoto;
    private ImageView ivChatSelectImage;
    private TextView text_send_label_main,text_send_title_main;
    private TextView textsendmsg;
    private SimpleDraweeView drawee_sendmsg_main;
    private SoundTextView tvSound;
    private ChatMessageAdapter chatMessageAdapter;
    private Conversation conversation;
    /**
     * One MediaPlayer shared by every voice bubble through PlayVoiceUtil, configured in
     * initRecord.
     */
    private MediaPlayer mp = new MediaPlayer();
    /**
     * Path of the most recently picked or captured photo, which createAddChatImg reads and
     * uploads.
     */
    private String headImgPath = "";
    /**
     * Written on the OkHttp thread in onResponse before the Handler message is posted and read
     * later in onDataSuccess on the main thread; the message hand-off orders the write before the
     * read.
     */
    private String ChatUrlpath;
    private Button btnsendmessage;
    /**
     * Only the value "yess" in the "shopisload" extra shows the product card; null or any other
     * value leaves it hidden.
     */
    private String isyes = "no";
    private RelativeLayout ll_send_shop_main;
    boolean isOpen;
    private ArrayList<String> selectedImgPath;
    private String takePhotoPath;

    private Kb mKb;
    private ViewGroup faceContainer;
    /**
     * Values compared with mKb.getKbState() in onClick to decide whether the emoticon button opens
     * or closes the panel.
     */
    public static final int MKEYBOARD_STATE_NONE = 100;
    public static final int MKEYBOARD_STATE_FUNC = 101;//功能键盘显示了
    public static final int MKEYBOARD_STATE_BOTH = 102;
    private LinearLayout ll_Editview;

    private RelativeLayout rl_topsss;

    /**
     * Replaced in onCreate by the Intent extras; the product fields are read from it only when
     * isyes is "yess".
     */
    Bundle bundle = new Bundle();
    String sgoodsId = "";
    String stitle = "";
    String simgUrl = "";
    String price = "";
    XEmoticon xEmoticon;

    private static final int SELECT_CAMERA_CODE = 0x309;
    private static final int SELECT_IMAGE_CODE = 0x378;

    private String userId;
    private String userNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView binds the views that initData fills, and initData creates chatMessageAdapter,
        // which initListener needs, so these three calls must stay in this order.
        setContentView(R.layout.jpush_activity_private_chat);
        bundle = getIntent().getExtras();
        initView();
        initData();
        initListener();

        // Camera shots are written to this folder under the external storage root;
        // onActivityResult reads the same file back through getCameraFilePath.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "ZBPhotoPickerTakePhoto");
        mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
        initKb();
    }

    /**
     * Sets up the conversation only when a peer ID is present; without it conversation and
     * chatMessageAdapter stay null.
     */
    private void initData() {
        mContext = PrivateChatActivity.this;
        userId = getIntent().getStringExtra("user_id");//实际需要对方的ID
        userNickName = getIntent().getStringExtra("user_nickname");
        // May be null; the comparison below is written as "yess".equals(isyes) so a null value
        // just skips the product card.
        isyes = getIntent().getStringExtra("shopisload");
        if (userId != null) {
            // Marks this peer's chat as the open one; onStop undoes it with exitConversation, and
            // it is only entered here in onCreate.
            JMessageClient.enterSingleConversation(userId);
            //在此可以获取对方的头像等信息，进行显示
            tvChatName.setText(userNickName);
            // Registering makes JMessage call the onEvent methods below, until onDestroy.
            JMessageClient.registerEventReceiver(this);
            // Gets the conversation with this peer, and each stored message is wrapped in a bean
            // in the order the SDK returns it.
            conversation = Conversation.createSingleConversation(userId);
            allMessage = conversation.getAllMessage();
            for (cn.jpush.im.android.api.model.Message msg : allMessage) {
                allMessageBeanList.add(new JgMessageBean().setMessage(msg));
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PrivateChatActivity.this, LinearLayoutManager.VERTICAL, false);
            // The manager is not yet attached to any RecyclerView, so getChildCount is 0 and
            // isBottom returns false here; the scrollToPosition below is what shows the newest
            // message.
            linearLayoutManager.setStackFromEnd(isBottom(rvChatList,linearLayoutManager));
            rvChatList.setLayoutManager(linearLayoutManager);
            chatMessageAdapter = new ChatMessageAdapter(allMessageBeanList, userId, mContext);
            rvChatList.setAdapter(chatMessageAdapter);
            rvChatList.scrollToPosition(allMessage.size() - 1);
            chatMessageAdapter.notifyDataSetChanged();
            initRecord();
        }
        if ("yess".equals(isyes)){
            sgoodsId = bundle.getString("mIdentification");
            stitle = bundle.getString("Title");
            simgUrl = bundle.getString("imgUrl");
            // getDouble returns 0.0 for a missing key, so the text becomes "0.0"; a price of 12.5
            // is shown as "￥12.5".
            price = String.valueOf(bundle.getDouble("goodjiage"));
            ll_send_shop_main.setVisibility(View.VISIBLE);
            //绑定布局


            Glide.with(PrivateChatActivity.this).load(simgUrl)
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.binnernoimg)
                    .into(drawee_sendmsg_main);

            text_send_title_main.setText(stitle);
            text_send_label_main.setText("￥"+price);
        }
    }

    /**
     * Returns true only when at least one child is laid out and the last visible position is the
     * final item. With 20 items, a last visible position of 19 gives true and 18 gives false.
     */
    public static boolean isBottom(RecyclerView recyclerView,LinearLayoutManager linearLayoutManager){
        int lastItemPosition=linearLayoutManager.findLastVisibleItemPosition();
        int itemCount=linearLayoutManager.getChildCount();
        int totalItemCount=linearLayoutManager.getItemCount();
        boolean isBottom=itemCount>0&&lastItemPosition==totalItemCount-1;
        return isBottom;
    }
    private void initRecord() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (audioManager.isSpeakerphoneOn()) {
            //打开扬声器
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
        }
        // Voice playback uses the ring stream, so its loudness follows the ring volume.
        mp.setAudioStreamType(AudioManager.STREAM_RING);
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false reports the error as not handled, so MediaPlayer then calls its
                // completion listener.
                return false;
            }
        });
    }

    private void msgIsSuccess(cn.jpush.im.android.api.model.Message msg, final int position) {
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    //消息发送成功
                    Toast.makeText(MyApplication.getMyContext(), "语音发送成功", Toast.LENGTH_LONG).show();
                    allMessageBeanList.get(position).setShowBar(false);
                    chatMessageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Needs chatMessageAdapter to exist, which means the Intent must carry a user_id.
     */
    private void initListener() {
        ivChatMorePage.setOnClickListener(this);
        ivChatTittleBack.setOnClickListener(this);
        ivRecordVoice.setOnClickListener(this);
        ivChatTakePhoto.setOnClickListener(this);
        ivChatSelectImage.setOnClickListener(this);
        etInputChatText.setOnEditorActionListener(this);
        etInputChatText.setOnClickListener(this);
        btnsendmessage.setOnClickListener(this);
        textsendmsg.setOnClickListener(this);
        //adapter视频点击方法
        chatMessageAdapter.setVideoClickListener(new ChatMessageAdapter.VideoClickListener() {
            @Override
            public void playVideo(int position) {
                // Videos and images both open ChatPageVideoPlayActivity and are told apart only by
                // the extra key ("video_path" here, "img_path" below). The cast expects the
                // adapter to fire this callback only for video content.
                Intent intent = new Intent(PrivateChatActivity.this, ChatPageVideoPlayActivity.class);
                intent.putExtra("video_path", ((VideoContent) allMessageBeanList.get(position).getMessage().getContent()).getVideoLocalPath());
                startActivity(intent);
            }
        });
        //adapter图片点击方法
        chatMessageAdapter.setImageClickListener(new ChatMessageAdapter.ImageClickListener() {
            @Override
            public void showImage(int position) {
                Intent intent = new Intent(PrivateChatActivity.this, ChatPageVideoPlayActivity.class);
                intent.putExtra("img_path", ((ImageContent) allMessageBeanList.get(position).getMessage().getContent()).getLocalPath());
                startActivity(intent);
            }
        });
        //语音播放点击
        chatMessageAdapter.setVoicePlayListener(new ChatMessageAdapter.VoicePlayListener() {
            @Override
            public void playVoice(String voicePath, ImageView ivVoiceBackground) {
                // Every voice bubble plays through the shared player mp.
                PlayVoiceUtil.startPlay(mp, ivVoiceBackground, voicePath);
            }
        });
    }

    private void initView() {
        rvChatList = findViewById(R.id.rv_chat_list);
        ivChatMessageNoDisturb = findViewById(R.id.iv_chat_message_no_disturb);
        ivChatMorePage = findViewById(R.id.iv_chat_more_page);
        ivChatTittleBack = findViewById(R.id.iv_chat_tittle_back);
        tvChatName = findViewById(R.id.tv_chat_name);
        ivRecordVoice = findViewById(R.id.iv_record_emoji);
        etInputChatText = findViewById(R.id.et_input_chat_text);
        ivChatTakePhoto = findViewById(R.id.iv_chat_take_photo);
        ivChatSelectImage = findViewById(R.id.iv_chat_select_image);
        faceContainer = (ViewGroup) findViewById(R.id.ckb_face_container);
        btnsendmessage = findViewById(R.id.btn_send_message);
        ll_Editview = findViewById(R.id.ll_Editview);
        rl_topsss = findViewById(R.id.rl_topsss);
        ll_send_shop_main = findViewById(R.id.ll_send_shop_mains);
        text_send_title_main = findViewById(R.id.text_send_title_main);
        text_send_label_main = findViewById(R.id.text_send_label_main);
        drawee_sendmsg_main = findViewById(R.id.drawee_sendmsg_main);
        textsendmsg = findViewById(R.id.text_send_msg);

        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) rvChatList.getLayoutParams();
        // Leaves a bottom margin of one tenth of the screen height for the input bar. Integer
        // arithmetic runs left to right, so 1920 px gives 192 px and 1921 px also gives 192 px.
        ps.setMargins(3, 3, 3, getScreenHeight(PrivateChatActivity.this)*1/10);
        etInputChatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field swaps the camera and gallery buttons for the send button, and
                // clearing the field brings them back, so the send button is visible only while
                // there is text.
                if (s.length() > 0) {
                    ivChatTakePhoto.setVisibility(View.GONE);
                    ivChatSelectImage.setVisibility(View.GONE);
                    btnsendmessage.setVisibility(View.VISIBLE);
                }
                if (s.length() < 1) {
                    ivChatTakePhoto.setVisibility(View.VISIBLE);
                    ivChatSelectImage.setVisibility(View.VISIBLE);
                    btnsendmessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both branches do the same thing, so any focus change closes the emoticon panel, restores
        // the emoticon icon and resets the margin to one tenth.
        etInputChatText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mKb.hideKb();
                    ivRecordVoice.setImageResource(R.mipmap.chat_emoji_img);
                    RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) rvChatList.getLayoutParams();
                    ps.setMargins(3, 3, 3, getScreenHeight(PrivateChatActivity.this)*1/10);
                }else {
                    mKb.hideKb();
                    ivRecordVoice.setImageResource(R.mipmap.chat_emoji_img);
                    RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) rvChatList.getLayoutParams();
                    ps.setMargins(3, 3, 3, getScreenHeight(PrivateChatActivity.this)*1/10);
                }
            }
        });
    }
    /**
     * Returns the height in pixels from the default display's metrics.
     */
    public int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm =new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_tittle_back:
                // Clearing the unread count before finishing means this chat shows no unread
                // messages after the user leaves it.
                conversation.resetUnreadCount();
                finish();
                break;
            case R.id.iv_chat_more_page:
                jumpChatDetail();
                break;
            case R.id.iv_record_emoji:
                // Hides the soft keyboard and resets the margin first; the state checks below then
                // decide between closing and opening the emoticon panel.
                rvChatList.scrollToPosition(allMessageBeanList.size() - 1);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etInputChatText.getWindowToken(), 0);
                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) rvChatList.getLayoutParams();
                ps.setMargins(3, 3, 3, getScreenHeight(PrivateChatActivity.this)*1/10);
                // In the BOTH or FUNC state the tap closes the panel, and FUNC also closes the
                // soft keyboard. Both return early so the NONE check below cannot reopen the
                // panel.
                if (mKb.getKbState() == MKEYBOARD_STATE_BOTH) {
                    mKb.hideKb();
                    ivRecordVoice.setImageResource(R.mipmap.chat_emoji_img);
                    ps.setMargins(3, 3, 3, getScreenHeight(PrivateChatActivity.this)*1/10);
                    return;
                }
                if (mKb.getKbState() == MKEYBOARD_STATE_FUNC) {
                    mKb.hideKb();
                    ivRecordVoice.setImageResource(R.mipmap.chat_emoji_img);
                    mKb.closeSoftKeyboard();
                    ps.setMargins(3, 3, 3, getScreenHeight(PrivateChatActivity.this)*1/10);
                    return;
                }
                if (mKb.getKbState() == MKEYBOARD_STATE_NONE) {
                    // With the panel open the list keeps half the screen as bottom margin, for
                    // example 960 px on a 1920 px display.
                    ps.setMargins(3, 3, 3, getScreenHeight(PrivateChatActivity.this)*1/2);
                    ivRecordVoice.setImageResource(R.mipmap.chat_emoji_img_edit);
                    mKb.showKb();
                }
                break;
            case R.id.iv_chat_take_photo:
                takePhoto();
                break;
            case R.id.iv_chat_select_image:
                choosePhoto();
                break;
            case R.id.btn_send_message:
                initSendMessage();
                break;
            case R.id.et_input_chat_text:
                mKb.hideKb();
                ivRecordVoice.setImageResource(R.mipmap.chat_emoji_img);
                RelativeLayout.LayoutParams ps1 = (RelativeLayout.LayoutParams) rvChatList.getLayoutParams();
                ps1.setMargins(3, 3, 3, getScreenHeight(PrivateChatActivity.this)*1/10);
                rvChatList.scrollToPosition(allMessageBeanList.size() - 1);
                break;
            case R.id.text_send_msg:
                // Packs the product into one text: id "A1", title "Cup", image u and price "9.9"
                // give "#GoodsLink#[A1#gl#Cup#gl#u#gl#9.9]".
                String Goodlinks = "#GoodsLink#" + "[" + sgoodsId + "#gl#" + stitle + "#gl#"
                        + simgUrl + "#gl#" + price + "]";
                LogUtil.e("Goodlinkssss",Goodlinks);
                initSendShopMessage(Goodlinks);

                // The card is hidden after one send and is shown again only when the activity is
                // created again.
                ll_send_shop_main.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示或隐藏图标按钮页
     */
    private void showRecordBtn() {
        if (tvSound.getVisibility() == View.VISIBLE) {
            tvSound.setVisibility(View.INVISIBLE);
            etInputChatText.setVisibility(View.VISIBLE);
        } else {
            tvSound.setVisibility(View.VISIBLE);
            etInputChatText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 发送图片
     */
    private void sendImageMsg() {
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setMaxCount(1)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())
                //设置自定义图片加载器
                .start(PrivateChatActivity.this, SELECT_IMAGE_CODE);
    }

    /**
     * 进入对方信息页面
     */
    private void jumpChatDetail() {
        Intent chatDetail = new Intent(PrivateChatActivity.this, ChatDetailActivity.class);
        // The peer ID is passed under the key "user_info".
        chatDetail.putExtra("user_info", userId);
        startActivityForResult(chatDetail, MESSAGE_NO_DISTURB);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the gallery and camera results lead straight into createAddChatImg, which uploads
        // headImgPath.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                // Turns the returned content URI into a file path; it needs the result Intent to
                // carry data.
                headImgPath = BGAPhotoHelper.getFilePathFromUri(data.getData());
                createAddChatImg();
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                headImgPath = mPhotoHelper.getCameraFilePath();
                createAddChatImg();
            }
            LogUtil.e("selctimgpath",""+headImgPath);
        } else if (requestCode == REQUEST_CODE_CROP) {
            // Removes the temporary camera and crop files that BGAPhotoHelper created.
            mPhotoHelper.deleteCameraFile();
            mPhotoHelper.deleteCropFile();
        }
    }
    private void sendImageMethod(String filePath) {
        ImageContent.createImageContentAsync(BitmapFactory.decodeFile(filePath), new ImageContent.CreateImageContentCallback() {
            @Override
            public void gotResult(int i, String s, ImageContent imageContent) {
                startSendMsg(imageContent);
            }
        });
    }

    private void startSendMsg(ImageContent imageContent) {
        final cn.jpush.im.android.api.model.Message message = conversation.createSendMessage(imageContent);
        allMessageBeanList.add(new JgMessageBean().setMessage(message).setShowBar(true));
        chatMessageAdapter.notifyDataSetChanged();
        final int position = allMessageBeanList.size() - 1;
        rvChatList.scrollToPosition(position);
        JMessageClient.sendMessage(message);
        //进行是否发送成功判断
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    //消息发送成功
                    allMessageBeanList.get(position).setShowBar(false);
                    Toast.makeText(PrivateChatActivity.this, "图片发送成功", Toast.LENGTH_LONG).show();
                    chatMessageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 发送消息方法
     */
    private void initSendMessage() {
        // Sends text that is trimmed; the send button is shown only while the field has text.
        String messageContent = etInputChatText.getText().toString().trim();//获取消息内容
        TextContent msgContent = new TextContent(messageContent);
        final cn.jpush.im.android.api.model.Message message = conversation.createSendMessage(msgContent);
        // The bean is added with its progress bar visible before the send starts, so the row
        // appears at once. After the add its index is size minus one, for example 4 when the list
        // held 4 beans.
        allMessageBeanList.add(new JgMessageBean().setMessage(message).setShowBar(true));
        etInputChatText.setText("");
        chatMessageAdapter.notifyDataSetChanged();
        final int position = allMessageBeanList.size() - 1;
        rvChatList.scrollToPosition(position);
        // The callback is set before sendMessage so a fast completion cannot be missed. On failure
        // the bar stays and the SDK's error text is shown.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    allMessageBeanList.get(position).setShowBar(false);
                    chatMessageAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PrivateChatActivity.this, s, Toast.LENGTH_LONG).show();
                }
            }
        });
        JMessageClient.sendMessage(message);
    }
    /**
     * Same flow as initSendMessage for the prebuilt product-link text; it also clears the input
     * field.
     */
    private void initSendShopMessage(String msgContent) {
        TextContent textContent = new TextContent(msgContent);
        final cn.jpush.im.android.api.model.Message message = conversation.createSendMessage(textContent);
        allMessageBeanList.add(new JgMessageBean().setMessage(message).setShowBar(true));
        etInputChatText.setText("");
        chatMessageAdapter.notifyDataSetChanged();
        final int position = allMessageBeanList.size() - 1;
        rvChatList.scrollToPosition(position);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    allMessageBeanList.get(position).setShowBar(false);
                    chatMessageAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PrivateChatActivity.this, s, Toast.LENGTH_LONG).show();
                }
            }
        });
        JMessageClient.sendMessage(message);
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the keyboard's send action; text that is empty after trimming is refused
        // with a toast instead of being sent.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String messageContent = etInputChatText.getText().toString().trim();//获取消息内容
            if (TextUtils.isEmpty(messageContent)) {
                Toast.makeText(PrivateChatActivity.this, "请输入消息再点击发送", Toast.LENGTH_LONG).show();
            } else {
                TextContent msgContent = new TextContent(messageContent);
                final cn.jpush.im.android.api.model.Message message = conversation.createSendMessage(msgContent);
                allMessageBeanList.add(new JgMessageBean().setMessage(message).setShowBar(true));
                etInputChatText.setText("");
                chatMessageAdapter.notifyDataSetChanged();
                final int position = allMessageBeanList.size() - 1;
                rvChatList.scrollToPosition(position);
                message.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        if (i == 0) {
                            allMessageBeanList.get(position).setShowBar(false);
                            chatMessageAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(PrivateChatActivity.this, s, Toast.LENGTH_LONG).show();
                        }
                    }
                });
                JMessageClient.sendMessage(message);
            }
        }
        // Returning false leaves the event unconsumed, so the IME's default handling still runs.
        return false;
    }

    //收到消息时调用的方法
    public void onEvent(MessageEvent event) {
        final cn.jpush.im.android.api.model.Message newMessage = event.getMessage();
        // JMessage delivers onEvent on a background thread, so the lists and adapter are only
        // touched inside runOnUiThread. A received message from this chat's peer goes into both
        // lists; messages of other chats are not shown here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // userId is non-null whenever this receiver is registered, because registration
                // happens only inside initData's non-null branch.
                if (newMessage != null && userId.equals(newMessage.getFromID())) {
                    allMessage.add(newMessage);
                    allMessageBeanList.add(new JgMessageBean().setMessage(newMessage));
                    chatMessageAdapter.notifyDataSetChanged();
                    rvChatList.scrollToPosition(allMessageBeanList.size() - 1);
                }
            }
        });
    }

    //收到离线消息时调用的方法
    public void onEvent(OfflineMessageEvent event) {
        Conversation conversation = event.getConversation();
        List<cn.jpush.im.android.api.model.Message> newMessageList = event.getOfflineMessageList();//获取此次离线期间会话收到的新消息列表
        // Logs how many offline messages arrived and for which conversation, before any filtering.
        System.out.println(String.format(Locale.SIMPLIFIED_CHINESE, "收到%d条来自%s的离线消息。\n", newMessageList.size(), conversation.getTargetId()));
        //收到离线消息以后刷新所有聊天信息
        // Only this chat's offline messages go into both lists, on the main thread as above.
        if (newMessageList.size() > 0 && userId.equals(conversation.getTargetId())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allMessage.addAll(newMessageList);
                    for (cn.jpush.im.android.api.model.Message msg : newMessageList) {
                        allMessageBeanList.add(new JgMessageBean().setMessage(msg));
                    }
                    chatMessageAdapter.notifyDataSetChanged();
                    rvChatList.scrollToPosition(allMessageBeanList.size() - 1);
                    LogUtil.e("来信息了","laile");
                }
            });
        }
    }

    private static final int REQUEST_CODE_PERMISSION_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = 2;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what lets choosePhoto and takePhoto run again after the
        // user grants the permissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // The BGAPhotoHelper used to pick or take photo.
    private BGAPhotoHelper mPhotoHelper;
    /**
     * Activity request codes checked in onActivityResult. They share the values 1 and 2 with the
     * permission codes, but activity results and permission results arrive through separate
     * callbacks.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CROP = 3;

    /**
     * 选择图片
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_CHOOSE_PHOTO)
    public void choosePhoto() {
        // Picking from the gallery asks only for storage access; takePhoto also needs the camera.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(mPhotoHelper.getChooseSystemGalleryIntent(), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "请开起存储空间权限，以正常使用头像上传功能", REQUEST_CODE_PERMISSION_CHOOSE_PHOTO, perms);
        }
    }

    /**
     * 拍照
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_TAKE_PHOTO)
    public void takePhoto() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            try {
                startActivityForResult(mPhotoHelper.getTakePhotoIntent(), REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_take_photo);
            }
        } else {
            EasyPermissions.requestPermissions(this, "请开起存储空间和相机权限，以正常使用头像拍照上传", REQUEST_CODE_PERMISSION_TAKE_PHOTO, perms);
        }
    }
    //上传聊天图片
    public void createAddChatImg() {
        // The login token is read from the "userInfo" preferences and is empty when none is
        // stored.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        Gson gson = new Gson();
        OrderPingJiaUpDataBean.ImgBean imgBean = new OrderPingJiaUpDataBean.ImgBean();
        //解析出文件名
        String[] split = headImgPath.replaceAll("\\\\", "/").split("/");
        String name = "";
        if (split.length > 1) {
            name = split[split.length - 1];
        }
        //将图片转成base64编码字符串
        FileInputStream inputStream = null;
        String photodata = null;
        try {
            inputStream = new FileInputStream(headImgPath);
            byte[] buffer;
            // For a local file, available() gives the remaining byte count, which sizes the buffer
            // filled by the single read.
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            // NO_WRAP keeps the Base64 text on one line, so the JSON string has no embedded
            // newlines.
            photodata = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imgBean.setName(name);
        imgBean.setBase64str(photodata);
        // A picked file that cannot be read, or is empty, is not sent.
        if (TextUtils.isEmpty(imgBean.getBase64str())) {
            ToastUtils.show(PrivateChatActivity.this, "图片读取失败");
        } else {
            //发送
            String s = gson.toJson(imgBean);
            //数据处理
            String json = StringEscapeUtils.unescapeJava(s);
            LogUtil.i("发送的String", json);
            String url = "https://api.shop.example/client/chat/uploadimg";
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            okhttp3.Callback callback = new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                    Message msg = Message.obtain();
                    msg.what = -1;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // onResponse runs on an OkHttp worker thread, so the result goes to the main
                    // thread through uiHandler instead of touching views here.
                    String string = response.body().string();
                    string = string.trim();
                    JSONObject jsonObject = JSON.parseObject(string);
                    LogUtil.i("response", string);
                    boolean flag = jsonObject.getBoolean("Flag");
                    Message msg = Message.obtain();
                    if (flag) {
                        Object data = jsonObject.get("Data");
                        String string1 = JSON.toJSONString(data);
                        LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                        // Data is serialized and its quotes are removed, so a Data value
                        // "/up/x.jpg" becomes /up/x.jpg and is sent as img[ + the server host +
                        // /up/x.jpg + ].
                        String substring = string1.replace("\"","");
                        ChatUrlpath ="img["+"https://api.shop.example"+ substring+ "]";
                        msg.what = 1;
                        msg.obj = jsonObject.getString("Message");
                    } else {
                        msg.what = 0;
                        msg.obj = jsonObject.getString("Message");
                    }
                    // Both branches set the server's "Message" text as obj; what alone tells
                    // uiHandler whether the upload succeeded.
                    msg.obj = jsonObject.getString("Message");
                    uiHandler.sendMessage(msg);
                }
            };
            // The token read above is passed to NetUtil along with the URL, the JSON body and the
            // callback.
            NetUtil.doLoginPost(url, body, callback, token);
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * This Handler is created on the main thread while the activity is built, so handleMessage
     * runs there. A what of 1 means success and any other value means failure.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //成功
                    onDataSuccess(msg.obj.toString());
                    break;
                default:
                    //失败
                    onDataFailed(msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Sends ChatUrlpath, set by onResponse, as the text; the data argument is only the server's
     * message.
     */
    public void onDataSuccess(String data){
        LogUtil.e("showUrlpath",ChatUrlpath);
        TextContent textContent = new TextContent(ChatUrlpath);
        final cn.jpush.im.android.api.model.Message message = conversation.createSendMessage(textContent);
        allMessageBeanList.add(new JgMessageBean().setMessage(message).setShowBar(true));
        etInputChatText.setText("");
        chatMessageAdapter.notifyDataSetChanged();
        final int position = allMessageBeanList.size() - 1;
        rvChatList.scrollToPosition(position);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    allMessageBeanList.get(position).setShowBar(false);
                    chatMessageAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PrivateChatActivity.this, s, Toast.LENGTH_LONG).show();
                }
            }
        });
        JMessageClient.sendMessage(message);
    }

    /**
     * Shows the server's failure message as a toast.
     */
    public void onDataFailed(String msg){
        ToastUtils.show(PrivateChatActivity.this, msg);
    }

    //初始化键盘
    private void  initKb(){
        xEmoticon = new XEmoticon.Builder().addResolverFactory(ZBEmojiResolverFactoryOne.create()).build();
        ArrayList<Emoticon> emoticons = ZBEmoticonUtilsOne.getEmoticonList();
        // Emoticon page with seven columns. Tapping an emoticon inserts it into the input field
        // and the delete operation removes from it, and the panel lives in faceContainer.
        PageSet page =  new PageSet.Builder().setColumn(7).setEmoticons(emoticons).setIcon(R.mipmap.d_weixiao).build();
        mKb = new Kb.Builder(PrivateChatActivity.this).addPageSet(page).setOnEmoticonClickListener(new OnEmoticonClickListener() {

            @Override
            public void onEmoticonClick(Emoticon e, int actionType, int pageType) {
                xEmoticon.insert2View(etInputChatText, e);              //监听表情点击
            }

            @Override
            public void onOperation(String type) {
                if ("DELETE_OPERATION".equals(type)) {      //处理删除
                    XEmoticon.deleteEvent(etInputChatText);
                }
            }
        }).with(faceContainer).build();
    }
    @Override
    protected void onDestroy() {
        // Stops onEvent delivery after the activity is gone; it pairs with registerEventReceiver
        // in initData.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        JMessageClient.exitConversation();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Clears the unread count just as the back button in the title bar does.
        conversation.resetUnreadCount();
        finish();
        super.onBackPressed();
    }
}

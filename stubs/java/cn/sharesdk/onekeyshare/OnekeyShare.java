/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which no registry here serves.
 * There is no share UI or target app: show(Context) records the share and returns. A test reads
 * the record list with OnekeyShare.shared(): one map per share, in order, with the keys
 * "platform", "title", "text" and "imageUrl" (null when not set).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnekeyShare {
    private static final List<Map<String, String>> SHARED =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private String platform;
    private String title;
    private String text;
    private String imageUrl;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void show(Context context) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("platform", platform);
        record.put("title", title);
        record.put("text", text);
        record.put("imageUrl", imageUrl);
        SHARED.add(record);
        Log.d("OnekeyShare", "shared " + record);
    }

    /** Host side: the shares made so far (a live list; a test may clear it). */
    public static List<Map<String, String>> shared() {
        return SHARED;
    }
}

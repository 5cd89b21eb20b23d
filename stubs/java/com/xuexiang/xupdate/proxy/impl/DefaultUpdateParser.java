/*
 * Replacement for XUpdate (com.xuexiang.xupdate.proxy.impl.DefaultUpdateParser), not served by any
 * registry here: own code written from this app's callers. parseJson reads the update JSON the
 * backend sends ({"Code":0,"Msg":"","UpdateStatus":0|1|2,"VersionCode":n,"VersionName":"",
 * "ModifyContent":"","DownloadUrl":"","ApkSize":kb,"ApkMd5":""}): UpdateStatus 0 means no update,
 * 1 an update, 2 a forced update; a non-zero Code also means no update. It throws nothing: text that
 * is not such JSON gives null.
 */
package com.xuexiang.xupdate.proxy.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xuexiang.xupdate.entity.UpdateEntity;

public class DefaultUpdateParser {

    private static final String TAG = "XUpdate";

    public UpdateEntity parseJson(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            if (object == null) {
                return null;
            }
            int code = object.getIntValue("Code");
            int status = object.getIntValue("UpdateStatus");
            return new UpdateEntity()
                    .setHasUpdate(code == 0 && status != 0)
                    .setForce(status == 2)
                    .setVersionName(object.getString("VersionName"))
                    .setUpdateContent(object.getString("ModifyContent"))
                    .setDownloadUrl(object.getString("DownloadUrl"))
                    .setSize(object.getLongValue("ApkSize"));
        } catch (RuntimeException e) {
            Log.e(TAG, "update json not parsed: " + e.getMessage());
            return null;
        }
    }
}

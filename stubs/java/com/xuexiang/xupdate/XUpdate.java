/*
 * Replacement for XUpdate (com.xuexiang.xupdate.XUpdate), not served by any registry here: own code
 * written from this app's callers. Entry point: newBuild(context).build().update(entity).
 */
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {

    private XUpdate() {
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}

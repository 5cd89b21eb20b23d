/*
 * Stand-in for JPush/JCore's JCommonService (cn.jpush.android.service), which no registry here
 * serves. The real SDK binds to an app subclass of it to keep its push connection alive; this
 * stand-in is a plain Service that does nothing and cannot be bound.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

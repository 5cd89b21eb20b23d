/*
 * Extends JCommonService and adds nothing, so only the inherited service behavior runs.
 */
package com.tellebex.aishoujiapp.JPush.Push;

import cn.jpush.android.service.JCommonService;

public class MyService extends JCommonService {

}

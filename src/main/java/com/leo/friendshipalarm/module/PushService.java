/*
 * A service subclass of JPush's JCommonService that adds no behavior of its own.
 */
package com.leo.friendshipalarm.module;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}

/*
 * Turns every broadcast it receives into a MESSAGE_EVENT_NETWORK_TYPE_CHANGED MessageEvent on the
 * default EventBus without reading the intent, so subscribers such as LocalService re-check the
 * network state themselves.
 */
package jp.co.caltarex.minimaru_drive.library.service.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.caltarex.minimaru_drive.library.service.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    public ConnectionChangeReceiver() {
    }

    /*
    * 功能: BroadcastReceiver的工作
    *      这里能接收到网络状态改变的Broadcast
    *      并把这事件再发出去
    */
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new MessageEvent("MESSAGE_EVENT_NETWORK_TYPE_CHANGED"));
    }
}

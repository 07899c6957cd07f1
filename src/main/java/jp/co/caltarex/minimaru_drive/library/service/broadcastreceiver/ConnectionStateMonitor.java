package jp.co.caltarex.minimaru_drive.library.service.broadcastreceiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import org.greenrobot.eventbus.EventBus;

import jp.co.caltarex.minimaru_drive.library.service.MessageEvent;

/**
 * Posts the same network-changed event as ConnectionChangeReceiver whenever a network comes or
 * goes; from Android 7 on, the system no longer sends the receiver that broadcast.
 */
public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback {

    public void enable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), this);
    }

    @Override
    public void onAvailable(Network network) {
        EventBus.getDefault().post(new MessageEvent("MESSAGE_EVENT_NETWORK_TYPE_CHANGED"));
    }

    @Override
    public void onLost(Network network) {
        EventBus.getDefault().post(new MessageEvent("MESSAGE_EVENT_NETWORK_TYPE_CHANGED"));
    }
}

/*
 * Receives Firebase Cloud Messaging pushes and turns their data payload into either an in-app
 * toast or a system notification. onMessageReceived logs the sender and hands any non-empty data
 * map to handleNow. handleNow asks ActivityUtils whether the app is in the foreground. If it is,
 * the "body" value is shown as a toast posted to the main-thread HANDLER; otherwise a notification
 * built from "title" and "body" opens CO00100Activity when tapped. Any exception from handleNow is
 * logged and swallowed, and a notification payload is only logged.
 */
package jp.co.caltarex.minimaru_drive.library.service.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.common.base.Strings;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import javax.annotation.Nullable;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.entity.udp.request.UDPReq;
import jp.co.caltarex.minimaru_drive.library.uiset.CO00100Activity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.ToastUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

/**
 * MyFirebaseMessagingService
 * Push通知を受信するサービス
 *
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "MyFirebaseMsgService";
  /**
   * Bound to the main looper so the toast code in showToast runs on the UI thread, even though
   * Firebase delivers messages on a background thread.
   */
  private static final Handler HANDLER = new Handler(Looper.getMainLooper());

  private UDPReq mUdpMoveInfReq;

  /**
   * PushMessageを受信した際のハンドラ
   *
   * @param remoteMessage
   */
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    // Push通知を受取った際、アプリが起動していない場合、通知を表示する
    // Payoad付きのPushの場合はデータ付きのPushを処理する。
    // アプリが起動している場合、自動的には「通知の表示」を行わない。
    // (システムトレイに落ちるだけ)

    Log.d(TAG, "From: " + remoteMessage.getFrom());

    // Check if message contains a data payload.
    if (remoteMessage.getData().size() > 0) {
      Log.d(TAG, "Message data payload: " + remoteMessage.getData());

      try {
        // Only the data map is passed on, so a message with an empty data map gets no toast or
        // notification from this class.
        handleNow(remoteMessage.getData());
      } catch (Exception e) {
        e.printStackTrace();
        LogUtils.e(Log.getStackTraceString(e));
      }
    }

    // Check if message contains a notification payload.
    if (remoteMessage.getNotification() != null) {
      Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
    }
  }

  private void scheduleJob() {
  }

  /**
   * Handle time allotted to BroadcastReceivers.
   */
  private void handleNow(Map<String, String> data) throws Exception {
    Log.d(TAG, "Short lived task is done.");
    // 起動中
    if (ActivityUtils.applicationInForeground()) {

      // トーストダイアログを表示
      showToast(data.get("body"));

    // 背景中
    } else {

      // NotificationのタップでActivityを開く設定
      Intent intent = new Intent(this, CO00100Activity.class);
      // The launcher category plus ACTION_MAIN and RESET_TASK_IF_NEEDED make a tap resume the
      // app's task the way the launcher icon would; NEW_TASK is needed because a service has no
      // task of its own.
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setAction(Intent.ACTION_MAIN);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      // The request code is the current time truncated to int, so each push gets its own
      // PendingIntent instead of overwriting an earlier one; FLAG_IMMUTABLE is required when
      // targeting Android 12 and later.
      PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      // 通知音
      Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setLargeIcon(BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_robo))
                                                                                           .setContentTitle (data.get("title"))
                                                                                           .setContentText (data.get("body"))
                                                                                           .setAutoCancel (true)
                                                                                           .setSound (defaultSoundUri)
                                                                                           .setFullScreenIntent(null, true)
                                                                                           .setContentIntent(pendingIntent)
                                                                                           .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("body")));
      // From Lollipop on, the status bar draws small icons as a silhouette from their alpha, so
      // the transparent variant is used there and the full icon on older versions.
      if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        notificationBuilder.setSmallIcon(R.mipmap.ic_robo_transparent);
      } else {
        notificationBuilder.setSmallIcon(R.mipmap.ic_robo);
      }

      NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

      // Since android Oreo notification channel is needed.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // One fixed channel ID is reused for every push; re-creating an existing channel keeps its
        // importance but updates its name and description, so these follow the latest push.
        String channelId = Utils.getApp().getString(R.string.default_notification_channel_id);
        // ID, Name, Description ＆ Importance
        // A push without a title names the channel after the app, as a channel needs a name.
        String channelName = Strings.isNullOrEmpty(data.get("title")) ? getString(R.string.app_name) : data.get("title");
        NotificationChannel notificationChannel = new NotificationChannel (channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription (data.get("body"));
        if (notificationManager != null) {
            notificationManager.createNotificationChannel (notificationChannel);
        }
        notificationBuilder.setChannelId (channelId);
      }

      // Using the current time as the notification ID makes each push a separate entry instead of
      // replacing the previous one.
      notificationManager.notify ((int) System.currentTimeMillis(), notificationBuilder.build ());
    }
  }

  /**
   * Shows the message twice, once at once and again 1500 ms later, each as a long custom toast
   * placed below the action bar; a null body shows as empty text.
   */
  private void showToast(final String messageBody) {
    HANDLER.post (new Runnable() {
      @Override
      public void run() {
        // 出力場所をアクションバーの下にする。
        TypedArray actionbarTypedArray = Utils.getApp().getApplicationContext().getTheme().obtainStyledAttributes(new int[]{ android.R.attr.actionBarSize});
        // getDimension returns pixels, or 0 when the theme has no actionBarSize, which puts the
        // toast at the very top; the TypedArray is recycled at once because it is pooled.
        int actionbarSize = (int)(actionbarTypedArray.getDimension(0, 0));
        actionbarTypedArray.recycle();
        ToastUtils.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, actionbarSize);
        // The view returned by showCustomLong is cast to TextView, so the root of toast_background
        // must be a TextView or this throws ClassCastException.
        TextView txt = (TextView)ToastUtils.showCustomLong(R.layout.toast_background);
        txt.setText (messageBody);

        // 1.5秒後に再度表示
        HANDLER.postDelayed (new Runnable() {
          @Override
          public void run() {
            // 出力場所をアクションバーの下にする。
            TypedArray actionbarTypedArray = Utils.getApp().getApplicationContext().getTheme().obtainStyledAttributes(new int[]{ android.R.attr.actionBarSize});
            int actionbarSize = (int)(actionbarTypedArray.getDimension(0, 0));
            actionbarTypedArray.recycle();
            ToastUtils.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, actionbarSize);
            TextView txt = (TextView)ToastUtils.showCustomLong(R.layout.toast_background);
            txt.setText (messageBody);
          }
        }, 1500);

      }
    });
  }

  /**
   * Rebuilds an id from a hex string of 16 or more characters split into three segments:
   * characters 0–8, 8–16 and the rest. Each segment goes through StringUtils.getDecStringFromHex,
   * is parsed as a Long and then bitwise complemented. A value below 2^32 complements to a
   * negative Long whose 16-digit hex starts with eight F's, and substring(8) keeps the low eight
   * digits: 1 → -2 → FFFFFFFFFFFFFFFE → FFFFFFFE. Null or empty input returns "", and shorter
   * input throws from substring.
   */
  private String getMobileIdFromReverseCode(@Nullable String reverseCode) {
    String mobileId = "";
    if (!Strings.isNullOrEmpty(reverseCode)) {
      Long reverseCodeHex1 = Long.valueOf(StringUtils.getDecStringFromHex(reverseCode.substring(0, 8)));
      Long reverseCodeHex2 = Long.valueOf(StringUtils.getDecStringFromHex(reverseCode.substring(8, 16)));
      Long reverseCodeHex3 = Long.valueOf(StringUtils.getDecStringFromHex(reverseCode.substring(16)));
      Long dec1 = ~reverseCodeHex1;
      Long dec2 = ~reverseCodeHex2;
      Long dec3 = ~reverseCodeHex3;
      mobileId = String.format("%X", dec1).substring(8);
      mobileId += String.format("%X", dec2).substring(8);
      mobileId += String.format("%X", dec3).substring(8);
    }
    return mobileId;
  }
}

/*
 * Builds and posts status-bar notifications through a fluent chain of calls on one instance.
 * setCompatBuilder must run first, because it creates the NotificationManager and the builder that
 * setPendingIntent, send and the clear methods use. initIntent must run before putIntent and
 * setPendingIntent. Each send builds a fresh Notification from the current builder.
 */
package com.pelroria.commonlibrary.util.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.ApplicationUtil;

public class NotifyUtil {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Intent mIntent = null;
    private Application mApplication;
    private Class<? extends Intent> mIntentClass;

    private NotifyUtil() {
        this.mApplication = ApplicationUtil.getApplication();
    }

    public static NotifyUtil getInstance() {
        // Returns a new object on every call, so builder and intent state belong to a single chain
        // and are never shared between chains.
        return new NotifyUtil();
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public NotifyUtil setCompatBuilder(String channelId, String channelName, String ticker, String contentTitle, String contentText, boolean isCutOutIcon, boolean isWhen, boolean isDefaults) {
        return setCompatBuilder(channelId, channelName, R.mipmap.ic_launcher, ticker, contentTitle, contentText, isCutOutIcon, isWhen, isDefaults);
    }

    public NotifyUtil setCompatBuilder(String channelId, String channelName, int smallIcon, String ticker, String contentTitle, String contentText,
                                       boolean isCutOutIcon, boolean isWhen, boolean isDefaults) {
        notificationManager = (NotificationManager) mApplication.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26. On older versions channelId is simply
        // handed to the compat builder and the priority set below applies; on API 26 and later the
        // channel's low importance governs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(true);
            channel.setShowBadge(false);
            // The pattern alternates a wait and a vibration in milliseconds, starting with a 100
            // ms wait.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        //创建通知的构造器。
        builder = new NotificationCompat.Builder(mApplication, channelId);
        //设置图标和提示信息
        builder.setSmallIcon(smallIcon);
        builder.setTicker(ticker);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        //设置通知的时间
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(isWhen);
        builder.setAutoCancel(true);

        //设置通知优先级
        builder.setPriority(Notification.PRIORITY_MAX);
        //使用默认的震动、声音
        if (isDefaults) {
            // DEFAULT_ALL adds the default sound, vibration and lights; when isDefaults is false,
            // none of these are requested here.
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        return this;
    }

    public NotifyUtil initIntent(Class activityClass) {
        mIntent = new Intent(mApplication, activityClass);
        // Stores the runtime class of the new Intent, which putIntent passes to
        // ActivityUtils.putExtra together with the Intent.
        mIntentClass = mIntent.getClass();
        return this;
    }

    public NotifyUtil putIntent(String key, Object value) {
        ActivityUtils.putExtra(mIntentClass, mIntent, key, value);
        return this;
    }

    public NotifyUtil setPendingIntent() {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any pending intent for an equal Intent
        // and replaces its extras, so earlier notifications that open the same activity get the
        // latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        return this;
    }

    public NotifyUtil send(int notifyId) {
        Notification notification = getNotification();
        notificationManager.notify(notifyId, notification);
        return this;
    }

    public NotifyUtil send(String tag, int notifyId) {
        Notification notification = getNotification();
        notificationManager.notify(tag, notifyId, notification);
        return this;
    }

    private Notification getNotification() {
        // Building on each send picks up any changes made through getBuilder since the previous
        // send.
        Notification notification = builder.build();
        //设置为持续显示的通知
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    public NotifyUtil clearAll() {
        // Cancels every notification this app has posted, not only those sent through this
        // instance.
        notificationManager.cancelAll();
        return this;
    }

    public NotifyUtil clear(int notifyId) {
        notificationManager.cancel(notifyId);
        return this;
    }

    public NotifyUtil clear(String tag, int notifyId) {
        // Both tag and id must match the pair used in send(tag, notifyId); a notification sent
        // without a tag is not removed here.
        notificationManager.cancel(tag, notifyId);
        return this;
    }
}

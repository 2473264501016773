/*
 * Builds the app's notifications: a plain notification with caller-supplied text, and a
 * high-priority video-call invitation that fires a full-screen intent. On Android O and later,
 * each method first registers its own channel, then builds with NotificationCompat against that
 * channel's id, so the channel exists before anything is posted. Posting an invitation first
 * clears this app's notifications. cancelAll removes them through the utility library instead.
 */
package com.elranix.lib_base.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.elranix.lib_base.R
import com.blankj.utilcode.util.NotificationUtils

object NotificationHelper {
    /**
     * A fixed id means a repeat invitation replaces the previous one instead of stacking.
     */
    private const val VIDEO_NOTIFICATION_ID = 204

    private const val CHANNEL_NAME = "视频通话邀请通知"

    /**
     * Builds the notification but does not post it, leaving its display to the caller.
     */
    fun createForegroundNotification(context: Context, content: String): Notification {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建通知渠道
            val notificationChannel =
                NotificationChannel(
                    "wwez_android_notification",
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
                )
            notificationChannel.description = "${context.getString(R.string.app_name)}前台通知服务"
            nm.createNotificationChannel(notificationChannel)
        }
        val builder =
            NotificationCompat.Builder(context, "wwez_android_notification")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.drawable.app_icon) //设置状态栏显示的小图标
        return builder.build()
    }

    fun notifyNotificationStart(context: Context, pendingIntent: PendingIntent, inviteName: String?) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes the notifications this app has shown, so the invitation appears alone.
        nm.cancelAll()
        // Invitations have a channel of their own: a channel's vibration settings stay as first
        // created, so the foreground notification's channel would never vibrate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建通知渠道
            val notificationChannel =
                NotificationChannel(
                    "wwez_android_call",
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
                )
            notificationChannel.description = "${context.getString(R.string.app_name)}前台通知服务"
            // Timings are in milliseconds and alternate between off and on: no delay, vibrate
            // 1000, pause 500, vibrate 1000.
            notificationChannel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            notificationChannel.enableVibration(true)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            nm.createNotificationChannel(notificationChannel)
        }

        //创建通知
        val builder =
            NotificationCompat.Builder(context, "wwez_android_call")
                .setContentTitle(
                    if (inviteName.isNullOrBlank()) "有视频通话邀请您进入"
                    else "${inviteName}邀请您视频通话"
                )
                .setContentText("点击接听")
        //点击通知栏，是否自动销毁
        builder.setAutoCancel(true)
        builder.setSmallIcon(R.drawable.app_icon) //设置状态栏显示的小图标
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setCategory(Notification.CATEGORY_CALL)
        // Passing true marks the alert as urgent, so the system may start pendingIntent straight
        // away rather than waiting for a tap.
        builder.setFullScreenIntent(pendingIntent, true)
        val notification = builder.build()
        nm.notify(VIDEO_NOTIFICATION_ID, notification)
    }

    /**
     * Unlike notifyNotificationStart, which cancels through the system NotificationManager, this
     * delegates to NotificationUtils.
     */
    fun cancelAll() {
        NotificationUtils.cancelAll()
    }

}

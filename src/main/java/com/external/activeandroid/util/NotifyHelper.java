/*
 * Posts and cancels a status-bar notification with a custom layout whose tap opens LoginActivity.
 * GetInstance shares one helper across callers, and its NotificationManager is taken from
 * whichever context first created it. createRecordingNotification builds the notification, a
 * RemoteViews layout and a PendingIntent, then posts them under notify_id.
 * clearRecordingNotification cancels by that same id.
 */
package com.external.activeandroid.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.activity.LoginActivity;

public class NotifyHelper {
	private static NotifyHelper instance = null;
	
	private NotificationManager notificationManager = null;
	private Notification notification = null;
    private RemoteViews contentView = null;
    
    private boolean isRecording = false;
    
    private boolean needCancel = false;

    public NotifyHelper(Context context)
    {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
	/**
	 * Lazy creation: the first context passed wins, and later contexts are ignored. The
	 * constructor is public, so separate instances can still exist.
	 */
	public static NotifyHelper GetInstance(Context context)
	{
		if(instance == null)
		{
			instance = new NotifyHelper(context);
		}
        
		return instance;
	}
	
    public void createRecordingNotification(Context context, int notify_id)
    {
        // 定义Notification的各种属性
        long when = System.currentTimeMillis();
        notification = new Notification(R.drawable.notify_image1, "我的文本1",
                when);
        
        notification.flags = -1;
        
        contentView = new RemoteViews(context.getPackageName(), R.layout.notify_view);
        contentView.setImageViewResource(R.id.notify_image, R.drawable.notify_image1);
        contentView.setTextViewText(R.id.notify_name, "我的文本2");
        contentView.setTextViewText(R.id.notify_time, "我的文本3");

        notification.contentView = contentView;

        //指定内容意图
        Intent notificationIntent = new Intent(context, LoginActivity.class);
        // The id travels as a string extra, so the receiving activity must read it with
        // getStringExtra rather than getIntExtra.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("notify_id", notify_id + "");
        // The request code is always 0 and the flag is FLAG_UPDATE_CURRENT, so each call rewrites
        // the extras of the same PendingIntent. A tap on any earlier notification then carries the
        // most recent notify_id.
        PendingIntent contentItent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = contentItent;
        
        // Posting again with an id already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(notify_id, notification);
    }

    public void clearRecordingNotification(int notify_id)
    {
    	if(notificationManager != null)
    	{
    		// Must be given the same notify_id used in notify to remove that notification.
    		notificationManager.cancel(notify_id);
    	}
    }
}

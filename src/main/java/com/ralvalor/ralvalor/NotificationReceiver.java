/*
 * Handles a broadcast by posting a notification with a fixed message; tapping it opens
 * NotificationOpen. onReceive chooses the context to build with, and sendNotification assembles
 * and posts the notification.
 */
package com.ralvalor.ralvalor;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
	/**
	 * Fixed id, so a new notification replaces one still showing from an earlier broadcast.
	 */
	public static final int NOTIFICATION_ID = 0;
	Context ctx;

	private NotificationManager mNotificationManager;

	private GlobalVariable globalVariable;

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("onReceive");

		globalVariable = (GlobalVariable) context.getApplicationContext();

		// Prefers the context stored on the application object and falls back to the receiver's
		// own context when none is stored.
		if(globalVariable.context==null){
			ctx=context;
		}else{
			ctx=globalVariable.context;
		}

		sendNotification("Time to start the day!");
	}

	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		Bitmap largeIcon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.logo_icon);

		// With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused
		// and updated instead of a new one being created.
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,new Intent(ctx, NotificationOpen.class), PendingIntent.FLAG_UPDATE_CURRENT);

		// Auto-cancel removes the notification once it is tapped. The defaults cover vibration and
		// lights only, not sound.
		NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(ctx)
				.setSmallIcon(R.mipmap.logo_icon)
				.setLargeIcon(largeIcon)
				.setContentTitle(ctx.getString(R.string.app_name_icon))
				.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg)
				.setAutoCancel(true);

		mBuilder.setContentIntent(contentIntent);

		KeyguardManager myKM = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
		// On API 21 and above, a locked keyguard gets no full-screen intent, while an unlocked
		// device gets the content intent as one. Below API 21 neither call is made.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (myKM.inKeyguardRestrictedInputMode()) {
				System.out.println("keyguard on");
				mBuilder.setFullScreenIntent(null, false);
			} else{
				System.out.println("keyguard off");
				mBuilder.setFullScreenIntent(contentIntent, false);
			}
		}

		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}

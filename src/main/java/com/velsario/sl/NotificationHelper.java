/*
 * Posts the game's local notifications on one shared channel. The constructor looks up the system
 * NotificationManager and registers the channel before anything is shown, because on Android 8.0
 * and later a notification sent to an unregistered channel is not displayed. Each show method
 * builds an auto-cancelling notification whose tap opens one activity. It posts that notification
 * under its own fixed ID, so showing the same kind again replaces the earlier one instead of
 * stacking.
 */
package com.velsario.sl;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Local notification helper for game reminders and unlocks.
 */
public class NotificationHelper {
    
    /**
     * Shared by the channel registration and every builder; the system keeps the user's channel
     * settings under this ID.
     */
    private static final String CHANNEL_ID = "hide_seek_channel";
    private static final String CHANNEL_NAME = "Hide Seek Notifications";
    
    private Context context;
    private NotificationManager notificationManager;
    
    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) 
            context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();
    }
    
    private void createNotificationChannel() {
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel ID given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("Notifications for Hide Seek game");
            // Running this on every construction does no harm: re-creating an existing channel
            // only updates its name and description.
            notificationManager.createNotificationChannel(channel);
        }
    }
    
    public void showDailyRewardNotification() {
        Intent intent = new Intent(context, MainActivity.class);
        // Apps targeting Android 12 or later must state mutability, hence FLAG_IMMUTABLE. All
        // three methods share request code 0, but their intents name different activities, so the
        // system keeps them as separate pending intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.star_on)
            .setContentTitle("Daily Reward Available!")
            .setContentText("Claim your daily coins now!")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true);
        
        // ID 1 is reserved for the reward reminder; posting it again replaces the one still
        // showing.
        notificationManager.notify(1, builder.build());
    }
    
    public void showDailyChallengeNotification() {
        Intent intent = new Intent(context, DailyChallengeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.star_on)
            .setContentTitle("New Daily Challenge!")
            .setContentText("A new challenge awaits you!")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true);
        
        // ID 2 is reserved for the challenge notice, so a newer one replaces an unread older one.
        notificationManager.notify(2, builder.build());
    }
    
    public void showLevelUnlockedNotification(int level) {
        Intent intent = new Intent(context, LevelSelectActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.star_on)
            .setContentTitle("Level " + level + " Unlocked!")
            .setContentText("New challenges await!")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true);
        
        // Every level shares ID 3, so unlocking a second level before the first notice is
        // dismissed replaces it: level 4's notice is overwritten by level 5's.
        notificationManager.notify(3, builder.build());
    }
    
    public void cancelAll() {
        // Removes every notification this app has posted, under any of the three IDs.
        notificationManager.cancelAll();
    }
}

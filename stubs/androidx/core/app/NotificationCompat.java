// Stand-in for AndroidX Core's NotificationCompat, which the registries here don't serve: only the
// members NotificationHelper calls, handing on to the platform's android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Builds notifications through the platform builder, with the channel where the platform has one.
 */
public class NotificationCompat {

    public static final int PRIORITY_DEFAULT = Notification.PRIORITY_DEFAULT;

    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            // Channels exist from API 26; before that the id is ignored, as it is on the platform.
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}

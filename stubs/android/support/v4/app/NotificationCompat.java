/*
 * Small replacement for the support library's NotificationCompat (Maven Central serves only r6 and r7,
 * whose Builder has no build()): its Builder hands on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {
	public static class Builder extends Notification.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}

// Stand-in for the support library's NotificationCompat (android.support.v4.app): only the Builder
// type that GcmPush declares.
package android.support.v4.app;

public class NotificationCompat {

	public static class Builder {
	}
}

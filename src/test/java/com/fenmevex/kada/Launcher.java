package com.fenmevex.kada;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would, under Robolectric: the store server, the launcher activity
 * from the manifest (SplashActivity), then the home screen it opens. Prints what the home screen
 * shows and draws it to target/home.png. Run with `mvn -q test-compile exec:java`.
 */
public class Launcher {

	public static void main(String[] args) {
		// The Android jar the tests load (surefire's argLine sets the same).
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Start extends AppTest {

		@Test
		public void run() throws Exception {
			System.out.println("Store server: " + app.rootpath);
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity splash = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			HomeActivity home = next(splash, HomeActivity.class);
			ListView categories = (ListView) home.findViewById(R.id.home_category_list);
			waitFor(() -> categories.getCount() > 0);

			System.out.println("Home screen, main categories:");
			for (int i = 0; i < categories.getCount(); i++) {
				System.out.println("  " + categories.getItemAtPosition(i));
			}
			System.out.println("Cart footer: " + ((TextView) home.findViewById(R.id.cart_footer_no_of_items)).getText()
					+ ", " + ((TextView) home.findViewById(R.id.cart_footer_netpay)).getText());

			View decor = home.getWindow().getDecorView();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bmp));
			try (FileOutputStream out = new FileOutputStream("target/home.png")) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture of the home screen: target/home.png");
		}
	}
}

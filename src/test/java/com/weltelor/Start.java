/*
 * Runs the app's launcher activity, or the activity named by the activity system property, under
 * Robolectric with native graphics, then prints every visible text on its screen and saves a PNG
 * of it. The intent gets string extras parsed from the extras property, the activity is built and
 * set up, and a fixed three-second pause lets pending work finish before the view tree is read.
 */
package com.weltelor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltelor.ui.home.HomeFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the stub backend, opens the launcher activity (or
 * -Dactivity=<class> with -Dextras=key=value,...) under Robolectric, prints the visible texts of
 * its screen and saves target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {

	@Test
	public void start() throws Exception {
		Class<? extends Activity> screen = Class.forName(System.getProperty("activity",
				HomeFragmentActivity.class.getName())).asSubclass(Activity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Splits at the first '=', so "a=b,k=v=w,c" puts a→"b" and k→"v=w" and skips "c"; an empty
		// property yields one empty piece, which is skipped.
		for (String pair : System.getProperty("extras", "").split(",")) {
			if (pair.contains("=")) {
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Each pass calls waitFor with a condition that is already true, then sleeps 100 ms, so
		// the screen gets about three seconds to settle whatever it loads.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			waitFor(() -> true);
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		print(root);
		// Uses the decor view's laid-out size, which setup() has given it; a zero width or height
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	private static void print(View v) {
		// A hidden view ends the walk for its whole subtree, since none of its children can be
		// shown either.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}

package com.weltelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.weltelor.db.DBHelper;
import com.weltelor.db.UserManager;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.ui.login.LoginActivity;

import backend.StubServer;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import standin.AlipayStandIn;
import standin.CameraStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: one stub backend per JVM, pointed at by weltelor.base_url, and helpers that
 * wait for the app's background tasks to post back to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Started once per JVM and never stopped. Its URL goes into weltelor.base_url before any
	 * screen is opened, so the app's requests reach it.
	 */
	protected static StubServer server;
	private static Class<?> seeded;

	/** AsyncTasks (the captcha requests) run here, counted, so that a test can wait for them too. */
	private static final AtomicInteger ASYNC_RUNNING = new AtomicInteger();
	/**
	 * Counted before the thread starts, so settle() cannot see zero between a task being handed
	 * over and its thread running.
	 */
	private static final Executor ASYNC = task -> {
		ASYNC_RUNNING.incrementAndGet();
		new Thread(() -> {
			try {
				task.run();
			} finally {
				ASYNC_RUNNING.decrementAndGet();
			}
		}).start();
	};

	@Before
	public void startServer() {
		if (server == null) {
			// Port 0 lets the stub take any free port. The real one is known only through
			// baseUrl().
			server = StubServer.start(0);
			System.setProperty("weltelor.base_url", server.baseUrl());
		}
		// Each test class starts from the seed data.
		if (seeded != getClass()) {
			// Reset only when the test class changes, so tests of one class see each other's
			// changes to the stub's data.
			server.reset();
			seeded = getClass();
		}
		// The app's database singletons outlive a test's application: each test starts signed out.
		ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
		ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
		// So do the stand-ins' test hooks: nothing paid, shown, sent or set by an earlier test.
		ReflectionHelpers.setStaticField(AlipayStandIn.class, "sPayNext", false);
		CameraStandIn.setNextFrame(null);
		OnekeyShare.lastShown = null;
		WXAPIFactory.setWXAppInstalled(false);
		ReflectionHelpers.setStaticField(WXAPIFactory.class, "sLastReq", null);
		ReflectionHelpers.setStaticField(JPushInterface.class, "sAlias", null);
		ReflectionHelpers.setStaticField(JPushInterface.class, "sPushStopped", false);
		// AsyncTasks run on real threads here, so a test must wait for them through settle() or
		// waitFor().
		ShadowPausedAsyncTask.overrideExecutor(ASYNC);
	}

	/** Lets requests still running finish here, not on the next test's main looper. */
	@After
	public void finishTasks() {
		settle();
	}

	/**
	 * Waits until no background task or AsyncTask is queued or running, then hands their answers
	 * (already posted) to the screens.
	 */
	protected static void settle() {
		List<?> tasks = ReflectionHelpers.getStaticField(BackgroundExecutor.class, "TASKS");
		waitFor(() -> {
			// The list is read under the BackgroundExecutor class lock, so it must only be changed
			// while that lock is held.
			synchronized (BackgroundExecutor.class) {
				return tasks.isEmpty() && ASYNC_RUNNING.get() == 0;
			}
		});
		// Delivers answers posted between the last check and now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until cond holds (background tasks run on real threads). */
	protected static void waitFor(BooleanSupplier cond) {
		// At most 10 s. With the 20 ms sleep that is about 500 rounds before the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idled before each check, so a condition on a view sees what the background answers
			// have already posted.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Signs in through the app's own login screen (seed accounts use password 123456). */
	protected static void signIn(String phone) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.user_login_phone_edit)).setText(phone);
		((TextView) login.findViewById(R.id.user_login_password_edit)).setText("123456");
		login.findViewById(R.id.user_login_btn_submit).performClick();
		waitFor(login::isFinishing);
		// A finished login screen does not say who signed in. The stored user must carry this
		// phone.
		if (!phone.equals(UserManager.get(login).query().getPhone())) {
			throw new AssertionError("not signed in as " + phone);
		}
	}

	/** Picks a day (month 1 to 12) on the framework date picker that a cn.aigestudio DatePicker view shows. */
	protected static void tapDay(View picker, int year, int month, int day) {
		((DatePicker) ((ViewGroup) picker).getChildAt(0)).updateDate(year, month - 1, day);
	}

	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}

package com.weltelor;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weltelor.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1-13: account, login and settings. */
public class AccountJobsTest extends AppTestCase {

	@Test
	public void logInWithPhoneAndPassword() {
		signIn("13800000001");
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(SharedPreferencesUtil.LoadLoginState(app));
	}
}

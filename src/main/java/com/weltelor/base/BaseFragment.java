package com.weltelor.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Base for the app's fragments: a support Fragment hosted by a BaseFragmentActivity subclass,
 * which the fragments reach through getActivity() for executeRequest and ui.
 */
public class BaseFragment extends Fragment {

	/**
	 * Hook for a new intent meant for this fragment; does nothing unless a subclass overrides it.
	 */
	protected void onNewIntent(Intent intent) {
	}
}

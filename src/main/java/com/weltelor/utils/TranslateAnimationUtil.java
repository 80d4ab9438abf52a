/*
 * Slides a view downward by its own height to hide it, or up from there to show it, over 500 ms
 * each. A static flag shared by all views is set by Listener when an animation starts and cleared
 * when it ends. hide skips its call while the flag is set, but show never checks it.
 */
package com.weltelor.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TranslateAnimationUtil {

	private static final long PERIOD_SLIDE = 500;
	private static boolean mIsMove = false;

	public abstract static class Listener implements Animation.AnimationListener {
		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			mIsMove = true;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mIsMove = false;
		}

	}

	public static void hide(View view, Listener listener) {
		if (mIsMove == false) {
			view.setVisibility(View.GONE);
			// Going from a Y of 0 to a Y of 1 of its own height moves the view down by exactly its
			// height.
			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 1);
			animation.setDuration(PERIOD_SLIDE);
			view.startAnimation(animation);
			animation.setAnimationListener(listener);
		}
	}

	public static void show(final View view, Listener listener) {
		view.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		animation.setDuration(PERIOD_SLIDE);
		view.startAnimation(animation);
		animation.setAnimationListener(listener);
	}
}

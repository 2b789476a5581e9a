/*
 * Plays a Lottie animation on a settings screen. The nested factory inflates the layout and runs
 * initViews, which finds the animation view and adds the back and close buttons. bind then reads
 * the factory's animation value and repeat flag to start playback, so initViews has to run before
 * bind.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.airbnb.lottie.LottieAnimationView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;

public class LottieAnimationTest extends BaseDataView {
	private LottieAnimationView animationView;

	public LottieAnimationTest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem dataSource) {
		super.bind(dataSource);

		int progress = getSource().getProgress();

		// The int from getProgress is passed to setAnimation(int), which Lottie treats as a raw
		// resource id.
		animationView.setAnimation(progress);
		// INFINITE loops until stopped, while a repeat count of 0 plays the animation once.
		animationView.setRepeatCount(getSource().isRepeating() ? Animation.INFINITE : 0);
		animationView.setRepeatMode(Animation.RESTART);
		animationView.playAnimation();
	}

	@Override
	public LottieAnimationFactory getSource() {
		return (LottieAnimationFactory) super.getSource();
	}

	@Override
	public void initViews(int idLayout) {
		super.initViews(idLayout);

		animationView = (LottieAnimationView) findViewById(R.id.watch_animation);
		addBackButton();
		addCloseButton();
	}

	public static abstract class LottieAnimationFactory extends SettingsScreen {
		public abstract int getProgress();

		public abstract boolean isRepeating();

		@Override
		public LottieAnimationTest getView() {
			LottieAnimationTest view = (LottieAnimationTest) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		@Override
		public String getTitle() {
			return null;
		}

		public int getLayoutId() {
			return R.layout.settings_view_lottie_animation_test;
		}
	}
}

/*
 * Hosts the Pandora root tabs and their caption bar, including an edit/done toggle and a one-shot
 * reload flag. When a page reports that playback is starting, the edit icon is dimmed and
 * disabled; it is restored when the page reports active, and a Shuffle or QuickMix result then
 * opens the new-station page. The static refreshPending flag is set by another screen and makes
 * the next bind clear and reload every non-empty page.
 */
package com.velrofen.heos.control.ui.media.pandora;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.velrofen.heos.control.ui.media.tabbed.SubTabRequestContainerView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.DeviceController;

public class RootView extends SubTabRequestContainerView {
	private PlaybackFadeListener playbackFadeListener;
	private ImageView editIcon;
	/**
	 * Static so it survives this view being recycled; bind clears it after one use.
	 */
	private static boolean refreshPending;

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setRefreshPending(boolean value) {
		refreshPending = value;
	}

	private void updateEditIcon(boolean select) {
		editIcon.setImageResource(select ? R.drawable.navbar_icon_done
				: R.drawable.navbar_icon_edit);
		// The id changes along with the icon, which is why onCancel removes caption buttons under
		// both ids.
		editIcon.setId(select ? R.id.caption_done : R.id.caption_edit);
	}

	@Override
	public void bind(BrowseItem browseItem) {
		super.bind(browseItem);
		setCaptionIcon(R.drawable.navbar_logo_pandora);
		playbackFadeListener = new PlaybackFadeListener();

		RootPager pager = getSource();
		// The pager attaches this listener to its selected page only.
		pager.setPlaybackListener(playbackFadeListener);
		updateEditIcon(pager.isEditing());

		if (refreshPending) {
			refreshPending = false;
			pager.clearAllPages();
		}

	}

	@Override
	public void onTabSelected(int position) {
		super.onTabSelected(position);

		updateEditIcon(getSource().isEditing());
	}

	@Override
	public RootPager getSource() {
		return (RootPager) super.getSource();
	}

	@Override
	public void onCancel() {
		removeCaptionButton(R.id.caption_edit);
		removeCaptionButton(R.id.caption_done);
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		editIcon = addRightIconButton(R.drawable.navbar_icon_edit,
				new EditToggleListener(), R.id.caption_edit, 0);

	}

	@Override
	public void onRecycled() {
		getSource().setPlaybackListener(null);
		playbackFadeListener = null;
		super.onRecycled();
	}

	private class EditToggleListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			RootPager pager = getSource();
			boolean select = !pager.isEditing();
			pager.setEditing(select);
			updateEditIcon(select);
		}
	}

	private class PlaybackFadeListener implements PandoraRootSubPage.PlayStateListener {

		@Override
		public void start() {
			editIcon.setClickable(false);
			Animation animation = new AlphaAnimation(1, 0.3f);
			animation.setDuration(100);
			// Fill-after keeps the dimmed 0.3 alpha once the 100 ms fade ends, instead of snapping
			// back to full opacity.
			animation.setFillAfter(true);
			editIcon.startAnimation(animation);
		}

		@Override
		public void setActive(boolean isShuffleOrQuickMix) {
			editIcon.setClickable(true);
			Animation animation = new AlphaAnimation(0.3f, 1f);
			animation.setDuration(100);
			animation.setFillAfter(true);
			editIcon.startAnimation(animation);
			// Demo mode suppresses the jump to the new-station page.
			if (isShuffleOrQuickMix && !DeviceController.isDemoMode()) {
				ViewHandlerProvider.pushView(new NewStationPage());
			}
		}

	}
}

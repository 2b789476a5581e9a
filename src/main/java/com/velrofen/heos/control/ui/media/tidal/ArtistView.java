/*
 * Shows a TIDAL artist page with a favourite toggle as its right-hand header button. The favourite
 * state is kept in the source's selected position: 1 means favourite and -1 means not. A page
 * opened from a favourites list with position 1 therefore starts highlighted. A click flips the
 * button at once and sends an add or remove request, and the busy flag blocks further clicks until
 * that request ends or fails.
 */
package com.velrofen.heos.control.ui.media.tidal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.control.ui.now.FavoriteButton;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.source.MediaSource;
import app.source.TidalRequests;
import app.status.ErrorController;
import app.tidal.TidalArtistPage;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.UiThread;

public class ArtistView extends BaseDataListView
{
	private FavoriteButton favoriteButton;
	/**
	 * Set on each accepted click. It is cleared by the synchronous failure path and by both
	 * observer callbacks.
	 */
	protected boolean busy = false;
	
	public ArtistView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
	}

	/**
	 * Stores delta in the source, then maps its sign to the button: positive highlights it,
	 * negative resets it, and zero leaves it as it is, as on a fresh page whose position was never
	 * set.
	 */
	private void applyFavoriteDelta(int delta)
	{
		getSource().setSelectedPosition(delta);
		if (delta > 0) 
			favoriteButton.setState(BaseThumbButton.ThumbState.HIGHLIGHT);
		else if (delta < 0)
			favoriteButton.setState(BaseThumbButton.ThumbState.NORMAL);
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		// Re-applies the state saved in the source, so a rebind keeps the toggle in step with
		// earlier clicks.
		applyFavoriteDelta(getSource().getSelectedPosition());
	}

	@Override
	protected ImageButton getRightButton()
	{
		return favoriteButton;
	}

	@Override
	public TidalArtistPage getSource()
	{
		return (TidalArtistPage) super.getSource();
	}

	@Override
	public void initViews(int extra)
	{
		super.initViews(extra);
        addBackButton();
		// The button is created in code, not taken from the layout, and the base class reaches it
		// through getRightButton.
		favoriteButton = new FavoriteButton(ContextRegistry.getApplicationContext());
		favoriteButton.setOnClickListener(clickListener);
		favoriteButton.setSource(MediaSource.TIDAL);
		favoriteButton.setBackgroundColor(ResourceHelper.getColor(R.color.fav_button_background_color));
	}

	protected OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Media media = getSource().getMedia();
			// No request is sent while the artist has no media or an earlier request is still
			// pending.
			if (media == null || busy)
				return;
			
			busy = true;
			// The button state is updated right away and reverted if the request fails
			if (favoriteButton.getState() == BaseThumbButton.ThumbState.NORMAL)
			{
				applyFavoriteDelta(1);
				int result = TidalRequests.addToFavorites(media, Media.MediaType.MEDIA_ARTIST, new ServiceRequestObserver()
				{
					@Override
					public void onRequestResult(ContentService service, final int result, Metadata metadata)
					{
						busy = false;
						// The observer may be called off the main thread, so the UI revert is
						// posted to it. This callback is treated as a failure.
						UiThread.postOnMain(new Runnable()
						{
							@Override
							public void run()
							{
								applyFavoriteDelta(-1);
							}
						});
						ErrorController.showError(ErrorController.createErrorWithArg(result, TidalRequests.getServiceState()));
					}

					@Override
					public void onRequestFinished(ContentService service, Metadata metadata)
					{
						busy = false;
					}
				});
				// On a non-success return code the flag and the button are restored here at once.
				if (!ErrorController.isSuccess(result))
				{
					busy = false;
					applyFavoriteDelta(-1);
					ErrorController.showError(ErrorController.createErrorWithArg(result, TidalRequests.getServiceState()));
				}
			}
			else if (favoriteButton.getState() == BaseThumbButton.ThumbState.HIGHLIGHT)
			{
				applyFavoriteDelta(-1);
				int result = TidalRequests.removeFromFavorites(media, Media.MediaType.MEDIA_ARTIST, new ServiceRequestObserver()
				{
					@Override
					public void onRequestResult(ContentService service, final int result, Metadata metadata)
					{
						busy = false;
						UiThread.postOnMain(new Runnable()
						{
							@Override
							public void run()
							{
								applyFavoriteDelta(1);
							}
						});
						ErrorController.showError(ErrorController.createErrorWithArg(result, TidalRequests.getServiceState()));
					}

					@Override
					public void onRequestFinished(ContentService service, Metadata metadata)
					{
						busy = false;
						// After a removal on a favourites page, addSecondFilter is requested.
						if (getSource().isExpanded(R.id.browse_condition_favourite_page))
							TidalRequests.addSecondFilter();
					}
				});
				if (!ErrorController.isSuccess(result))
				{
					busy = false;
					applyFavoriteDelta(1);
					ErrorController.showError(ErrorController.createErrorWithArg(result, TidalRequests.getServiceState()));
				}
			}
		}
	};
}

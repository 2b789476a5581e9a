/*
 * Shows an album review page's description as plain text, with a not-available string when the
 * text is empty. The text view is looked up in initViews and cleared on cancel, so bind must come
 * after initViews and before cancel.
 */
package com.velrofen.heos.control.ui.media.rhapsody;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse.AlbumReviewPage;
import app.browse2.BrowseItem;
import app.util.TextFormat;

public class ReviewView extends BaseDataView {

	private TextView reviewText;

	public ReviewView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void showReview(Album album)
	{
		// Parses the description as HTML and keeps only its text, dropping markup.
		String review = Html.fromHtml(album.getMetadata(Media.MetadataKey.MD_DESC)).toString();
		if (!TextFormat.isEmpty(review)) {
			reviewText.setText(review);
		} else {
			reviewText.setText(R.string.album_review_na);
		}
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		showReview(getSource().getMedia());
	}

	@Override
	public AlbumReviewPage getSource()
	{
		return (AlbumReviewPage)super.getSource();
	}

	@Override
	public void onCancel()
	{
		reviewText = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);

		reviewText = (TextView)findViewById(com.onesignal.R.id.text);

		addBackButton();
	}
}

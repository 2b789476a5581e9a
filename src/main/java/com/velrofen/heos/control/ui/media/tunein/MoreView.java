/*
 * Builds the TuneIn menu for a station, show or stream shown from a MorePage source. bind first
 * adds station-only entries for presets and HEOS favourites. It then adds choose-stream, schedule
 * and report entries for stations, and always ends with a you-may-also-like entry. Each entry's
 * action carries this view, the media, the source id as position, and a type and id taken from the
 * parent media first. Those actions push new pages that load their content from the TuneIn
 * service.
 */
package com.velrofen.heos.control.ui.media.tunein;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.source.ServiceProvider;
import app.source.TuneInMusicSource;
import app.status.AlertButton;
import app.ui.item.IconItem;
import app.user.UserManager;
import app.util.AppLog;
import app.util.DeviceController;
import app.util.ResourceHelper;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import ui.tunein.MorePage;

public class MoreView extends BaseDataListView {

	public MoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean showsAppendedInfo() {
		// Appended info is shown only when the source id is exactly 0.
		return getSourceId() == 0;
	}

	@Override
	public MorePage getSource() {
		return (MorePage) super.getSource();
	}

	@Override
	protected String[] getInfoLines(Media media) {
		// A stream that is not a station shows only its album name, and a show shows its name and
		// short description as two lines.
		if (media.isStream() && !media.isStation()) {
			return new String[]{ media.getAlbumName() };
		} else if (Show.class.isInstance(media)) {
			return new String[]{
					media.getMetadata(Media.MetadataKey.MD_NAME),
					media.getMetadata(Media.MetadataKey.MD_SHORT_DESC) };
		} else {
			return super.getInfoLines(media);
		}
	}

	@Override
	public void initViews(final int position) {
		super.initViews(position);
		addBackButton();
	}

	/**
	 * A missing source counts as not a preset.
	 */
	private boolean isPreset() {
		final MorePage source = getSource();
		return source != null && source.isAutoRefresh();
	}

	@SuppressWarnings({"CodeBlock2Expr", "Convert2Lambda"})
	@Override
	public void bind(final BrowseItem item) {
		super.bind(item);
		// The source id doubles as the position passed to every action, and a negative value drops
		// the choose-stream and report entries.
		final int position = getSourceId();
		final boolean preset = isPreset();
		final Media media = getSource().getMedia(), parentMedia = getSource().getParentMedia();
		final boolean supportsStations = position >= 0;
		// The station menu also applies when only the parent is a Station or a Stream.
		final boolean isStation = Station.class.isInstance(media) || Station.class.isInstance(parentMedia) || Stream.class.isInstance(parentMedia);
		// The label and the toggle below both use the preset flag captured at bind time, not a
		// fresh lookup.
		if (isStation) {
			addItem(new IconItem(ResourceHelper.getString(preset ? R.string.remove_from_my_presets : R.string.add_to_my_presets),
					0).setAction(new Runnable() {
				@Override
				public void run() {
					if (DeviceController.isDemoMode()) {
						return;
					}
					final TuneInMusicSource service = ServiceProvider.getTuneInService();
					if (service != null) {
						if (preset) {
							// Removal targets the parent media when present, else the media
							// itself. On completion it adds the root and presets page conditions
							// and asks the view stack to exit.
							service.removeFromFavorites(parentMedia == null ? media : parentMedia, null, new Runnable() {
								@Override
								public void run() {
									if (DeviceController.isDemoMode()) {
										return;
									}
									TuneInPage.addCondition(TuneInPage.PageCondition.ON_ROOT);
									TuneInPage.addCondition(TuneInPage.PageCondition.ON_PRESETS);
									ViewHandlerProvider.tryExit();
								}
							}, true);
						} else {
							// After adding, only the root page condition is added before the
							// default button handling runs.
							service.addToFavorites(parentMedia == null ? media : parentMedia, null, new AlertButton.ButtonListener() {
								@Override
								public void onSelected() {
									if (DeviceController.isDemoMode()) {
										return;
									}
									TuneInPage.addCondition(TuneInPage.PageCondition.ON_ROOT);
									super.onSelected();
								}
							});
						}
					} else {
						AppLog.logInfo("TuneIn", "MoreView: Add/Remove: Service object not found");
					}
				}
			}));
		}
		final String id;
		final Media.MediaType type;
		// The parent wins over the media. A Stream parent uses its album id and counts as a
		// station, so a Stream parent with album id 42 gives id 42 and MEDIA_STATION.
		if (Show.class.isInstance(parentMedia)) {
			id = parentMedia.getMetadata(Media.MetadataKey.MD_ID);
			type = Media.MediaType.MEDIA_SHOW;
		} else if (Station.class.isInstance(parentMedia)) {
			id = parentMedia.getMetadata(Media.MetadataKey.MD_ID);
			type = Media.MediaType.MEDIA_STATION;
		} else if (Stream.class.isInstance(parentMedia)) {
			id = parentMedia.getMetadata(Media.MetadataKey.MD_ALBUM_ID);
			type = Media.MediaType.MEDIA_STATION;
		} else if (Show.class.isInstance(media)) {
			id = media.getMetadata(Media.MetadataKey.MD_ID);
			type = Media.MediaType.MEDIA_SHOW;
		} else if (Station.class.isInstance(media)) {
			id = media.getMetadata(Media.MetadataKey.MD_ID);
			type = Media.MediaType.MEDIA_STATION;
		} else {
			id = media.getMetadata(Media.MetadataKey.MD_ALBUM_ID);
			type = Media.MediaType.MEDIA_SHOW;
		}
		if (isStation) {
			// Unlike the preset entry, this goes through UserManager rather than the TuneIn
			// service, and it also prefers the parent media.
			final IconItem add = new IconItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0);
			add.setBackgroundRes(R.drawable.item_cell_background_separator);
			add.setAction(new Runnable() {
				@Override
				public void run() {
					if (DeviceController.isDemoMode()) {
						return;
					}
					UserManager.addToFavorites(parentMedia == null ? media : parentMedia);
				}
			});
			addItem(add);
		}
		// The menu order is choose stream, schedule, report, and the first and last of these need
		// a non-negative position.
		if (isStation) {
			if (supportsStations) {
				addItem(createChooseStreamItem(media, position, type, id));
			}
			addItem(createViewScheduleItem(media, position, type, id));
			if (supportsStations) {
				addItem(createReportProblemItem(media, position, type, id));
			}
		}
		// Added for every media kind, after all other entries.
		addItem(createYouMayAlsoLikeItem(media, position, type, id));
		// The variety change is signalled and the media shown only after every entry is added.
		onVarietyChanged();
		showMedia(media, true);
	}

	private IconItem createYouMayAlsoLikeItem(Media media, int position, Media.MediaType type, String id) {
		return (IconItem) new IconItem(ResourceHelper.getString(R.string.you_may_also_like), 0).setArrowVisible(true)
				.setAction(new YouMayAlsoLikeAction(this, type, id, media, position));
	}

	private IconItem createViewScheduleItem(Media media, int position, Media.MediaType type, String id) {
		return (IconItem) new IconItem(ResourceHelper.getString(R.string.view_schedule_menu), 0).setArrowVisible(true)
				.setAction(new ViewScheduleAction(this, type, id, media, position));
	}

	@Override
	public void onRecycled() {
		// Items are cleared before the superclass recycles, so a reused view starts the next bind
		// with an empty menu.
		clearItems();
		super.onRecycled();
	}

	private IconItem createReportProblemItem(Media media, int position, Media.MediaType type, String id) {
		return (IconItem) new IconItem(ResourceHelper.getString(R.string.report_a_problem), 0).setArrowVisible(true)
				.setAction(new ReportProblemAction(this, type, id, media, position));
	}

	private IconItem createChooseStreamItem(Media media, int position, Media.MediaType type, String id) {
		return (IconItem) new IconItem(ResourceHelper.getString(R.string.choose_stream), 0).setArrowVisible(true)
				.setAction(new ChooseStreamAction(this, type, id, media, position));
	}
}

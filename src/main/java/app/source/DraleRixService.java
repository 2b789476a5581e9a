package app.source;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BaseRequestPage;
import app.cast.CastAcceptController;
import app.devices.SoundbarDevice;
import app.devices.DeviceRegistry;
import app.pages.BasePage;
import app.setup.WizardManager;
import app.ui.item.ContainerCell;
import app.ui.item.ListItem;
import app.util.DeviceController;
import dralerix.DraleRixAppsPage;

/**
 * The {@link ServiceWrapper} that represents the Google Cast service.
 */
public class DraleRixService extends ServiceWrapper {

	/**
	 * @param contentService The wrapped {@link com.velrelor.aios.aci.ContentService}
	 */
	public DraleRixService(ContentService contentService) {
		super(contentService);
	}

	@Override
	public MediaSource getServiceKey() {
		return MediaSource.DRALERIX;
	}

	/**
	 * Create the {@link ServiceType#DRALERIX} browse view.
	 *
	 * @return a view for the {@link ServiceType#DRALERIX} service.
	 *
	 * @see #getPlatformAliasList(int, int, ContentObserver)
	 */
	@Override
	public BaseItem createBrowseView() {
		BaseRequestPage rp = new BaseRequestPage() {
			@Override
			protected ListItem newContainerItem(MediaContainer metadata) {
				// Platform alias containers are shown as cells with a title and album art.
				ListItem cell = new ContainerCell(metadata);
				cell.setLayoutRes(R.layout.item_title_with_album_art);
				return cell;
			}

			@Override
			protected int sendRequest(int start, int size) {
				// Paging: start is the 0-based index and size is the page length, both passed
				// straight into the request.
				return DraleRixService.this.getPlatformAliasList(start, size, this);
			}

			@Override
			protected void cancelServerRequest(int handle) {
				// Goes through ServiceWrapper.cancel, which drops non-positive or failed handles.
				DraleRixService.this.cancel(handle);
			}

			@Override
			public int getBaseOffset() {
				// The same value as getLegacyId(); the two should be kept in step.
				return -140000;
			}
		};
		return new DraleRixAppsPage(rp);
	}

	/**
	 * @return {@link ServiceType#DRALERIX}.
	 */
	@Override
	public ServiceType getServiceType() {
		return ServiceType.DRALERIX;
	}

	/**
	 * Create the {@link BaseItem} for this {@link ServiceWrapper}.
	 *
	 * @param showNowPlaying Not used by this service.
	 *
	 * @return the browse view once casting is accepted, otherwise null
	 */
	@Override
	public BaseItem createView(boolean showNowPlaying) {
		// Demo mode gives no view at all, unlike the base class, which counts demo mode as
		// enabled.
		if (DeviceController.isDemoMode()) {
			return null;
		}
		BaseItem item = null;

		// Until casting has been accepted, no view is returned (null). The accept wizard is
		// started for the first device that has a cast config, and stop() ends the walk so it is
		// started only once.
		if (!CastAcceptController.hasEvent(CastAcceptController.Event.ACCEPTED)) {
			// Not accepted yet: start the accept flow with the first device that has a cast config
			DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
				@Override
				public void handle(SoundbarDevice item) {
					if (null != item.getCastConfig()) {
						stop();
						WizardManager.findOrCreate(CastAcceptController.class).startWithDevice(item.getId());
					}
				}
			});
		} else {
			// The cast is safe because createBrowseView always returns a DraleRixAppsPage built
			// on a data source. The browse is started here because this override skips the base
			// createView.
			item = createBrowseView();
			((MediaBrowseContent)item).getDataSource().startBrowse();
		}
		return item;
	}

	/**
	 * Get the list of platform aliases given a set of params and an observer for updates.
	 *
	 * @param start The 0 based index of the first requested {@link com.velrelor.aios.aci.MediaEntry}.
	 * @param size The number of {@link com.velrelor.aios.aci.MediaEntry} to retrieve.
	 * @param observer A {@link ContentObserver} for when the {@link com.velrelor.aios.aci.Metadata} arrives that matches the {@code start} and {@code size} parameters passed
	 * to this method.
	 *
	 * @return the result code of the request.
	 */
	public int getPlatformAliasList(int start, int size, ContentObserver observer) {
		// A fresh request for a media list filtered to platform aliases, limited to the window
		// asked for.
		ContentRequestParams requestParams = ContentRequestParamsFactory.create();
		requestParams.setType(Media.MediaType.MEDIA_LIST);
		requestParams.setFilter(ContentRequestParams.Filter.FILTER_PLATFORM_ALIAS);
		requestParams.setStart(start);
		requestParams.setCount(size);
		return get(requestParams, observer);
	}

	/**
	 * @return The R.drawable id for the icon image.
	 */
	@Override
	public int getSourceLogo() {
		return R.drawable.musicsource_logo_dralerix;
	}

	/**
	 * @return The R.drawable id for the navbar image.
	 */
	@Override
	public int getNavbarLogo() {
		return R.drawable.navbar_logo_dralerix;
	}

	@Override
	public int getLegacyId() {
		return -140000;
	}

	/**
	 * @return The R.drawable id for the browse-source-logo in the settings page.
	 */
	@Override
	public int getSettingsLogo() {
		return R.drawable.settings_logo_dralerix;
	}

	/**
	 * @return null.
	 */
	@Override
	public BaseItem createDefaultView(boolean isMoreInfo) {
		return null;
	}

	/**
	 * @return null.
	 */
	@Override
	public BaseItem createNowPlayingView() {
		return null;
	}
}

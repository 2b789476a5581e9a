/*
 * Runs the speaker placement wizard for one device. loadDevice reads the device's stored placement
 * into boolean flags, advance moves between pages, and applyPlacement maps the flags back to a
 * Placement and writes it to the device. Soundbars get a mount page and, when wall mount is chosen
 * and the step is not confirmed, a second above/below page. When the denonHome flag is set there
 * is a single three-option page instead, pushed only if the device reports the placement
 * capability. The pushed pages call the private setters when the user picks an option, and the
 * views read getPlacementImage, isConfirmed and isWallStep from this same instance, so advance
 * relies on the deviceId and flags that loadDevice set.
 */
package com.velrofen.heos.control.ui.settings.wizard.speakerplacement;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigDevice.Placement;
import com.velrelor.aios.aci.Status.Result;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.setup.ComputeTask;
import app.setup.WizardBase;
import app.setup.WizardStep;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ResourceHelper;

import analytics.AnalyticsEvent;
import analytics.PlacementInfo;

import app.analytics.Analytics;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class SpeakerPlacementStep extends WizardBase
{
	/**
	 * First bar page, offering wall mount or table, with the preselection taken from wallMounted.
	 */
	private class BarMountStep extends WizardStep
	{
		@Override
		public void show()
		{

			BarPlacementView.BarPlacementConfig config = new BarPlacementView.BarPlacementConfig();
			config.firstSelected = wallMounted;
			config.secondSelected = !config.firstSelected;
			config.firstOption = ResourceHelper.getString(R.string.location_lsavr_bar_wall_mount);
			config.secondOption = ResourceHelper.getString(R.string.location_lsavr_bar_table);

			// The message texts and the model flags are set only when the device is still
			// registered; otherwise the page shows empty messages.
			SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
			if (device != null)
			{
				config.message = String.format(Locale.getDefault(),
						ResourceHelper.getString(R.string.location_lsavr_bar), device.getDeviceModelName());
				config.secondaryMessage = String.format(Locale.getDefault(),
						ResourceHelper.getString(R.string.location_lsavr_table_message), device.getDeviceModelName());
				
				// These flags are set here and not in loadDevice, so getPlacementImage switches to
				// the model-specific images only after this page has been shown.
				homeCinema = device.isHomeCinemaMt40();
				dt3dMini = device.isDt3dMini();
				denonBar550 = device.isDenonBar550(); 
			}

			ViewHandlerProvider.pushView(new BarPlacementView.BarPlacementPage(config)
			{
				@Override
				public String getTitle()
				{
					return isAddDeviceFlow() ? ResourceHelper.getString(R.string.add_device) : ResourceHelper
							.getString(R.string.placement);
				}

				@Override
				public void onSelectionChanged(boolean firstSelected)
				{
					// Updates wallMounted, which the view reads for the image and for the
					// next/done label.
					setWallMounted(firstSelected);
				}
			});
		}

		@Override
		public String getName()
		{
			return "Bar Placement: 1";
		}
	}

	private class DenonHomeStep extends WizardStep
	{
		@Override
		public void show()
		{
			// When the device is not registered, no page is pushed.
			SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
			if (device != null)
			{
				// Refreshes the flag that applyPlacement and getPlacementImage check first.
				denonHome = device.isDenonHome150To350();

				HomePlacementView.HomePlacementConfig config = new HomePlacementView.HomePlacementConfig();
				config.message = String.format(Locale.US,
						ResourceHelper.getString(R.string.placement_denonhome_message), device.getDeviceModelName());
				// The preselection is read from the device itself, not from the openSpace, shelf
				// and corner fields.
				config.firstSelected = device.getPlacement() == Placement.PLACEMENT_OPEN_SPACE;
				config.secondSelected = device.getPlacement() == Placement.PLACEMENT_SHELF;
				config.thirdSelected = device.getPlacement() == Placement.PLACEMENT_CORNER;
				config.firstOption = ResourceHelper.getString(R.string.placement_denonhome_open_space);
				config.secondOption = ResourceHelper.getString(R.string.placement_denonhome_shelf);
				config.thirdOption = ResourceHelper.getString(R.string.placement_denonhome_corner);

				ViewHandlerProvider.pushView(new HomePlacementView.HomePlacementPage(config)
				{
					@Override
					public String getTitle()
					{
						return isAddDeviceFlow() ? ResourceHelper.getString(R.string.add_device) : ResourceHelper
								.getString(R.string.speaker_placement);
					}

					@Override
					public void onSelectionChanged(boolean firstSelected, boolean secondSelected, boolean thirdSelected)
					{
						// All three setters run on each click, so the options that were not picked
						// are cleared.
						setOpenSpace(firstSelected);
						setShelf(secondSelected);
						setCorner(thirdSelected);
					}
				});
			}
		}

		@Override
		public String getName()
		{
			return "Denon Home Placement: 1";
		}
	}

	private class BarWallStep extends WizardStep
	{
		@Override
		public void show()
		{
			BarPlacementView.BarPlacementConfig config = new BarPlacementView.BarPlacementConfig();
			// Above is preselected when aboveTv is true; deviceName keeps its initial value if
			// loadDevice found no device.
			config.firstSelected = aboveTv;
			config.firstOption = ResourceHelper.getString(R.string.location_lsavr_bar_wall_above);
			config.secondOption = ResourceHelper.getString(R.string.location_lsavr_bar_wall_below);
			config.message = String.format(Locale.getDefault(),
					ResourceHelper.getString(R.string.location_lsavr_wall_message2), deviceName);

			ViewHandlerProvider.pushView(new BarPlacementView.BarPlacementPage(config)
			{
				@Override
				public String getTitle()
				{
					return isAddDeviceFlow() ? ResourceHelper.getString(R.string.add_device) : ResourceHelper
							.getString(R.string.placement);
				}

				@Override
				public void onSelectionChanged(boolean firstSelected)
				{
					setAboveTv(firstSelected);
				}
			});
		}

		@Override
		public String getName()
		{
			return "Bar Placement: 2";
		}
	}

	/**
	 * Maps a placement to its display string and returns an empty string for any other value; a
	 * null argument throws, as switching on a null enum does.
	 */
	public static String getPlacementLabel(Placement placement)
	{
		switch (placement)
		{
			case PLACEMENT_TABLE:
				return ResourceHelper.getString(R.string.location_lsavr_bar_table);
			case PLACEMENT_ABOVE_TV:
				return ResourceHelper.getString(R.string.location_lsavr_bar_name_above_tv);
			case PLACEMENT_BELOW_TV:
				return ResourceHelper.getString(R.string.location_lsavr_bar_name_below_tv);
			case PLACEMENT_OPEN_SPACE:
				return ResourceHelper.getString(R.string.placement_denonhome_open_space);
			case PLACEMENT_SHELF:
				return ResourceHelper.getString(R.string.placement_denonhome_shelf);
			case PLACEMENT_CORNER:
				return ResourceHelper.getString(R.string.placement_denonhome_corner);
			default:
				return "";
		}
	}

	private String													deviceName							= "Bar";
	private int														deviceId;

	/**
	 * Public, and read directly by BarPlacementView to choose the next/done label.
	 */
	public boolean													wallMounted;
	private boolean													aboveTv;

	private boolean													openSpace;
	private boolean													shelf;
	private boolean													corner;
	private boolean													denonHome;

	private boolean													homeCinema;
	private boolean													dt3dMini;
	private boolean													denonBar550;
	
	/**
	 * When true, advance on the mount page applies and finishes without showing the wall page, and
	 * the bar view shows done.
	 */
	private boolean													confirmed;
	private boolean													supportsPlacement;

	/**
	 * Set only in loadDevice, so applyPlacement compares each write against the placement that was
	 * loaded at the start.
	 */
	Placement														currentPlacement;

	/**
	 * In the add-device flow, removes the delayed-exit attachment if one is present; in every case
	 * the wizard then finishes.
	 */
	private void dismissDelayedExit()
	{
		if (isAddDeviceFlow())
		{
			ComputeTask task = (ComputeTask) getAttachment(R.id.wizard_attachment_delayed_exit);
			if (task != null)
			{
				removeAttachment(task);
			}
		}

		finish();
	}

	@Override
	public int getWizardOwnerId()
	{
		return 32768;
	}

	/**
	 * Reports the device id and the new placement as a device-setting-changed analytics event.
	 */
	private void notifyPlacementChanged(Placement placement)
	{
		PlacementInfo heos_placement_info = new PlacementInfo(deviceId, placement);
		Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED,
				heos_placement_info);
	}

	/**
	 * The denonHome flag takes precedence over wallMounted, and table is the fallback. For
	 * example, wallMounted true and aboveTv false without denonHome sends PLACEMENT_BELOW_TV, and
	 * denonHome with no option flag set sends PLACEMENT_TABLE.
	 */
	private void applyPlacement()
	{
		// Starts as an error code, so a missing device still reaches the error dialog below.
		int result = Result.INVALID_NULL_ARG.getValue();

		SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
		if (device != null)
		{
			Placement placement = Placement.PLACEMENT_TABLE;

			if (denonHome)
			{
				if (openSpace)
				{
					placement = Placement.PLACEMENT_OPEN_SPACE;
				}
				else if (shelf)
				{
					placement = Placement.PLACEMENT_SHELF;
				}
				else if (corner)
				{
					placement = Placement.PLACEMENT_CORNER;
				}
			}
			else if (wallMounted)
			{
				placement = aboveTv ? Placement.PLACEMENT_ABOVE_TV : Placement.PLACEMENT_BELOW_TV;
			}

			result = device.setPlacement(placement);

			AppLog.logInfo("Placement",
					String.format(Locale.US, "%s.setPlacement(%s)=%s", device, placement.name(), result));

			// Because currentPlacement is never updated here, each per-click commit from the
			// three-option view that differs from the loaded placement fires another event.
			if (currentPlacement != placement)
			{
				notifyPlacementChanged(placement);
			}
		}

		if (!ErrorController.isSuccess(result))
		{
			ErrorController.showError(ErrorController.createError(result));
		}
	}

	private void setAboveTv(boolean aboveTv)
	{
		this.aboveTv = aboveTv;
	}

	private void setCorner(boolean corner)
	{
		this.corner = corner;
	}

	private void setOpenSpace(boolean openSpace)
	{
		this.openSpace = openSpace;
	}

	private void setShelf(boolean shelf)
	{
		this.shelf = shelf;
	}

	private void setWallMounted(boolean wallMounted)
	{
		this.wallMounted = wallMounted;
	}

	public void refresh()
	{
		finish();
	}

	/**
	 * The model flags are checked in a fixed order and the first match wins. When denonHome is set
	 * but none of its three flags is, the bar images are used. For example, wallMounted true and
	 * aboveTv false with no model flag gives the wall-below bar image.
	 */
	public int getPlacementImage()
	{
		if (homeCinema)
		{
			// This model's wall image does not depend on aboveTv.
			return wallMounted ? R.drawable.setup_homecinema_placement_wall_below
					: R.drawable.setup_homecinema_placement_table;
		}

		if (dt3dMini)
		{
			return wallMounted ? R.drawable.setup_dt3dmini_placement_wall
					: R.drawable.setup_dt3dmini_placement_table;
		}
		
		if (denonBar550)
		{
			return wallMounted ? R.drawable.setup_denonbar550_placement_wall 
					: R.drawable.setup_denonbar550_placement_table;
		}

		if (denonHome)
		{
			if (openSpace)
			{
				return R.drawable.setup_denon_home_placement_1;
			}

			if (shelf)
			{
				return R.drawable.setup_denon_home_placement_2;
			}

			if (corner)
			{
				return R.drawable.setup_denon_home_placement_3;
			}
		}

		return wallMounted ? (aboveTv ? R.drawable.setup_heosbar_placement_wall_above
				: R.drawable.setup_heosbar_placement_wall_below) : R.drawable.setup_heosbar_placement_table;
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}

	public boolean isWallStep()
	{
		return getCurrentStep() instanceof BarWallStep;
	}

	/**
	 * Chooses the next move from the current step. When the current step is none of the three
	 * placement pages, it opens the first page: the three-option page for denonHome, otherwise the
	 * mount page.
	 */
	public void advance()
	{
		if (getCurrentStep() instanceof BarWallStep)
		{
			applyPlacement();
			dismissDelayedExit();
		}
		else if (getCurrentStep() instanceof BarMountStep)
		{
			// For example, wallMounted true on an unconfirmed step shows BarWallStep, while
			// confirmed models apply and finish right away and never reach the above/below page.
			if (wallMounted && !isConfirmed())
			{
				showStep(new BarWallStep());
			}
			else
			{
				applyPlacement();
				dismissDelayedExit();
			}
		}
		else if (getCurrentStep() instanceof DenonHomeStep)
		{
			applyPlacement();
			dismissDelayedExit();
		}
		else if (denonHome)
		{
			if (supportsPlacement)
			{
				showStep(new DenonHomeStep());
			}
			else
			{
				// Without the capability nothing is written to the device and the wizard just
				// finishes.
				dismissDelayedExit();
			}
		}
		else
		{
			showStep(new BarMountStep());
		}
	}

	/**
	 * Applies without moving to another page or finishing; the three-option view calls it on every
	 * click.
	 */
	public void commitPlacement()
	{
		applyPlacement();
	}

	/**
	 * If the device is missing, only deviceId is stored and all flags keep their prior values.
	 */
	public void loadDevice(int deviceId)
	{
		this.deviceId = deviceId;
		SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
		if (device != null)
		{
			deviceName = device.getDeviceModelName();

			Placement placement = device.getPlacement();

			// For example, PLACEMENT_ABOVE_TV sets wallMounted and aboveTv to true and openSpace,
			// shelf and corner to false.
			wallMounted = placement == Placement.PLACEMENT_ABOVE_TV || placement == Placement.PLACEMENT_BELOW_TV;
			aboveTv = placement == Placement.PLACEMENT_ABOVE_TV;
			openSpace = placement == Placement.PLACEMENT_OPEN_SPACE;
			shelf = placement == Placement.PLACEMENT_SHELF;
			corner = placement == Placement.PLACEMENT_CORNER;
			currentPlacement = placement;
			denonHome = device.isDenonHome150To350();
			supportsPlacement = device.hasCapability(ConfigDevice.Capabilities.CAP_DEVICE_PLACEMENT);

			// These models are marked confirmed, which skips the above/below page and makes the
			// bar view label the button done.
			if (device.isHomeCinemaMt40() || device.isDt3dWide() || device.isDt3dMini() || device.isDenonBar550())
			{
				setConfirmed(true);
			}

			AppLog.logInfo("Placement", String.format(Locale.US, "%s.getPlacement()=%s", device, placement.name()));
		}
	}

	public void setConfirmed(boolean confirmed)
	{
		this.confirmed = confirmed;
	}
}

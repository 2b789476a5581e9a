/*
 * Lists the inputs of one media server as stream items with an arrow, each labelled with its short
 * description. populateStreams clears the list and reads the device model from DeviceRegistry. It
 * then asks the server for its inputs and adds one item per stream as it arrives, notifying the
 * Listener after each add. For four hi-fi and mini models, inputs whose short description or name
 * ends in CD are left out.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.ConfigDevice.DeviceModel;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.ItemListPage;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.status.ErrorController;
import app.ui.item.StreamValueItem;
import app.devices.SoundbarDevice;

public class InputsSelectedDevicePage extends ItemListPage
{
    /**
     * Used only to look up the device model that controls the CD filter.
     */
    private int deviceId;
    /**
     * Id of the media server whose inputs are listed; it is also passed to each StreamValueItem.
     */
    private int playerId;
    private String title;

    private Listener listener;

    public InputsSelectedDevicePage(int playerId, int deviceId, String title)
    {
        this.playerId = playerId;
        this.deviceId = deviceId;
        this.title = title;
    }

    public int getDeviceId()
    {
        return deviceId;
    }

    public int getPlayerId()
    {
        return playerId;
    }

    @Override
    public InputsSelectedDeviceView getView()
    {
        InputsSelectedDeviceView view = (InputsSelectedDeviceView) createInflater().inflate(getInputsLayoutId(), null);
        view.initViews(getInputsLayoutId());
        return view;
    }

    public void populateStreams()
    {
        clear();

        // An unregistered device keeps DEVICE_UNKNOWN, so no inputs are filtered out.
        DeviceModel deviceModel = DeviceModel.DEVICE_UNKNOWN;

        SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
        if (device != null)
        {
            deviceModel = device.getDeviceModel();
        }

        // Final copy of the model for the stream callback.
        final DeviceModel tempModel = deviceModel;
        MediaSearchResult result = MediaSearch.findServerById(playerId);
        if (result != null)
        {
            int status = result.getInputs(new MediaSearchResult.StreamListener()
            {
                @Override
                public void onStream(Stream stream)
                {
                    if((tempModel == DeviceModel.DEVICE_DENON_HIFI || tempModel == DeviceModel.DEVICE_MARANTZ_HIFI || tempModel == DeviceModel.DEVICE_DENON_MINI || tempModel == DeviceModel.DEVICE_MARANTZ_MINI))
                    {
                        // Don't show the CD input on these models.
                        String shortDesc = stream.getMetadata(Media.MetadataKey.MD_SHORT_DESC);
                        String name = stream.getMetadata(Media.MetadataKey.MD_NAME);
                        // Example: a name of "Cd" upper-cases to "CD" and is skipped. "CD Player"
                        // does not end in CD, so it is kept.
                        if (shortDesc.toUpperCase(Locale.US).endsWith("CD") || name.toUpperCase(Locale.US).endsWith("CD"))
                        {
                            return;
                        }
                    }
                    addItem(new StreamValueItem(playerId, stream).setShowShortDesc(true).setArrowVisible(true));
                    if (listener != null)
                    {
                        listener.onVarietyChanged();
                    }
                }
            });

            // Only the returned status is checked here; a refused request is shown as an error.
            if (!ErrorController.isSuccess(status))
            {
                ErrorController.showError(ErrorController.createError(status));
            }
        }
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    public int getInputsLayoutId()
    {
        return R.layout.settings_view_inputs_selected_device;
    }

    public interface Listener
    {
        void onVarietyChanged();
    }
}

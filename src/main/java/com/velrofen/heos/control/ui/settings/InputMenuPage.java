/*
 * Settings menu for one input stream of a source. It offers a name entry that opens the rename
 * wizard, an input-level entry for some device types, and a switch that hides or shows the input.
 * The constructor only stores the ids and the stream. refresh builds the items, either directly
 * through refreshName or, after a rename, through rebindStream, which reloads the source's inputs
 * and swaps in the stream with the same id before rebuilding. Hiding is asynchronous: hideEnabled
 * ignores further toggles after a successful request until the observer reports back. The Listener
 * is told whenever the items or the switch change.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.ConfigDevice.DeviceModel;
import com.velrelor.aios.aci.InputModifyObserver;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.phone.R;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.settings.BaseSettingsPage;
import app.setup.WizardManager;
import app.status.ErrorController;
import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import app.browse2.ViewHandlerProvider;
import app.devices.SoundbarDevice;

public class InputMenuPage extends BaseSettingsPage
{
    /**
     * Id of the media server whose inputs are read and changed; cancel resets it to 0.
     */
    private int sourceId;
    /**
     * Id used to look up the SoundbarDevice that decides the name length limit and whether the
     * level entry is shown.
     */
    private int deviceId;
    /**
     * The stream title with the part before a dash stripped by refreshName. It is shown as the
     * name status and used as the wizard's starting text.
     */
    private String name;
    private Stream stream;

    private SettingItem nameItem;
    private SwitchItem hideItem;

    /**
     * Set when the rename wizard opens, so the next refresh looks the stream up again by id.
     * Cleared once the matching stream is found.
     */
    private boolean renamePending;
    /**
     * False while a hide request waits for its observer; switch clicks are ignored meanwhile.
     */
    private boolean hideEnabled = true;

    private Listener listener;

    public InputMenuPage(Stream stream, int sourceId, int deviceId)
    {
        this.sourceId = sourceId;
        this.deviceId = deviceId;
        setStream(stream);
    }

    /**
     * Adds the items in this order: name, optional level, hide switch. It only adds items and
     * never clears them; rebindStream clears the list before calling it through refreshName.
     */
    private void buildItems()
    {
        // Name
        final SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
        nameItem = new SettingItem(ResourceHelper.getString(R.string.name), name);
        nameItem.setArrowVisible(true).setAction(new Runnable()
        {
            @Override public void run()
            {
                // The model is read when the item is clicked. An unregistered device counts as
                // DEVICE_UNKNOWN, which matches neither group, so it keeps the wizard's default
                // length and gets no default names.
                final DeviceModel model = (device != null ? device.getDeviceModel() : DeviceModel.DEVICE_UNKNOWN);
                final boolean isFy20 = model == DeviceModel.DEVICE_DENON_FY20_AVR ||
                            model == DeviceModel.DEVICE_MARANTZ_FY20_AVR ||
                            model == DeviceModel.DEVICE_MARANTZ_FY21_AVP ||
                            model == DeviceModel.DEVICE_DENON_FY22_AVR ||
                            model == DeviceModel.DEVICE_MARANTZ_FY23_AVP ||
                            model == DeviceModel.DEVICE_MARANTZ_FY23_AVR;
                final boolean isAvr = model == DeviceModel.DEVICE_DENON_AVR ||
                            model == DeviceModel.DEVICE_MARANTZ_AVR ||
                            model == DeviceModel.DEVICE_MARANTZ_AVP;

                renamePending = true;
                // Both the length limits below and the default name list apply only to the two
                // model groups above; other devices get null for names.
                NameWizard wizard = WizardManager.findOrCreate(NameWizard.class);
                wizard.start(new NameWizard.NameStep(stream, sourceId)
                {
                    @Override public String getMessage()
                    {
                        return ResourceHelper.getString(R.string.name_set_message_input);
                    }

                    @Override
                    public int getMaxLength()
                    {
                        // Example: a DEVICE_DENON_FY22_AVR allows 16 characters and a
                        // DEVICE_DENON_AVR allows 12. Any other model uses NameStep's own limit.
                        if (isFy20)
                        {
                            return 16;
                        }

                        if (isAvr)
                        {
                            return 12;
                        }

                        return super.getMaxLength();
                    }

                    @Override
                    public String getInitialName()
                    {
                        return name;
                    }

                    public int getTitleRes()
                    {
                        return R.string.input_name_values;
                    }

                    public boolean isSingleLine()
                    {
                        return true;
                    }

                    public boolean isPasswordField()
                    {
                        return false;
                    }

                    public boolean isNumeric()
                    {
                        return false;
                    }
                }.withNames(isFy20 || isAvr ? NameWizard.DEFAULT_NAMES : null));
            }
        });
        addItem(nameItem);

        if (device != null)
        {
            // Input level item, only for devices that support it.
            final boolean isAvrLs = device.isLsAvr() ||
                                    device.isHeoseBar() ||
                                    device.isHomeCinemaMt40() ||
                                    device.isDt3dMini() ||
                                    device.isDt3dWide() ||
                                    device.isDenonBar550();
            if (isAvrLs)
            {
                // Grab the input level from a MediaSearchResult, defaulting to 0.
                MediaSearchResult result = MediaSearch.findServerById(sourceId);
                // The level is read once while the items are built, so the label shows that value
                // until the items are rebuilt.
                int level = (result != null ? result.getInputLevel(stream) : 0);
                final InputLevelPage levelPage = new InputLevelPage(sourceId, stream);
                SettingItem levelItem = new SettingItem(ResourceHelper.getString(R.string.input_level), String.format(ResourceHelper.getString(R.string.input_level_value), level));
                levelItem.setArrowVisible(true).setAction(new Runnable()
                {
                    @Override public void run()
                    {
                        // Gives the level page the same position as this page before pushing it.
                        levelPage.setPosition(getPosition());
                        ViewHandlerProvider.pushView(levelPage);
                    }
                });
                addItem(levelItem);
            }
        }

        // Toggle
        hideItem = new SwitchItem(ResourceHelper.getString(R.string.hide_input), isHidden());
        hideItem.setClickAction(new Runnable()
        {
            @Override
            public void run()
            {
                // Example: after a successful click hideEnabled is false, so a second tap before
                // the observer reports back is dropped.
                if (hideEnabled == true)
                {
                    // The target state is the inverse of the stream's metadata, not of the switch.
                    boolean newHidden = !isHidden();

                    MediaSearchResult result = MediaSearch.findServerById(sourceId);
                    if (result != null)
                    {
                        int status = result.hideInput(stream, newHidden, new InputModifyObserver()
                        {
                            @Override
                            public void onInputModifyFailed(int errorCode)
                            {
                                ErrorController.showError(ErrorController.createError(errorCode));
                                // Puts the switch back to the stream's state and re-enables the
                                // toggle on the UI thread, like the success path.
                                UiThread.postOnMain(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (hideItem != null)
                                        {
                                            hideItem.setChecked(isHidden());
                                        }

                                        if (listener != null)
                                        {
                                            listener.onVarietyChanged();
                                        }

                                        hideEnabled = true;
                                    }
                                });
                            }

                            @Override
                            public void onInputModified(int id, int value)
                            {
                                UiThread.postOnMain(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Swaps in the stream with the same id and rebuilds all
                                        // items through refreshName, so the switch follows the
                                        // stream's hidden flag.
                                        rebindStream();

                                        if (listener != null)
                                        {
                                            listener.onVarietyChanged();
                                        }

                                        hideEnabled = true;
                                    }
                                });
                            }
                        });

                        // A refused request changes nothing, so the switch and hideEnabled stay as
                        // they were.
                        if (!ErrorController.isSuccess(status))
                        {
                            ErrorController.showError(ErrorController.createError(status));
                        }
                        else
                        {
                            // The switch shows the requested state at once. The observer later
                            // either rebinds the stream or, on failure, resets the switch to the
                            // stream's value.
                            hideEnabled = false;
                            hideItem.setChecked(newHidden);

                            if (listener != null)
                            {
                                listener.onVarietyChanged();
                            }
                        }
                    }
                }
            }
        });
        addItem(hideItem);
    }

    private Stream getStream()
    {
        return stream;
    }

    /**
     * Reads MD_HIDDEN from the current stream; returns false when the stream is null, as after
     * cancel.
     */
    private boolean isHidden()
    {
        boolean hidden = false;
        Media stream = getStream();
        if (stream != null)
        {
            hidden = stream.getBoolMetadata(Media.MetadataKey.MD_HIDDEN);
        }
        return hidden;
    }

    /**
     * Builds all items from the current stream's title and hidden flag and then notifies the
     * listener. The stream must not be null.
     */
    private void refreshName()
    {
        name = TextFormat.stripPrefixBeforeDash(stream.getTitle());
        buildItems();
        boolean hidden = isHidden();
        hideItem.setChecked(hidden);
        nameItem.setStatus(name);
        if (listener != null)
        {
            listener.onVarietyChanged();
        }
    }

    /**
     * Fetches the source's inputs and takes the first stream whose MD_ID equals the current one,
     * ignoring case. It makes that stream current, clears the list and rebuilds, but skips the
     * match if the page is no longer active. If no input matches, nothing changes and
     * renamePending stays set.
     */
    private void rebindStream()
    {
        Media stream = getStream();
        if (stream != null)
        {
            // Captured as final for the listener, which compares each incoming input against it.
            final String id = stream.getMetadata(Media.MetadataKey.MD_ID);
            // Find a new stream pointer based on ID.
            MediaSearchResult result = MediaSearch.findServerById(sourceId);
            if (result != null)
            {
                result.getInputs(new MediaSearchResult.StreamListener()
                {
                    private boolean found;

                    @Override public void onStream(Stream what)
                    {
                        String _id = what.getMetadata(Media.MetadataKey.MD_ID);
                        if (isActive() && !found && TextFormat.equalsIgnoreCaseNonEmpty(id, _id))
                        {
                            setStream(what);
                            found = true;
                            renamePending = false;
                            clear();
                            refreshName();
                        }
                    }
                });
            }
        }
    }

    private void setStream(Stream stream)
    {
        this.stream = stream;
    }

    public int getDeviceId()
    {
        return deviceId;
    }

    public int getSourceId()
    {
        return sourceId;
    }

    @Override
    public InputMenuView getView()
    {
        InputMenuView view = (InputMenuView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    /**
     * Called by the owner to build or rebuild the page; before any rename, the items are built
     * through refreshName.
     */
    public void refresh()
    {
        if (renamePending)
        {
            // See if we can replace the old stream pointer with the new one.
            rebindStream();
        }
        else
        {
            refreshName();
        }
    }

    /**
     * Clearing the switch's click action stops late clicks. With the stream set to null, a later
     * rebindStream finds no stream and does nothing.
     */
    @Override
    public void cancel()
    {
        listener = null;
        nameItem = null;
        if (hideItem != null)
        {
            hideItem.clearClickAction();
        }
        hideItem = null;

        setStream(null);
        sourceId = 0;
        clear();
        super.cancel();
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    /**
     * Uses the stream's full title, unlike name, which has the part before the dash stripped; the
     * stream must not be null.
     */
    @Override
    public String getTitle()
    {
        return getStream().getTitle();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.settings_view_input_menu;
    }

    /**
     * Owner callback for redrawing after the items or the switch state change.
     */
    public interface Listener
    {
        void onVarietyChanged();
    }
}

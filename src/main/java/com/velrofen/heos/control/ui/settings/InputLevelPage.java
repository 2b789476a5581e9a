/*
 * Shows a fixed list of seven input levels (12, 10, 8, 4, 2, 0 and -2) for one stream of a media
 * server and marks the current one with a tick. buildItems must be called to create the items.
 * refresh reads the stream's level from the server found by id and selects it. A click sends the
 * new level to the server and, once the server confirms, selects it on the main thread. The
 * Listener is told after every selection pass.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.InputModifyObserver;
import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.phone.R;

import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import app.util.UiThread;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;

public class InputLevelPage extends BaseSettingsPage
{
    /**
     * One item per supported level; selectLevel maps a level number onto one of these fields.
     */
    private IconItem level12Item;
    private IconItem level10Item;
    private IconItem level8Item;
    private IconItem level4Item;
    private IconItem level2Item;
    private IconItem level0Item;
    private IconItem levelNeg2Item;

    /**
     * Server id used to find the MediaSearchResult, both for reading the level and for setting it.
     */
    private int deviceId;
    private Stream stream;
    private Listener listener;

    public InputLevelPage(int playerId, Stream stream)
    {
        this.deviceId = playerId;
        this.stream = stream;
    }

    /**
     * Clears every item first, so a level outside the seven listed (for example 6) leaves no item
     * ticked. Because of the cast, every item in the list must be an IconItem.
     */
    private void selectLevel(int level)
    {
        for (ListItem item : getItems())
        {
            item.setSelected(false);
            ((IconItem) item).setIconRes(0);
        }

        IconItem selectedItem = null;

        // Example: level -2 picks levelNeg2Item, the last item built.
        switch (level)
        {
            case 0:
                selectedItem = level0Item;
                break;
            case 12:
                selectedItem = level12Item;
                break;
            case 10:
                selectedItem = level10Item;
                break;
            case 8:
                selectedItem = level8Item;
                break;
            case 4:
                selectedItem = level4Item;
                break;
            case 2:
                selectedItem = level2Item;
                break;
            case -2:
                selectedItem = levelNeg2Item;
                break;
            default:
                break;
        }

        if (selectedItem != null)
        {
            selectedItem.setIconRes(R.drawable.cell_background_selected_tick);
            selectedItem.setSelected(true);
        }

        if (listener != null)
        {
            listener.onVarietyChanged();
        }

    }

    /**
     * The constructor does not call this, so the owner must call it before refresh; until then the
     * fields are null and selectLevel ticks nothing. Calling it again adds a second set of items.
     * The order of the addItem calls sets the on-screen order, highest level first.
     */
    public void buildItems()
    {
        level12Item = (IconItem) new IconItem(ResourceHelper.getString(R.string.input_level_pos12), 0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new InputLevelClickHandler(12));
        addItem(level12Item);

        level10Item = (IconItem) new IconItem(ResourceHelper.getString(R.string.input_level_pos10), 0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new InputLevelClickHandler(10));
        addItem(level10Item);

        level8Item = (IconItem) new IconItem(ResourceHelper.getString(R.string.input_level_pos8), 0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new InputLevelClickHandler(8));
        addItem(level8Item);

        level4Item = (IconItem) new IconItem(ResourceHelper.getString(R.string.input_level_pos4), 0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new InputLevelClickHandler(4));
        addItem(level4Item);

        level2Item = (IconItem) new IconItem(ResourceHelper.getString(R.string.input_level_pos2), 0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new InputLevelClickHandler(2));
        addItem(level2Item);

        level0Item = (IconItem) new IconItem(ResourceHelper.getString(R.string.input_level_default0), 0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new InputLevelClickHandler(0));
        addItem(level0Item);

        levelNeg2Item = (IconItem) new IconItem(ResourceHelper.getString(R.string.input_level_neg2), 0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new InputLevelClickHandler(-2));
        addItem(levelNeg2Item);
    }

    public int getDeviceId()
    {
        return deviceId;
    }

    @Override
    public InputLevelView getView()
    {
        InputLevelView view = (InputLevelView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    /**
     * When no server with this id is found, nothing happens and the previous selection stays.
     */
    public void refresh()
    {
        MediaSearchResult result = MediaSearch.findServerById(getDeviceId());

        if (result != null)
        {
            int level = result.getInputLevel(stream);
            selectLevel(level);
        }

    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void cancel()
    {
        listener = null;
        level12Item = null;
        level10Item = null;
        level8Item = null;
        level4Item = null;
        level2Item = null;
        level0Item = null;
        levelNeg2Item = null;
        super.cancel();
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.input_level);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.settings_view_input_level;
    }

    /**
     * Owner callback for redrawing after the selection changes.
     */
    public interface Listener
    {
        void onVarietyChanged();
    }

    private class InputLevelClickHandler implements Runnable
    {
        private int level;

        /**
         * The radioId argument is the level number that is sent to the server and later selected.
         */
        public InputLevelClickHandler(int radioId)
        {
            this.level = radioId;
        }

        @Override
        public void run()
        {
            MediaSearchResult result = MediaSearch.findServerById(getDeviceId());

            if (result != null)
            {
                // There are two outcomes to handle: the returned status covers a refused request,
                // and the observer covers the later result.
                int status = result.setInputLevel(stream, level, new InputModifyObserver()
                {
                    @Override
                    public void onInputModifyFailed(int errorCode)
                    {
                        // A failure reported by the observer shows an error and leaves the
                        // selection unchanged.
                        ErrorController.showError(ErrorController.createError(errorCode));
                    }

                    @Override
                    public void onInputModified(int id, int value)
                    {
                        // The tick moves only once the server confirms, and the update is posted
                        // to the main thread.
                        UiThread.postOnMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Uses the level this handler was built with, not the value passed
                                // to onInputModified.
                                selectLevel(level);
                            }
                        });
                    }

                });

                if (!ErrorController.isSuccess(status))
                {
                    ErrorController.showError(ErrorController.createError(status));
                }
            }
        }
    }
}

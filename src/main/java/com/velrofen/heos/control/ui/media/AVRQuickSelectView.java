/*
 * Shows four quick-select slots for the receiver tied to this page. Each row's label pairs the
 * main zone's name with the slot's stored name. A tap recalls the slot on the device, and a long
 * press saves the device's current state into it. Both paths find the device again through the
 * page id each time, so nothing happens if the device has gone.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.browse2.BrowseItem;
import app.devices.AvrZoneWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.QuickSelectWrapper;
import app.media.pages.QuickSelectPage;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.AppPreferences;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class AVRQuickSelectView extends BaseDataListView implements AdapterView.OnItemLongClickListener {
    
    /**
     * The rows built by addQuickSelectItems. They stay null when the device, its zone wrapper or
     * its quick-select set is missing.
     */
    private IconItem quickSelectSlot1;
    private IconItem quickSelectSlot2;
    private IconItem quickSelectSlot3;
    private IconItem quickSelectSlot4;
    
    public AVRQuickSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public QuickSelectPage getSource() {
        return (QuickSelectPage)super.getSource();
    }

    /**
     * Returns null when no device is registered under the page id. Every caller checks for that
     * before using the result.
     */
    private QuickSelectWrapper getQuickSelectSet() {
        QuickSelectWrapper aQSSet = null;
        int avrPID = getSource().getPageId();
        SoundbarDevice avrDev = DeviceRegistry.getDevice(avrPID);
        if (null != avrDev) {
            return avrDev.getQuickSelect();
        }
        return aQSSet;
    }

    /**
     * Maps slot numbers 1 to 4 to the title of the matching row, which includes the zone prefix.
     * Any other number gives an empty string.
     */
    private String getQuickSelectName(int qsNum) {
        String rtn = "";
        if (qsNum == 1) {
            rtn = quickSelectSlot1.getTitle();
        }
        else if (qsNum == 2) {
            rtn = quickSelectSlot2.getTitle();
        }
        else if (qsNum == 3) {
            rtn = quickSelectSlot3.getTitle();
        }
        else if (qsNum == 4) {
            rtn = quickSelectSlot4.getTitle();
        }
        return rtn;
    }
    
    private void addQuickSelectItems() {
        QuickSelectWrapper quickSelect = getQuickSelectSet();
        int avrPID = getSource().getPageId();
        SoundbarDevice avrDev = DeviceRegistry.getDevice(avrPID);
        if (avrDev != null) {
            AvrZoneWrapper aVZone = avrDev.getAvrZone();
            if (null != aVZone && null != quickSelect) {
                String qsStr;
                // If zone 0 is named "Living" and slot 1 is named "TV", the row reads "Living -
                // TV".
                qsStr = String.format("%s - %s", aVZone.getZoneName(0), quickSelect.getQuickSelectName(1));
                quickSelectSlot1 = new IconItem(qsStr,0);
                // Stores the slot number under key 1, which onItemLongClick reads back to know
                // which slot to save.
                quickSelectSlot1.putValue(1, 1);
                quickSelectSlot1.setAction(new QuickSelectAction(1));
                addItem(quickSelectSlot1);
                qsStr = String.format("%s - %s", aVZone.getZoneName(0), quickSelect.getQuickSelectName(2));
                quickSelectSlot2 = new IconItem(qsStr,0);
                quickSelectSlot2.putValue(1, 2);
                quickSelectSlot2.setAction(new QuickSelectAction(2));
                addItem(quickSelectSlot2);
                qsStr = String.format("%s - %s", aVZone.getZoneName(0), quickSelect.getQuickSelectName(3));
                quickSelectSlot3 = new IconItem(qsStr,0);
                quickSelectSlot3.putValue(1, 3);
                quickSelectSlot3.setAction(new QuickSelectAction(3));
                addItem(quickSelectSlot3);
                qsStr = String.format("%s - %s", aVZone.getZoneName(0), quickSelect.getQuickSelectName(4));
                quickSelectSlot4 = new IconItem(qsStr,0);
                quickSelectSlot4.putValue(1, 4);
                quickSelectSlot4.setAction(new QuickSelectAction(4));
                addItem(quickSelectSlot4);
            }
        }
    }
    
    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        // The list is emptied before rebuilding, so binding again does not duplicate the four
        // rows.
        clearItems();
        
        // This view handles long presses itself, and they are routed to the save path.
        getListView().setOnItemLongClickListener(this);
        addQuickSelectItems();
    }
    
    /**
     * Row tap action that recalls one slot, 1 to 4, from the device's quick-select set.
     */
    private class QuickSelectAction implements Runnable {
        
        int slot;
        
        public QuickSelectAction(int qs) {
            slot = qs;
        }

        @Override
        public void run() {
            QuickSelectWrapper quickSelect = getQuickSelectSet();
            if (null != quickSelect) {
                // A failed recall shows an error. On success the tip appears only while the tip
                // preference is still set.
                int result = quickSelect.recallQuickSelect(slot);
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createError(result));
                } else if (AppPreferences.getQuickSelectTip()) {
                    String tip = ResourceHelper.getString(R.string.quick_select_long_press_tip);
                    String selectName = ResourceHelper.getString(R.string.quick_select);
                    int pageId = getSource().getPageId();
                    SoundbarDevice device = DeviceRegistry.getDevice(pageId);
                    if (device != null) {
                        // The label inserted into the tip depends on the device model checks, and
                        // it stays the generic quick-select string when no device is found.
                        int str = (device.isDenonFy20Avr() || device.isDenonFy22Avr())
                            ? R.string.quick_select : R.string.smart_select;
                        selectName = ResourceHelper.getString(str);
                    }
                    // Locale.US keeps the formatting independent of the user's locale; the only
                    // argument is the label chosen above.
                    tip = String.format(Locale.US, tip, selectName);
                    String title = ResourceHelper.getString(R.string.heos_tip);
                    Notice notice = new Notice(title, tip);
                    AlertButton ok = new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                        @Override
                        public void onSelected() {
                            // The tip keeps appearing after each successful recall until the user
                            // presses OK, which clears the preference.
                            AppPreferences.setQuickSelectTip(false);
                        }
                    }, AlertButton.ButtonType.POSITIVE);
                    notice.addAction(ok);
                    ErrorController.showError(notice);
                }
            }
        }  
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not IconItems return false, so the press is not consumed.
        ListItem item = getAdapter().getItem(position);
        if (item instanceof IconItem) {
            IconItem li = (IconItem) item;
            
            // Unboxes the slot number stored under key 1 when the row was built.
            int slot = (Integer)li.getValue(1);
            QuickSelectWrapper quickSelect = getQuickSelectSet();
            if (null != quickSelect) {
                // Saves the device's current state into the slot. A failure shows an error, and
                // success shows a centered short toast naming the slot.
                int result = quickSelect.saveQuickSelect(slot);
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createError(result));
                } else {
                    String qsStr = getQuickSelectName(slot);
                    String qsSuccess = ResourceHelper.getString(R.string.quick_select_store_success_msg);
                    Toast toast = Toast.makeText(this.getContext(), String.format(Locale.getDefault(), qsSuccess, qsStr), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            // True consumes the long press even when no quick-select set exists, so no normal tap
            // follows.
            return true;
        }
        return false;
    }

    @Override
    public void initViews(int id) {
        super.initViews(id);
        
        addBackButton();
        addCloseButton();
    }

    @Override
    public void onRecycled()
    {

        super.onRecycled();
    }
}

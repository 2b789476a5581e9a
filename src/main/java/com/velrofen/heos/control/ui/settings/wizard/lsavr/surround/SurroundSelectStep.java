/*
 * Builds the settings list page where the user picks how surround speakers are added, with one row
 * per mode the shared SurroundWizard supports. Tapping a row ticks it, clears the tick on the
 * other rows, stores mode 1 to 4 on the wizard and notifies an optional listener. syncSelection
 * re-applies the tick from the wizard's stored mode. The two wireless rows show a restriction
 * toast instead while AirPlay is active on the player for the given device id. cancel drops the
 * listener before the base class cancels.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import com.velrofen.heos.control.ui.rooms.RoomsView;
import com.velrofen.heos.phone.R;

import app.devices.PlayerManager;
import app.settings.BaseSettingsPage;
import app.setup.WizardManager;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

/**
 * This class represents the step where we select how surrounds are added:
 * wireless (mode 1), wireless stereo (mode 2), wired (mode 3) or none (mode 4).
 *
 * */
public class SurroundSelectStep extends BaseSettingsPage
{
    /**
     * Each row field stays null when its mode is unsupported; the wireless and stereo rows both
     * depend on supportsStep(1).
     */
    private IconItem wirelessItem;
    private IconItem wiredItem;
    private IconItem stereoItem;
    private IconItem noItem;
    private SelectListener listener;

    /**
     * On every selection both callbacks fire, onVarietyChanged first and then onSelectionChanged.
     */
    public interface SelectListener
    {
        void onVarietyChanged();
        void onSelectionChanged( boolean value );
    }

    public SurroundSelectStep( int deviceId )
    {
        SurroundWizardBase wizard = WizardManager.findOrCreate( SurroundWizard.class );
        // The stereo row is gated by step 1, not step 2, so it appears exactly when the wireless
        // row does.
        if( wizard.supportsStep( 1 ) )
        {
            wirelessItem = new IconItem( ResourceHelper.getString( R.string.surround_wireless ), 0 );
            wirelessItem.setLayoutRes( R.layout.item_icon_simple_right );
            wirelessItem.setAction( new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked at tap time rather than at construction, so the restriction follows
                    // the player's current AirPlay state.
                    if( !RoomsView.isAirPlayActive( PlayerManager.getPlayer( deviceId ) ) )
                    {
                        selectItem( wirelessItem );
                        SurroundWizard wizard = WizardManager.findOrCreate( SurroundWizard.class );
                        wizard.setMode( 1 );
                    }
                    else
                    {
                        RoomsView.showRestrictionToast( RoomsView.DropRestriction.NOT_ALLOWED_AIRPLAY, true );
                    }
                }
            } );
            addItem( wirelessItem );

            stereoItem = new IconItem( ResourceHelper.getString( R.string.surround_wireless_stereo ), 0 );
            stereoItem.setLayoutRes( R.layout.item_icon_simple_right );
            stereoItem.setAction( new Runnable()
            {
                @Override
                public void run()
                {
                    if( !RoomsView.isAirPlayActive( PlayerManager.getPlayer( deviceId ) ) )
                    {
                        selectItem( stereoItem );
                        SurroundWizard wizard = WizardManager.findOrCreate( SurroundWizard.class );
                        wizard.setMode( 2 );
                    }
                    else
                    {
                        RoomsView.showRestrictionToast( RoomsView.DropRestriction.NOT_ALLOWED_AIRPLAY, true );
                    }
                }
            } );
            addItem( stereoItem );
        }

        if( wizard.supportsStep( 3 ) )
        {
            wiredItem = new IconItem( ResourceHelper.getString( R.string.surround_wired ), 0 );
            wiredItem.setLayoutRes( R.layout.item_icon_simple_right );
            wiredItem.setAction( new Runnable()
            {
                @Override
                public void run()
                {
                    selectItem( wiredItem );
                    SurroundWizard wizard = WizardManager.findOrCreate( SurroundWizard.class );
                    wizard.setMode( 3 );
                }
            } );
            addItem( wiredItem );
        }

        if( wizard.supportsStep( 4 ) )
        {
            noItem = new IconItem( ResourceHelper.getString( R.string.surround_no ), 0 );
            noItem.setLayoutRes( R.layout.item_icon_simple_right );
            noItem.setAction( new Runnable()
            {
                @Override
                public void run()
                {
                    selectItem( noItem );
                    SurroundWizard wizard = WizardManager.findOrCreate( SurroundWizard.class );
                    wizard.setMode( 4 );
                }
            } );
            addItem( noItem );
        }
    }

    /**
     * Rows are compared by reference: passing null, or a row that was never created, unticks every
     * IconItem and reports onSelectionChanged(false).
     */
    private void selectItem( IconItem item )
    {
        for( ListItem temp : getItems() )
        {
            if( temp instanceof IconItem )
            {
                // Icon value 0 is the same value each row is created with, so unselected rows
                // return to their initial look.
                temp.setSelected( temp == item );
                if( temp == item )
                {
                    (( IconItem ) temp).setIconRes( R.drawable.cell_background_selected_tick );
                }
                else
                {
                    (( IconItem ) temp).setIconRes( 0 );
                }
            }
        }
        // The listener is null before setListener and after cancel; in those cases only the rows
        // change.
        if( listener != null )
        {
            listener.onVarietyChanged();
            listener.onSelectionChanged( item != null );
        }
    }

    @Override
    public SelectSurroundView getView()
    {
        // The inflated root is cast directly, so the layout's root must be a SelectSurroundView or
        // a ClassCastException is thrown.
        SelectSurroundView selectSurroundView = ( SelectSurroundView ) createInflater().inflate( getLayoutId(), null );
        selectSurroundView.initViews( getLayoutId() );
        return selectSurroundView;
    }

    /**
     * Synchronize the selected item in the view.
     * */
    public void syncSelection()
    {
        SurroundWizard wizard = WizardManager.findOrCreate( SurroundWizard.class );
        // Each supported mode ticks its item; any other mode clears the selection.
        switch( wizard.getMode() )
        {
            case 1:
                selectItem( wirelessItem );
                break;
            case 2:
                selectItem( stereoItem );
                break;
            // If the row for a stored mode was never built, for example mode 3 when wired is
            // unsupported, the field is null and this clears the selection like the default case.
            case 3:
                selectItem( wiredItem );
                break;
            case 4:
                selectItem( noItem );
                break;
            default:
                selectItem( null );
        }
    }

    /**
     * Set the selection listener.
     *
     * @param listener The select listener.
     * */
    public void setListener( SelectListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void cancel()
    {
        // Cleared before the base cancel, so selections made afterwards no longer call back into
        // the departed listener.
        listener = null;
        super.cancel();
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString( R.string.surrounds_add );
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.wizard_view_lsavr_surround_select;
    }

    @Override
    public int getWizardStepBit()
    {
        // Same value that SurroundWizard returns from getWizardOwnerId.
        return 4096;
    }
}

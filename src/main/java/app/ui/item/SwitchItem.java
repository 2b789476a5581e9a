/*
 * Settings row with a name and a custom switch; when an enabled item's switch is toggled, the
 * optional click action runs.
 */
package app.ui.item;

import android.view.View;
import android.widget.CompoundButton;

import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.phone.R;

/**
 * Used for switches and provides some helper methods for switch settings.
 */
public class SwitchItem extends ListItem
{
    private final String name;
    private boolean checked;
    /**
     * Run from the switch listener; null means a toggle does nothing.
     */
    protected Runnable clickAction;

    public SwitchItem(String name, boolean checked)
    {
        super(R.layout.item_player_setting_switch_right);
        this.name = name;
        this.checked = checked;
    }

    public boolean isChecked()
    {
        return checked;
    }


    public void clearClickAction()
    {
        clickAction = null;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public void setClickAction(Runnable action)
    {
        clickAction = action;
    }

    @Override
    public String getTitle()
    {
        return name;
    }

    @Override
    public View bindView(View view)
    {
        CustomSwitch switchWidget = (CustomSwitch) view.findViewById(R.id.icon);
        if (switchWidget != null)
        {
            switchWidget.setCheckedState(isChecked());
            // A disabled item's switch cannot be clicked.
            switchWidget.setClickable(isEnabled());
            // The listener is replaced on each bind, so a recycled switch only calls back to the
            // item bound last. It never writes the checked field, which changes only through
            // setChecked.
            switchWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Enabled is checked again when the event arrives, since it may have changed
                    // after the bind.
                    if (isEnabled())
                    {
                        // A local copy, so a clearClickAction call made after the null check
                        // cannot leave a null action to run.
                        Runnable action = clickAction;
                        if (action != null)
                        {
                            action.run();
                        }
                    }
                }
            });
        }
        return super.bindView(view);
    }
}

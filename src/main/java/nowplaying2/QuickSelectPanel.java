/*
 * Drives up to six quick-select slot buttons inside a parent view for the device at a given index.
 * The constructor registers as a QuickSelectWrapper listener, looks up the buttons, hides slots 5
 * and 6 for a four-slot panel and wires a click (recall) and long-click (save) on each active
 * slot. Update callbacks from the wrapper refresh slot labels from the device's stored names.
 * release must be called to unregister and drop the button references.
 */
package nowplaying2;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.Status;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.QuickSelectWrapper;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.devices.SoundbarDevice;

public class QuickSelectPanel implements QuickSelectWrapper.Listener
{
	View view;
	/**
	 * Number of active slots; setupButtons and full refreshes loop over 1..count.
	 */
	int count;
	int index;
	private TextView slot1Button;
	private TextView slot2Button;
	private TextView slot3Button;
	private TextView slot4Button;
	private TextView slot5Button;
	private TextView slot6Button;
	
	public QuickSelectPanel(View parentView, int index, int size)
	{
		this.index = index;
		this.view = parentView;
		this.count = size;
		
		// Registration happens before the buttons are found. Each listener receives callbacks from
		// the moment of registration, filtered through accepts.
		QuickSelectWrapper.addListener(this);
		
		slot1Button = (TextView) view.findViewById(R.id.quick_select_1_button);
		slot2Button = (TextView) view.findViewById(R.id.quick_select_2_button);
		slot3Button = (TextView) view.findViewById(R.id.quick_select_3_button);
		slot4Button = (TextView) view.findViewById(R.id.quick_select_4_button);
		slot5Button = (TextView) view.findViewById(R.id.quick_select_5_button);
		slot6Button = (TextView) view.findViewById(R.id.quick_select_6_button);
		
		// Only the four-slot layout hides extra buttons; any other count leaves all six visible,
		// even though only 1..count are wired.
		if (count == 4)
		{
			slot5Button.setVisibility(View.GONE);
			slot6Button.setVisibility(View.GONE);
		}
		
		setupButtons(count);
		
	}
	
	/**
	 * Looks the device up again on every call, so a device that has gone away yields null and the
	 * caller silently does nothing.
	 */
	private QuickSelectWrapper getController()
	{
		QuickSelectWrapper controller = null;
		SoundbarDevice deviceController = DeviceRegistry.getDevice(getIndex());
		
		if (deviceController != null)
			controller = deviceController.getQuickSelect();
		
		return controller;
	}
	
	/**
	 * Returns null for any slot outside 1 to 6, and also after release has cleared the fields.
	 */
	private TextView getButton(int slot)
	{
		TextView button = null;
		
		if(slot == 1)
			button = slot1Button;
		else if(slot == 2)
			button = slot2Button;
		else if(slot == 3)
			button = slot3Button;
		else if(slot == 4)
			button = slot4Button;
		else if(slot == 5)
			button = slot5Button;
		else if(slot == 6)
			button = slot6Button;
		
		return button;
	}
	
	private View.OnClickListener createClickListener(final int slot)
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				QuickSelectWrapper controller = getController();

				if (controller != null)
				{
					int result = controller.recallQuickSelect(slot);
					// A successful recall shows the long-press tip while the tip preference is
					// still enabled. Pressing OK turns the preference off, so the tip appears
					// until the user acknowledges it once.
					if (ErrorController.isSuccess(result) || result == Status.Result.ITEM_NOT_AVAILABLE.getValue())	// ITEM_NOT_AVAILABLE is handled like success
					{
						if(AppPreferences.getQuickSelectTip())
						{
							String qsName = ResourceHelper.getString(R.string.quick_select);
							
							SoundbarDevice deviceController = DeviceRegistry.getDevice(getIndex());
							
							// For devices reporting either newer AVR flag, the name shown becomes
							// the smart-select string unless the device also reports one of the
							// two other model flags. Other devices keep the quick-select string.
							if(deviceController != null && (deviceController.isFy20PlusAvr() || deviceController.isFy22PlusAvr()))
								qsName = ResourceHelper.getString((!deviceController.isDenonFy20Avr() && !deviceController.isDenonFy22Avr()) ? R.string.smart_select : R.string.quick_select);

							String message = String.format(Locale.US,ResourceHelper.getString(R.string.quick_select_long_press_tip), qsName);
							Notice error = new Notice(ResourceHelper.getString(R.string.heos_tip), message);
							error.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener(){
								@Override
								public void onSelected() {
										AppPreferences.setQuickSelectTip(false);

								}
							}, AlertButton.ButtonType.POSITIVE));
							ErrorController.showError(error);
						}
					}
					else
					{
						ErrorController.showError(ErrorController.createError(result));
					}
				}

			}
		};
	}
	
	private View.OnLongClickListener createLongClickListener(final int slot)
	{
		return new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				QuickSelectWrapper controller = getController();

				if (controller != null)
				{
					int result = controller.saveQuickSelect(slot);
					if (ErrorController.isSuccess(result))
					{
						// The slot name in the toast is whatever the button currently shows. That
						// may be a layout default if the device has not reported a name.
						String name = getButton(slot).getText().toString();
						Toast.makeText(
								ContextRegistry.getApplicationContext(),
								String.format(Locale.getDefault(), ResourceHelper.getString(R.string.quick_select_store_success_msg), name),
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						ErrorController.showError(ErrorController.createError(result));
					}
				}

				// Returning true consumes the long press, so saving a slot does not also trigger
				// the click listener's recall.
				return true;
			}
		};
	}
	
	private void setupButtons(int count)
	{
		// getButton is null outside 1 to 6, so count must stay within that range.
		for(int slot = 1;slot<=count;slot++)
		{
			View button = getButton(slot);
			refreshButton(slot);
			button.setOnClickListener(createClickListener(slot));
			button.setLongClickable(true);
			button.setOnLongClickListener(createLongClickListener(slot));
		}
	}
	
	private void refreshButton(int button)
	{
		QuickSelectWrapper controller = getController();
		if (null != controller)
		{
			String name = controller.getQuickSelectName(button);

			TextView qsButton = getButton(button);
			// An empty or null name leaves the current button text unchanged rather than blanking
			// it.
			if (qsButton != null && !TextFormat.isEmpty(name))
			{
				qsButton.setText(name);
			}
		}
	}
	
	@Override
	public void onQuickSelectUpdated(int quickSelectId)
	{
		// An id of 0 means every slot changed, so all active slots are refreshed. Any other id
		// refreshes just that slot.
		if (0 == quickSelectId)
		{
			for (int slot = 1; slot <= count; ++slot)
			{
				refreshButton(slot);
			}
		}
		else
		{
			refreshButton(quickSelectId);
		}
	}
	
	@Override
	public boolean accepts(int identity)
	{
		// The wrapper delivers updates only to panels whose device index matches the given
		// identity.
		return identity == getIndex();
	}
	
	@Override
	public void onQuickSelectError(int eCommandStatus)
	{
		ErrorController.showError(new Notice("Quick Select", "Setting or Recalling Quick Select Failed"));
		
	}
	
	public int getIndex()
	{
		return index;
	}

	/**
	 * After release the button fields are null, so any later refresh or long-press on this panel
	 * finds no button.
	 */
	public void release()
	{
		QuickSelectWrapper.removeListener(this);
		
		slot1Button = null;
		slot2Button = null;
		slot3Button = null;
		slot4Button = null;
		slot5Button = null;
		slot6Button = null;
	}

}

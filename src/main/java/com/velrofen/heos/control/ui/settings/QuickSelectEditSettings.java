/*
 * Settings page for picking a name for one quick-select slot. It lists the current name followed
 * by preset names from a pipe-separated string resource, and a tap passes the chosen name to the
 * listener. The index, total and default item are only stored for the getters.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.settings.BaseSettingsPage;
import app.util.ResourceHelper;

public class QuickSelectEditSettings extends BaseSettingsPage
{
	private int index;
	private int total;
	private String defaultItem;
	private String title;
	
	private QuickSelectListener listener;
	
	public interface QuickSelectListener
	{
		void onItemSelected(String item);
	}

	public QuickSelectEditSettings(int index, int total, String title, String item)
	{
		this.index = index;
		this.total = total;
		this.defaultItem = item;
		this.title = title;
		
		populateItems();
	}
	
	/**
	 * With no listener set, taps do nothing.
	 */
	private Runnable makeItemAction(final String itemTitle)
	{
		return new Runnable()
		{
			@Override public void run()
			{
				if (listener != null)
					listener.onItemSelected(itemTitle);
			}
		};
	}
	
	/**
	 * Adds items without clearing the list, so each extra call appends another full set.
	 */
	public void populateItems()
	{
		String[] options;
		ListItem item;
		
		// The pipe is escaped because split takes a regular expression.
		options = ResourceHelper.getString(R.string.quick_select_default_edit_list).split("\\|");
		
		// put back title on the list
		item = new IconItem(this.title, 0);
		addItem(item);
		item.setAction(makeItemAction(this.title));
		
		for (String itemTitle : options)
		{
			item = new IconItem(itemTitle.trim(), 0);
			addItem(item);
			// The label is trimmed, but the listener gets the split text untrimmed, so any spaces
			// around a preset stay in the selected name.
			item.setAction(makeItemAction(itemTitle));
		}
	}
	
	public String getDefaultItem()
	{
		return this.defaultItem;
	}

	public int getTotal()
	{
		return this.total;
	}
	
	public int getIndex()
	{
		return this.index;
	}
	
	@Override public QuickSelectEditView getView()
	{
		QuickSelectEditView view = (QuickSelectEditView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		
		return view;
	}
	
	public void setListener(QuickSelectListener listener)
	{
		this.listener = listener;
	}

	@Override public String getTitle()
	{
		// The title string resource is used as a format pattern, with the quick-select label as
		// its argument.
		return String.format(Locale.US, ResourceHelper.getString(R.string.quick_select_name_edit),
			ResourceHelper.getString(R.string.quick_select));
	}

	@Override public int getLayoutId()
	{
		return R.layout.settings_view_quickselect_edit;
	}
}

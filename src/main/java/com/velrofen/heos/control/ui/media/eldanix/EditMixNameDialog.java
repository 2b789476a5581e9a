/*
 * Holds a name and an optional listener for an edit-name browse item. applyName hands a name to
 * the listener only while one is set, and cancel drops it so later calls do nothing. getView
 * inflates the edit-mix layout as an EditMixNameView and initialises it.
 */
package com.velrofen.heos.control.ui.media.eldanix;

import app.browse2.BaseItem;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class EditMixNameDialog extends BaseItem
{
	public interface NameListener
	{
		void setName(String name);
	}

	/**
	 * Set only by the constructor.
	 */
	private String name;
	private NameListener listener;

	public EditMixNameDialog(String name)
	{
		this.name = name;
	}

	@Override
	public void cancel() {
		listener = null;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.edit_name);
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/* (non-Javadoc)
	 * @see app.browse2.BaseItem#getView()
	 */
	@Override
	public EditMixNameView getView()
	{
		EditMixNameView view = (EditMixNameView)createInflater().inflate(getViewLayoutId(), null);
		int layoutId = getViewLayoutId();
		view.initViews(layoutId);

		return view;
	}

	public void setListener(NameListener listener) {
		this.listener = listener;
	}

	/**
	 * Does not change the stored name, so getName keeps returning the constructor value.
	 */
	public void applyName(String name)
	{
		if (listener != null) {
			listener.setName(name);
		}
	}

	public int getViewLayoutId()
	{
		return R.layout.eldanix_view_edit_mix;
	}
}

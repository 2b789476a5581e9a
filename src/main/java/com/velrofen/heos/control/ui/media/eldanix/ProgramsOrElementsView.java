/*
 * Lets the user pick one program or element from a ProgramsOrElementsPage list. Typing in the
 * search field rebuilds the shown list from the page's added items, keeping titles that contain
 * the typed text, ignoring case. Tapping a genre item toggles it and clears the others, so at most
 * one stays ticked. The page stores the selected genre. Tapping an id that another slot already
 * uses shows a toast instead. The done button reports the selected id and title, or two empty
 * strings, back to the page and leaves the view.
 */
package com.velrofen.heos.control.ui.media.eldanix;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;

import app.ui.item.IconGenreItem;
import app.ui.item.ListItem;

public class ProgramsOrElementsView extends BrowseContentView
{
	private View							searchRoot;
	private ImageView						doneButton;
	private CustomEditText					searchText;
	private TextView						cancelButton;

	public ProgramsOrElementsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Reads the selection from the page at tap time, so whatever was last toggled on is what gets
	 * reported.
	 */
	private class SaveClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			ViewHandlerProvider.onTouchInput(false, searchText);
			Media selectedGenre = getSource().getSelectedGenre();
			if (selectedGenre != null) {
				getSource().reportSlot(selectedGenre.getMetadata(Media.MetadataKey.MD_ID), selectedGenre.getTitle());
			} else {
				// With nothing selected the slot is still reported, as an empty id and an empty
				// title.
				getSource().reportSlot("", "");
			}
			ViewHandlerProvider.tryExit();
		}
	}

	/**
	 * Sets the hints font size.
	 *
	 * @param editText the edit text
	 * @param hint the hint
	 * @param fontSizeSpInt the font size sp int
	 */
	public static void setHintWithSize(EditText editText, String hint, int fontSizeSpInt)
	{
		// An empty hint leaves the field's existing hint untouched.
		if(! TextFormat.isEmpty(hint))
		{
			SpannableString spannable = new SpannableString(hint);
			// The span covers the whole hint; the true flag makes the given size
			// device-independent pixels.
			spannable.setSpan(new AbsoluteSizeSpan(fontSizeSpInt, true), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			editText.setHint(new SpannedString(spannable));
		}
	}

	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);
		// Registers this view with the page for selection callbacks.
		getSource().setSelectionListener(this);

		// Which hint is shown depends only on the page's isProgram flag.
		int hintStringResId = getSource().isProgram() ? R.string.eldanix_search_programs : R.string.eldanix_search_elements;
		String hintString = ResourceHelper.getString(hintStringResId);
		// searchText stays null when the layout had no search root, so the hint is then skipped.
		if (searchText != null) {
			EditText editText = searchText.getEditText();
			if (editText != null) {
				setHintWithSize(editText, hintString, ResourceHelper.getResources().getInteger(R.integer.edittext_hint_size));
			}
		}
	}

	@Override
	public void onListScrollStateChanged()
	{
		super.onListScrollStateChanged();
		ViewHandlerProvider.onTouchInput(false, searchText);
	}

	/**
	 * Always rebuilds getItems from the page's added items rather than narrowing the current list,
	 * so deleting characters widens the result again.
	 */
	public boolean filterList() {
		String filterString = searchText.getInputText().toString();

		getItems().clear();
		// An empty filter restores every added item in its original order.
		if (filterString.length() == 0) {
			getItems().addAll(getSource().getAddedItems());
		} else {
			for (ListItem item : getSource().getAddedItems()) {
				String title = item.getTitle();
				// Case-insensitive substring test: filter "JA" keeps "Jazz" and "Ninja".
				if (title.toLowerCase().contains(filterString.toLowerCase())) {
					getItems().add(item);
				}
			}
		}

		// Refreshes the list after the item set changed.
		onVarietyChanged();
		return true;
	}

	@Override
	public ProgramsOrElementsPage getSource()
	{
		return (ProgramsOrElementsPage)super.getSource();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final ListItem item = (ListItem) parent.getAdapter().getItem(position);

		if (item instanceof IconGenreItem) {
			ViewHandlerProvider.onTouchInput(false, searchText);
			IconGenreItem g = (IconGenreItem) item;

			Genre genre = g.getSourceMedia();
			String mediaId = genre.getMetadata(Media.MetadataKey.MD_ID);
			// Rejects an id already used elsewhere unless it is the id this page was opened with.
			// Example: editing slot "a", tapping "a" toggles, but tapping "b" held by another slot
			// shows the toast.
			if (getSource().containsProgram(mediaId) && !TextFormat.equalsIgnoreCaseNonEmpty(mediaId, getSource().getMediaId())) {
				if (getSource().isProgram()) {
					Toast.makeText(ContextRegistry.getApplicationContext(), R.string.eldanix_error_already_selected_program, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ContextRegistry.getApplicationContext(), R.string.eldanix_error_already_selected_element, Toast.LENGTH_SHORT).show();
				}
			} else {
				// The icon and the page's selected genre are both derived from the new selection
				// state, so the three stay in step.
				g.setSelected(!item.isSelected());
				g.setIconResource(item.isSelected() ? R.drawable.cell_background_selected_tick : 0);
				getSource().setSelectedGenre(!item.isSelected() ? null : genre);

				// Every other genre item is unticked. Matching is by title, ignoring case, so
				// items whose title equals the tapped one keep their state.
				for (ListItem i : getItems()) {
					if ((i instanceof IconGenreItem) && !TextFormat.equalsIgnoreCaseNonEmpty(i.getTitle(), g.getTitle())) {
						i.setSelected(false);
						((IconGenreItem) i).setIconResource(0);
					}
				}
			}

			onVarietyChanged();
		}
		else {
			super.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public void initViews(int topOffset)
	{
		super.initViews(topOffset);
		// The search field and cancel button are only wired up when the layout contains the search
		// root.
		searchRoot = findViewById(R.id.edittext_root);
		if(searchRoot != null)
		{
			searchText = (CustomEditText)findViewById(R.id.search_text);
			// Every edit re-runs filterList.
			searchText.addTextWatcher(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					filterList();
				}
			});

			cancelButton = (TextView)findViewById(R.id.edittext_cancel);

			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the input and refiltering brings back the full list.
					searchText.setInputText("");
					filterList();
				}
			});
		}


		// The done button is added whether or not the search widgets exist.
		doneButton = addRightIconButton(R.drawable.navbar_icon_done, new SaveClickListener(), R.id.caption_edit, 0);
	}
}

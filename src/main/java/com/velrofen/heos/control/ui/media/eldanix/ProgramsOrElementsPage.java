/*
 * Browse page listing the genres offered for one mix slot, titled with that slot's number. As rows
 * bind, the row whose id matches the slot's current media id gets a tick and becomes
 * selectedGenre. It keeps a copy of the loaded rows in addedItems and passes containsProgram
 * queries and slot choices to its ProgramsListener, which NewMixPage sets to itself.
 */
package com.velrofen.heos.control.ui.media.eldanix;

import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;

import app.ui.item.IconGenreItem;
import app.ui.item.ListItem;

import app.eldanix.screen.EldaNixScreenBase;

import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Programs or Elements page for the mood mix
 */

public class ProgramsOrElementsPage extends MediaBrowseContent {
	/**
	 * NewMixPage implements this: containsProgram checks all its slots, and setSlot stores a
	 * choice in the slot at index.
	 */
	public interface ProgramsListener{
		boolean containsProgram(String id);
		void setSlot(int i, String mediaId, String mediaTitle);
	}

	private boolean program;
	private Genre selectedGenre = null;

	private List<ListItem> addedItems = new ArrayList<>();
	private int index;
	private String mediaId;
	private ProgramsListener listener;

	public ProgramsOrElementsPage(EldaNixScreenBase source, boolean program, int index, String initMediaId) {
		super(source);
		this.program = program;
		this.index = index;
		this.mediaId = initMediaId;
	}
	/**
	 * Without a listener no id counts as contained.
	 */
	public boolean containsProgram(String id){
		if(listener != null) {
			return 	listener.containsProgram(id);
		}

		return false;
	}

	@Override
	protected void onItemBound(ListItem item) {
		if(item instanceof IconGenreItem) {
			IconGenreItem v = (IconGenreItem) item;
			String genreId = v.getSourceMedia().getMetadata(Media.MetadataKey.MD_ID);
			// A row is ticked only when its id equals the initial mediaId and either nothing is
			// selected yet or it is the selected genre itself, so rebinding that row keeps its
			// tick while a second row with the same id stays unticked.
			if(TextFormat.equalsIgnoreCaseNonEmpty(mediaId, genreId) && (selectedGenre == null
					|| TextFormat.equalsIgnoreCaseNonEmpty(selectedGenre.getMetadata(Media.MetadataKey.MD_ID), genreId))) {
				v.setIconResource(R.drawable.cell_background_selected_tick);
				v.setSelected(true);
				selectedGenre = v.getSourceMedia();
			}
		}
		super.onItemBound(item);
	}

	@Override
	public void cancel() {
		addedItems.clear();
		super.cancel();
	}

	public String getMediaId() {
		return mediaId;
	}

	public List<ListItem> getAddedItems() {
		return addedItems;
	}

	@Override
	public String getTitle() {
		if(program) {
			// index is zero-based, so slot 0 is titled with 1.
			return String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(R.string.eldanix_new_mix_program), index + 1);
		} else {
			return String.format(Locale.getDefault(), "%s %s", ResourceHelper.getString(R.string.eldanix_new_mix_element), index + 1);
		}
	}

	public Genre getSelectedGenre() {
		return selectedGenre;
	}

	@Override
	public ProgramsOrElementsView getView() {
		ProgramsOrElementsView view = (ProgramsOrElementsView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	@Override
	public void onCountUpdated(int value) {
		super.onCountUpdated(value);
		// This replaces addedItems with the whole current list on each count update.
		addedItems.clear();
		addedItems.addAll(getItems());
	}

	public int getLayoutId() {
		return R.layout.eldanix_view_programs_or_elements;
	}

	public boolean isProgram() {
		return program;
	}

	public void setListener(ProgramsListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports a choice for this page's slot index; without a listener it is dropped.
	 */
	public void reportSlot(String mediaId, String mediaTitle) {
		if(listener != null) {
			listener.setSlot(index, mediaId, mediaTitle);
		}
	}

	public void setSelectedGenre(Genre selectedGenre) {
		this.selectedGenre = selectedGenre;
	}
}

/*
 * Builds the screen for creating or editing a mood mix: a name row, a default-mix toggle, a hint
 * message and five slot rows, each holding its chosen program or element as a SlotItem attached
 * under R.id.eldanix_attachment_program. Tapping a slot pushes a ProgramsOrElementsPage, which
 * writes its choice back through setSlot and asks containsProgram through this page. In edit mode
 * the slots start disabled while fetchMixItems loads the station's current genres; ItemsLoader and
 * ItemsDelivery then call onProgramsSelected on the main thread to fill and enable them. saveMix
 * joins the slot ids with commas, checks there are at least three and a name, then calls createMix
 * for a new mix or updateMix for an edited one. Rename and set-default requests are sent at once
 * from the name dialog and the default row.
 */
package com.velrofen.heos.control.ui.media.eldanix;

import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.ui.item.IconGenreItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.LogEntryItem;
import app.ui.item.SettingItem;
import app.eldanix.EldaNixMessageTask;
import app.eldanix.EldaNixSource;
import app.pages.JobPage;
import app.eldanix.screen.EldaNixScreenBase;
import app.source.ServiceProvider;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;

public class NewMixPage extends ItemListPage implements EditMixNameDialog.NameListener, ProgramsOrElementsPage.ProgramsListener {

	/**
	 * programMode picks programs (featured genres) over elements (plain genres) for the slot
	 * browser and messages; editing means an existing station is being changed, and changed
	 * records a slot edit made in that mode so saveMix can skip the update when nothing changed.
	 */
	boolean programMode;
	boolean editing;
	boolean changed;
	/**
	 * isDefault mirrors the tick on the default row and is sent as "1" or "0" when a mix is
	 * created.
	 */
	boolean isDefault;

	/**
	 * Station being edited; read only in edit mode, for its title, MD_ID and MD_CATEGORY metadata
	 * and for the genre and update requests.
	 */
	Station station = null;
	/**
	 * Told after slot contents or the default flag change; cancel clears it, so every call site
	 * null-checks it.
	 */
	private MixChangeListener listener;

	public interface MixChangeListener {
		void onVarietyChanged();
	}

	/**
	 * Value attached to a slot row: the chosen media id, which saveMix sends, plus its title.
	 */
	public class SlotItem {
		String mediaId;
		String title;

		SlotItem(String id, String title) {
			this.mediaId = id;
			this.title = title;
		}

		public String getMediaId() {
			return mediaId;
		}
	}

	/**
	 * Click action of one slot row; slotIndex 0 to 4 selects the entry of slots it reads and the
	 * index the pushed page reports back.
	 */
	private class SlotAction implements Runnable {
		private int slotIndex;

		public SlotAction(int index) {
			slotIndex = index;
		}

		@Override
		public void run() {
			// The source has auto-load turned off, so nothing is fetched until startBrowse below;
			// it asks for featured genres in program mode and plain genres otherwise, and returns
			// INVALID_NULL_ARG when the service is missing.
			EldaNixScreenBase listener = new EldaNixScreenBase() {
				protected boolean shouldAutoLoad() {
					return false;
				}

				@Override
				protected int sendRequest(int start, int count) {
					EldaNixSource source = ServiceProvider.getEldaNixService();
					if (source == null) {
						return Status.Result.INVALID_NULL_ARG.getValue();
					}
					if (programMode) {
						return source.getFeaturedGenres(start, count, this);
					}

					return source.getGenres(start, count, this);
				}
			};

			// Get media id from slot
			SlotItem slotItem = (NewMixPage.SlotItem) slots.get(slotIndex).getValue(R.id.eldanix_attachment_program);
			// An empty slot passes "" as the initial id, which the pushed page compares against
			// each row to decide which one shows the tick.
			String initMediaId = "";
			if (slotItem != null) {
				initMediaId = slotItem.getMediaId();
			}

			//push a view
			ProgramsOrElementsPage programsPage = new ProgramsOrElementsPage(listener, programMode,
																slotIndex, initMediaId);

			// The page gets this as its ProgramsListener before browsing starts, so its slot
			// reports and containsProgram queries reach this page.
			programsPage.setListener(NewMixPage.this);
			listener.startBrowse();
			ViewHandlerProvider.pushView(programsPage);
		}
	}

	//these are slots for programs to be added.
	private List<IconItem> slots = new ArrayList<>();

	/**
	 * Each slot starts titled with the control_method_none string and no icon, and its action is
	 * bound to its own index.
	 */
	private IconItem slot0 = (IconItem) new IconItem(ResourceHelper.getString(R.string.control_method_none), 0).setArrowVisible(true).setAction(new SlotAction(0));
	private IconItem slot1 = (IconItem) new IconItem(ResourceHelper.getString(R.string.control_method_none), 0).setArrowVisible(true).setAction(new SlotAction(1));
	private IconItem slot2 = (IconItem) new IconItem(ResourceHelper.getString(R.string.control_method_none), 0).setArrowVisible(true).setAction(new SlotAction(2));
	private IconItem slot3 = (IconItem) new IconItem(ResourceHelper.getString(R.string.control_method_none), 0).setArrowVisible(true).setAction(new SlotAction(3));
	private IconItem slot4 = (IconItem) new IconItem(ResourceHelper.getString(R.string.control_method_none), 0).setArrowVisible(true).setAction(new SlotAction(4));
	/**
	 * In edit mode the dialog opens with the current name, when creating it opens with null; the
	 * entered name comes back through setName.
	 */
	private SettingItem nameItem = (SettingItem) new SettingItem(ResourceHelper.getString(R.string.name), "").setArrowVisible(true)
										.setAction(new Runnable() {
			@Override
			public void run() {
				EditMixNameDialog dlg;
				if (editing) {
					dlg = new EditMixNameDialog(nameItem.getStatus());
				} else {
					dlg = new EditMixNameDialog(null);
				}
				dlg.setListener(NewMixPage.this);
				ViewHandlerProvider.pushView(dlg);
			}
		});

	private IconItem defaultItem;
	private LogEntryItem messageItem;

	/**
	 * Rows are added in a fixed order: name, default, message, then slots 0 to 4; the slots also
	 * go into the slots list in that order, so a list index equals the slot number.
	 */
	public NewMixPage(boolean programMode, boolean editing, Station station) {
		super();
		this.programMode = programMode;
		this.editing = editing;
		this.station = station;
		addItem(nameItem);
		if(editing) {
			nameItem.setStatus(station.getTitle());
		}

		// When creating, a tap only flips isDefault and the tick locally, and saveMix sends the
		// flag later; when editing, a tap on a mix that is not yet default sends setDefaultMix at
		// once, and a tap on the default mix does nothing.
		defaultItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.eldanix_default_mix), 0).setArrowVisible(true).setLayoutRes(R.layout.item_icon_simple_right)
				.setAction(new Runnable() {
			@Override
			public void run() {
				if(!editing) {
					isDefault = !isDefault;
					defaultItem.setIconRes(isDefault ? R.drawable.cell_background_selected_tick : 0);
					if (listener != null) {
						listener.onVarietyChanged();
					}
				} else {
					if(!isDefault) {
						setDefaultMix(station.getMetadata(Media.MetadataKey.MD_ID));
					}
				}
			}
		});
		addItem(defaultItem);
		if(editing) {
			// An edited station counts as default when its MD_CATEGORY metadata matches "default"
			// under equalsIgnoreCaseNonEmpty.
			isDefault = TextFormat.equalsIgnoreCaseNonEmpty("default", station.getMetadata(Media.MetadataKey.MD_CATEGORY));
			defaultItem.setIconRes(isDefault ? R.drawable.cell_background_selected_tick : 0);
		}

		if(programMode) {
			messageItem = (LogEntryItem) new LogEntryItem(ResourceHelper.getString(R.string.eldanix_new_mix_program_message)).setLayoutRes(R.layout.item_simple_multiline);
		} else {
			messageItem = (LogEntryItem) new LogEntryItem(ResourceHelper.getString(R.string.eldanix_new_mix_element_message)).setLayoutRes(R.layout.item_simple_multiline);
		}
		addItem(messageItem);

		addItem(slot0);
		addItem(slot1);
		addItem(slot2);
		addItem(slot3);
		addItem(slot4);
		slots.add(slot0);
		slots.add(slot1);
		slots.add(slot2);
		slots.add(slot3);
		slots.add(slot4);

		// Slots stay disabled until onProgramsSelected has filled them with the station's current
		// genres.
		if(editing) {
			setSlotsEnabled(false);
			fetchMixItems();
		}
	}
	/**
	 * Loads the edited station's genres through an EldaNixScreenBase source; ItemsLoader's count
	 * callback then delivers the items to onProgramsSelected on the main thread.
	 */
	private void fetchMixItems() {
		EldaNixScreenBase listener = new EldaNixScreenBase() {

			@Override
			protected int sendRequest(int start, int count) {
				EldaNixSource source = ServiceProvider.getEldaNixService();
				if (source == null) {
					return Status.Result.INVALID_NULL_ARG.getValue();
				}

				return source.getGenresOfStation(station, this);
			}
		};

		ItemsLoader itemLoader = new ItemsLoader(this, listener);
		itemLoader.reload();
	}
	public void setListener(MixChangeListener value) {
		listener = value;
	}

	/**
	 * Drops the listener and empties slots, so a later onProgramsSelected skips filling and
	 * notifies no one.
	 */
	@Override
	public void cancel() {
		listener = null;
		slots.clear();
		super.cancel();
	}

	/**
	 * Sends the add request with the name, the comma-separated ids and the "1"/"0" default flag. A
	 * failing result code is shown as an error and no spinner is raised; on success a spinner is
	 * raised, and the task's onSuccessAccepted dismisses it, clears mix screens and pops back to
	 * the mix list.
	 */
	public void createMix(String name, String programs, String isDefault) {
		EldaNixSource source = ServiceProvider.getEldaNixService();
		// With no mood mix service an error is shown instead of sending the request.
		if (source == null) {
			ErrorController.showError(ErrorController.createErrorWithArg(Status.Result.INVALID_NULL_ARG.getValue(), -150000));
			return;
		}
		int result = source.addGenreStation(name, programs, isDefault, new EldaNixMessageTask(name, false) {
			@Override
			public String getFallbackDescription() {
				return ResourceHelper.getString(R.string.eldanix_error_creating_a_mix);
			}

			@Override
			public void onSuccessAccepted() {
				// CLOSE_SUCCESS must match the flag raised below, or the spinner stays on
				// screen.
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				EldaNixSource.clearMixScreens(3);
				popToMixList();
			}
		});

		if(!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(result, -150000));
		} else {
			ProgressRequest pr = new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.eldanix_progress_create_mix));
			ProgressRequest.raise(pr);
		}
	}


	/**
	 * Leaves through tryExitWith, using a JobPage whose isOverLimit test is getCount() > 2.
	 */
	public void popToMixList() {
		ViewHandlerProvider.tryExitWith(new JobPage() {
			@Override
			public boolean isOverLimit(BrowseItem pg) {
				return getCount() > 2;
			}
		});
	}

	/**
	 * Sends a rename for mixId and returns silently, with no error, when the service is missing or
	 * the name is null or empty; on success the name row is updated before the page exits.
	 */
	public void renameMix(String name, String mixId) {
		EldaNixSource source = ServiceProvider.getEldaNixService();
		if(source == null || name == null || name.isEmpty()) {
			return;
		}

		int result = source.renameStation(name, mixId, new EldaNixMessageTask(name, true) {
			@Override
			public String getFallbackDescription() {
				return ResourceHelper.getString(R.string.eldanix_error_renaming_a_mix);
			}

			@Override
			public void onSuccessAccepted() {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				nameItem.setStatus(name);
				EldaNixSource.clearMixScreens(3);
				ViewHandlerProvider.tryExit();
			}
		});

		if(!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(result, -150000));
		} else {
			ProgressRequest pr = new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.eldanix_progress_renaming_mix));
			ProgressRequest.raise(pr);
		}
	}

	/**
	 * Marks mixId as default and does nothing when the service is missing or the id is null or
	 * empty. Only on success are isDefault and the tick set and the listener told, so a failed
	 * request leaves the row unticked.
	 */
	public void setDefaultMix(String mixId) {
		EldaNixSource source = ServiceProvider.getEldaNixService();
		if(source == null || mixId == null || mixId.isEmpty()) {
			return;
		}

		int result = source.updateStation(mixId, new EldaNixMessageTask(null, false) {
			@Override
			public String getFallbackDescription() {
				return ResourceHelper.getString(R.string.eldanix_error_set_default_a_mix);
			}

			@Override
			public void onSuccessAccepted() {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				EldaNixSource.clearMixScreens(2);
				isDefault = true;
				defaultItem.setIconRes(R.drawable.cell_background_selected_tick);
				if(listener != null) {
					listener.onVarietyChanged();
				}
			}
		});

		if(!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(result, -150000));
		} else {
			ProgressRequest pr = new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.eldanix_progress_set_default_mix));
			ProgressRequest.raise(pr);
		}
	}

	/**
	 * Sends the new comma-separated id list for the edited station; a null or empty list sends
	 * nothing, and saveMix calls this only with at least three ids.
	 */
	public void updateMix(String programs) {
		EldaNixSource source = ServiceProvider.getEldaNixService();
		if(source == null || programs  == null || programs .isEmpty()) {
			return;
		}
		int result = source.setMixGenreContext(station, programs, new EldaNixMessageTask(null, true) {
			@Override
			public String getFallbackDescription() {
				return ResourceHelper.getString(R.string.eldanix_error_updating_a_mix);
			}

			@Override
			public void onSuccessAccepted() {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				EldaNixSource.clearMixScreens(2);
				ViewHandlerProvider.tryExit();
			}
		});

		if(!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(result, -150000));
		} else {
			ProgressRequest pr = new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.eldanix_progress_updating_mix));
			ProgressRequest.raise(pr);
		}
	}

	@Override
	public String getTitle() {
		if(editing) {
			return ResourceHelper.getString(R.string.eldanix_edit_mix);
		} else {
			return ResourceHelper.getString(R.string.eldanix_new_mix);
		}
	}

	/**
	 * Called by the name dialog: when creating, the name is only stored on the row for saveMix;
	 * when editing, the rename is sent at once with the station's MD_ID.
	 */
	@Override
	public void setName(String value){
		if(!editing) {
			nameItem.setStatus(value);
		} else {
			renameMix(value, station.getMetadata(Media.MetadataKey.MD_ID));
		}
	}

	/**
	 * Scans all five slots and returns true as soon as one holds a SlotItem whose media id matches
	 * id under equalsIgnoreCaseNonEmpty; slots without a SlotItem are skipped.
	 */
	@Override
	public boolean containsProgram(String id) {
		for (int i = 0; i < 5; i++) {
			SlotItem slotItem = (SlotItem) slots.get(i).getValue(R.id.eldanix_attachment_program);
			if(slotItem != null) {
				if (TextFormat.equalsIgnoreCaseNonEmpty(id, slotItem.getMediaId())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Fills slots in order from the loaded items, at most five; with three items, slots 0 to 2 get
	 * ids and titles and slots 3 and 4 keep what they had. Null or empty input fills nothing, yet
	 * the slots are still enabled and the listener is told.
	 */
	public void onProgramsSelected(List<ListItem> items) {
		if(items != null && slots.size() > 0 && items.size() > 0) {
			int count = 0;
			while(count < items.size() && count < 5) {
				ListItem item = items.get(count);
				// This cast assumes every loaded item is an IconGenreItem.
				IconGenreItem media = (IconGenreItem)item;
				Media m = media.getSourceMedia();
				slots.get(count).putValue(R.id.eldanix_attachment_program, new SlotItem(m.getMetadata(Media.MetadataKey.MD_ID), m.getTitle()));
				slots.get(count).setTitle(m.getTitle());
				count++;
			}
		}

		setSlotsEnabled(true);
		if(listener != null) {
			listener.onVarietyChanged();
		}
	}
	/**
	 * Replaces the SlotItem at index; an empty title resets the row label to control_method_none
	 * while the SlotItem still keeps the given id. In edit mode this marks the mix changed so
	 * saveMix sends an update.
	 */
	@Override
	public void setSlot(int index, String mediaId, String mediaTitle) {
		slots.get(index).putValue(R.id.eldanix_attachment_program, new SlotItem(mediaId, mediaTitle));
		if(TextFormat.isEmpty(mediaTitle)){
			slots.get(index).setTitle(ResourceHelper.getString(R.string.control_method_none));
		} else {
			slots.get(index).setTitle(mediaTitle);
		}

		if(editing) changed = true;
	}

	/**
	 * Enables or disables all five slot rows and shows or hides their arrows together.
	 */
	public void setSlotsEnabled(boolean status) {
		slot0.setEnabled(status);
		slot0.setArrowVisible(status);
		slot1.setEnabled(status);
		slot1.setArrowVisible(status);
		slot2.setEnabled(status);
		slot2.setArrowVisible(status);
		slot3.setEnabled(status);
		slot3.setArrowVisible(status);
		slot4.setEnabled(status);
		slot4.setArrowVisible(status);
	}

	/**
	 * Joins the non-empty slot ids in slot order with commas; for example ids "a", none, "b", "",
	 * "c" give "a,b,c" with counter 3.
	 */
	public void saveMix() {
		int counter = 0;
		String programString = "";
		for (int i = 0; i < 5; i++) {
			SlotItem slotItem = (SlotItem) slots.get(i).getValue(R.id.eldanix_attachment_program);
			if(slotItem != null && !TextFormat.isEmpty(slotItem.getMediaId())) {
				if (counter != 0) {
					programString += ",";
				}
				programString += slotItem.getMediaId();
				counter++;    //count slots
			}
		}

		//our slots don't meet the minimum required by mood mix or the name is empty. abort., fire dialog.
		if((programMode && counter < 3) ||
				(!programMode && counter < 3) ||
				TextFormat.isEmpty(nameItem.getStatus())) {
			// Fewer than three ids or an empty name shows a notice whose text, picked by
			// programMode, is formatted with 3, and nothing is sent.
			if(programMode) {
				ErrorController.showError(
						new Notice(ResourceHelper.getString(R.string.eldanix_error_no_data_title),
								String.format(ResourceHelper.getString(R.string.eldanix_error_no_programs), 3))
								.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.NEUTRAL)));
			} else {
				ErrorController.showError(
						new Notice(ResourceHelper.getString(R.string.eldanix_error_no_data_title),
								String.format(ResourceHelper.getString(R.string.eldanix_error_no_elements), 3))
								.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.NEUTRAL)));
			}
			return;
		}

		String activeDefault = isDefault ? "1" : "0";

		// A new mix is created with name, ids and default flag; an edited mix exits without a
		// request when no slot changed and otherwise sends only the id list, since its name and
		// default flag are sent at once from their own rows.
		if(!editing) {
			createMix(nameItem.getStatus(), programString, activeDefault);
		} else {
			//if this is being edited.. use the update service, and make sure that items have actually been changed.
			if(!editing || !changed) {
				ViewHandlerProvider.tryExit();
			} else {
				updateMix(programString);
			}
		}
	}

	/**
	 * Inflates the eldanix_view_newmix layout, casts it to NewMixView and passes the same layout
	 * id to initViews.
	 */
	@Override
	public NewMixView getView() {
		NewMixView view = (NewMixView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public int getLayoutId() {
		return R.layout.eldanix_view_newmix;
	}
}

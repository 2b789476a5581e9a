/*
 * Manages sharing this phone's media through the local media server: a switch that exposes it, a
 * server name field and a list of shared folder paths. Paths are read from and written to the
 * server's SharedPreferences as one colon-joined string ending in ";". Path changes restart the
 * server when it is running, and a confirmed name change always requests a restart. While the
 * server is active, toggling, renaming and editing a path each wait for confirmation in a notice.
 * Path edits come back from BrowseStoragePage through the static pendingEdit, which the next bind
 * applies and clears.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.settings.BrowseStoragePage.BrowsePathItem;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.mediaserver.LocalService;

import java.util.Locale;

import analytics.AnalyticsEvent;
import analytics.ErrorScreenReport;
import analytics.AnalyticsScreen;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import actionsheet.ActionSheet;
import actionsheet.MenuAction;
import app.ui.item.ListItem;
import app.mediaserver.LocalMediaServer;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.analytics.Analytics;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.MediaServerController;
import app.util.MediaServerController.ServerAction;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class MusicSharingView extends BaseDataListView {

	private CustomEditText nameField;
	private View editRootView;
	private TextView nameTitle;
	private TextView nameHint;
	private TextView mediaLocationText;
	private CustomSwitch shareSwitch;
	/**
	 * Joined path string last loaded or saved.
	 */
	private String mediaPath = "";
	/**
	 * Name last saved; cancelling a rename puts this back into the field.
	 */
	private String savedName = "";
	/**
	 * Mirrors the switch. It is flipped before confirmation and flipped back if the notice is
	 * cancelled.
	 */
	private boolean sharingEnabled;
	/**
	 * Static so an edit survives until the next bind of a new view. An index below zero means add
	 * a path instead of replacing one.
	 */
	private static PathEditRequest pendingEdit;

	public static class PathEditRequest {
		protected String path;
		protected int index;

		public PathEditRequest(String path, int index) {
			this.path = path;
			this.index = index;
		}
	}

	public MusicSharingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Saves the list before the restart is requested. A server that is not running is not started.
	 */
	private void restartServerIfRunning() {
		savePaths();
		if (LocalService.isServerRunning()) {
			MediaServerController.executeAction(ServerAction.RESTART, null, true);
		}
	}

	private void applySharing(final boolean value) {
		// Hides or shows the fields and the path list to match the new state.
		editRootView.setVisibility(value ? VISIBLE : GONE);
		nameTitle.setVisibility(value ? VISIBLE : GONE);
		nameHint.setVisibility(value ? VISIBLE : GONE);
		mediaLocationText.setVisibility(value ? VISIBLE : GONE);
		getListView().setVisibility(value ? VISIBLE : GONE);

		AppPreferences.setLocalMediaServerExposed(sharingEnabled);

		// Action chosen below: enabling starts a stopped server or restarts a running one.
		// Disabling a running server stops it unless the this-phone preference is set, in which
		// case it restarts. Disabling a stopped server sends nothing.
		MediaServerController.ServerAction aciToSend = MediaServerController.ServerAction.NONE; // nothing
		boolean thisPhone = AppPreferences.getThisPhone();
		boolean serverRunning = LocalService.isServerRunning();
		if (value) {
			if (!serverRunning) {
				aciToSend = MediaServerController.ServerAction.START;
			} else {
				aciToSend = MediaServerController.ServerAction.RESTART;
			}
		} else // !value
		{
			//If server is already started
			if (serverRunning) {
				if (!thisPhone) {
					aciToSend = MediaServerController.ServerAction.STOP;
				} else {
					aciToSend = MediaServerController.ServerAction.RESTART;
				}
			}
		}

		// After a start or restart, an idle server means the phone is unavailable, so the callback
		// sends an error event and shows a notice naming the phone.
		final boolean restarting = (aciToSend == MediaServerController.ServerAction.START) || (aciToSend == MediaServerController.ServerAction.RESTART);
		MediaServerController.executeAction(aciToSend, new Runnable() {
			@Override
			public void run() {
				if (restarting && LocalService.isServerIdle()) {
					Analytics.sendEvent(ContextRegistry.getApplicationContext(),
							AnalyticsEvent.CONTROLLER_ERRORS,
							new ErrorScreenReport(AnalyticsScreen.screenSettingsMusicSources));
					String phoneName = ResourceHelper.getString(AppInfo.isKindleFire() ? R.string.this_phone_kindle : R.string.this_phone_android);
					Notice notice = new Notice(String.format(Locale.getDefault(),
							ResourceHelper.getString(R.string.this_phone_not_available), phoneName, phoneName));

					ErrorController.showError(notice);
				}
			}
		}, true);
	}

	/**
	 * Falls back to the music directory when nothing is stored. The adapter is cleared first so a
	 * rebind does not duplicate rows. Empty segments are dropped and one trailing ";" or "/" is
	 * cut, so "/a/:/b;" loads as "/a" and "/b".
	 */
	private void loadPaths() {
		SharedPreferences prefs = AppPreferences.getLocalMediaServerSettings();
		if (prefs != null) {
			mediaPath = prefs.getString("DenonLocalMediaServer_PATH", LocalMediaServer.getMusicDirectory());
			getAdapter().clear();
			// paths are stored as "path1:path2:..."
			String[] tmp = mediaPath.split(":");
			for (String path : tmp) {
				if (!TextFormat.isEmpty(path)) {
					if (path.endsWith(";") || path.endsWith("/")) {
						path = path.substring(0, path.length() - 1);
					}
					BrowsePathItem pi = new BrowsePathItem(path, true);
					getAdapter().add(pi);
				}
			}
		}

		getAdapter().notifyDataSetChanged();
	}

	/**
	 * Runs from the switch listener. While the server is active, OK applies the flipped state and
	 * Cancel restores it. Otherwise the state is applied at once.
	 */
	private void toggleSharing() {
		sharingEnabled = !sharingEnabled;
		shareSwitch.setChecked(sharingEnabled);
		if (LocalService.isServerActive()) {
			Notice notice = new Notice(ResourceHelper.getString(R.string.hint_music_sharing)).addAction(
					new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
						@Override
						public void onSelected() {
							applySharing(sharingEnabled);
						}
					}, AlertButton.ButtonType.POSITIVE)).addAction(
					new AlertButton(ResourceHelper.getString(R.string.cancel), new AlertButton.ButtonListener() {
						@Override
						public void onSelected() {
							// Cancel turns sharingEnabled and the switch back, silently so it does
							// not toggle sharing again.
							sharingEnabled = !sharingEnabled;
							shareSwitch.setCheckedSilently(sharingEnabled);
						}
					}, AlertButton.ButtonType.NEGATIVE));
			ErrorController.showError(notice);
		} else {
			applySharing(sharingEnabled);
		}
	}

	/**
	 * Edit opens BrowseStoragePage with the path and its position, which come back through
	 * pendingEdit. Reset puts the default music directory back and saves.
	 */
	private void showItemMenu(final ListItem item, final int index) {
		ActionSheet menu = new ActionSheet(ResourceHelper.getString(R.string.media_location));
		menu.addAction(new MenuAction(ResourceHelper.getString(R.string.edit)) {
			@Override
			public void run() {
				ViewHandlerProvider.pushView(new BrowseStoragePage(((BrowsePathItem)item).getPath(), index));
			}
		});
		menu.addAction(new MenuAction(ResourceHelper.getString(R.string.reset_to_default)) {
			@Override
			public void run() {
				((BrowsePathItem)item).setPath(LocalMediaServer.getMusicDirectory());
				getAdapter().notifyDataSetInvalidated();
				restartServerIfRunning();
			}
		});

		// Only show delete if there are more than 2
		if (getItems().size() > 2) {
			menu.addAction(new MenuAction(ResourceHelper.getString(R.string.delete)) {
				@Override
				public void run() {
					getAdapter().remove(item);
					restartServerIfRunning();
				}
			});
		}

		ViewHandlerProvider.showDialog(menu);
	}

	/**
	 * Joins every path after cutting one trailing "/" and adds ";". For example, "/a/" and "/b"
	 * are saved as "/a:/b;". The edit is written with apply.
	 */
	private void savePaths() {
		SharedPreferences prefs = AppPreferences.getLocalMediaServerSettings();
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			mediaPath = "";
			for (int i = 0; i < getItems().size(); i++) {
				final String path = ((BrowsePathItem) getSource().getItem(i)).getPath();
				final String trimmedPath = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
				final String format = TextFormat.isEmpty(mediaPath) ? "%s%s" : "%s:%s";
				mediaPath = String.format(format, mediaPath, trimmedPath);
			}

			mediaPath = String.format("%s;", mediaPath); // Signify end of list
			editor.putString("DenonLocalMediaServer_PATH", mediaPath);
			AppLog.logInfo("LocalServer", String.format(Locale.US, "Controller: Save path: %s", mediaPath));

			editor.apply();
			AppLog.logInfo("LocalServer", "Controller: Apply");
		}
	}

	public static void setPendingEdit(PathEditRequest edit) {
		pendingEdit = edit;
	}

	@Override
	public void bind(BrowseItem dataSource) {
		super.bind(dataSource);

		loadPaths();
		savedName = AppPreferences.getLocalMediaServerName();
		nameField.setText(savedName);
		nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Done and Go save the name, after confirmation when the server is active.
				// Returning true consumes these actions, and any other action is passed on.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
					ViewHandlerProvider.onTouchInput(false, nameField);
					if (LocalService.isServerActive()) {
						final Notice notice = new Notice(ResourceHelper.getString(R.string.hint_music_sharing)).addAction(
								new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
									@Override
									public void onSelected() {
										savedName = nameField.getText().toString();
										AppPreferences.setLocalMediaServerName(nameField.getText().toString());
										MediaServerController.executeAction(ServerAction.RESTART, null, true);
									}
								}, AlertButton.ButtonType.POSITIVE)).addAction(
								new AlertButton(ResourceHelper.getString(R.string.cancel), new AlertButton.ButtonListener() {
									@Override
									public void onSelected() {
										nameField.setText(savedName);
									}
								}, AlertButton.ButtonType.NEGATIVE));
						ErrorController.showError(notice);
					} else {
						savedName = nameField.getText().toString();
						AppPreferences.setLocalMediaServerName(nameField.getText().toString());
						MediaServerController.executeAction(ServerAction.RESTART, null, true);
					}
					return true;
				}
				return false;
			}
		});

		// Get the sharing state directly from preferences
		sharingEnabled = AppPreferences.getLocalMediaServerExposed();
		// Set without notifying so that restoring the stored state does not run toggleSharing.
		shareSwitch.setCheckedSilently(sharingEnabled);

		// Matches the field visibility to the stored state without sending anything to the server.
		editRootView.setVisibility(sharingEnabled ? VISIBLE : GONE);
		nameTitle.setVisibility(sharingEnabled ? VISIBLE : GONE);
		nameHint.setVisibility(sharingEnabled ? VISIBLE : GONE);
		mediaLocationText.setVisibility(sharingEnabled ? VISIBLE : GONE);
		getListView().setVisibility(sharingEnabled ? VISIBLE : GONE);

		shareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				toggleSharing();
			}
		});

		// Accept edits from BrowseStoragePage
		if (pendingEdit != null) {
			// A new path goes in just before the adapter's last entry. An existing index has its
			// path replaced instead; a null item is skipped, but the list is still invalidated.
			if (pendingEdit.index < 0) {
				getAdapter().insert(new BrowsePathItem(pendingEdit.path, true), getAdapter().getCount() - 1);
			} else {
				BrowsePathItem item = (BrowsePathItem) getAdapter().getItem(pendingEdit.index);
				if (item != null) {
					item.setPath(pendingEdit.path);
				}

				getAdapter().notifyDataSetInvalidated();
			}

			// Cleared before saving so the edit is applied once only.
			pendingEdit = null;
			restartServerIfRunning();
		}
	}

	@Override
	public void refresh() {
		ViewHandlerProvider.onTouchInput(false, nameField);

		super.refresh();
	}

	@Override
	public void onCancel() {
		// Listeners are detached and the switch released before the fields are nulled.
		nameField.setOnEditorActionListener(null);
		nameField = null;

		if (shareSwitch != null) {
			shareSwitch.release();
		}
		shareSwitch = null;

		super.onCancel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Path rows open the item menu, after confirmation when the server is active. Every other
		// row is left to the superclass.
		final ListItem item = getAdapter().getItem(position);
		if (item instanceof BrowsePathItem) {
			if (LocalService.isServerActive()) {
				final Notice notice = new Notice(ResourceHelper.getString(R.string.hint_music_sharing)).addAction(
						new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
							@Override
							public void onSelected() {
								showItemMenu(item, position);
							}
						}, AlertButton.ButtonType.POSITIVE)).addAction(
						new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE));
				ErrorController.showError(notice);
			} else {
				showItemMenu(item, position);
			}
		} else {
			super.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public void initViews(int ilayout) {
		super.initViews(ilayout);

		addBackButton();

		editRootView = findViewById(R.id.edittext_root);
		nameField = (CustomEditText) findViewById(R.id.name);
		if (AppInfo.isKindleFire()) {
			nameField.setInputMode(2);
		}

		nameTitle = (TextView) findViewById(R.id.name_title);
		nameHint = (TextView) findViewById(R.id.name_hint_text);
		mediaLocationText = (TextView) findViewById(R.id.media_location_text);
		shareSwitch = (CustomSwitch) findViewById(R.id.share);
	}

	@Override
	protected int getSoftInputModeOverride() {
		// Resizes the window for the keyboard instead of panning it.
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
	}
}

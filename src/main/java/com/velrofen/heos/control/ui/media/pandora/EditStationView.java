/*
 * Offers three actions on one Pandora station held by the EditStationPage source: rename, add to
 * station and delete. Each button reads the station from the source when clicked and checks a
 * metadata flag before acting. Rename and add need MD_EDITABLE to read "1", delete needs
 * MD_CAN_DELETE, and a failed check shows a notice instead. Delete asks for a yes/no confirmation,
 * then asks PandoraSource to remove the station; its completion callback flags the root view for
 * refresh and leaves this view. initViews must run before onCancel, which detaches the listeners
 * that initViews set.
 */
package com.velrofen.heos.control.ui.media.pandora;

import app.browse2.ViewHandlerProvider;
import app.source.PandoraSource;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;
import pandorapages.AddToStationPage;
import pandorapages.EditStationPage;
import pandorapages.ForegroundState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class EditStationView extends BaseDataView {
    private AutoFitTextView renameButton;
    private AutoFitTextView addButton;
    private AutoFitTextView deleteButton;

    public EditStationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Builds a notice titled with the station name. Only the positive button carries work; the
     * negative button has no listener. Logging, the refresh flag and the exit all happen in the
     * removal callback, so nothing navigates until PandoraSource reports back.
     */
    public void confirmDelete(final Station station) {
        ErrorController.showError(new Notice(station.getTitle(), ResourceHelper.getString(R.string.station_delete_warning_pattern))
                .addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {
                    @Override
                    public void onSelected() {
                        AppLog.logInfo("Pandora", String.format(Locale.US, "delete station '%s'", station.getTitle()));
                        PandoraSource.removeCurrentStation(station, new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logInfo("Pandora", String.format(Locale.US, "deleted '%s' successfully", station.getTitle()));
                                // The refresh flag is raised before tryExit, so it is already set
                                // when navigation leaves this view.
                                RootView.setRefreshPending(true);
                                ViewHandlerProvider.tryExit();
                            }
                        });
                    }
                }, AlertButton.ButtonType.POSITIVE)).addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE)));
    }

    @Override
    public EditStationPage getSource() {
        return (EditStationPage) super.getSource();
    }

    @Override
    public void onCancel() {
        // Each button field is dereferenced without a null check, so this must not run before
        // initViews has found the buttons.
        this.renameButton.setOnClickListener(null);
        this.renameButton = null;
        this.addButton.setOnClickListener(null);
        this.addButton = null;
        this.deleteButton.setOnClickListener(null);
        this.deleteButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int resId) {
        super.initViews(resId);
        this.renameButton = (AutoFitTextView) findViewById(R.id.rename);
        this.renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the current station on every click, and only the text "1"
                // (any case) passes. Any other value shows the cannot-rename notice.
                Station station = EditStationView.this.getSource().getStation();
                if (TextFormat.equalsIgnoreCaseNonEmpty("1", station.getMetadata(Media.MetadataKey.MD_EDITABLE))) {
                    // ForegroundState is the source type that RenameStationView casts to, and it
                    // carries the station to rename.
                    ViewHandlerProvider.pushView(new ForegroundState(station));
                } else {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.pandora_cannot_rename_station)));
                }
            }
        });
        this.addButton = (AutoFitTextView) findViewById(com.onesignal.R.id.add);
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Station station = EditStationView.this.getSource().getStation();
                if (TextFormat.equalsIgnoreCaseNonEmpty("1", station.getMetadata(Media.MetadataKey.MD_EDITABLE))) {
                    ViewHandlerProvider.pushView(new AddToStationPage(station));
                } else {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.pandora_cannot_edit_station)));
                }
            }
        });
        this.deleteButton = (AutoFitTextView) findViewById(R.id.delete);
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Station station = EditStationView.this.getSource().getStation();
                // Delete uses its own flag, MD_CAN_DELETE, so a station can be deletable while not
                // editable, or the reverse.
                if (TextFormat.equalsIgnoreCaseNonEmpty("1", station.getMetadata(Media.MetadataKey.MD_CAN_DELETE))) {
                    EditStationView.this.confirmDelete(station);
                } else {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.pandora_cannot_delete_station)));
                }
            }
        });
        addBackButton();
    }
}

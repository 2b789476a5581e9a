/*
 * Shows the action sheet set through setEntry as a bottom-aligned list of its actions, with an
 * optional player label and close button. The sheet and close action live in static fields, so
 * setEntry must be called before the activity is created. Tapping an item passes its position to
 * the sheet and finishes with RESULT_OK and the launching intent. The close button runs the close
 * action first and finishes the same way, and pause and resume are forwarded to InterruptManager.
 */
package com.velrofen.heos.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrofen.heos.control.ui.components.BottomSheetListView;
import com.velrofen.heos.phone.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.InterruptManager;

import actionsheet.MenuAction;

import app.devices.PlayerManager;

import actionsheet.ActionSheet;

public class EntryActionActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Static so the caller can hand over the sheet before launching; every instance reads it, and
     * nothing here clears it.
     */
    private static ActionSheet sEntry;
    /**
     * Optional; when null, the close button only finishes the activity.
     */
    private static MenuAction sCloseAction;
    private LinearLayout closeButton;

    public static void setCloseAction(MenuAction ac) {
        sCloseAction = ac;
    }

    public static void setEntry(ActionSheet entry) {
        sEntry = entry;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification_action);

        final BottomSheetDialog btmSheetDialog = new BottomSheetDialog(this);

        btmSheetDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        btmSheetDialog.setContentView(R.layout.dialog_notification_action);
        btmSheetDialog.setCanceledOnTouchOutside(true);

        // A transparent window background and bottom gravity make the activity window sit at the
        // bottom edge like a sheet.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        BottomSheetListView list =
                getWindow().findViewById(R.id.listViewBtmSheet);
        EntryAdapter ad_ = new EntryAdapter(sEntry.getActions());
        TextView header = getWindow().findViewById(R.id.media_entry);
        header.setText(sEntry.getTitle());

        TextView playerLabel = getWindow().findViewById(R.id.mplayer);
        // A label supplied by the sheet wins over the current player name; if both are empty, the
        // label keeps the visibility set in the layout.
        if (sEntry.isPlayerVisible()) {
            String hostName = PlayerManager.getPlayerName();

            String otherPlayerName = sEntry.getPlayerLabel();
            if (!TextFormat.isEmpty(otherPlayerName)) {
                playerLabel.setVisibility(View.VISIBLE);
                playerLabel.setText(otherPlayerName);
            } else {
                if (!TextFormat.isEmpty(hostName)) {
                    playerLabel.setVisibility(View.VISIBLE);
                    playerLabel.setText(hostName);
                }
            }

        } else {
            playerLabel.setVisibility(View.GONE);
        }
        list.setAdapter(ad_);
        list.setOnItemClickListener(this);

        closeButton = getWindow().findViewById(R.id.action_close);
        if (closeButton != null) {
            if (sEntry.hasCloseButton()) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs the close action if one is set, then finishes with RESULT_OK and
                        // the launching intent as result data.
                        if (sCloseAction != null) {
                            sCloseAction.run();
                        }
                        setResult(Activity.RESULT_OK);
                        Intent data = getIntent();
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                });
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
        list.setBackgroundColor(ResourceHelper.getColor(R.color.transparent));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Lets the sheet act on the chosen row by its adapter position before the activity closes.
        sEntry.selectItem(position);
        // close activity
        setResult(Activity.RESULT_OK);
        // The second setResult replaces the first, so the launching intent is returned as the
        // result data.
        Intent data = getIntent();
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onPause() {
        // Reports the pause to InterruptManager before the activity itself pauses; onResume
        // reports after resuming.
        InterruptManager.uiPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InterruptManager.uiResume();
    }


    /**
     * Adapter over the sheet's actions; each row is inflated fresh rather than reusing the
     * recycled view.
     */
    private class EntryAdapter extends ArrayAdapter<MenuAction> {

        public EntryAdapter(List<MenuAction> objects) {
            super(getBaseContext(), 0, objects);

        }

        @Override
        public View getView(int i_, View v_, ViewGroup vp_) {
            View v = getLayoutInflater().inflate(R.layout.item_entry_action, null);

            TextView label = v.findViewById(R.id.title);
            if (label != null) {
                MenuAction action = getItem(i_);
                label.setText(action.getLabel());
                // With no close button below it, the last row gets the background meant for a
                // final item.
                if (i_ == sEntry.getItemCount() - 1
                        && !sEntry.hasCloseButton()) {
                    label.setBackgroundResource(R.drawable.action_sheet_last_item_no_cancel);
                }
                // Rows are centred whenever the sheet has a player label, even an empty one, since
                // only null is checked.
                if (sEntry.getPlayerLabel() != null) {
                    label.setGravity(Gravity.CENTER);
                }
            }
            return v;
        }
    }

}

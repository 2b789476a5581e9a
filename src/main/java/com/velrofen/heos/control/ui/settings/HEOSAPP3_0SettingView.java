/*
 * A developer screen listing rows that open typography and example pages, plus a switch for the
 * HEOS 3.0 preference. Each row is built once in a field initializer, added in bind and removed in
 * onRecycled. Tapping a row pushes a new page; the list-based examples are populated before they
 * are pushed. The switch saves the new value, shows a warning notice and refreshes the list.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.examples.ExampleComposeDragScreenPage;
import app.examples.ExampleComposeScreenPage;
import app.examples.ExampleDragListPage;
import app.examples.ExampleListPage;
import app.examples.ExamplePage;
import app.examples.RecyclerExampleScreen;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.util.AppPreferences;
import app.util.ResourceHelper;

public class HEOSAPP3_0SettingView extends BaseDataListView {
    /**
     * Only this page copies the source's position; the example pages are pushed without one.
     */
    private IconItem typographyItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.dev_typography_test_3_0), 0).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
           final BaseItem page = new TypographyTest30.TypographyPage();
            page.setPosition(getSource().getPosition());
            ViewHandlerProvider.pushView(page);
        }
    });

    /**
     * Pushed without calling populateItems, unlike the list and drag examples below.
     */
    private IconItem exampleItem = (IconItem) new IconItem("Example", 0).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            final ExamplePage page = new ExamplePage();

            ViewHandlerProvider.pushView(page);
        }
    });
    private IconItem exampleListItem = (IconItem) new IconItem("Example List", 0).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            final ExampleListPage page = new ExampleListPage();
            page.populateItems();
            ViewHandlerProvider.pushView(page);
        }
    });
    /**
     * Unlike the anonymous Runnables, these lambdas only call static helpers, so they capture
     * nothing from the view.
     */
    private IconItem exampleRecyclerItem = (IconItem) new IconItem("Example List (Recycler)", 0).setArrowVisible(true).setAction(() -> openRecyclerExample());
    private IconItem exampleDragItem = (IconItem) new IconItem("Example Drag List screen", 0).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
           final ExampleDragListPage page = new ExampleDragListPage();
            page.populateItems();
            ViewHandlerProvider.pushView(page);
        }
    });
    private final IconItem exampleComposeItem = (IconItem) new IconItem("Example Compose Screen", 0)
            .setArrowVisible(true)
            .setAction(() -> openComposeExample());
    private final IconItem composeDragItem = (IconItem) new IconItem("Example Compose Drag Screen", 0)
            .setArrowVisible(true)
            .setAction(() -> openComposeDragExample());

    private CustomSwitch enableSwitch;

    public HEOSAPP3_0SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static void openRecyclerExample() {
        final RecyclerExampleScreen page = new RecyclerExampleScreen();
        page.populateItems();
        ViewHandlerProvider.pushView(page);
    }

    private static void openComposeExample() {
        ViewHandlerProvider.pushView(new ExampleComposeScreenPage());
    }

    private static void openComposeDragExample() {
        ViewHandlerProvider.pushView(new ExampleComposeDragScreenPage());
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        boolean heos30Enabled = AppPreferences.getHeos30Enabled();
        // The switch comes from the layout and is looked up on every bind. Its listener is the
        // field declared at the end of the class.
        enableSwitch = (CustomSwitch) findViewById(R.id.enable_switch);
        enableSwitch.setOnCheckedChangeListener(checkedChangeListener);
        enableSwitch.setCheckedSilently(heos30Enabled);

        // Rows are added in a fixed order, which is the order shown on screen.
        addItem(typographyItem);
        addItem(exampleItem);
        addItem(exampleListItem);
        addItem(exampleRecyclerItem);
        addItem(exampleDragItem);
        addItem(exampleComposeItem);
        addItem(composeDragItem);
    }

    @Override
    public void initViews(int space) {
        super.initViews(space);
        addBackButton();
    }

    /**
     * Removes the rows so the same item objects can be added again on the next bind.
     */
    @Override
    public void onRecycled() {
        clearItems();
        super.onRecycled();
    }


    /**
     * Runs on each toggle. It writes the value back onto the switch, saves it, shows the warning
     * notice and refreshes the list.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            enableSwitch.setChecked(checked);
            AppPreferences.setHeos30Enabled(checked);
            Notice notice = new Notice(ResourceHelper.getString(R.string.dev_android_heos_3_0),
                    ResourceHelper.getString(R.string.dev_android_heos_3_0_warn));
            ErrorController.showError(notice);
            onVarietyChanged();
        }
    };
}

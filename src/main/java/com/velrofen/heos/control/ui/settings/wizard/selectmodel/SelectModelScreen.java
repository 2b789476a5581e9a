/*
 * A list page for one catalogue level, built entirely in the constructor from a JSON array of
 * rows. On the brand level each row is a brand cell, and on other levels it is a labelled row with
 * an arrow. A row that has a child array under the next level's key reports onItemSelected and
 * then onSubSelection with that array. A leaf row reports onItemSelected, then onVariantsLoaded
 * for each variant key, then onSelectionComplete, and this order matters because selecting a model
 * clears the stored variants. The owner implements the abstract callbacks to decide what each
 * report does.
 */
package com.velrofen.heos.control.ui.settings.wizard.selectmodel;

import android.view.LayoutInflater;

import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState.ModelStep;
import com.velrofen.heos.phone.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.browse2.ItemListPage;
import app.pages.PageStack;
import app.ui.item.BrandCell;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.wizard.BrandLookup;
import app.wizard.CategoryLabels;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SelectModelScreen extends ItemListPage {

    private final ModelStep step;
    private final JSONArray content;
    private List<String> titles;


    /**
     * parseContent runs here, so rows, and any createItemAction override, are built during
     * construction.
     */
    public SelectModelScreen(ModelStep step, JSONArray content) {
        clear();
        this.step = step;
        this.content = content;
        parseContent();
    }

    private void parseContent() {
        ModelStep current = getStep();
        BrandLookup brands = null;
        CategoryLabels cmap = null;
        if (current == ModelStep.BRAND) {
            brands = new BrandLookup();
        } else {
            cmap = new CategoryLabels();
        }
        ModelStep next = current.next();
        // The key of the child array. For example, BRAND rows look up "Categories".
        final String key = SelectModelFlow.STEP_NAMES[next.ordinal()];
        try {
            int len = content.length();
            for (int i = 0; i < len; i++) {
                final JSONObject obj = (JSONObject) content.get(i);
                final String label = obj.optString("Title");
                final JSONArray data = obj.optJSONArray(key);
                Runnable action = null;
                // A row without children is a leaf, and its "Setup_Method_Variants" object maps
                // each key to a list of method labels.
                if (data == null) {
                    // No deeper selection level: the entry lists its setup methods
                    final Map<String, String[]> variants = new HashMap<>();
                    JSONObject variantObj = obj.optJSONObject("Setup_Method_Variants");
                    Iterator<String> iter = variantObj.keys();
                    String variantKey;
                    // The do-while reads one key before checking hasNext, so a leaf needs at least
                    // one variant key. A missing object or list throws, and the catch below then
                    // stops further rows from being added.
                    do {
                        variantKey = iter.next();
                        JSONArray labels = variantObj.optJSONArray(variantKey);
                        int count = labels.length();
                        String[] list = new String[count];
                        for (int idx = 0; idx < count; ++idx) {
                            list[idx] = labels.optString(idx);
                        }
                        variants.put(variantKey, list);
                    } while (iter.hasNext());

                    action = new Runnable() {
                        @Override
                        public void run() {
                            onItemSelected(current, label);
                            for(String key : variants.keySet()) {
                                onVariantsLoaded(key, variants.get(key));
                            }
                            onSelectionComplete();
                        }
                    };
                } else {
                    action = new Runnable() {
                        @Override
                        public void run() {
                            onItemSelected(current, label);
                            onSubSelection(current.next(), data);
                        }
                    };
                }
                // On the brand level, a non-null createItemAction result replaces the default row
                // action.
                if (brands != null) {
                    Runnable ra = createItemAction(current, label);
                    ListItem bi = new BrandCell(brands.getBrandIcon(label));
                    addItem(bi.setAction(ra != null ? ra : action));
                } else {
                    // Other levels show the label mapped by CategoryLabels rather than the raw
                    // title.
                    String title = cmap.getLabel(label);
                    IconItem item = new IconItem(title, 0);
                    addItem(item.setArrowVisible(true).setAction(action));
                }
            }
        } catch (Exception e) {
            AppLog.logMessage("SelectModel", "Error parsing content: ", e);
        }
    }

    public ModelStep getStep() {
        return step;
    }

    public List<String> getTitles() {
        return titles;
    }

    public SelectModelScreen setTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    @Override
    public SelectListView getView() {
        LayoutInflater inflater = createInflater();
        SelectListView view = (SelectListView) inflater.inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.add_device);
    }

    @Override
    public PageStack.PageKind getType() {
        return PageStack.PageKind.Settings;
    }


    public abstract void onVariantsLoaded(String key, String[] variants);

    public abstract void onSubSelection(ModelStep step, JSONArray data);

    public abstract void onCancel();

    public abstract void onSkip();

    public abstract void onItemSelected(ModelStep step, String label);

    public abstract void onSelectionComplete();

    public abstract boolean isTerminal();

    /**
     * The default null keeps the built-in row action.
     */
    public Runnable createItemAction(ModelStep step, String label) {
        return null;
    }

    public int getLayoutId() {
        return R.layout.wizard_view_selectmodel_list;
    }


    @Override
    public int getWizardStepBit() {
        return 2097152;
    }

    public int getRequestCode() {
        return 51;
    }

}

/*
 * Renders one TV input choice in a settings list, with an input icon, a title and a check mark
 * shown while the item is selected. createHolder builds an InputHolder, and bindHolder looks up
 * its two image views once. Later, bindView reads that holder back from the view's R.id.holder
 * tag, updates the icon and check mark, and then defers to ListItem.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.phone.R;

public class InputItem extends ListItem {

    /**
     * Holder for InputItem views.
     */
    public static class InputHolder extends ListItemHolder {
        ImageView inputIcon;
        ImageView checkIcon;
    }

    private String title;
    private int iconResource;
    /**
     * The TV input this row stands for, kept next to its display title and icon.
     */
    private TVConfigCapability.TVInput input;

    public InputItem(int iconResource, String title, TVConfigCapability.TVInput input) {
        super(R.layout.item_bar_setting_input);
        this.title = title;
        this.iconResource = iconResource;
        this.input = input;
    }

    public int getIconResource() {
        return this.iconResource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void bindHolder(ListItemHolder holder, View view) {
        super.bindHolder(holder, view);
        // The cast holds because createHolder always passes an InputHolder here.
        InputHolder inputHolder = (InputHolder) holder;
        inputHolder.inputIcon = (ImageView) view.findViewById(R.id.input_icon);
        inputHolder.checkIcon = (ImageView) view.findViewById(R.id.check_icon);
    }

    @Override
    public View bindView(View v) {
        // Expects an InputHolder already stored on the view under the R.id.holder tag.
        final InputHolder holder = (InputHolder) v.getTag(R.id.holder);

        final ImageView inputIcon = holder.inputIcon;
        if (inputIcon != null) {
            inputIcon.setImageResource(getIconResource());
            inputIcon.setVisibility(getIconResource() != 0 ? View.VISIBLE : View.GONE);
        }

        final ImageView checkIcon = holder.checkIcon;
        if (checkIcon != null) {
            // INVISIBLE rather than GONE keeps the check mark's space, so titles stay aligned
            // whether or not the row is selected.
            checkIcon.setVisibility(isSelected() ? View.VISIBLE : View.INVISIBLE);
        }

        return super.bindView(v);
    }

    @Override
    public ListItemHolder createHolder(View v) {
        InputHolder holder = new InputHolder();
        // Views are resolved once here, so each bindView avoids repeated findViewById calls.
        bindHolder(holder, v);
        return holder;
    }
}

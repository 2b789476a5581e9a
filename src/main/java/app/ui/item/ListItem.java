/*
 * Base model for a list row: it holds display state, an optional click action and a keyed value
 * map, and bindView pushes that state onto an inflated view. Child views come from a
 * ListItemHolder stored under the R.id.holder tag when there is one; otherwise bindView finds them
 * by id on every bind. Subclasses override getTitle, getIconRes, getTextAppearance,
 * getBackgroundRes and decorateView, and usually bind their own views before calling
 * super.bindView. A ViewInterceptor that is still reachable replaces the whole binding.
 */
package app.ui.item;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.velrofen.heos.phone.R;

import app.pages.MenuSection;
import app.util.TextFormat;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.UUID;

public abstract class ListItem {
    private boolean selected;
    private boolean enabled;
    private boolean multiLine;
    private int layoutRes;
    private boolean activatable;
    private boolean arrowVisible;
    private boolean deleteVisible = false;
    private boolean tickVisible = false;
    private Runnable action;
    private int count;
    private boolean countVisible;
    protected Runnable deleteAction;
    private MenuSection subtitle = null;
    /**
     * Regenerated whenever setLayoutRes runs, including from the constructor, so a layout change
     * also gives the item a new id string.
     */
    private String uuid;
    /**
     * Created on first use, so null means nothing was ever stored or clearValues has since run.
     */
    private SparseArray<Object> values;
    /**
     * Keyed by value key, so a second bindValue for the same key replaces the earlier view target.
     */
    private SparseArray<ExtraBinding> bindings;
    /**
     * Held weakly so the item does not keep the interceptor alive. It starts as an empty
     * reference, so get() returns null until setCallback is called.
     */
    private WeakReference<ViewInterceptor> callbackRef = new WeakReference<>(null);
    private Object payload;
    private int backgroundRes = R.drawable.item_cell_background;
    private int itemId;

    public ListItem(int layoutRes) {
        setLayoutRes(layoutRes);
        enabled = true;
    }

    public int getItemId() {
        return itemId;
    }

    public ListItem setTickVisible(boolean tickVisible) {
        this.tickVisible = tickVisible;
        return this;
    }

    private void bindArrow(ImageView arrowView) {
        arrowView.setVisibility(isArrowVisible() ? View.VISIBLE : View.GONE);
    }

    private void bindTick(ImageView tickView) {
        tickView.setVisibility(isTickVisible() ? View.VISIBLE : View.GONE);
    }

    public abstract String getTitle();

    private class ExtraBinding {
        private int valueKey;
        private int viewId;

        public ExtraBinding(int valueKey, int viewId) {
            this.valueKey = valueKey;
            this.viewId = viewId;
        }
    }

    /**
     * A positive style resource returned here is applied to the title in bindView. The default of
     * 0 leaves the title's current appearance untouched.
     */
    protected int getTextAppearance() {
        return 0;
    }

    /**
     * When this returns false, bindView still sets the selected state on the decorated view but
     * leaves its activated state as it is.
     */
    public boolean supportsActivation() {
        return true;
    }

    public int getCount() {
        return count;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Looks up the shared child views once. An id missing from the layout is stored as null, and
     * bindView checks each view for null before using it.
     */
    public void bindHolder(ListItemHolder holder, View view) {
        holder.titleView = view.findViewById(com.onesignal.R.id.title);
        holder.categoryView = view.findViewById(R.id.category);
        holder.numberView = view.findViewById(R.id.number);
        holder.deleteButton = view.findViewById(R.id.delete);
        holder.arrowView = view.findViewById(R.id.right_arrow);
        holder.tickView = view.findViewById(R.id.right_tick);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDeleteVisible() {
        return deleteVisible;
    }

    public boolean isMultiLine() {
        return multiLine;
    }

    protected boolean isCountVisible() {
        return countVisible;
    }

    public boolean isTickVisible() {
        return tickVisible;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns whether an action ran, so a caller can fall back to other handling when none is set.
     */
    public boolean runAction() {
        if (action != null) {
            action.run();
            return true;
        }
        return false;
    }

    public void removeValue(int id) {
        if (values == null) {
            values = new SparseArray();
        }
        values.remove(id);
    }

    /**
     * If the interceptor is still alive it takes over completely: none of the steps below run, and
     * its returned view is used.
     */
    public View bindView(View view) {
        ViewInterceptor cb = callbackRef.get();
        if (cb != null) {
            return cb.interceptView(this, view);
        }

        // Without a holder tag, each view below is looked up with findViewById, so binding still
        // works but costs one search per view.
        ListItemHolder holder = (ListItemHolder) view.getTag(R.id.holder);

        TextView titleView;
        if (holder != null) {
            titleView = holder.titleView;
        } else {
            titleView = view.findViewById(com.onesignal.R.id.title);
        }

        if (titleView != null) {
            titleView.setText(getTitle());
            // The title is single-line unless multiLine is set. Its enabled, selected and
            // activated states all mirror the item's flags.
            titleView.setSingleLine(!isMultiLine());
            titleView.setEnabled(isEnabled());
            titleView.setSelected(isSelected());
            titleView.setActivated(isSelected());
            int appearance = getTextAppearance();
            if (appearance > 0) {
                TextViewCompat.setTextAppearance(titleView, appearance);
            }
        }

        TextView numberView;
        if (holder != null) {
            numberView = holder.numberView;
        } else {
            numberView = view.findViewById(R.id.number);
        }
        if (numberView != null) {
            if (isCountVisible()) {
                numberView.setVisibility(View.VISIBLE);
                // Prints getNumber, not the raw count, so a subclass can override getNumber to
                // show another value. The US locale keeps the digits Western Arabic whatever the
                // device locale is.
                numberView.setText(String.format(Locale.US, "%d", getNumber()));
            } else {
                numberView.setVisibility(View.GONE);
            }
            numberView.setEnabled(isEnabled());
        }

        TextView categoryView;
        if (holder != null) {
            categoryView = holder.categoryView;
        } else {
            categoryView = view.findViewById(R.id.category);
        }
        if (categoryView != null) {
            MenuSection subtitle = getSubtitle();
            boolean hasSubtitle = subtitle != null;
            if (hasSubtitle) {
                // The category line shows only when a subtitle exists, its label is non-empty and
                // the section is marked selected. Otherwise the view is GONE, and any older text
                // stays in it, hidden.
                hasSubtitle = !TextFormat.isEmpty(subtitle.label) && subtitle.selected;
                if (hasSubtitle) {
                    categoryView.setText(subtitle.label);
                }
            }
            categoryView.setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);
        }
        if (bindings != null) {
            // Each binding looks up its view and current value on every bind. An animation view
            // takes an Integer resource, a text view a String or an Integer string resource, and
            // an image view an Integer resource or a Drawable. The animation check comes first
            // because LottieAnimationView is itself an ImageView. A Boolean value instead switches
            // the view between VISIBLE and GONE, and other value types are ignored.
            for (int index = 0; index < bindings.size(); index++) {
                ExtraBinding item = bindings.valueAt(index);
                View tv = view.findViewById(item.viewId);
                Object o = getValue(item.valueKey);
                if (tv instanceof LottieAnimationView) {
                    if (o instanceof Integer)
                        ((LottieAnimationView) tv).setAnimation((Integer) o);
                } else if (tv instanceof TextView) {
                    if (o instanceof String)
                        ((TextView) tv).setText((String) o);
                    else if (o instanceof Integer)
                        ((TextView) tv).setText((Integer) o);
                } else if (tv instanceof ImageView) {
                    if (o instanceof Integer)
                        ((ImageView) tv).setImageResource((Integer) o);
                    else if (o instanceof Drawable)
                        ((ImageView) tv).setImageDrawable((Drawable) o);
                }
                if (o instanceof Boolean) {
                    boolean b = (Boolean) o;
                    tv.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            }
        }
        ImageView deleteView;
        if (holder != null) {
            deleteView = holder.deleteButton;
        } else {
            deleteView = view.findViewById(R.id.delete);
        }
        if (deleteView != null) {
            bindDeleteButton(deleteView);
        }

        ImageView arrowView;
        if (holder != null) {
            arrowView = holder.arrowView;
        } else {
            arrowView = view.findViewById(R.id.right_arrow);
        }
        if (arrowView != null) {
            bindArrow(arrowView);
        }

        ImageView tickView;
        if (holder != null) {
            tickView = holder.tickView;
        } else {
            tickView = view.findViewById(R.id.right_tick);
        }
        if (tickView != null) {
            bindTick(tickView);
        }

        // decorateView lets a subclass choose which view receives the background and state. If it
        // returns null that step is skipped, but the original view is still returned.
        View decorated = decorateView(view);

        if (decorated != null) {
            decorated.setBackgroundResource(getBackgroundRes());
            decorated.setEnabled(isEnabled());
            decorated.setSelected(isSelected());
            if (supportsActivation()) {
                decorated.setActivated(isSelected());
            }
        }
        return view;
    }

    public ListItem setAction(Runnable r) {
        action = r;
        return this;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * Putting an existing key overwrites its value, and the next bindView shows the new value in
     * any view bound to that key.
     */
    public void putValue(int key, Object value) {
        if (values == null) {
            values = new SparseArray();
        }
        values.put(key, value);
    }

    /**
     * Stores the value and records that bindView should show it in viewId. Later putValue calls on
     * the same key change what that view shows without binding it again.
     */
    public void bindValue(int key, Object value, int viewId) {
        putValue(key, value);

        if (bindings == null) {
            bindings = new SparseArray();
        }

        bindings.put(key, new ExtraBinding(key, viewId));
    }

    public void setCallback(ViewInterceptor cb) {
        callbackRef = new WeakReference<>(cb);
    }

    /**
     * The touch listener is cleared and a new click listener is set on each bind, which replaces
     * listeners left from an earlier bind. The click reads deleteAction when it happens, so a
     * later setDeleteAction takes effect without another bind.
     */
    protected void bindDeleteButton(ImageView button) {
        button.setOnTouchListener(null);
        // getDeleteVisibility applies only while deleteVisible is true; otherwise the button is
        // GONE.
        button.setVisibility(isDeleteVisible() ? getDeleteVisibility() : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (deleteAction != null)
                    deleteAction.run();
            }
        });
    }

    public void setSubtitle(MenuSection menu) {
        subtitle = menu;
    }

    public void setDeleteAction(Runnable deleteAction) {
        this.deleteAction = deleteAction;
    }

    /**
     * Drops both the values and their view bindings, so bindView no longer touches the extra
     * views.
     */
    public void clearValues() {
        if (values != null) {
            values.clear();
            values = null;
        }

        if (bindings != null) {
            bindings.clear();
            bindings = null;
        }
    }

    public ListItemHolder createHolder(View view) {
        ListItemHolder holder = new ListItemHolder();
        bindHolder(holder, view);
        return holder;
    }

    public void setCountVisible(boolean countVisible) {
        this.countVisible = countVisible;
    }

    /**
     * Each call replaces the previous id with a new random UUID.
     */
    public ListItem assignUuid() {
        uuid = UUID.randomUUID().toString();
        return this;
    }

    public Object getValue(int key) {
        return values == null ? null : values.get(key);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    public MenuSection getSubtitle() {
        return subtitle;
    }

    /**
     * Also calls assignUuid, so any code keyed on getUuid sees the item as a new one after a
     * layout change.
     */
    public ListItem setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        assignUuid();
        return this;
    }

    protected int getDeleteVisibility() {
        return View.VISIBLE;
    }

    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    /**
     * Returns getCount by default; bindView prints this value in the number view.
     */
    public int getNumber() {
        return getCount();
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ListItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public ListItem setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
        return this;
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public View decorateView(View view) {
        return view;
    }

    public int getIconRes() {
        return 0;
    }

    /**
     * Registered through setCallback; the view returned by interceptView takes the place of
     * bindView's own work.
     */
    public interface ViewInterceptor {
        public View interceptView(ListItem item, View view);
    }

    /**
     * A cache of child views; each field is null where the layout lacks that id.
     */
    public static class ListItemHolder {
        public TextView titleView;
        public TextView categoryView;
        public TextView numberView;
        public ImageView deleteButton;
        public ImageView arrowView;
        public ImageView tickView;

        public ListItemHolder() {
        }
    }
}

/*
 * Holds typed references to the views of the parent now-playing layout, so callers reach them
 * without findViewById, and declares a NowPlayViewModel variable for a concrete subclass to bind.
 * The static inflate methods load the layout through the data binding library, which builds the
 * matching subclass and fills the final fields once through the constructor; a view model is then
 * supplied with setViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.phone.R;
import app.nowplay.NowPlayViewModel;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class NowPlayParentBinding extends ViewDataBinding {
    @NonNull
    public final BottomNavigationView bottomNavigationView;
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final Guideline guidelineLeft;
    @NonNull
    public final Guideline guidelineRight;
    @NonNull
    public final Guideline guidelineTop;
    /**
     * Written only through the subclass's setViewModel and null until then, so any reader must
     * handle null.
     */
    protected NowPlayViewModel viewModel;
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Views are matched by position, so a subclass must pass them in exactly this order;
     * localFieldCount tells ViewDataBinding how many observable slots to reserve for change
     * listeners.
     */
    protected NowPlayParentBinding(@Nullable final Object bindingComponent, @NonNull final View view, final int localFieldCount, @NonNull final BottomNavigationView bottomNavigationView, @NonNull final Guideline guidelineBottom, @NonNull final Guideline guidelineLeft, @NonNull final Guideline guidelineRight, @NonNull final Guideline guidelineTop, @NonNull final FrameLayout rootLayout) {
        super(bindingComponent, view, localFieldCount);
        this.bottomNavigationView = bottomNavigationView;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineTop = guidelineTop;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static NowPlayParentBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Uses the process-wide default binding component, which is null unless one was installed
        // with DataBindingUtil.setDefaultComponent.
        return inflateWithBinding(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NowPlayParentBinding inflateWithBinding(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent, @Nullable final Object bindingComponent) {
        // As with LayoutInflater, attachToParent true adds the root to viewGroup; the result is
        // whatever binding type the library maps to this layout.
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.v3_view_now_play_parent, viewGroup, attachToParent, bindingComponent);
    }

    public abstract void setViewModel(@Nullable final NowPlayViewModel viewModel);
}

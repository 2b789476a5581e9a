/*
 * Declares the view fields and bound variables for a bottom sheet with a title, close button,
 * list, empty-state text, divider and footer. It also inflates
 * R.layout.v3_bottomsheet_discovery_tuner into a binding. The protected title, subtitle and
 * IconListAdapter fields are there for implementations of the abstract setters to store and bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrofen.heos.phone.R;

import nowplaying.IconListAdapter;

public abstract class TunerBottomSheetBinding extends ViewDataBinding {

  protected String mSubtitle;

  protected String mTitle;

  protected IconListAdapter mViewModel;


  // views
  public final ConstraintLayout rootLayout;
  public final TextView titleText;
  public final AppCompatImageView closeButton;
  public final RecyclerView listView;
  public final TextView emptyText;
  public final View divider;
  public final TextView footerText;

  protected TunerBottomSheetBinding(
      Object bindingComponent,
      View root,
      int localFieldCount,
      ConstraintLayout rootLayout,
      TextView titleText,
      AppCompatImageView closeButton,
      RecyclerView listView,
      TextView emptyText,
      View divider,
      TextView footerText) {
    super(
        bindingComponent,
        root,
        localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.listView = listView;
    this.emptyText = emptyText;
    this.divider = divider;
    this.footerText = footerText;
  }

  /**
   * Delegates to the two-argument overload with the app-wide default DataBindingComponent.
   */
  public static TunerBottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(
        inflater,
        DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TunerBottomSheetBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with a null parent and attach set to false, so adding the returned root view to a
    // container is left to the caller.
    return ViewDataBinding.inflateInternal(inflater,
        R.layout.v3_bottomsheet_discovery_tuner,
        null, false, component);
  }

  public abstract void setTitle(String title);

  public abstract void setSubtitle(String subtitle);

  public abstract void setViewModel(IconListAdapter viewModel);
}

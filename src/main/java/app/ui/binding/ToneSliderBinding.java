/*
 * Binds four label strings to the text views around a tone slider. Each setter stores its string
 * in the base-class field, sets one dirty bit and requests a rebind. executeBindings then copies
 * only the labels whose bits are set into labelTop, labelRight, labelBottom and labelLeft. Nothing
 * is observed, so changes only arrive through the setters or setVariable.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.components.SeekBarWithTicks;
import com.velrofen.heos.phone.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ToneSliderBinding extends ToneSliderBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 5 to 11 of the binding array, holding the guidelines and the seek bar, are located by
    // id. Slots 0 to 4 hold the root and the four labels.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guideline_top, 5);
    sViewsWithIds.put(R.id.guideline_left, 6);
    sViewsWithIds.put(R.id.guideline_right, 7);
    sViewsWithIds.put(R.id.guideline_bottom, 8);
    sViewsWithIds.put(R.id.guideline_horizontal, 9);
    sViewsWithIds.put(R.id.guideline_vertical, 10);
    sViewsWithIds.put(R.id.seek, 11);
  }

  /**
   * Bits are 0x1 first label, 0x2 second, 0x4 fourth, 0x8 third and 0x10 full invalidation. The
   * field starts at -1 until the constructor's invalidateAll sets it to 0x10.
   */
  private long mDirtyFlags = -1L;

  public ToneSliderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ToneSliderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount 0 means there are no observable fields, which is why onFieldChange always
    // returns false.
    super(
        bindingComponent,
        root,
        0,
        (ConstraintLayout) bindings[0],
        (Guideline) bindings[8],
        (Guideline) bindings[9],
        (Guideline) bindings[6],
        (Guideline) bindings[7],
        (Guideline) bindings[5],
        (Guideline) bindings[10],
        (TextView) bindings[1],
        (TextView) bindings[4],
        (TextView) bindings[3],
        (TextView) bindings[2],
        (SeekBarWithTicks) bindings[11]);
    this.rootLayout.setTag(null);
    this.labelLeft.setTag(null);
    this.labelTop.setTag(null);
    this.labelRight.setTag(null);
    this.labelBottom.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Every mask in executeBindings includes 0x10, so a full invalidation rewrites all four
      // labels.
      this.mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public void setFirstLabel(String labelFirst) {
    this.mLabelFirst = labelFirst;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(82);
    super.requestRebind();
  }

  @Override
  public void setSecondLabel(String labelSecond) {
    this.mLabelSecond = labelSecond;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(83);
    super.requestRebind();
  }

  @Override
  public void setThirdLabel(String labelThird) {
    this.mLabelThird = labelThird;
    synchronized (this) {
      // The third label uses 0x8 and the fourth uses 0x4; the masks in executeBindings depend on
      // this pairing, so changing one requires changing the other.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(84);
    super.requestRebind();
  }

  @Override
  public void setFourthLabel(String labelFourth) {
    this.mLabelFourth = labelFourth;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(92);
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (0 != this.mDirtyFlags) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    java.lang.String labelFirst = this.mLabelFirst;
    java.lang.String labelSecond = this.mLabelSecond;
    java.lang.String labelFourth = this.mLabelFourth;
    java.lang.String labelThird = this.mLabelThird;
    // For example, after only setFourthLabel the flags are 0x4. Since 0x4 & 0x14 is nonzero, only
    // labelLeft is rewritten and the other three labels keep their text. A null label is handed to
    // setText as null.
    if ((dirtyFlags & 0x14L) != 0) {

      TextViewBindingAdapter.setText(this.labelLeft, labelFourth);
    }
    if ((dirtyFlags & 0x11L) != 0) {

      TextViewBindingAdapter.setText(this.labelTop, labelFirst);
    }
    if ((dirtyFlags & 0x12L) != 0) {

      TextViewBindingAdapter.setText(this.labelRight, labelSecond);
    }
    if ((dirtyFlags & 0x18L) != 0) {

      TextViewBindingAdapter.setText(this.labelBottom, labelThird);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Ids 82, 83, 84 and 92 match the notifyPropertyChanged ids used by the four setters; any
    // other id returns false.
    if (82 == variableId) {
      setFirstLabel((String) variable);
    } else if (83 == variableId) {
      setSecondLabel((String) variable);
    } else if (84 == variableId) {
      setThirdLabel((String) variable);
    } else if (92 == variableId) {
      setFourthLabel((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}

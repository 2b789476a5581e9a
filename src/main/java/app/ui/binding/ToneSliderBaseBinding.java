/*
 * Declares the view fields and label state for a slider with four text labels placed around a
 * SeekBarWithTicks, leaving the label setters abstract. The constructor stores each view that a
 * subclass pulls from its binding array. The mLabel fields keep the last strings given to the
 * setters, for use when the subclass rebinds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.components.SeekBarWithTicks;

public abstract class ToneSliderBaseBinding extends ViewDataBinding {

  /**
   * Label strings written by the setters and read at rebind time; they are null until set.
   */
  protected String mLabelFirst;

  protected String mLabelSecond;

  protected String mLabelFourth;

  protected String mLabelThird;


  protected ToneSliderBaseBinding(
      Object bindingComponent,
      View root,
      int localFieldCount,
      ConstraintLayout rootLayout,
      Guideline guidelineBottom,
      Guideline guidelineHorizontal,
      Guideline guidelineLeft,
      Guideline guidelineRight,
      Guideline guidelineTop,
      Guideline guidelineVertical,
      TextView labelLeft,
      TextView labelTop,
      TextView labelRight,
      TextView labelBottom,
      SeekBarWithTicks seek) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.guidelineBottom = guidelineBottom;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.guidelineVertical = guidelineVertical;
    this.labelLeft = labelLeft;
    this.labelTop = labelTop;
    this.labelRight = labelRight;
    this.labelBottom = labelBottom;
    this.seekBar = seek;
  }

  /**
   * In ToneSliderBinding, the first, second, third and fourth labels land on the top, right,
   * bottom and left views respectively.
   */
  public abstract void setFirstLabel(String label1);

  public abstract void setSecondLabel(String label2);

  public abstract void setThirdLabel(String label3);

  public abstract void setFourthLabel(String label4);

  // views
  public final ConstraintLayout rootLayout;
  public final Guideline guidelineBottom;
  public final Guideline guidelineHorizontal;
  public final Guideline guidelineLeft;
  public final Guideline guidelineRight;
  public final Guideline guidelineTop;
  public final Guideline guidelineVertical;
  public final TextView labelLeft;
  public final TextView labelTop;
  public final TextView labelRight;
  public final TextView labelBottom;
  public final SeekBarWithTicks seekBar;
}

/*
 * Declares the views and the model slot for the tone-control settings screen, inflated from
 * settings_view_classe_tone_control. The views include a title area, three SeekBarWithTicks
 * controls (bass, treble and tilt) with min, max and value texts, three radio buttons, a scroll
 * view and 22 guidelines. The constructor receives every view once and keeps it in a public final
 * field. The inflate overloads create the instance through the data binding runtime. A concrete
 * subclass implements setToneControlModel, which connects the model to these views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import settings.audio.ToneControlViewModel;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.ExtraTextView;
import com.velrofen.heos.control.ui.components.SeekBarWithTicks;
import com.velrofen.heos.phone.R;

public abstract class ToneControlBinding extends ViewDataBinding {
   public final AppCompatImageView bassIcon;
   public final TextView bassLabel;
   public final TextView bassMaxText;
   public final TextView bassMinText;
   public final TextView bassValueText;
   /**
    * Nothing in this class links the seek bar to bassMinText, bassMaxText or bassValueText. They
    * are separate views that sit side by side in the layout.
    */
   public final SeekBarWithTicks bassSeekBar;
   public final AutoFitTextView autoFitText;
   public final ConstraintLayout container;
   public final ConstraintLayout controlLayout;
   public final ImageView iconImage;
   public final TextView subtitleText;
   public final TextView titleText;
   /**
    * Stays null until a subclass setter stores a model. It is protected so that subclass can read
    * it when binding.
    */
   protected ToneControlViewModel toneControlModel;
   public final ScrollView scrollView;
   /**
    * These are three independent fields, and this class keeps no selection state for them.
    */
   public final RadioButton radioButton1;
   public final RadioButton radioButton2;
   public final RadioButton radioButton3;
   public final TextView tiltMaxText;
   public final TextView tiltMinText;
   public final TextView tiltValueText;
   public final SeekBarWithTicks tiltSeekBar;
   public final ConstraintLayout trebleLayout;
   public final AppCompatImageView trebleIconEnd;
   public final ExtraTextView trebleLabel;
   public final TextView trebleMaxText;
   public final TextView trebleMinText;
   public final TextView trebleValueText;
   public final ImageView trebleIcon;
   public final TextView valueText;
   public final TextView toneTitleText;
   public final SeekBarWithTicks trebleSeekBar;
   public final TextView trebleMaxLabel;
   public final TextView trebleMinLabel;
   /**
    * Guidelines are held only as references; nothing in this class reads or moves them.
    */
   public final Guideline guideline1;
   public final Guideline guideline10;
   public final Guideline guideline11;
   public final Guideline guideline12;
   public final Guideline guideline13;
   public final Guideline guideline14;
   public final Guideline guideline15;
   public final Guideline guideline16;
   public final Guideline guideline17;
   public final Guideline guideline18;
   public final Guideline guideline19;
   public final Guideline guideline2;
   public final Guideline guideline20;
   public final Guideline guideline21;
   public final Guideline guideline22;
   public final Guideline guideline3;
   public final Guideline guideline4;
   public final Guideline guideline5;
   public final Guideline guideline6;
   public final Guideline guideline7;
   public final Guideline guideline8;
   public final Guideline guideline9;

   /**
    * The argument order differs from the field order above, and many arguments share a type
    * (TextView, Guideline, SeekBarWithTicks). A caller that shifts one position wires the wrong
    * view into a field without any error, and no argument is checked for null.
    */
   protected ToneControlBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, ConstraintLayout container, TextView titleText, TextView subtitleText, TextView valueText, SeekBarWithTicks bassSeekBar, TextView bassMinText, TextView bassMaxText, ImageView trebleIcon, Guideline guideline1, Guideline guideline2, Guideline guideline3, Guideline guideline4, Guideline guideline5, Guideline guideline6, Guideline guideline7, Guideline guideline8, Guideline guideline9, Guideline guideline10, Guideline guideline11, Guideline guideline12, Guideline guideline13, Guideline guideline14, Guideline guideline15, Guideline guideline16, Guideline guideline17, Guideline guideline18, Guideline guideline19, Guideline guideline20, Guideline guideline21, Guideline guideline22, AppCompatImageView bassIcon, AppCompatImageView trebleIconEnd, AutoFitTextView autoFitText, ScrollView scrollView, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, ConstraintLayout controlLayout, TextView tiltMinText, TextView tiltValueText, TextView tiltMaxText, SeekBarWithTicks tiltSeekBar, TextView trebleMinText, TextView trebleMaxText, ExtraTextView trebleLabel, TextView trebleValueText, ConstraintLayout trebleLayout, TextView bassLabel, TextView bassValueText, TextView toneTitleText, SeekBarWithTicks trebleSeekBar, TextView trebleMaxLabel, TextView trebleMinLabel) {
      // localFieldCount sets how many observed model slots the base class tracks for change
      // callbacks.
      super(bindingComponent, root, localFieldCount);
      this.iconImage = iconImage;
      this.container = container;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.valueText = valueText;
      this.bassSeekBar = bassSeekBar;
      this.bassMinText = bassMinText;
      this.bassMaxText = bassMaxText;
      this.trebleIcon = trebleIcon;
      this.guideline1 = guideline1;
      this.guideline2 = guideline2;
      this.guideline3 = guideline3;
      this.guideline4 = guideline4;
      this.guideline5 = guideline5;
      this.guideline6 = guideline6;
      this.guideline7 = guideline7;
      this.guideline8 = guideline8;
      this.guideline9 = guideline9;
      this.guideline10 = guideline10;
      this.guideline11 = guideline11;
      this.guideline12 = guideline12;
      this.guideline13 = guideline13;
      this.guideline14 = guideline14;
      this.guideline15 = guideline15;
      this.guideline16 = guideline16;
      this.guideline17 = guideline17;
      this.guideline18 = guideline18;
      this.guideline19 = guideline19;
      this.guideline20 = guideline20;
      this.guideline21 = guideline21;
      this.guideline22 = guideline22;
      this.bassIcon = bassIcon;
      this.trebleIconEnd = trebleIconEnd;
      this.autoFitText = autoFitText;
      this.scrollView = scrollView;
      this.radioButton1 = radioButton1;
      this.radioButton2 = radioButton2;
      this.radioButton3 = radioButton3;
      this.controlLayout = controlLayout;
      this.tiltMinText = tiltMinText;
      this.tiltValueText = tiltValueText;
      this.tiltMaxText = tiltMaxText;
      this.tiltSeekBar = tiltSeekBar;
      this.trebleMinText = trebleMinText;
      this.trebleMaxText = trebleMaxText;
      this.trebleLabel = trebleLabel;
      this.trebleValueText = trebleValueText;
      this.trebleLayout = trebleLayout;
      this.bassLabel = bassLabel;
      this.bassValueText = bassValueText;
      this.toneTitleText = toneTitleText;
      this.trebleSeekBar = trebleSeekBar;
      this.trebleMaxLabel = trebleMaxLabel;
      this.trebleMinLabel = trebleMinLabel;
   }

   /**
    * Passes the default binding component from DataBindingUtil, so the caller need not supply one.
    */
   public static ToneControlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static ToneControlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      // The layout id decides which concrete class is returned. The cast expects a subclass of
      // this type and throws ClassCastException for any other.
      return (ToneControlBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_view_classe_tone_control, root, attachToRoot, component);
   }

   /**
    * Abstract, so the concrete subclass decides how the model is stored and when the views are
    * refreshed from it.
    */
   public abstract void setToneControlModel(ToneControlViewModel toneControlModel);
}

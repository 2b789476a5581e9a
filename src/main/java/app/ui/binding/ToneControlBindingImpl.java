/*
 * Binds a ToneControlViewModel to the tone control screen. It maps the layout's views into fields,
 * watches the model for property changes, and pushes the model's values into text, selection,
 * enabled and visibility state. Each model change reaches onFieldChange, which sets bits in
 * mDirtyFlags. requestRebind later runs executeBindings, which takes and clears those bits under
 * the object lock and refreshes only the views whose mask matches. Clicks on six views go through
 * IndexedClickListener objects to onItemClick, which calls the matching model action; until
 * setToneControlModel (or setVariable with id 122) supplies a model, views show zero defaults and
 * clicks do nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.ExtraTextView;
import com.velrofen.heos.control.ui.components.SeekBarWithTicks;
import com.velrofen.heos.control.ui.settings.classe.ToneControlScreen;
import com.velrofen.heos.phone.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import seekbar.IndexedClickListener;
import settings.audio.ToneControlViewModel;

public class ToneControlBindingImpl extends ToneControlBinding
    implements IndexedClickListener.IndexedClickHandler {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id that has no binding expression to its slot in the array built by
   * mapBindings. Slots 17 to 54 come from this table, while slots 0 to 16 hold the root and the
   * views that executeBindings updates.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guidelineTop, 17);
    sViewsWithIds.put(R.id.guidelineBottom, 18);
    sViewsWithIds.put(R.id.guidelineLeft, 19);
    sViewsWithIds.put(R.id.guidelineRight, 20);
    sViewsWithIds.put(R.id.back, 21);
    sViewsWithIds.put(R.id.close, 22);
    sViewsWithIds.put(com.onesignal.R.id.title, 23);
    sViewsWithIds.put(R.id.scrollview, 24);
    sViewsWithIds.put(R.id.tilt_textview, 25);
    sViewsWithIds.put(R.id.tilt_box, 26);
    sViewsWithIds.put(R.id.guideline_top_tilt, 27);
    sViewsWithIds.put(R.id.guideline_left_tilt, 28);
    sViewsWithIds.put(R.id.guideline_right_tilt, 29);
    sViewsWithIds.put(R.id.guideline_bottom_tilt, 30);
    sViewsWithIds.put(R.id.guideline_horizontal_tilt, 31);
    sViewsWithIds.put(R.id.guideline_vertical_tilt, 32);
    sViewsWithIds.put(R.id.bass_textview, 33);
    sViewsWithIds.put(R.id.treble_textview, 34);
    sViewsWithIds.put(R.id.tilt_seek, 35);
    sViewsWithIds.put(R.id.tone_textview, 36);
    sViewsWithIds.put(R.id.bass_box, 37);
    sViewsWithIds.put(R.id.guideline_top_bass, 38);
    sViewsWithIds.put(R.id.guideline_left_bass, 39);
    sViewsWithIds.put(R.id.guideline_right_bass, 40);
    sViewsWithIds.put(R.id.guideline_bottom_bass, 41);
    sViewsWithIds.put(R.id.guideline_horizontal_bass, 42);
    sViewsWithIds.put(R.id.guideline_vertical_bass, 43);
    sViewsWithIds.put(R.id.bass_text, 44);
    sViewsWithIds.put(R.id.bass_seek, 45);
    sViewsWithIds.put(R.id.treble_box, 46);
    sViewsWithIds.put(R.id.guideline_top_treble, 47);
    sViewsWithIds.put(R.id.guideline_left_treble, 48);
    sViewsWithIds.put(R.id.guideline_right_treble, 49);
    sViewsWithIds.put(R.id.guideline_bottom_treble, 50);
    sViewsWithIds.put(R.id.guideline_horizontal_treble, 51);
    sViewsWithIds.put(R.id.guideline_vertical_treble, 52);
    sViewsWithIds.put(R.id.treble_text, 53);
    sViewsWithIds.put(R.id.treble_seek, 54);
  }

  // views
  private final ToneControlScreen mToneControlScreen;
  // listeners
  private final android.view.View.OnClickListener mCallback3;
  private final android.view.View.OnClickListener mCallback4;
  private final android.view.View.OnClickListener mCallback5;
  private final android.view.View.OnClickListener mCallback1;
  private final android.view.View.OnClickListener mCallback6;
  private final android.view.View.OnClickListener mCallback2;
  /**
   * Bit set of pending updates. It starts at -1, so every bit is set until the constructor's
   * invalidateAll replaces it with 0x8000. Bit 0x1 means the model reference changed, 0x8000 means
   * full invalidation, and bits 0x2 to 0x4000 stand for observed model properties as assigned in
   * markDirtyForField.
   */
  private long mDirtyFlags = -1L;

  public ToneControlBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a 55-slot array (indices 0 to 54) from the root's view tree, and the
    // private constructor then casts the slots into typed fields.
    this(
        bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
  }

  private ToneControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 1 because only the view model, at local field 0, is observed. Slot 0, the
    // screen root, is not passed up; it is kept in mToneControlScreen instead.
    super(
        bindingComponent,
        root,
        1,
        (ImageView) bindings[21],
        (ConstraintLayout) bindings[37],
        (TextView) bindings[12],
        (TextView) bindings[11],
        (TextView) bindings[10],
        (SeekBarWithTicks) bindings[45],
        (TextView) bindings[44],
        (TextView) bindings[33],
        (ImageView) bindings[22],
        (Guideline) bindings[18],
        (Guideline) bindings[41],
        (Guideline) bindings[30],
        (Guideline) bindings[50],
        (Guideline) bindings[42],
        (Guideline) bindings[31],
        (Guideline) bindings[51],
        (Guideline) bindings[19],
        (Guideline) bindings[39],
        (Guideline) bindings[28],
        (Guideline) bindings[48],
        (Guideline) bindings[20],
        (Guideline) bindings[40],
        (Guideline) bindings[29],
        (Guideline) bindings[49],
        (Guideline) bindings[17],
        (Guideline) bindings[38],
        (Guideline) bindings[27],
        (Guideline) bindings[47],
        (Guideline) bindings[43],
        (Guideline) bindings[32],
        (Guideline) bindings[52],
        (AppCompatImageView) bindings[5],
        (AppCompatImageView) bindings[6],
        (AutoFitTextView) bindings[16],
        (ScrollView) bindings[24],
        (RadioButton) bindings[1],
        (RadioButton) bindings[3],
        (RadioButton) bindings[2],
        (ConstraintLayout) bindings[26],
        (TextView) bindings[9],
        (TextView) bindings[8],
        (TextView) bindings[7],
        (SeekBarWithTicks) bindings[35],
        (TextView) bindings[25],
        (TextView) bindings[4],
        (ExtraTextView) bindings[23],
        (TextView) bindings[36],
        (ConstraintLayout) bindings[46],
        (TextView) bindings[15],
        (TextView) bindings[14],
        (TextView) bindings[13],
        (SeekBarWithTicks) bindings[54],
        (TextView) bindings[53],
        (TextView) bindings[34]);
    // Clears the view tags that mapBindings used to locate the bound views.
    this.tiltValueText.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.mToneControlScreen = (ToneControlScreen) bindings[0];
    this.mToneControlScreen.setTag(null);
    this.bassIcon.setTag(null);
    this.trebleIconEnd.setTag(null);
    this.autoFitText.setTag(null);
    this.radioButton1.setTag(null);
    this.radioButton2.setTag(null);
    this.radioButton3.setTag(null);
    this.toneTitleText.setTag(null);
    this.trebleMaxText.setTag(null);
    this.tiltMinText.setTag(null);
    this.valueText.setTag(null);
    this.bassValueText.setTag(null);
    this.bassLabel.setTag(null);
    this.tiltMaxText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new IndexedClickListener(this, 3);
    mCallback4 = new IndexedClickListener(this, 4);
    mCallback5 = new IndexedClickListener(this, 5);
    mCallback1 = new IndexedClickListener(this, 1);
    mCallback6 = new IndexedClickListener(this, 6);
    mCallback2 = new IndexedClickListener(this, 2);
    // Schedules the first full bind, which is also the only pass that attaches the click listeners
    // above.
    invalidateAll();
  }

  /**
   * Translates a model property id into the dirty bits of the views that read that property, then
   * returns true so a rebind is scheduled. Unknown ids return false and change nothing. Id 0 sets
   * 0x1, the same bit a new model sets, so every property is re-read.
   */
  private boolean markDirtyForField(ToneControlViewModel object, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 37) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == 39) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 38) {
      // Sets 0x8 and 0x20 together because the tilt-selected value is read in two separate blocks
      // of executeBindings, masked by 0x8009 and 0x8021.
      synchronized (this) {
        mDirtyFlags |= 0x28L;
      }
      return true;
    } else if (fieldId == 88) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    } else if (fieldId == 91) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    } else if (fieldId == 90) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    } else if (fieldId == 89) {
      synchronized (this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    } else if (fieldId == 13) {
      synchronized (this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    } else if (fieldId == 12) {
      synchronized (this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    } else if (fieldId == 11) {
      synchronized (this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    } else if (fieldId == 111) {
      synchronized (this) {
        mDirtyFlags |= 0x1000L;
      }
      return true;
    } else if (fieldId == 110) {
      synchronized (this) {
        mDirtyFlags |= 0x2000L;
      }
      return true;
    } else if (fieldId == 109) {
      synchronized (this) {
        mDirtyFlags |= 0x4000L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, so pending bits are dropped. Nothing is lost, because every mask
      // in executeBindings includes 0x8000.
      this.mDirtyFlags = 0x8000L;
    }
    requestRebind();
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
    // Local field 0 is the view model registered in setToneControlModel; changes on any other
    // local field are ignored.
    switch (localFieldId) {
      case 0:
        return markDirtyForField((ToneControlViewModel) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes a snapshot and clears the shared flags under the lock. A change that arrives while
    // views are being updated therefore sets fresh bits and triggers another pass rather than
    // being lost.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    int tiltViewVisibility = 0;
    java.lang.String toneControlModelTrebleMinString = null;
    boolean toneControlModelIsTiltSelected = false;
    java.lang.String toneControlModelTrebleStepString = null;
    java.lang.String toneControlModelTiltLevelString = null;
    java.lang.String toneControlModelBassMinString = null;
    java.lang.String toneControlModelTrebleLevelString = null;
    java.lang.String toneControlModelBassMaxString = null;
    boolean toneControlModelOnOffButtonSelected = false;
    boolean toneControlModelTiltButtonSelected = false;
    java.lang.String toneControlModelTiltMinString = null;
    java.lang.String toneControlModelTiltMaxString = null;
    boolean toneControlModelIsToneSelected = false;
    java.lang.String toneControlModelTiltStepString = null;
    boolean toneControlModelResetButtonEnabled = false;
    java.lang.String toneControlModelBassStepString = null;
    ToneControlViewModel toneControlModel = this.toneControlModel;

    // Mask 0x8021 covers full invalidation, a new model and the tilt bit 0x20. With a model whose
    // tilt is selected, bassIcon and trebleIconEnd are enabled and valueText is VISIBLE. With no
    // model the flag stays false, so both icons are disabled and valueText is GONE.
    if ((dirtyFlags & 0x8021L) != 0) {
      if (toneControlModel != null) {
        // read toneControlModel.tiltSelected
        toneControlModelIsTiltSelected = toneControlModel.isTiltSelected();
      }
      if ((dirtyFlags & 0x8021L) != 0) {
        if (toneControlModelIsTiltSelected) {
          dirtyFlags |= 0x20000L;
        } else {
          dirtyFlags |= 0x10000L;
        }
      }

      // read toneControlModelIsTiltSelected ? View.VISIBLE : View.GONE
      tiltViewVisibility = ((toneControlModelIsTiltSelected) ? (View.VISIBLE) : (View.GONE));
    }
    // Each read below has a mask of 0x8000, 0x1 and one property bit, and falls back to zero when
    // no model is set. The 0.0 fallback makes the conditional a double, so with no model the text
    // is "0.0".
    if ((dirtyFlags & 0x8011L) != 0) {

      // read toneControlModel.trebleMin
      toneControlModelTrebleMinString =
          String.valueOf(toneControlModel != null ? toneControlModel.getTrebleMin() : 0.0);
    }
    if ((dirtyFlags & 0x8401L) != 0) {

      // read toneControlModel.trebleStep
      toneControlModelTrebleStepString =
          String.valueOf(toneControlModel != null ? toneControlModel.getTrebleStep() : 0);
    }
    if ((dirtyFlags & 0x8201L) != 0) {

      // read toneControlModel.trebleLevel
      toneControlModelTrebleLevelString =
          String.valueOf(toneControlModel != null ? toneControlModel.getTrebleValue() : 0.0);
    }
    if ((dirtyFlags & 0x9001L) != 0) {

      // read toneControlModel.tiltMax
      toneControlModelTiltMaxString =
          String.valueOf(toneControlModel != null ? toneControlModel.getTiltMax() : 0.0);
    }
    // The tone flag produces no text; it only drives radioButton3's selected state under mask
    // 0x8005.
    if ((dirtyFlags & 0x8005L) != 0) {

      if (toneControlModel != null) {
        // read toneControlModel.toneSelected
        toneControlModelIsToneSelected = toneControlModel.isToneSelected();
      }
    }
    if ((dirtyFlags & 0x8081L) != 0) {

      // read toneControlModel.tiltStep
      toneControlModelTiltStepString =
          String.valueOf(toneControlModel != null ? toneControlModel.getTiltStep() : 0);
    }
    if ((dirtyFlags & 0xc001L) != 0) {

      // read toneControlModel.bassMax
      toneControlModelBassMaxString =
          String.valueOf(toneControlModel != null ? toneControlModel.getBassMax() : 0.0);
    }
    // The tilt flag is read again here under its own bit 0x8, this time for radioButton2's
    // selected state, separately from the 0x20 read above.
    if ((dirtyFlags & 0x8009L) != 0) {

      if (toneControlModel != null) {
        // read toneControlModel.tiltSelected
        toneControlModelTiltButtonSelected = toneControlModel.isTiltSelected();
      }
    }
    if ((dirtyFlags & 0x8041L) != 0) {

      // read toneControlModel.tiltMin
      toneControlModelTiltMinString =
          String.valueOf(toneControlModel != null ? toneControlModel.getTiltMin() : 0.0);
    }
    if ((dirtyFlags & 0x8801L) != 0) {

      // read toneControlModel.tiltLevel
      toneControlModelTiltLevelString =
          String.valueOf(toneControlModel != null ? toneControlModel.getTiltValue() : 0.0);
    }
    if ((dirtyFlags & 0xa001L) != 0) {

      // read toneControlModel.bassStep
      toneControlModelBassStepString =
          String.valueOf(toneControlModel != null ? toneControlModel.getBassStep() : 0);
    }
    if ((dirtyFlags & 0x8101L) != 0) {

      // read toneControlModel.bassMin
      toneControlModelBassMinString =
          String.valueOf(toneControlModel != null ? toneControlModel.getBassMin() : 0.0);
    }
    // The off flag selects radioButton1, and its negation enables the reset view autoFitText. When
    // off is selected, reset is disabled; when it is cleared, reset is enabled. With no model the
    // flag is false, so reset stays enabled.
    if ((dirtyFlags & 0x8003L) != 0) {

      if (toneControlModel != null) {
        // read toneControlModel.offSelected
        toneControlModelOnOffButtonSelected = toneControlModel.isOffSelected();
      }

      // read !toneControlModelOnOffButtonSelected
      toneControlModelResetButtonEnabled = !toneControlModelOnOffButtonSelected;
    }
    if ((dirtyFlags & 0x8801L) != 0) {

      TextViewBindingAdapter.setText(this.tiltValueText, toneControlModelTiltLevelString);
    }
    if ((dirtyFlags & 0x8401L) != 0) {

      TextViewBindingAdapter.setText(this.titleText, toneControlModelTrebleStepString);
    }
    if ((dirtyFlags & 0x8201L) != 0) {

      TextViewBindingAdapter.setText(this.subtitleText, toneControlModelTrebleLevelString);
    }
    // Listeners are attached only on full invalidation, which the constructor requests; later
    // partial rebinds leave them in place. radioButton2 fires id 3 (tilt) and radioButton3 fires
    // id 2 (tone).
    if ((dirtyFlags & 0x8000L) != 0) {

      this.bassIcon.setOnClickListener(mCallback4);
      this.trebleIconEnd.setOnClickListener(mCallback5);
      this.autoFitText.setOnClickListener(mCallback6);
      this.radioButton1.setOnClickListener(mCallback1);
      this.radioButton2.setOnClickListener(mCallback3);
      this.radioButton3.setOnClickListener(mCallback2);
    }
    if ((dirtyFlags & 0x8021L) != 0) {

      this.bassIcon.setEnabled(toneControlModelIsTiltSelected);
      this.trebleIconEnd.setEnabled(toneControlModelIsTiltSelected);
      // Only valueText follows the tilt visibility here; the other views keep their
      // visibility.
      this.valueText.setVisibility(tiltViewVisibility);
    }
    if ((dirtyFlags & 0x8003L) != 0) {

      this.autoFitText.setEnabled(toneControlModelResetButtonEnabled);
      this.radioButton1.setSelected(toneControlModelOnOffButtonSelected);
    }
    if ((dirtyFlags & 0x8009L) != 0) {

      this.radioButton2.setSelected(toneControlModelTiltButtonSelected);
    }
    if ((dirtyFlags & 0x8005L) != 0) {

      this.radioButton3.setSelected(toneControlModelIsToneSelected);
    }
    if ((dirtyFlags & 0x8101L) != 0) {

      TextViewBindingAdapter.setText(this.toneTitleText, toneControlModelBassMinString);
    }
    if ((dirtyFlags & 0x8081L) != 0) {

      TextViewBindingAdapter.setText(this.trebleMaxText, toneControlModelTiltStepString);
    }
    if ((dirtyFlags & 0x8041L) != 0) {

      TextViewBindingAdapter.setText(this.tiltMinText, toneControlModelTiltMinString);
    }
    // valueText receives the treble-minimum text here, while its visibility is driven by the tilt
    // flag in the 0x8021 block.
    if ((dirtyFlags & 0x8011L) != 0) {

      TextViewBindingAdapter.setText(this.valueText, toneControlModelTrebleMinString);
    }
    if ((dirtyFlags & 0xc001L) != 0) {

      TextViewBindingAdapter.setText(this.bassValueText, toneControlModelBassMaxString);
    }
    if ((dirtyFlags & 0xa001L) != 0) {

      TextViewBindingAdapter.setText(this.bassLabel, toneControlModelBassStepString);
    }
    if ((dirtyFlags & 0x9001L) != 0) {

      TextViewBindingAdapter.setText(this.tiltMaxText, toneControlModelTiltMaxString);
    }
  }

  @Override
  public void setToneControlModel(ToneControlViewModel ToneControlModel) {
    // Registers the new model at local field 0 so its property changes reach onFieldChange; this
    // replaces whatever was registered in that slot before.
    updateRegistration(0, ToneControlModel);
    this.toneControlModel = ToneControlModel;
    synchronized (this) {
      // Bit 0x1 is in every mask of executeBindings, so all bound views re-read the new model. The
      // click listeners, which depend only on 0x8000, are left as they are.
      mDirtyFlags |= 0x1L;
    }
    // 122 is the same variable id that setVariable accepts.
    notifyPropertyChanged(122);
    super.requestRebind();
  }

  // callback impls

  @Override
  public final void onItemClick(int itemId, View view) {
    // Each case reads the model field once into a local and skips the action when no model is set,
    // so clicks before setToneControlModel do nothing.
    switch (itemId) {
      case 1:
        {
          ToneControlViewModel toneControlModel = this.toneControlModel;
          // toneControlModel != null
          boolean toneControlModelJavaLangObjectNull = false;

          toneControlModelJavaLangObjectNull = (toneControlModel) != (null);
          if (toneControlModelJavaLangObjectNull) {

            toneControlModel.onButtonOff();
          }
          break;
        }
      case 2:
        {
          ToneControlViewModel toneControlModel = this.toneControlModel;
          // toneControlModel != null
          boolean toneControlModelJavaLangObjectNull = false;

          toneControlModelJavaLangObjectNull = (toneControlModel) != (null);
          if (toneControlModelJavaLangObjectNull) {

            toneControlModel.onButtonTone();
          }
          break;
        }
      case 3:
        {
          ToneControlViewModel toneControlModel = this.toneControlModel;
          // toneControlModel != null
          boolean toneControlModelJavaLangObjectNull = false;

          toneControlModelJavaLangObjectNull = (toneControlModel) != (null);
          if (toneControlModelJavaLangObjectNull) {

            toneControlModel.onButtonTilt();
          }
          break;
        }
      case 4:
        {
          ToneControlViewModel toneControlModel = this.toneControlModel;
          // toneControlModel != null
          boolean toneControlModelJavaLangObjectNull = false;

          toneControlModelJavaLangObjectNull = (toneControlModel) != (null);
          if (toneControlModelJavaLangObjectNull) {

            toneControlModel.onTiltButtonMinus();
          }
          break;
        }
      case 5:
        {
          ToneControlViewModel toneControlModel = this.toneControlModel;
          // toneControlModel != null
          boolean toneControlModelJavaLangObjectNull = false;

          toneControlModelJavaLangObjectNull = (toneControlModel) != (null);
          if (toneControlModelJavaLangObjectNull) {

            toneControlModel.onTiltButtonPlus();
          }
          break;
        }
      case 6:
        {
          ToneControlViewModel toneControlModel = this.toneControlModel;
          // toneControlModel != null
          boolean toneControlModelJavaLangObjectNull = false;

          toneControlModelJavaLangObjectNull = (toneControlModel) != (null);
          if (toneControlModelJavaLangObjectNull) {

            toneControlModel.onResetButton();
          }
          break;
        }
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 122 is handled; any other id returns false so the caller knows nothing was
    // set. A value of the wrong type fails the cast with ClassCastException.
    if (122 == variableId) {
      setToneControlModel((ToneControlViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}

/*
 * Declares the views and model slots for the now-playing sound-device row, which is inflated from
 * the v3_view_now_playing_sound_device layout. The inflate overloads obtain the instance from the
 * data binding runtime and cast it to this type. The constructor fixes every view once as a public
 * final field, so callers reach views directly. The two models sit in protected fields, and a
 * concrete subclass implements the abstract setters that fill them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.now.volume.MuteButton;
import com.velrofen.heos.control.ui.now.volume.NoJumpSeekBar;
import com.velrofen.heos.phone.R;
import app.nowplay.NowPlayViewModel;
import app.soundoptions.SoundDevice;

public abstract class NowPlayingSoundDeviceBinding extends ViewDataBinding {
   /**
    * This field and volumeDownButton and volumeUpButton are bindings of an included layout, not
    * plain views, so their own views are reached through them.
    */
   public final ToneSliderBaseBinding deviceStatusView;
   public final Guideline volumeGuideline;
   public final ConstraintLayout deviceLayout;
   public final LinearLayoutCompat deviceContainer;
   protected NowPlayViewModel nowPlayingModel;
   public final AppCompatImageView muteToggleButton;
   public final AppCompatImageView deviceIcon;
   public final AppCompatTextView deviceNameText;
   protected SoundDevice soundDeviceModel;
   public final ToneSliderBaseBinding volumeDownButton;
   public final MuteButton muteButton;
   public final NoJumpSeekBar volumeSeekBar;
   public final ToneSliderBaseBinding volumeUpButton;

   /**
    * Each view argument is stored as given, with no null check. Arguments of the same type, such
    * as the three ToneSliderBaseBinding and the two AppCompatImageView, must come in exactly this
    * order, or they swap fields without any error.
    */
   protected NowPlayingSoundDeviceBinding(Object bindingComponent, View root, int localFieldCount, ToneSliderBaseBinding volumeDownButton, ToneSliderBaseBinding volumeUpButton, Guideline volumeGuideline, LinearLayoutCompat deviceContainer, AppCompatImageView deviceIcon, AppCompatImageView muteToggleButton, AppCompatTextView deviceNameText, ToneSliderBaseBinding deviceStatusView, ConstraintLayout deviceLayout, MuteButton muteButton, NoJumpSeekBar volumeSeekBar) {
      super(bindingComponent, root, localFieldCount);
      this.volumeDownButton = volumeDownButton;
      this.volumeUpButton = volumeUpButton;
      this.volumeGuideline = volumeGuideline;
      this.deviceContainer = deviceContainer;
      this.deviceIcon = deviceIcon;
      this.muteToggleButton = muteToggleButton;
      this.deviceNameText = deviceNameText;
      this.deviceStatusView = deviceStatusView;
      this.deviceLayout = deviceLayout;
      this.muteButton = muteButton;
      this.volumeSeekBar = volumeSeekBar;
   }

   /**
    * Passes the default binding component from DataBindingUtil, so callers need not supply one.
    */
   public static NowPlayingSoundDeviceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static NowPlayingSoundDeviceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
      // The cast holds only if this layout resource maps to a subclass of this type; any other
      // mapping throws ClassCastException here.
      return (NowPlayingSoundDeviceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.v3_view_now_playing_sound_device, root, attachToRoot, component);
   }

   /**
    * Abstract, so the concrete subclass decides how a new model is stored and bound to the views.
    */
   public abstract void setNowPlayingModel(NowPlayViewModel nowPlayingModel);

   public abstract void setSoundDeviceModel(SoundDevice soundDeviceModel);
}

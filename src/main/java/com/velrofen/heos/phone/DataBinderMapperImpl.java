/*
 * Maps layout resource ids to data binding classes for the app's 17 bound layouts. layoutIds gives
 * each layout a local number from 1 to 17. getDataBinder looks up that number, checks the root
 * view's tag against the expected "layout/<name>_0" string and builds the matching binding class.
 * getLayoutId goes the other way, from tag string to resource id, through a lazily built table.
 * Ids that are not in the table return null. collectDependencies names the library's base adapters
 * mapper as this mapper's one dependency.
 */
package com.velrofen.heos.phone;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding.ToneControlBindingImpl;
import app.ui.binding.BottomSheetDetailImpl;
import app.ui.binding.BottomSheetGenericImpl;
import app.ui.binding.BottomSheetInputsImpl;
import app.ui.binding.PlayerControlBinding;
import app.ui.binding.PlayerControlsBinding;
import app.ui.binding.TitleBinding;
import app.ui.binding.NowPlayingLikesBinding;
import app.ui.binding.NowPlayParentRootBinding;
import app.ui.binding.NowPlayBinding;
import app.ui.binding.NowPlayingInfoMainBinding;
import app.ui.binding.NowPlayingMetadataBinding;
import app.ui.binding.NowPlayingQueueBindingImpl;
import app.ui.binding.NowPlayingSoundBindingImpl;
import app.ui.binding.NowPlayingVolumeBindingImpl;
import app.ui.binding.ToneSliderBinding;
import app.ui.binding.ExampleConstrImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The capacity matches the 17 entries below. SparseIntArray.get returns 0 for a missing key,
   * which is why the local numbers start at 1 and the lookups test for > 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(17);

  static {
    layoutIds.put(com.velrofen.heos.phone.R.layout.now_playing_banner, 1);
    layoutIds.put(com.velrofen.heos.phone.R.layout.settings_view_classe_tone_control, 2);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_bottomsheet_discovery_tuner, 3);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_bottomsheet_generic, 4);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_bottomsheet_inputs, 5);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_now_playing_transport, 6);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_view_metadata_layout, 7);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_view_more_info_detail_layout, 8);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_view_now_play_parent, 9);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_view_now_playing, 10);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_view_now_playing_cinema, 11);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_view_now_playing_info_main, 12);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_view_now_playing_queue, 13);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_view_now_playing_sound, 14);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_view_now_playing_sound_device, 15);
    layoutIds.put(com.velrofen.heos.phone.R.layout.v3_view_now_playing_sound_slider, 16);
    layoutIds.put(com.velrofen.heos.phone.R.layout.view_example_constr, 17);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A one-element list holding only the base adapters mapper from the data binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.v3_view_now_playing maps to 10, so control reaches case 10; an unmapped id
    // gives 0 and goes straight to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A mapped layout whose root view has no tag fails here with a RuntimeException instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own layout's _0 tag and throws IllegalArgumentException naming
      // the received tag otherwise, so no mapped layout reaches the final return.
      switch(localizedLayoutId) {
        case  1: {
          // The binding class built for a layout does not always share the layout's name;
          // now_playing_banner builds PlayerControlBinding.
          if ("layout/now_playing_banner_0".equals(tag)) {
            return new PlayerControlBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for now_playing_banner is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/settings_view_classe_tone_control_0".equals(tag)) {
            return new ToneControlBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for settings_view_classe_tone_control is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/v3_bottomsheet_discovery_tuner_0".equals(tag)) {
            return new BottomSheetDetailImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_bottomsheet_discovery_tuner is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/v3_bottomsheet_generic_0".equals(tag)) {
            return new BottomSheetGenericImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_bottomsheet_generic is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/v3_bottomsheet_inputs_0".equals(tag)) {
            return new BottomSheetInputsImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_bottomsheet_inputs is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/v3_now_playing_transport_0".equals(tag)) {
            return new PlayerControlsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_now_playing_transport is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/v3_view_metadata_layout_0".equals(tag)) {
            return new TitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_view_metadata_layout is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/v3_view_more_info_detail_layout_0".equals(tag)) {
            return new NowPlayingLikesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_view_more_info_detail_layout is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/v3_view_now_play_parent_0".equals(tag)) {
            return new NowPlayParentRootBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_view_now_play_parent is invalid. Received: " + tag);
        }
        case  10: {
          // v3_view_now_playing, the layout whose root NowPlayView binds, is built here as
          // NowPlayBinding.
          if ("layout/v3_view_now_playing_0".equals(tag)) {
            return new NowPlayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_view_now_playing is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/v3_view_now_playing_cinema_0".equals(tag)) {
            return new NowPlayingInfoMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_view_now_playing_cinema is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/v3_view_now_playing_info_main_0".equals(tag)) {
            return new NowPlayingMetadataBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_view_now_playing_info_main is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/v3_view_now_playing_queue_0".equals(tag)) {
            return new NowPlayingQueueBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_view_now_playing_queue is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/v3_view_now_playing_sound_0".equals(tag)) {
            return new NowPlayingSoundBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_view_now_playing_sound is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/v3_view_now_playing_sound_device_0".equals(tag)) {
            return new NowPlayingVolumeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_view_now_playing_sound_device is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/v3_view_now_playing_sound_slider_0".equals(tag)) {
            return new ToneSliderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for v3_view_now_playing_sound_slider is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/view_example_constr_0".equals(tag)) {
            return new ExampleConstrImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_example_constr is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutIds, since every case above either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so this method returns null for any mapped layout whose first
      // view has a tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * The bindings here notify by number and no BR table is generated, so no id has a name of ours;
   * the base adapters mapper names id 0.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/v3_view_now_playing_0" gives R.layout.v3_view_now_playing. The match is
    // exact and case-sensitive, including the _0 suffix.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class, so its table is built on the first getLayoutId call with a non-null tag, not
   * when the mapper itself loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds the same 17 layouts as layoutIds, keyed by the tag strings that the getDataBinder
     * cases check; both tables and the switch must change together when a layout is added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/now_playing_banner_0", com.velrofen.heos.phone.R.layout.now_playing_banner);
      sKeys.put("layout/settings_view_classe_tone_control_0", com.velrofen.heos.phone.R.layout.settings_view_classe_tone_control);
      sKeys.put("layout/v3_bottomsheet_discovery_tuner_0", com.velrofen.heos.phone.R.layout.v3_bottomsheet_discovery_tuner);
      sKeys.put("layout/v3_bottomsheet_generic_0", com.velrofen.heos.phone.R.layout.v3_bottomsheet_generic);
      sKeys.put("layout/v3_bottomsheet_inputs_0", com.velrofen.heos.phone.R.layout.v3_bottomsheet_inputs);
      sKeys.put("layout/v3_now_playing_transport_0", com.velrofen.heos.phone.R.layout.v3_now_playing_transport);
      sKeys.put("layout/v3_view_metadata_layout_0", com.velrofen.heos.phone.R.layout.v3_view_metadata_layout);
      sKeys.put("layout/v3_view_more_info_detail_layout_0", com.velrofen.heos.phone.R.layout.v3_view_more_info_detail_layout);
      sKeys.put("layout/v3_view_now_play_parent_0", com.velrofen.heos.phone.R.layout.v3_view_now_play_parent);
      sKeys.put("layout/v3_view_now_playing_0", com.velrofen.heos.phone.R.layout.v3_view_now_playing);
      sKeys.put("layout/v3_view_now_playing_cinema_0", com.velrofen.heos.phone.R.layout.v3_view_now_playing_cinema);
      sKeys.put("layout/v3_view_now_playing_info_main_0", com.velrofen.heos.phone.R.layout.v3_view_now_playing_info_main);
      sKeys.put("layout/v3_view_now_playing_queue_0", com.velrofen.heos.phone.R.layout.v3_view_now_playing_queue);
      sKeys.put("layout/v3_view_now_playing_sound_0", com.velrofen.heos.phone.R.layout.v3_view_now_playing_sound);
      sKeys.put("layout/v3_view_now_playing_sound_device_0", com.velrofen.heos.phone.R.layout.v3_view_now_playing_sound_device);
      sKeys.put("layout/v3_view_now_playing_sound_slider_0", com.velrofen.heos.phone.R.layout.v3_view_now_playing_sound_slider);
      sKeys.put("layout/view_example_constr_0", com.velrofen.heos.phone.R.layout.view_example_constr);
    }
  }
}

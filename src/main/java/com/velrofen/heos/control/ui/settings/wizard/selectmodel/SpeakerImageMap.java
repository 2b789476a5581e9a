/*
 * Builds a fixed lookup table that maps a speaker model, a variant key and a SideLedState to a
 * resource id, and answers lookups with a three-step fallback. The constructor runs seventeen
 * loaders. Each loader writes every entry for exactly one SideLedState, so no two loaders write
 * the same key and their call order does not change the table. Each loader stores only R.drawable
 * ids or only R.raw ids, so the state a caller passes decides which kind of resource comes back.
 * getImageResId reads the model and variant from a ModelState and tries three keys in turn: the
 * exact key, then the variant-only key, then the fully generic key. It returns 0 when all three
 * miss, and after clearImages every lookup misses.
 */
package com.velrofen.heos.control.ui.settings.wizard.selectmodel;

import com.velrofen.heos.phone.R;

import java.util.HashMap;
import java.util.Locale;

import app.util.TextFormat;

/**
 * Each instance builds its own copy of the whole table, eagerly, inside the constructor. Creating
 * several instances repeats every put, and clearing one instance leaves the others untouched.
 * Nothing outside the class can add entries: the loaders are private and no public method writes
 * to the map.
 */
public class SpeakerImageMap {
    /**
     * Keys are the strings from buildKey and values are resource ids. R.drawable and R.raw ids
     * share this one map with no tag to tell them apart, so a caller learns which kind it got only
     * from the state it asked about. The field is final, so clearImages can empty the map but
     * nothing can swap in another map.
     */
    private final HashMap<String, Integer> imageByKey = new HashMap<>();

    /**
     * Fills the table by calling each loader exactly once. Every loader writes keys that end in
     * its own SideLedState name, and the seventeen calls cover seventeen different states. So a
     * put here never overwrites an entry from another loader, and the calls could be reordered
     * without changing any lookup. A new state needs its own loader called from here. A state with
     * no loader resolves to 0 for every model, because getImageResId finds none of its three keys.
     */
    public SpeakerImageMap() {
        // Fills the fast-blinking green state before the plain green one. This order has no effect
        // on the result, because the two states give different key suffixes.
        loadFrontGreenWpsBlinkRaw();
        loadFrontGreenBlinkRaw();
        loadFrontGreenSolidImages();
        loadFrontFailImages();
        loadFrontBlueSuccessImages();
        // This state gets entries for two models only and has no variant-only or generic entry.
        // Every other model, and these two under any variant other than Default, resolve to 0.
        loadEthernetSuccessImages();
        loadFrontAmberImages();
        loadSingleTapAmberRaw();
        // Unlike most loaders, this one writes no empty-model, empty-variant key. Its fallbacks
        // are keyed by variant alone, so here the second lookup in getImageResId can hit.
        loadLongPressWpsRaw();
        loadSingleTapOffToAmberRaw();
        // The spinner loaders register the same models as the blinking-green loaders. Their
        // resource names add a loading suffix, which keeps the two states visually distinct.
        loadGreenSpinnerRaw();
        loadGreenSpinnerWpsRaw();
        loadFrontGreenSuccessImages();
        loadConnectHighlightImages();
        // Registers one model-specific key for SIDE_BACK_PLUG_ETHERNET. It writes no fallback key,
        // so every other model resolves to 0 in that state.
        loadEthernetPlugImage();
        // Likewise registers one key for SIDE_NETWORK_STATUS, for the same single model, with no
        // fallback.
        loadNetworkStatusImage();
        // Registers raw ids for SIDE_PLUG_FROM_STANDBY for two models under the Default variant
        // only. Any other model or variant yields 0 for that state.
        loadPowerOnRaw();
    }

    /**
     * Registers drawables for SIDE_BOTH_LED_NONE_CONNECT_LOCATION: one fully generic entry, then
     * one per listed model and variant. Most models listed under both Default and HS1 point both
     * keys at the same drawable. The exception is one model whose hs2- and hs1-named drawables
     * differ, so for that model the current variant changes the picture. A model missing here,
     * such as one listed only in the amber loader, gets the generic drawable through the last
     * fallback in getImageResId.
     */
    private void loadConnectHighlightImages() {
        // Key "__SIDE_BOTH_LED_NONE_CONNECT_LOCATION", built from an empty model and an empty
        // variant. This is the last fallback for this state and covers every unlisted model, and
        // every listed model asked for under an unlisted variant.
        imageByKey.put(buildKey("", "",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_general_speaker_connect_highlight);
        // Models from here through the next several lines are registered under Default only. When
        // getCurrentKey returns anything else for them, the exact lookup misses. No variant-only
        // key exists for this state, so they get the generic drawable above, not their own Default
        // one.
        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_home_150_connect_highlight);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_home_250_connect_highlight);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_home_350_connect_highlight);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_dht_s516h_connect_highlight);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_dht_s716h_connect_highlight);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_home_sb550_connect_highlight);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_dsw_1h_connect_highlight);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_dt_studio_3d_mini_connect_highlight);
        // Both variants are listed with the same drawable, so a lookup under either current key
        // hits a model-specific image. Dropping the HS1 line would show the generic drawable for
        // HS1, not this model's Default drawable, because getImageResId never retries a model
        // under Default.
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_1_a_connect_highlight);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_1_a_connect_highlight);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_3_connect_highlight);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_3_connect_highlight);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_5_connect_highlight);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_5_connect_highlight);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_7_connect_highlight);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_7_connect_highlight);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_link_connect_highlight);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_link_connect_highlight);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_amp_connect_highlight);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_amp_connect_highlight);
        // These two keys differ only in their variant and map to different drawables, hs2-named
        // for Default and hs1-named for HS1. For this model, getCurrentKey picks the image.
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_homecinema_bar_hs2_connect_highlight);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_homecinema_bar_hs1_connect_highlight);
        // From here on, models are listed under Default only. If their current key were HS1, the
        // exact lookup would miss and no "_HS1_" key exists for this state, so the generic
        // drawable would be returned.
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_subwoofer_connect_highlight);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_bar_hs2_connect_highlight);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_heos_avr_connect_highlight);
        // Last entry for this state. Every key this loader writes ends in
        // SIDE_BOTH_LED_NONE_CONNECT_LOCATION, so appending a model here cannot disturb any other
        // state's entries.
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION), R.drawable.speaker_front_back_denon_home_subwoofer_connect_highlight);
    }

    /**
     * Registers R.raw ids for SIDE_BOTH_LED_AMBER_PRESS_CONNECT. These are raw resources, not
     * drawables, so whoever consumes the id for this state must open it as raw data. This loader
     * and loadSingleTapOffToAmberRaw list exactly the same model and variant keys, so a model has
     * either a specific resource in both press states or in neither.
     */
    private void loadSingleTapAmberRaw() {
        // Fully generic raw entry for this state, key "__SIDE_BOTH_LED_AMBER_PRESS_CONNECT". It is
        // what getImageResId returns when the model and variant lookups both miss, or when
        // modelState is null.
        imageByKey.put(buildKey("", "",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.generic_speaker_single_tap_led_amber);
        // This entry and the next one share R.raw.general_single_tap_remote rather than a
        // per-model resource. Each key holds its own int, so pointing one of them elsewhere later
        // does not affect the other.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.general_single_tap_remote);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.general_single_tap_remote);
        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.denon_home150_single_tap_led_amber);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.denon_home250_single_tap_led_amber);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.denon_home350_single_tap_led_amber);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.denon_dht_s516h_single_tap_led_amber);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.denon_dht_s716h_single_tap_led_amber);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.denon_homesoundbar550_single_tap_led_amber);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.denon_dsw_1h_single_tap_led_amber);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.dt_studio3dmini_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_1_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_1_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_3_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_3_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_5_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_5_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_7_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_7_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_link_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_link_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_amp_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_amp_single_tap_led_amber);
        // Variant pair with distinct raw ids, hs2-named under Default and hs1-named under HS1. In
        // every other pair in this loader, both variants share one id.
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_hc_hs2_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_hc_hs1_single_tap_led_amber);
        // Listed under Default only. Under HS1, this model falls to the generic raw entry of this
        // state.
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_sub_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_bar_hs2_single_tap_led_amber);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.heos_lsavr_single_tap_led_amber);
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT), R.raw.denon_home_subwoofer_single_tap_led_amber);
    }

    /**
     * Registers R.raw ids for SIDE_BOTH_LED_NONE_PRESS_CONNECT, with the same key set as
     * loadSingleTapAmberRaw. Here the first two model entries get their own oled-named resources
     * instead of the shared remote resource used in the amber press state. So for those models the
     * two press states play different resources.
     */
    private void loadSingleTapOffToAmberRaw() {
        // Generic raw fallback for this state, key "__SIDE_BOTH_LED_NONE_PRESS_CONNECT". It is
        // reached by any model not listed in this loader.
        imageByKey.put(buildKey("", "",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.generic_speaker_single_tap_led_off_to_amber);
        // Resource named for an oled screen going from off to wifi, unlike the led-named resources
        // of most entries. The lookup path is the same for both kinds.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.marantz_model40n_single_tap_oled_off_to_wifi);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.denon_pma900h_single_tap_oled_off_to_wifi);
        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.denon_home150_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.denon_home250_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.denon_home350_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.denon_dht_s516h_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.denon_dht_s716h_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.denon_homesoundbar550_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.denon_dsw_1h_single_tap_led_off_to_amber);

        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.dt_studio3dmini_single_tap_led_off_to_amber);

        // Default and HS1 map to the same raw id, so the current variant does not change what this
        // model plays in this state.
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_1_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_1_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_3_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_3_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_5_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_5_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_7_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_7_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_link_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_link_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_amp_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_amp_single_tap_led_off_to_amber);
        // As in the amber press state, this model's two variants get separate hs2- and hs1-named
        // raw resources.
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_hc_hs2_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_hc_hs1_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_sub_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_bar_hs2_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.heos_lsavr_single_tap_led_off_to_amber);
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT), R.raw.denon_home_subwoofer_single_tap_led_off_to_amber);
    }
    /**
     * Registers R.raw ids for SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS. Default keys use resources
     * named very_long_press, and most HS1 keys use triple_press ones, so for models with both
     * variants the current key selects a different gesture resource. This loader writes
     * variant-only keys ("", "Default") and ("", "HS1") but no ("", "") key. So the second lookup
     * in getImageResId does the fallback work here, and the third lookup never hits for this
     * state.
     */
    private void loadLongPressWpsRaw() {
        // Variant-only key "_Default_SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS". Example: an unlisted
        // model under Default misses the exact key, then hits here and gets the very_long_press
        // resource. Under a variant that is neither Default nor HS1, both fallbacks miss and the
        // method returns 0.
        imageByKey.put(buildKey("", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.generic_speaker_very_long_press_led_amber);
        // Variant-only key for HS1. An unlisted model under HS1 gets the triple_press resource,
        // not the Default one.
        imageByKey.put(buildKey("", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.generic_speaker_triple_press_led_amber);
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.marantz_model40n_very_long_press_oled_off_to_wps);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.denon_pma900h_very_long_press_oled_off_to_wps);
        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.denon_home150_very_long_press_led_amber);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.denon_home250_very_long_press_led_amber);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.denon_home350_very_long_press_led_amber);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.denon_dht_s516h_very_long_press_led_amber);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.denon_dht_s716h_very_long_press_led_amber);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.denon_homesoundbar550_very_long_press_led_amber);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.denon_dsw_1h_very_long_press_led_amber);
        // Entries in this loader do not follow the order used elsewhere. Order inside a loader
        // does not matter as long as no key repeats, since a repeated key keeps only the later
        // put.
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.denon_home_subwoofer_very_long_press_led_amber);

        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.dt_studio3dmini_very_long_press_led_amber);

        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_1_very_long_press_led_amber);
        // Here a model's HS1 key maps to a triple_press resource while its Default key uses
        // very_long_press. This differs from the connect and front-LED states, where most such
        // pairs share one id.
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_1_triple_press_led_amber);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_3_very_long_press_led_amber);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_3_triple_press_led_amber);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_5_very_long_press_led_amber);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_5_triple_press_led_amber);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_7_very_long_press_led_amber);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_7_triple_press_led_amber);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_link_very_long_press_led_amber);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_link_triple_press_led_amber);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_amp_very_long_press_led_amber);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_amp_triple_press_led_amber);
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_hc_hs2_very_long_press_led_amber);
        // The hs1-named triple_press resource for this model's HS1 key. Its Default key just above
        // uses the hs2-named very_long_press one.
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_hc_hs1_triple_press_led_amber);
        // The remaining models have Default keys only. Under HS1 they resolve through the ("",
        // "HS1") key to the generic triple_press resource, not to their own Default resource.
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_bar_hs2_very_long_press_led_amber);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_lsavr_very_long_press_led_amber);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS), R.raw.heos_sub_very_long_press_led_amber);
    }

    /**
     * Registers drawables for SIDE_FRONT_LED_AMBER. This loader lists three models that appear in
     * none of the raw loaders, so those models get their own drawable here and fall back in the
     * states where they are absent. The amber, blue-success and fail loaders write the same model
     * and variant keys, differing only in the state part. Resource names follow more than one
     * naming pattern, so each id has to be listed explicitly; none can be derived from the key.
     */
    private void loadFrontAmberImages() {
        // Generic amber drawable, key "__SIDE_FRONT_LED_AMBER". Any model or variant not matched
        // below ends here.
        imageByKey.put(buildKey("", "",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_general_speaker_led_amber);
        // Drawable whose name says ready_not_connected, unlike the led_amber names of most entries
        // in this state.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_marantz_model_40_n_ready_not_connected);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_denon_pma_900_h_ready_not_connected);
        // This model is listed only in the amber, blue-success, green-success, fail,
        // network-status and back-plug loaders. In the other states, under Default it falls back
        // to the generic entry, to the variant-only entry in the long-press state, or to 0 where
        // the state has neither.
        imageByKey.put(buildKey("Delta PRE MkII", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.classe_delta_pre_press_standby);
        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_home_150_led_amber);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_home_250_led_amber);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_home_350_led_amber);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_dht_s_516_h_led_amber);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_dht_s_716_h_led_amber);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_home_sb550_led_amber);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_dsw_1_h_led_amber);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_dt_studio_3_d_mini_led_amber);
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_1_a_led_amber);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_1_a_led_amber);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_3_led_amber);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_3_led_amber);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_5_led_amber);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_5_led_amber);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_7_led_amber);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_7_led_amber);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_link_led_amber);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_link_led_amber);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_amp_led_amber);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_amp_led_amber);
        // Variant pair with separate hs2- and hs1-named drawables, matching how this model is
        // split in the other front-LED states.
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_homecinema_bar_hs_2_led_amber);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_homecinema_bar_hs_1_led_amber);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_subwoofer_led_amber);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_bar_hs_2_led_amber);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_heos_avr_led_amber);
        // This model and the next are listed only in the amber, blue-success and fail loaders. In
        // the green-success state and the raw states, they fall back to the generic resources.
        imageByKey.put(buildKey("HEOS Drive", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_drive_led_amber);
        imageByKey.put(buildKey("HEOS Super Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_heos_superlink_led_amber);
        // Last amber entry. Like every entry written by this loader, its key ends in
        // SIDE_FRONT_LED_AMBER.
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_AMBER), R.drawable.setup_add_device_select_speaker_front_denon_home_subwoofer_led_amber);
    }

    /**
     * Registers drawables for SIDE_FRONT_LED_BLUE_ICON_SUCCESS, using the same model and variant
     * keys as the amber loader. Most drawables are named circle_yes_led_blue. A few entries use
     * oled- or model-specific names, which only changes the image returned, not how it is found.
     */
    private void loadFrontBlueSuccessImages() {
        // Generic blue-success drawable, key "__SIDE_FRONT_LED_BLUE_ICON_SUCCESS". It is returned
        // for unlisted models and when modelState is null.
        imageByKey.put(buildKey("", "",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_general_speaker_circle_yes_led_blue);
        // Drawable named wifi_connected. For this model and the next, a wired connection has its
        // own state, SIDE_FRONT_OLED_ETHERNET_SUCCESS, with ethernet_connected drawables, so the
        // caller's state choice decides which of the two success drawables appears.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_marantz_model_40_n_circle_yes_oled_wifi_connected);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_pma_900_h_circle_yes_oled_wifi_connected);
        // A drawable named done, following the naming used for this model's other states.
        imageByKey.put(buildKey("Delta PRE MkII", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.classe_delta_pre_done);

        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_home_150_circle_yes_led_blue);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_home_250_circle_yes_led_blue);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_home_350_circle_yes_led_blue);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_dht_s_516_h_circle_yes_led_blue);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_dht_s_716_h_circle_yes_led_blue);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_home_sb550_circle_yes_led_blue);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_dsw_1_h_circle_yes_led_blue);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_dt_studio_3_d_mini_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_1_a_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_1_a_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_3_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_3_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_5_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_5_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_7_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_7_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_link_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_link_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_amp_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_amp_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_homecinema_bar_hs_2_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_homecinema_bar_hs_1_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_subwoofer_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_bar_hs_2_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_avr_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS Drive", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_drive_circle_yes_led_blue);
        imageByKey.put(buildKey("HEOS Super Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_heos_superlink_circle_yes_led_blue);
        // Last blue-success entry. Every key in this loader ends with the same state name, so
        // nothing here can overwrite another state's entry.
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_home_subwoofer_circle_yes_led_blue);
    }

    /**
     * Registers R.raw ids for SIDE_FRONT_LED_GREEN. It lists the same model and variant keys as
     * the fast-blinking, spinner and fast-spinner loaders. The three models that appear only in
     * the drawable loaders are absent here, so they get the generic blinking resource.
     */
    private void loadFrontGreenBlinkRaw() {
        // Generic raw fallback, key "__SIDE_FRONT_LED_GREEN". This call fits on one line, but it
        // builds its key the same way as the wrapped calls.
        imageByKey.put(buildKey("", "", ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.generic_speaker_led_blinking_green);
        // This entry and the next use resources named as a magnified oled view, not a blinking
        // led. The spinner loader uses different, non-magnified resources for the same two models.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.marantz_model40n_oled_magnified_blinking_wifi_filled);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.denon_pma900h_oled_magnified_blinking_wifi_filled);
        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.denon_home150_led_blinking_green);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.denon_home250_led_blinking_green);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.denon_home350_led_blinking_green);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.denon_dht_s516h_led_blinking_green);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.denon_dht_s716h_led_blinking_green);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.denon_homesoundbar550_led_blinking_green);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.denon_dsw_1h_led_blinking_green);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.dt_studio3dmini_led_blinking_green);
        // Default and HS1 share one raw id. The pairs for the next few models follow the same
        // pattern.
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_1_led_blinking_green);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_1_led_blinking_green);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_3_led_blinking_green);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_3_led_blinking_green);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_5_led_blinking_green);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_5_led_blinking_green);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_7_led_blinking_green);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_7_led_blinking_green);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_link_led_blinking_green);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_link_led_blinking_green);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_amp_led_blinking_green);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_amp_led_blinking_green);
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_hc_hs2_led_blinking_green);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_hc_hs1_led_blinking_green);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_sub_led_blinking_green);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_bar_led_blinking_green);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.heos_lsavr_led_blinking_green);
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN), R.raw.denon_home_subwoofer_led_blinking_green);
    }

    /**
     * Registers R.raw ids for SIDE_FRONT_LED_GREEN_WPS, using resources named fast_blinking where
     * the plain green loader uses blinking. Its key set equals that of loadFrontGreenBlinkRaw,
     * only listed in a slightly different order. Unlike the long-press WPS loader, it writes a
     * fully generic key, so the third lookup can hit here.
     */
    private void loadFrontGreenWpsBlinkRaw() {
        // Generic raw fallback, key "__SIDE_FRONT_LED_GREEN_WPS". It is reached for any unlisted
        // model under any variant.
        imageByKey.put(buildKey("", "",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.generic_speaker_led_fast_blinking_green);
        // This entry and the next use oled-named resources ending in wps rather than
        // fast_blinking_green.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.marantz_model40n_oled_magnified_blinking_wps);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.denon_pma900h_oled_magnified_blinking_wps);
        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.denon_home150_led_fast_blinking_green);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.denon_home250_led_fast_blinking_green);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.denon_home350_led_fast_blinking_green);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.denon_dht_s516h_led_fast_blinking_green);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.denon_dht_s716h_led_fast_blinking_green);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.denon_homesoundbar550_led_fast_blinking_green);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.denon_dsw_1h_led_fast_blinking_green);
        // Listed earlier here than in the plain green loader. Since each key is distinct, the
        // position changes nothing.
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.denon_home_subwoofer_led_fast_blinking_green);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.dt_studio3dmini_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_1_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_1_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_3_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_3_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_5_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_5_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_7_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_7_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_link_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_link_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_amp_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_amp_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_hc_hs2_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_hc_hs1_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_bar_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_lsavr_led_fast_blinking_green);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS), R.raw.heos_sub_led_fast_blinking_green);
    }

    /**
     * Registers drawables for SIDE_FRONT_LED_GREEN_SOLID. The two oled-named models present in the
     * raw green loaders have no entry here, so under Default they miss the exact key and the
     * variant-only key, and get the generic solid-green drawable.
     */
    private void loadFrontGreenSolidImages() {
        // Generic solid-green drawable, key "__SIDE_FRONT_LED_GREEN_SOLID".
        imageByKey.put(buildKey("", "", ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_general_speaker_led_green);
        // The model-specific entries start here. This loader lists no model without a match in the
        // plain green loader.
        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_home_150_led_green);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_home_250_led_green);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_home_350_led_green);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_dht_s_516_h_led_green);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_dht_s_716_h_led_green);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_home_sb550_led_green);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_dsw_1_h_led_green);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_dt_studio_3_d_mini_led_green);
        // Some calls in this loader sit on one line and others wrap. The layout makes no
        // difference to the keys. The Default and HS1 keys share one drawable here.
        imageByKey.put(buildKey("HEOS 1", "Default", ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_1_a_led_green);
        imageByKey.put(buildKey("HEOS 1", "HS1", ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_1_a_led_green);
        imageByKey.put(buildKey("HEOS 3", "Default", ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_3_led_green);
        imageByKey.put(buildKey("HEOS 3", "HS1", ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_3_led_green);
        imageByKey.put(buildKey("HEOS 5", "Default", ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_5_led_green);
        imageByKey.put(buildKey("HEOS 5", "HS1", ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_5_led_green);
        imageByKey.put(buildKey("HEOS 7", "Default", ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_7_led_green);
        imageByKey.put(buildKey("HEOS 7", "HS1", ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_7_led_green);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_link_led_green);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_link_led_green);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_amp_led_green);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_amp_led_green);
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_homecinema_bar_hs_2_led_green);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_homecinema_bar_hs_1_led_green);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_subwoofer_led_green);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_bar_hs_2_led_green);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_heos_avr_led_green);
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID), R.drawable.setup_add_device_select_speaker_front_denon_home_subwoofer_led_green);
    }

    /**
     * Registers drawables for SIDE_FRONT_LED_GREEN_ICON_SUCCESS. It covers the amber loader's
     * models except the two that appear only in the amber, blue-success and fail loaders; those
     * two get the generic drawable here.
     */
    private void loadFrontGreenSuccessImages() {
        // Generic green-success drawable, key "__SIDE_FRONT_LED_GREEN_ICON_SUCCESS".
        imageByKey.put(buildKey("", "",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_general_speaker_circle_yes_led_green);
        // A drawable named device_found for this state, while the blue-success state uses a
        // wifi_connected drawable for the same model. So the two success states show different
        // images for it.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_marantz_model_40_n_circle_yes_oled_device_found);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_pma_900_h_circle_yes_oled_device_found);
        // A drawable named confirm for this model, completing its set of front images alongside
        // the amber, done and error drawables.
        imageByKey.put(buildKey("Delta PRE MkII", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.classe_delta_pre_confirm);

        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_home_150_circle_yes_led_green);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_home_250_circle_yes_led_green);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_home_350_circle_yes_led_green);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_dht_s_516_h_circle_yes_led_green);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_dht_s_716_h_circle_yes_led_green);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_home_sb550_circle_yes_led_green);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_dsw_1_h_circle_yes_led_green);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_dt_studio_3_d_mini_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_1_a_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_1_a_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_3_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_3_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_5_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_5_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_7_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_7_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_link_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_link_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_amp_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_amp_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_homecinema_bar_hs_2_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_homecinema_bar_hs_1_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_subwoofer_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_bar_hs_2_circle_yes_led_green);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_heos_avr_circle_yes_led_green);
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS), R.drawable.setup_add_device_select_speaker_front_denon_home_subwoofer_circle_yes_led_green);
    }
    /**
     * Registers drawables for SIDE_FRONT_LED_NONE_ICON_FAIL, with the same model and variant keys
     * as the amber and blue-success loaders. Most drawables are named circle_no_led_off. The
     * oled-named and model-specific entries use error-named drawables instead.
     */
    private void loadFrontFailImages() {
        // Generic failure drawable, key "__SIDE_FRONT_LED_NONE_ICON_FAIL". It is returned for
        // unlisted models and when modelState is null.
        imageByKey.put(buildKey("", "",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_general_speaker_circle_no_led_off);
        // This entry and the next use oled error drawables instead of a led_off one.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_marantz_model_40_n_circle_no_oled_error);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_pma_900_h_circle_no_oled_error);
        // The error-named drawable for this model in the failure state.
        imageByKey.put(buildKey("Delta PRE MkII", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.classe_delta_pre_error);

        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_home_150_circle_no_led_off);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_home_250_circle_no_led_off);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_home_350_circle_no_led_off);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_dht_s_516_h_circle_no_led_off);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_dht_s_716_h_circle_no_led_off);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_home_sb550_circle_no_led_off);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_dsw_1_h_circle_no_led_off);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_dt_studio_3_d_mini_circle_no_led_off);
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_1_a_circle_no_led_off);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_1_a_circle_no_led_off);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_3_circle_no_led_off);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_3_circle_no_led_off);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_5_circle_no_led_off);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_5_circle_no_led_off);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_7_circle_no_led_off);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_7_circle_no_led_off);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_link_circle_no_led_off);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_link_circle_no_led_off);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_amp_circle_no_led_off);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_amp_circle_no_led_off);
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_homecinema_bar_hs_2_circle_no_led_off);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_homecinema_bar_hs_1_circle_no_led_off);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_subwoofer_circle_no_led_off);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_bar_hs_2_circle_no_led_off);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_heos_avr_circle_no_led_off);
        imageByKey.put(buildKey("HEOS Drive", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_drive_circle_no_led_off);
        imageByKey.put(buildKey("HEOS Super Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_heos_superlink_circle_no_led_off);
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL), R.drawable.setup_add_device_select_speaker_front_denon_home_subwoofer_circle_no_led_off);
    }

    /**
     * Registers drawables for SIDE_FRONT_OLED_ETHERNET_SUCCESS for two models under Default. It
     * writes no variant-only or generic key, so getImageResId returns 0 for this state in every
     * other case, including null modelState.
     */
    private void loadEthernetSuccessImages() {
        // Key "<model>_Default_SIDE_FRONT_OLED_ETHERNET_SUCCESS". Each argument list wraps over
        // three lines, but the key is built like every other one.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_FRONT_OLED_ETHERNET_SUCCESS),
                R.drawable.setup_add_device_select_speaker_front_marantz_model_40_n_circle_yes_oled_ethernet_connected);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_FRONT_OLED_ETHERNET_SUCCESS),
                R.drawable.setup_add_device_select_speaker_front_denon_pma_900_h_circle_yes_oled_ethernet_connected);
    }

    /**
     * Registers the only entry for SIDE_NETWORK_STATUS. Any other model, or any variant other than
     * Default, resolves to 0.
     */
    private void loadNetworkStatusImage() {
        // A drawable named check_network for this model's Default key.
        imageByKey.put(buildKey("Delta PRE MkII", "Default",
                ModelState.SideLedState.SIDE_NETWORK_STATUS), R.drawable.classe_delta_pre_check_network);
    }

    /**
     * Registers the only entry for SIDE_BACK_PLUG_ETHERNET. Other models get 0, because there is
     * no fallback key for this state.
     */
    private void loadEthernetPlugImage() {
        // A drawable named plug_ethernet, keyed under Default for the same model as the
        // network-status entry.
        imageByKey.put(buildKey("Delta PRE MkII", "Default",
                ModelState.SideLedState.SIDE_BACK_PLUG_ETHERNET), R.drawable.classe_delta_pre_plug_ethernet);
    }

    /**
     * Registers R.raw ids for SIDE_PLUG_FROM_STANDBY for two models under Default, with no
     * fallback keys. As with the ethernet state, the caller receives 0 for any other model and
     * must handle it.
     */
    private void loadPowerOnRaw() {
        // A raw resource named oled_power_on_device. It is a raw id, unlike the drawables of the
        // network and plug states above.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_PLUG_FROM_STANDBY),
                R.raw.marantz_model40n_oled_power_on_device);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_PLUG_FROM_STANDBY),
                R.raw.denon_pma900h_oled_power_on_device);
    }

    /**
     * Registers R.raw ids for SIDE_FRONT_LED_GREEN_SPINNER, using the same model and variant keys
     * as loadFrontGreenBlinkRaw. Resource names end in loading, so these ids differ from the plain
     * blinking ones even for the same model.
     */
    private void loadGreenSpinnerRaw() {
        // Generic spinner raw entry, key "__SIDE_FRONT_LED_GREEN_SPINNER".
        imageByKey.put(buildKey("", "",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.generic_speaker_led_blinking_green_loading);
        // This entry and the next use oled blinking_wifi_filled resources, which differ from the
        // magnified ones used in the plain green state.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.marantz_model40n_oled_blinking_wifi_filled);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.denon_pma900h_oled_blinking_wifi_filled);
        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.denon_home150_led_blinking_green_loading);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.denon_home250_led_blinking_green_loading);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.denon_home350_led_blinking_green_loading);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.denon_dht_s516h_led_blinking_green_loading);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.denon_dht_s716h_led_blinking_green_loading);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.denon_homesoundbar550_led_blinking_green_loading);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.denon_dsw_1h_led_blinking_green_loading);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.dt_studio3dmini_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_1_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_1_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_3_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_3_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_5_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_5_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_7_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_7_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_link_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_link_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_amp_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_amp_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_hc_hs2_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_hc_hs1_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_sub_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_bar_led_blinking_green_loading);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.heos_lsavr_led_blinking_green_loading);
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER), R.raw.denon_home_subwoofer_led_blinking_green_loading);
    }

    /**
     * Registers R.raw ids for SIDE_FRONT_LED_GREEN_SPINNER_WPS: fast_blinking resources ending in
     * loading. Its key set equals that of loadFrontGreenWpsBlinkRaw, in the same order.
     */
    private void loadGreenSpinnerWpsRaw() {
        // Generic fallback, key "__SIDE_FRONT_LED_GREEN_SPINNER_WPS". Unlike the long-press WPS
        // state, this state writes a fully generic key.
        imageByKey.put(buildKey("", "",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.generic_speaker_led_fast_blinking_green_loading);
        // This entry and the next use oled resources ending in wps_loading.
        imageByKey.put(buildKey("Marantz MODEL 40n", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.marantz_model40n_oled_blinking_wps_loading);
        imageByKey.put(buildKey("Denon PMA-900HNE", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.denon_pma900h_oled_blinking_wps_loading);
        imageByKey.put(buildKey("Denon Home 150", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.denon_home150_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("Denon Home 250", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.denon_home250_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("Denon Home 350", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.denon_home350_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("Denon DHT-S516H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.denon_dht_s516h_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("Denon DHT-S716H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.denon_dht_s716h_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("Denon Home Sound Bar 550", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.denon_homesoundbar550_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("Denon DSW-1H", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.denon_dsw_1h_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("Denon Home Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.denon_home_subwoofer_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("Studio 3D Mini", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.dt_studio3dmini_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 1", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_1_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 1", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_1_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 3", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_3_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 3", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_3_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 5", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_5_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 5", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_5_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 7", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_7_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS 7", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_7_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Link", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_link_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Link", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_link_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Amp", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_amp_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Amp", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_amp_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS HomeCinema", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_hc_hs2_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS HomeCinema", "HS1",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_hc_hs1_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Bar", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_bar_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS AVR", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_lsavr_led_fast_blinking_green_loading);
        imageByKey.put(buildKey("HEOS Subwoofer", "Default",
                ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS), R.raw.heos_sub_led_fast_blinking_green_loading);
    }

    /**
     * Joins the model, the variant and the enum constant's name with underscores. For example,
     * ("M", "Default", SIDE_FRONT_LED_GREEN) gives "M_Default_SIDE_FRONT_LED_GREEN", and ("", "",
     * SIDE_FRONT_LED_GREEN) gives "__SIDE_FRONT_LED_GREEN". A null model or variant is printed by
     * %s as "null", so it builds a key that no loader writes. A null state throws
     * NullPointerException from name(). Puts and gets both go through this method, so renaming an
     * enum constant keeps them in step.
     */
    private static String buildKey(String model, String variant, ModelState.SideLedState state) {
        // Locale.US pins the formatting locale, so the same three arguments always give the same
        // key text whatever the device's default locale is.
        return String.format(Locale.US, "%s_%s_%s", model, variant, state.name());
    }

    // Falls back to the generic model for the variant, then to the fully generic entry.
    public int getImageResId(ModelState modelState, ModelState.SideLedState state) {
        // Starts at 0 so that a null modelState skips straight to the fully generic lookup below.
        // The method returns 0 when nothing matches.
        Integer imageResId = 0;
        // Without a ModelState there is no model or variant to match, so only the ("", "") key for
        // the state is tried.
        if (modelState != null) {
            // The discovered model takes priority. The selected model is used only when
            // TextFormat.isEmpty reports the discovered one as empty.
            String model = modelState.getSelection(ModelState.ModelStep.DISCOVERED_MODEL);
            // If the selected model is also empty text, the first lookup builds exactly the same
            // key as the second, for example "_Default_SIDE_FRONT_LED_GREEN", so only the generic
            // step can add anything.
            if (TextFormat.isEmpty(model))
                model = modelState.getSelection(ModelState.ModelStep.MODEL_SELECTED);

            // First lookup: exact model, current variant and state. For example, model M with
            // current key HS1 and state SIDE_FRONT_LED_GREEN looks up
            // "M_HS1_SIDE_FRONT_LED_GREEN". No retry with M under Default is ever made.
            imageResId = imageByKey.get(buildKey(model, modelState.getCurrentKey(), state));
            // HashMap.get returns null for an absent key, and a stored 0 is treated the same way,
            // so neither stops the fallback. The null test must stay first, because imageResId ==
            // 0 unboxes the Integer and would throw NullPointerException on null.
            if (imageResId == null || imageResId == 0) {
                // Second lookup: the model is dropped and the variant is kept. Only the long-press
                // WPS loader writes such keys, with Default and HS1. For other states this lookup
                // misses, and control goes on to the generic step.
                imageResId = imageByKey.get(buildKey("", modelState.getCurrentKey(), state));
            }
        }
        // Reached both when modelState was null, with imageResId still 0, and when both earlier
        // lookups missed. The null test again comes before the unboxing comparison.
        if (imageResId == null || imageResId == 0) {
            // Third lookup: empty model and empty variant, the "__STATE" key most loaders write.
            // The ethernet-success, network-status, back-plug, power-on and long-press WPS states
            // write no such key, so for them this lookup yields null.
            imageResId = imageByKey.get(buildKey("", "", state));
        }
        // Unboxes the Integer and turns a final miss into 0. A caller must check for 0 before
        // using the result as a drawable or raw id.
        return (imageResId != null) ? imageResId : 0;
    }

    /**
     * Empties the table. The constructor is the only code that fills it, so after this call every
     * getImageResId call on this instance returns 0. Only a new instance has entries again.
     */
    public void clearImages() {
        // HashMap.clear removes every mapping but keeps the same map object, which the final field
        // keeps in place.
        imageByKey.clear();
    }
}

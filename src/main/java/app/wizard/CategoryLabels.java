/*
 * Turns underscore-wrapped category codes into localized display labels, using a fixed table from
 * code to string resource that is built in the constructor.
 */
package app.wizard;

import com.velrofen.heos.phone.R;

import java.util.HashMap;
import java.util.Map;

import app.util.ResourceHelper;

public class CategoryLabels {

    private final Map<String, Integer> labels = new HashMap<>();

    public CategoryLabels() {
        labels.put("_SPEAKER_", R.string.select_model_category_map_speaker);
        labels.put("_SOUNDBAR_", R.string.select_model_category_map_soundbar);
        labels.put("_AVR_", R.string.select_model_category_map_avr);
        labels.put("_AMP_PREAMP_", R.string.select_model_category_map_amp_pre);
        labels.put("_PREAMP_", R.string.select_model_category_map_pre);
        labels.put("_SUBWOOFER_", R.string.select_model_category_map_sub);
        labels.put("_HIFI_MINI_", R.string.select_model_category_map_hifi_mini);
        labels.put("_OTHER_HIFI_MINI_", R.string.select_model_title_other_hifi_mini);
    }
    /**
     * Mapped codes are resolved through ResourceHelper. Any other code comes back unchanged as its
     * own label, so "_TV_" returns "_TV_". A null category finds no entry and returns null.
     */
    public String getLabel(String category) {
        Integer labelRes = labels.get(category);
        if (labelRes != null) {
            return ResourceHelper.getString(labelRes);
        } else {
            return category;
        }

    }
}

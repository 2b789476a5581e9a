/*
 * Maps exact brand-name strings to Android resource ids. One table gives a drawable for each
 * brand's icon and the other a string resource for its web address. Both tables are filled once in
 * the constructor and are only read after that.
 */
package app.wizard;

import com.velrofen.heos.phone.R;

import java.util.HashMap;
import java.util.Map;

public class BrandLookup {

    private final Map<String, Integer> brandIcons = new HashMap<>();
    private final Map<String, Integer> brandUrls;

    public BrandLookup() {
        brandIcons.put("Denon", R.drawable.brand_denon);
        brandIcons.put("Marantz", R.drawable.brand_marantz);
        brandIcons.put("Definitive Technology", R.drawable.brand_dt);
        brandIcons.put("HEOS", R.drawable.brand_heos);
        brandIcons.put("Classe", R.drawable.brand_classe);

        brandUrls = new HashMap<>();
        brandUrls.put("Denon", R.string.brand_url_denon);
        brandUrls.put("Marantz", R.string.marantz_website);
        brandUrls.put("Definitive Technology", R.string.defintive_technology_website);
        brandUrls.put("HEOS", R.string.brand_url_denon);
        brandUrls.put("Classe", R.string.brand_url_classe);
    }

    /**
     * Lookup is exact and case-sensitive. A name not in the table, a different spelling or null
     * gives 0, which Android never assigns as a resource id, so callers can test for 0 before
     * using the result.
     */
    public int getBrandIcon(String brand) {
        Integer icon = brandIcons.get(brand);
        if (icon != null) {
            return icon;
        }
        return 0;
    }

    /**
     * Same contract as getBrandIcon: any unmapped name, or null, gives 0.
     */
    public int getBrandUrl(String brand) {
        Integer url = brandUrls.get(brand);
        if (url != null) {
            return url;
        }
        return 0;
    }
}

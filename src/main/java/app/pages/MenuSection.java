/*
 * Builds a labelled menu section from an id by matching the id's prefix against a group table.
 * Sections are ordered by the index of the group they matched.
 */
package app.pages;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;
import app.util.TextFormat;

public class MenuSection {
	public String label = "";
	public String key = "";
	public int index = -1;
	public boolean selected = false;

	private MenuSection(String id) {
		if (!TextFormat.isEmpty(id)) {
			key = id;
			label = id;
		}
	}

	/**
	 * Returns null for an empty id; with null groups the index stays -1 and the label is the id.
	 */
	public static MenuSection create(String id, String[][] groups) {
		MenuSection item = null;
		if (!TextFormat.isEmpty(id)) {
			item = new MenuSection(id);
			if (groups != null) {
				boolean found = false;
				for (int i = 0; i < groups.length; ++i) {
					// Each row needs a prefix at [0] and a label at [1]; the first matching row
					// wins, so rows {"a","A"},{"ab","AB"} give id "abc" index 0.
					if (id.startsWith(groups[i][0])) {
						found = true;
						item.index = i;
						item.label = groups[i][1];
						break;
					}
				}
				if (found == false) {
					// Unmatched ids sort after every known group
					item.index = 100500;
					item.label = ResourceHelper.getString(R.string.other);
				}
			}
		}
		return item;
	}

	public int compareOrder(MenuSection o) {
		int result = 0;
		if (o != null) {
			if (index == o.index) {
				result = 0;
			} else if (index > o.index) {
				result = 1;
			} else {
				result = -1;
			}
		}
		return result;
	}
}

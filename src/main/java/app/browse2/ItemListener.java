/*
 * Callbacks for a click and a long click on a row view.
 */
package app.browse2;

import android.view.View;

public interface ItemListener
{

    void onItemClick(View convertView);

    void onItemLongClick(View view);

} // end ItemListener

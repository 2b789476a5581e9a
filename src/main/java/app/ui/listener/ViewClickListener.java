/*
 * Callback for a click on a list item, giving the clicked view and its position.
 */
package app.ui.listener;

import android.view.View;

public interface ViewClickListener {

    void onItemClick(View _view, int _position);
}

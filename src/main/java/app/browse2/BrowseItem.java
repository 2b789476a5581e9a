/*
 * Contract for an entry in the browse stack: its id, page kind, position and visibility or loading
 * state, its view holder, and callbacks for becoming visible, being reset and being cancelled.
 */
package app.browse2;

import com.velrelor.aios.aci.Media;

import app.pages.PageStack;

public interface BrowseItem
{
    boolean hasPosition();

    void cancel();

    String getTitle();

    ItemHolder getView();

    void onVisible();

    boolean isExpandable();

    boolean isVisible();

    int getWizardStepBit();

    long getId();

    void setId(long id);

    PageStack.PageKind getType();

    void setType(PageStack.PageKind kind);

    void onReset();

    Media getMedia();

    boolean isLoading();

    int getPosition();

} // end BrowseItem

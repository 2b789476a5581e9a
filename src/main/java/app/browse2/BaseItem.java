package app.browse2;

import android.util.SparseArray;
import android.view.LayoutInflater;

import com.velrelor.aios.aci.Media;

import app.pages.PageStack;

public abstract class BaseItem implements BrowseItem
{
    private int position;
    private long id;
    private PageStack.PageKind type;
    private boolean active;
    private SparseArray<Object> extras;

    public BaseItem()
    {
	super();
        // Stays -1 until setPosition or resetPosition is called, which hasPosition treats as
        // having none.
        position = -1;
	type = PageStack.PageKind.Media;
        active = true;
    } // end BaseItem

    @Override
    public boolean isExpandable()
    {
	return false;
    } // end isExpandable

    @Override
    public boolean hasPosition()
    {
        // Stored positions are 1-based, so 0 (after resetPosition) and -1 both mean no position.
        return getPosition() < 1 ? false : true;
    } // end hasPosition

    @Override
    public void cancel()
    {
        active = false;
    } // end cancel

    /**
     * Whether the shell shows its toolbar over this page.
     */
    public boolean hasToolbar()
    {
        return true;
    } // end hasToolbar

    /**
     * Readies the shell for this page before it is pushed: the toolbar shows only if the page
     * has one.
     */
    public void prepare()
    {
        ViewHandlerProvider.setToolbarVisible(hasToolbar());
    } // end prepare

    /**
     * Returns true if this item has not been canceled.
     *
     * @return
     */
    public boolean isActive()
    {
	return active;
    } // end isActive


    public void putValue(int id, Object value)
    {
	if (extras == null)
            extras = new SparseArray<>();
        // append is fastest for rising ids; for an existing id the value is replaced.
        extras.append(id, value);
    } // end putValue

    public Object getValue(int id)
    {
	if (extras == null)
            return null;
        return extras.get(id);
    } // end getValue

    /**
     * Returns the layout-inflater used for item views.
     * 
     * @return
     */
    protected LayoutInflater createInflater()
    {
        return ViewHandlerProvider.getInflater();
    } // end createInflater

    /**
     * Resets the position counter to zero.
     * 
     * @return 
     */
    public BaseItem resetPosition()
    {
        position = 0;
        return this;
    } // end resetPosition()

    /**
     * Stores the position counted from 1; negative values are ignored.
     * 
     * @param position
     * @return 
     */
    public BaseItem setPosition(int position)
    {
        if (position >= 0)
            this.position = position + 1;
        return this;        
    } // end setPosition

    @Override
    public long getId()
    {
	return id;
    } // end getId()

    @Override
    public PageStack.PageKind getType()
    {
	return type;
    } // end getType

    @Override
    public void setType(PageStack.PageKind kind)
    {
	type = kind;
    } // end setType

    @Override
    public void setId(long id)
    {
       this.id = id;
    } // end setId


    @Override
    public int getPosition()
    {
	return position;
    } // end getPosition

    @Override
    public void onVisible()
    {
    } // end onVisible


    @Override
    public Media getMedia()
    {
        return null;
    } // end getMedia

    @Override
    public boolean isVisible()
    {
	return true;
    } // end isVisible

    @Override
    public int getWizardStepBit()
    {
	return 0;
    } // end getWizardStepBit

    @Override
    public boolean isLoading()
    {
	return false;
    } // end isLoading


    @Override
    public void onReset()
    {
    } // end onReset

} // end BaseItem

/*
 * Generic item-list page with an empty title that inflates simple_list_view and casts its root to
 * SimpleListView. getView reads getLayoutId, so overriding it changes both steps.
 */
package app.media.pages;

import app.browse2.ItemListPage;
import com.velrofen.heos.control.ui.media.SimpleListView;
import com.velrofen.heos.phone.R;

public class SimpleListPage extends ItemListPage
{
   @Override
   public SimpleListView getView()
   {
      SimpleListView view = (SimpleListView)createInflater().inflate(getLayoutId(), null);
      view.initViews(getLayoutId());
      return view;
   }

   public int getLayoutId()
   {
      return R.layout.simple_list_view;
   }

   @Override
   public String getTitle()
   {
      return "";
   }
}

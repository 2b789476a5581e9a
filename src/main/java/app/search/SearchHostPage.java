/*
 * Tab host that keeps a title, a subtitle and an ordered list of SearchSource tabs. addPage
 * appends in order, and getPage returns null for any index outside the list. cancel stops every
 * source and then empties the list, so getPageCount is zero afterward until pages are added again.
 * The selected index starts at -1, which getPage treats as out of range.
 */
package app.search;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.thisphone.tabbed.TabbedHostViewThisPhone;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;

import app.browse2.BaseItem;
import app.util.ResourceHelper;

public class SearchHostPage extends BaseItem
{
   private String title;
   private List<SearchSource> pages = new ArrayList<SearchSource>();
   /**
    * Starts empty and is never null, because setSubtitle turns null into "".
    */
   private String subtitle = "";
   private int selectedIndex = -1;

   public SearchHostPage(String title)
   {
      this.title = title;
   }

   public String getSubtitle()
   {
      return subtitle;
   }

   @Override
   public void cancel()
   {
      for (SearchSource page : pages)
      {
         // Each source is stopped before the list is cleared, so none is dropped while still
         // running.
         page.stop();
      }

      pages.clear();
   }

   @Override
   public String getTitle()
   {
      return title;
   }

   public void addPage(SearchSource page)
   {
      pages.add(page);
   }

   public boolean isTabbed()
   {
      return true;
   }

   public int getSelectedIndex()
   {
      return selectedIndex;
   }

   public SearchSource getPage(int index)
   {
      if (index < 0 || index >= pages.size())
      {
         return null;
      }

      return pages.get(index);
   }

   public boolean isRefreshable()
   {
      return false;
   }

   public int getPageCount()
   {
      return pages.size();
   }

   public String getSearchThisPhoneText()
   {
      return ResourceHelper.getString(R.string.search_this_phone);
   }

   @Override
   public BaseDataView getView()
   {
      // The view is inflated with attachToRoot false, and its root must be a
      // TabbedHostViewThisPhone or the cast fails.
      final TabbedHostViewThisPhone view = (TabbedHostViewThisPhone)createInflater().inflate(getLayoutId(), null, false);
      view.initViews(getLayoutId());
      return view;
   }

   public void setSelectedIndex(int selectedTab)
   {
      // The value is stored unchecked, so a later getPage call with it may return null.
      this.selectedIndex = selectedTab;
   }

   public void setSubtitle(String subtitle)
   {
      this.subtitle = subtitle != null ? subtitle : "";
   }

   public int getLayoutId()
   {
      return R.layout.generic_tabbed_this_phone_host_view;
   }
}

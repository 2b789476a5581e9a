/*
 * An item-list page for media on the phone itself. Its title comes from a string resource, and its
 * view is inflated from one layout id and then initialized with that same id.
 */
package media.queue;

import com.velrofen.heos.control.ui.media.thisphone.ThisPhoneView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;

import app.util.ResourceHelper;

public class ThisPhonePage extends ItemListPage
{
   @Override
   public ThisPhoneView getView()
   {
      ThisPhoneView view = (ThisPhoneView) createInflater().inflate(getLayoutId(), null);
      view.initViews(getLayoutId());
      return view;
   }

   @Override
   public void cancel()
   {
      super.cancel();
   }

   @Override
   public String getTitle()
   {
      return ResourceHelper.getString(R.string.this_phone);
   }

   public int getLayoutId()
   {
      return R.layout.this_phone_view;
   }

}

/*
 * Sign-in page for the Wimp service, whose keep-alive flag goes to the base constructor. getView
 * inflates the sign-in view, nests the generic sign-in content inside it, then initialises it.
 */
package wimp;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.wimp.SignInView;
import com.velrofen.heos.phone.R;

import app.settings.SignInPage;

public class WimpSignInAction extends SignInPage {
    public WimpSignInAction(boolean setKeep) {
        super(setKeep);
    }

    @Override
    public ServiceWrapper getService() {
        return ServiceProvider.getWimpService();
    }

    @Override
    public SignInView getView() {
        SignInView view = (SignInView)createInflater().inflate(R.layout.wimp_view_signin, null);
        LinearLayout content = (LinearLayout)createInflater().inflate(getGenericLayoutId(), null);
        view.addLayout(content);
        // initViews receives the generic layout id, not the id of the sign-in layout that was
        // inflated as the view.
        view.initViews(getGenericLayoutId());
        return view;
    }

    public int getGenericLayoutId() {
        return R.layout.generic_view_service_sign_in;
    }
}

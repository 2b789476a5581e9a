/*
 * Builds a sign-in view for one service by inflating the service's own layout and adding the
 * generic sign-in form inside it.
 */
package app.settings;

import android.widget.LinearLayout;

import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.BaseSignInServiceView;
import com.velrofen.heos.phone.R;

/**
 * Sign-in page of a service opened from its welcome page: the service's sign-in layout around the
 * generic sign-in form.
 */
public class ServiceSignInPage extends SignInPage
{
    private final ServiceWrapper service;
    private final int layoutId;

    public ServiceSignInPage(ServiceWrapper service, int layoutId)
    {
        super(false);
        this.service = service;
        this.layoutId = layoutId;
    }

    @Override
    public ServiceWrapper getService()
    {
        return service;
    }

    @Override
    public BaseSignInServiceView getView()
    {
        // layoutId must inflate to a BaseSignInServiceView and the generic layout's root must be a
        // LinearLayout, or the casts throw; each call inflates a fresh view.
        BaseSignInServiceView view = (BaseSignInServiceView) createInflater().inflate(layoutId, null);
        view.addLayout((LinearLayout) createInflater().inflate(R.layout.generic_view_service_sign_in, null));
        view.initViews(R.layout.generic_view_service_sign_in);
        return view;
    }
}

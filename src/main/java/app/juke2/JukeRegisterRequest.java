/*
 * Supplies the Juke service's sign-in settings page, building its view by nesting a separately
 * inflated inner layout inside a sign-in container.
 */
package app.juke2;

import app.settings.SignInPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.juke.SignInView;
import com.velrofen.heos.phone.R;

public class JukeRegisterRequest extends SignInPage
{
    public JukeRegisterRequest(boolean important)
    {
        super(important);
    }
    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getJukeService();
    }

    @Override
    public SignInView getView()
    {
        SignInView v = (SignInView) createInflater().inflate(R.layout.juke_view_sign_in, null);
        // The inner form comes from getSignInLayoutId(), so a subclass overriding that method
        // swaps the form, and initViews receives the same id.
        v.addLayout((LinearLayout) createInflater().inflate(getSignInLayoutId(), null));
        v.initViews(getSignInLayoutId());
        return v;
    }

    public int getSignInLayoutId()
    {
        return R.layout.generic_view_service_sign_in;
    }
}

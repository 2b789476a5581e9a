package com.velrofen.heos.control.ui.settings.tidal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.control.ui.settings.BaseSignInServiceView;
import com.velrofen.heos.phone.R;

/**
 * SignInView provides input fields so the user can login to their TIDAL account.
 */
public class SignInView extends BaseSignInServiceView {
    public SignInView(Context context) {
        super(context);
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLogoResource() {
        return R.drawable.musicsource_logo_tidal;
    }

    @Override
    protected boolean hasExtraFields() {
        return false;
    }

    @Override
    public void configureInput(EditText v) {
        v.setHint(R.string.email);
        v.setImeOptions(37);
    }

    @Override
    public ViewDataModel getAuxView() {
        return null;
    }

    @Override
    public boolean isSignUpAvailable() {
        return false;
    }

}

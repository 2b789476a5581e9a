package com.velrofen.heos.control.ui.settings.jalsalin;

import com.velrofen.heos.control.ui.ViewDataModel;

import app.settings.SettingsScreen;

/**
 * The data RegisterView is bound to: the activation code the service gave, which the sign-up address carries.
 */
public abstract class RegisterModel extends SettingsScreen implements ViewDataModel {
    private final String code;

    public RegisterModel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

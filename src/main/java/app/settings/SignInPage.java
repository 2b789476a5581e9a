/*
 * Abstract settings screen for signing in that starts with empty public email and password fields
 * and takes its keep-alive flag from the constructor.
 */
package app.settings;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public abstract class SignInPage extends SettingsScreen {
	public String email;
	public String password;

	public SignInPage(boolean keepAlive) {
		super();
		email = "";
		password = "";
		setKeepAlive(keepAlive);
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.sign_in);
	}
}

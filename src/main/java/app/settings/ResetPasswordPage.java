/*
 * Abstract settings screen base for password reset flows that holds an email, which is never null
 * after the constructor or setEmail, and turns keep-alive off when constructed.
 */
package app.settings;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public abstract class ResetPasswordPage extends SettingsScreen {
	protected String email;

	public ResetPasswordPage() {
		super();
		email = "";
		setKeepAlive(false);
	}

	@Override
	public String getTitle() {
		return String.format("%s", ResourceHelper.getString(R.string.reset_password));
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = (email == null ? "" : email);
	}
}

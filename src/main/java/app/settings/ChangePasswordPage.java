/*
 * Settings screen for changing an account password that holds an email, a required flag and a
 * chain of pending runnables. addRequest builds the chain, and cancel drops the whole chain before
 * the base cancel runs.
 */
package app.settings;

import com.velrofen.heos.control.ui.settings.AccountChangePasswordView;
import com.velrofen.heos.phone.R;

import app.util.ChainRegistry.ChainedRunnable;
import app.util.ResourceHelper;

public class ChangePasswordPage extends SettingsScreen {
	private String email;
	private ChainedRunnable request;
	private boolean required;

	public ChangePasswordPage(boolean required) {
		super();
		email = "";
		this.required = required;
	}

	@Override
	public void cancel() {
		request = null;
		super.cancel();
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.change_password);
	}

	public String getForgotPasswordMessage() {
		return ResourceHelper.getString(R.string.edit_forgot_password_message);
	}

	public ChainedRunnable getRequest() {
		return this.request;
	}

	public String getEmail() {
		return email;
	}

	@Override
	public AccountChangePasswordView getView() {
		AccountChangePasswordView view = (AccountChangePasswordView) createInflater()
		    .inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public boolean isSkippable() {
		return false;
	}

	public boolean getRequired() {
		return required;
	}

	/**
	 * The first item becomes the head and later items go to the head's append, so the head stays
	 * the earliest item added; a null first item leaves the chain empty until the next call.
	 */
	public void addRequest(ChainedRunnable item) {
		if (request == null) {
			request = item;
		} else {
			request.append(item);
		}
	}

	public void setEmail(String email) {
		// Null is stored as an empty string, so getEmail never returns null.
		this.email = (email == null ? "" : email);
	}

	public int getLayoutId() {
		return R.layout.settings_view_account_change_password;
	}
}

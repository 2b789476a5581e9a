/*
 * Base screen for requesting a password reset for a music service account by email. initViews
 * wires the done button and the keyboard action to one submit routine, and bind fills the email
 * from the page and the logo from the subclass. Submit validates the field and sends the reset
 * request for the page's service; on success it stores the email on the page and exits. Subclasses
 * supply only the logo.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.ResetPasswordPage;
import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.user.UserManager;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

public abstract class BasePasswordRecoveryServiceView extends BaseDataView
{
	private CustomEditText    emailInput;
	private View clearButton;
	private ImageView logoView;

	/**
	 * Shared by the done button and the editor action, and does nothing without a signed-in user.
	 * A failing request id is shown as an error at once and no progress is raised; otherwise a
	 * progress is raised and the callbacks handle the result.
	 */
	private Runnable submitAction = new Runnable()
	{
		@Override
		public void run()
		{
			// Ends touch input on the email field before validating, the same call refresh makes.
			ViewHandlerProvider.onTouchInput(false, emailInput);

			if (!validateInput())
				return;

			User user = UserManager.getUser();
			if (user != null)
			{
				final ServiceWrapper service = getSource().getService();
				int requestId = user.resetServicePassword(service.getService(), emailInput.getInputText().toString(), new UserRequestObserver()
				{
					@Override
					public void onSuccess(User user)
					{
						// Dismisses the progress shown below after a successful request, using the
						// same CLOSE_SUCCESS.
						ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
						// The page update and the exit run on the main thread through postOnMain;
						// the email stored is the field's text at the time the runnable runs.
						UiThread.postOnMain(new Runnable()
						{
							@Override
							public void run()
							{
								getSource().setEmail(emailInput.getInputText().toString());
								ViewHandlerProvider.tryExit();
							}
						});
					}

					@Override
					public void onError(User user, int errorCode)
					{
						// The error code is mapped through the service's legacy id, as is a failed
						// request id below.
						ErrorController.show(ErrorController.fromServiceResult(errorCode, service.getLegacyId()));
					}
				});

				if (!ErrorController.isSuccess(requestId))
					ErrorController.show(ErrorController.fromServiceResult(requestId, service.getLegacyId()));
				else
					ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
			}
		}
	};

	public BasePasswordRecoveryServiceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Fills the email last stored on the page, for example after a successful request, and sets
	 * the subclass's logo; it relies on initViews having found both views.
	 */
	@Override
	public void bind(BrowseItem _item)
	{
		super.bind(_item);
		emailInput.setInputText(getSource().getEmail());
		logoView.setImageResource(getLogoResId());
	}

	@Override
	public void refresh()
	{
		ViewHandlerProvider.onTouchInput(false, emailInput);
		super.refresh();
	}

	/**
	 * Touch input is enabled again on the email field after the base recycle, the reverse of
	 * refresh.
	 */
	@Override
	public void recycle()
	{
		super.recycle();
		ViewHandlerProvider.onTouchInput(true, emailInput);
	}

	@Override
	public ResetPasswordPage getSource()
	{
		return (ResetPasswordPage) super.getSource();
	}

	/**
	 * Makes the layout fill the parent in both directions and adds it as a child of this view.
	 */
	public void addLayout(LinearLayout layout)
	{
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(layout);
	}

	@Override
	public void onCancel()
	{
		emailInput.setEditorActionListener(null);

		emailInput = null;

		clearButton.setOnClickListener(null);
		clearButton = null;

		super.onCancel();
	}

	@Override
	public void initViews(int timestamp)
	{
		super.initViews(timestamp);

		addBackButton();
		addRightIconButton(R.drawable.navbar_icon_done, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submitAction.run();
			}
		}, R.id.caption_done, 0);

		emailInput = (CustomEditText) findViewById(R.id.email);
		emailInput.setEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				submitAction.run();
				// Every editor action submits and is consumed, whatever the action id or key
				// event.
				return true;
			}
		});

		logoView = (ImageView) findViewById(R.id.logo);

		clearButton = findViewById(R.id.edittext_clear);
		clearButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clears only the email field.
				emailInput.setInputText("");
			}
		});
	}

	/**
	 * Only checks that the email text is not empty; otherwise it shows a toast and the submit
	 * stops.
	 */
	private boolean validateInput()
	{
		if (TextFormat.isEmpty(emailInput.getInputText().toString()))
		{
			Toast.makeText(getContext(), ResourceHelper.getString(R.string.username_empty), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	public abstract int getLogoResId();
}

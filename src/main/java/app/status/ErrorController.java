package app.status;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

/**
 * Turns request results into Notices and shows one Notice at a time as a dialog on the current
 * activity. Service errors carry the service's legacy id as an offset, so the shown code tells the
 * service and the result apart.
 */
public class ErrorController
{
	private static AlertDialog shownDialog;
	private static Notice shownNotice;

	/**
	 * Zero and the positive "in progress" code count as success; every failure is negative.
	 */
	public static boolean isSuccess(int result)
	{
		return result >= Status.Result.OK.getValue();
	}

	public static boolean isOk(int result)
	{
		return isSuccess(result);
	}

	public static Notice createError(int result)
	{
		return createError(result, 0);
	}

	/**
	 * The offset is the legacy id of the service the request went to (0 for none); it is added to
	 * the code, so the logged code tells the service apart.
	 */
	public static Notice createError(int result, int offset)
	{
		return new Notice(offset + result, ResourceHelper.getString(R.string.error), messageFor(result));
	}

	public static Notice createErrorWithArg(int result, int offset)
	{
		return createError(result, offset);
	}

	public static Notice fromServiceResult(int result, int offset)
	{
		return createError(result, offset);
	}

	public static Notice noticeFor(int result)
	{
		return createError(result);
	}

	public static Notice fromResult(int result)
	{
		return createError(result);
	}

	public static Notice createNotice(int result)
	{
		return createError(result);
	}

	/**
	 * A description sent by the service replaces the generic message.
	 */
	public static Notice buildErrorWithMetadata(int result, int offset, Metadata metadata)
	{
		Notice notice = createError(result, offset);
		String desc = metadata != null ? metadata.getMetadata(Metadata.MetadataKey.MD_DESC) : null;
		if (!TextFormat.isEmpty(desc))
		{
			notice.setMessage(desc);
		}
		return notice;
	}

	/**
	 * An error reported by a speaker while playing: titled with the speaker's name.
	 */
	public static Notice buildRendererError(int error, String name, AiosDevice device, int errorFlag, int contextId,
											Metadata metadata)
	{
		Notice notice = buildErrorWithMetadata(error, 0, metadata);
		if (!TextFormat.isEmpty(name))
		{
			notice.setTitle(name);
		}
		return notice;
	}

	private static String messageFor(int result)
	{
		int id = R.string.error_controller_operation_failed_message;
		if (result == Status.Result.RESPONSE_NOT_RECV.getValue())
		{
			id = R.string.error_controller_operation_timeout_message;
		}
		else if (result == Status.Result.INVALID_NULL_ARG.getValue() || result == Status.Result.OUT_OF_RANGE.getValue())
		{
			id = R.string.error_controller_invalid_input;
		}
		else if (result == Status.Result.USER_WRONG_PASSWORD.getValue() || result == Status.Result.CONTENT_USER_AUTHENTICATION_ERROR.getValue())
		{
			id = R.string.error_controller_wrong_password_message;
		}
		else if (result == Status.Result.USER_EMAIL_ERROR.getValue())
		{
			id = R.string.error_controller_email_invalid_message;
		}
		else if (result == Status.Result.USER_NOT_FOUND.getValue() || result == Status.Result.CONTENT_USER_NOT_FOUND.getValue())
		{
			id = R.string.error_controller_user_not_found_title;
		}
		return String.format(Locale.US, "%s (%d)", ResourceHelper.getString(id), result);
	}

	public static void show(Notice notice)
	{
		showError(notice);
	}

	public static void showNotice(Notice notice)
	{
		showError(notice);
	}

	public static void showErrorWithArg(Notice notice)
	{
		showError(notice);
	}

	/**
	 * Shows the notice on the main thread; a newer notice replaces the one on screen and the
	 * progress overlay closes, as every request closes on error. Without a live activity the
	 * notice is only logged (its constructor did that).
	 */
	public static void showError(final Notice notice)
	{
		if (notice == null || notice.isExpired())
		{
			return;
		}
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				ProgressRequest.dismiss(ProgressRequest.CLOSE_ERROR);
				Context context = ContextRegistry.getCurrentContext();
				if (!(context instanceof Activity) || ((Activity) context).isFinishing())
				{
					return;
				}
				dismissDialog(null, false, false);
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle(notice.getTitle())
						.setMessage(notice.getMessage());
				AlertButton positive = notice.getAction(AlertButton.ButtonType.POSITIVE);
				AlertButton negative = notice.getAction(AlertButton.ButtonType.NEGATIVE);
				AlertButton neutral = notice.getAction(AlertButton.ButtonType.NEUTRAL);
				if (positive == null && negative == null && neutral == null)
				{
					positive = new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener(),
							AlertButton.ButtonType.POSITIVE);
				}
				if (positive != null)
				{
					builder.setPositiveButton(positive.getLabel(), listenerOf(positive));
				}
				if (negative != null)
				{
					builder.setNegativeButton(negative.getLabel(), listenerOf(negative));
				}
				if (neutral != null)
				{
					builder.setNeutralButton(neutral.getLabel(), listenerOf(neutral));
				}
				builder.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						dismissDialog((AlertDialog) dialog, true, true);
					}
				});
				final AlertDialog dialog = builder.create();
				shownDialog = dialog;
				shownNotice = notice;
				dialog.show();
				if (notice.hasTimeout())
				{
					closeWhenExpired(dialog, notice);
				}
			}
		});
	}

	/**
	 * Notice keeps its timeout to itself, so its expiry is polled while its dialog is shown.
	 */
	private static void closeWhenExpired(final AlertDialog dialog, final Notice notice)
	{
		UiThread.postOnMainDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (shownDialog != dialog)
				{
					return;
				}
				if (notice.isExpired())
				{
					dismissDialog(dialog, true, false);
				}
				else
				{
					closeWhenExpired(dialog, notice);
				}
			}
		}, 250L);
	}

	/**
	 * A button without listener still closes the dialog and ends the notice.
	 */
	private static DialogInterface.OnClickListener listenerOf(AlertButton button)
	{
		if (button.getListener() != null)
		{
			return button.getListener();
		}
		return new AlertButton.ButtonListener();
	}

	/**
	 * Closes the given dialog, or the one on screen when null. When it held the shown notice, the
	 * notice's actions run: the abort actions if abort, the finish actions if finish. Returns
	 * whether a dialog was closed.
	 */
	public static boolean dismissDialog(AlertDialog dialog, boolean finish, boolean abort)
	{
		AlertDialog target = dialog != null ? dialog : shownDialog;
		if (target == null || (dialog != null && !finish))
		{
			return false;
		}
		if (target.isShowing())
		{
			target.dismiss();
		}
		if (target == shownDialog)
		{
			Notice notice = shownNotice;
			shownDialog = null;
			shownNotice = null;
			if (notice != null && (finish || abort))
			{
				notice.runActions(abort, finish);
			}
		}
		return true;
	}
}

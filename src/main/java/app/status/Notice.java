/*
 * Holds one user-facing notice: title, message, code, priority, optional timeout and details, a
 * list of AlertButtons and three chains of runnables. Each constructor logs the notice once it is
 * built. Callers configure it through the fluent setters and then call runActions, which posts the
 * chosen chains to the main thread. isExpired measures time since construction against the
 * timeout, and reset drops chains, text and buttons so the object stops holding listeners.
 */
package app.status;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppLog;
import app.util.ChainRegistry;
import app.util.UiThread;

public class Notice
{

	private String message = "";
	private int code;
	private Priority priority = Priority.DEFAULT;
	private long timeout;
	private long timestamp;
	private String title = "";
	private String details = "";
	/**
	 * Each chain starts null and grows through its setter; runActions decides which chains run.
	 */
	private ChainRegistry.ChainedRunnable tertiaryAction, primaryAction, secondaryAction;
 	private List<AlertButton> actions = new ArrayList<AlertButton>();

	public static enum Priority
	{
		LOW(-1), DEFAULT(0), HIGH(1);
		private int value;
		
		private Priority(int value) {
			this.value = value;
		}
	}

	public Notice(String message)
	{
		this(0, "", message, Priority.DEFAULT, 0);
	}

	public Notice(String title, String message)
	{
		this(0, title, message, Priority.DEFAULT, 0);
	}

	public Notice(int code, String title, String message)
	{
		this(code, title, message, Priority.DEFAULT, 0);
	}

	public Notice(int code, String title, String message, int timeout)
	{
		this(code, title, message, Priority.DEFAULT, timeout);
	}

	public Notice(int code, String title, String message, Priority priority, long timeout)
	{
		this(code, title, message, priority, timeout, null);
	}

	public Notice(int code, String title, String message, Priority priority, long timeout, String details)
	{
		this.priority = priority;
		this.timeout = timeout;
		this.code = code;
		this.message = message;
		this.title = title;
		this.details = details;
		// elapsedRealtime is monotonic, so wall-clock changes do not shift when the notice
		// expires.
		this.timestamp = SystemClock.elapsedRealtime();
		
		AppLog.logInfo("Error", toString());
	}

	/**
	 * Holds at most one button per ButtonType: an existing button of the same type is removed
	 * before the new one is appended, so the last call for a type wins.
	 */
	public Notice addAction(AlertButton action)
	{
		AlertButton.ButtonType type = action.getType();

		for (int i = 0; i < actions.size(); i++)
		{
			if (actions.get(i).getType() == type)
			{
				actions.remove(i);
				break;
			}
		}

		actions.add(action);
		return this;
	}

	/**
	 * A null argument is ignored; a second non-null action is appended to the existing chain
	 * rather than replacing it. The primary and secondary setters follow the same rule.
	 */
	public Notice setTertiaryAction(ChainRegistry.ChainedRunnable action)
	{
		if (action != null)
		{
			if (tertiaryAction == null)
				tertiaryAction = action;
			else
				tertiaryAction.append(action);
		}

		return this;
	}

	public Notice setPrimaryAction(ChainRegistry.ChainedRunnable action)
	{
		if (action != null)
		{
			if (primaryAction == null)
				primaryAction = action;
			else
				primaryAction.append(action);
		}

		return this;
	}

	public Notice setSecondaryAction(ChainRegistry.ChainedRunnable action)
	{
		if (action != null)
		{
			if (secondaryAction == null)
				secondaryAction = action;
			else
				secondaryAction.append(action);
		}

		return this;
	}

	// Returns true only when a primary action was posted
	public boolean runActions(boolean abort, boolean finish)
	{
		// Tertiary and secondary chains run only when their flags are set and never affect the
		// return value. The primary chain is posted whenever one exists, regardless of the flags.
		if (finish)
		{
			// The chain is copied into a final local so the posted Runnable still holds it even if
			// reset nulls the field before the Runnable runs.
			final ChainRegistry.ChainedRunnable action = tertiaryAction;
			if (action != null)
			{
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						action.runAll();
					}
				});

			}

		}

		if (abort)
		{
			final ChainRegistry.ChainedRunnable action = secondaryAction;
			if (action != null)
			{
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						action.runAll();

					}
				});

			}

		}

		final ChainRegistry.ChainedRunnable action = primaryAction;
		if (action != null)
		{
			UiThread.postOnMain(new Runnable()
			{
				@Override
				public void run()
				{
					action.runAll();
				}
			});

			return true;
		}

		return false;
	}

	public AlertButton getAction(AlertButton.ButtonType type)
	{
		AlertButton result = null;

		for (AlertButton action : actions)
		{
			if (action.getType() == type)
			{
				result = action;
				break;
			}
		}

		return result;
	}

	public int getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}
	
	public String getDetails()
	{
		return details;
	}

	public String getTitle()
	{
		return title;
	}

	public boolean hasTimeout()
	{
		return timeout > 0;
	}

	public boolean isExpired()
	{
		// A timeout of zero or less never expires. Example: timeout 3000 with a timestamp of 10000
		// gives false at an elapsed time of 13000 and true at 13001.
		return timeout > 0 && SystemClock.elapsedRealtime() - timestamp > timeout;
	}

	/**
	 * The code, priority, timeout and details are kept; only the text, the action chains and the
	 * buttons are cleared.
	 */
	public void reset()
	{
		tertiaryAction = null;
		primaryAction = null;
		secondaryAction = null;
		message = "";
		title = "";

		for (AlertButton action : actions)
		{
			action.clearListener();
		}
		
		actions.clear();
	}

	public Notice setMessage(String message)
	{
		this.message = message;
		return this;
	}

	public void setPriority(Priority priority)
	{
		this.priority = priority;
	}

	public void setTimeout(long timeout)
	{
		this.timeout = timeout;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public String toString()
	{
		// Locale.US keeps the code and timeout digits in ASCII whatever the device locale is.
		return String.format(Locale.US, "%s - %s (Code: %d, Priority: %s, Timeout: %d ms)", title, message, code, priority.name(), timeout);
	}
}

package app.status;

import app.util.AppLog;

/**
 * Built errors are logged immediately from the constructor.
 */
public class ServiceError
{
	private int code;
	private String detail;
	private String label;
	private String title;

	public ServiceError(int code, String label, String detail, String title)
	{
		this.code = code;
		this.detail = detail;
		this.label = label;
		this.title = title;
		
	    AppLog.logInfo("Error", String.format("%s - %s (Code: %d)", title, detail, code));
	}

	public int getCode()
	{
		return code;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * The label of the service the error came from (may be null).
	 */
	public String getService()
	{
		return label;
	}

}

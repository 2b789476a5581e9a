/*
 * Gates a periodic check using a JSON config from preferences and the last committed session.
 * startSession parses the version, enabled flag and interval hours, and gives the static sessionId
 * a new random id. isAllowed says yes only when enabled and either this session was already
 * committed or the interval has passed; commitSession stores the id and current time.
 */
package app.source;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import app.util.AppPreferences;
import app.util.AppLog;
import app.util.TextFormat;

import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;

import org.json.JSONObject;

public class SessionGate
{
	/**
	 * Static, so every instance shares it, and each startSession call replaces the previous value.
	 */
	private static String sessionId;

	private final Set<Integer> allowedIds = new HashSet<>();
	private boolean enabled;
	private long thresholdVersion;
	private String version;
	private int periodicCheckHours;

	public static SessionGate startSession()
	{
		SessionGate session = new SessionGate();

		try
		{
			// If parsing throws, the fields that remain unset keep their defaults, so enabled
			// stays false and isAllowed returns false.
			JSONObject config = new JSONObject(AppPreferences.getMixedSetupJson());
			session.version = config.optString("version");
			session.thresholdVersion = SystemUpdateController.parseVersion(session.version);
			session.enabled = TextFormat.equalsIgnoreCaseNonEmpty(config.optString("enabled"), "yes");
			session.periodicCheckHours = config.optInt("periodicCheckHours");
		}
		catch(Exception e)
		{
			AppLog.logMessage("MixedSetup", "Error parsing config", e);
		}

		sessionId = UUID.randomUUID().toString();

		AppLog.logInfo("MixedSetup", String.format(Locale.US, "Start session: %s\n" +
			"  Enabled=%s\n" +
			"  ThresholdVersion=%s\n" +
			"  Interval=%d", sessionId, session.enabled, session.version, session.periodicCheckHours));

		return session;
	}

	public void allowId(int id)
	{
		allowedIds.add(id);
	}

	public boolean isBlocked(int id)
	{
		return !allowedIds.contains(id);
	}

	public boolean isAllowed()
	{
		if(enabled)
		{
			if(TextFormat.equalsIgnoreCaseNonEmpty(sessionId, AppPreferences.getMixedSetupLastCheckSession()))
			{
				AppLog.logInfo("MixedSetup", "checkAllowed()=TRUE, already in allowed session");
				return true;
			}

			long elapsedMs = System.currentTimeMillis() - AppPreferences.getMixedSetupLastCheckTime();
			// The cast to long comes before the multiplication, so large hour counts do not
			// overflow int. For example, 24 hours gives 86,400,000 ms; a missing key gives 0,
			// which lets any positive elapsed time pass.
			long allowedMs = (long)periodicCheckHours * 60 * 60 * 1000;
			if(elapsedMs > allowedMs)
			{
				AppLog.logInfo("MixedSetup", String.format(Locale.US, "checkAllowed()=TRUE, last session was over %d hours ago", periodicCheckHours));
				return true;
			}
		}

		AppLog.logInfo("MixedSetup", "checkAllowed()=FALSE");
		return false;
	}

	public void commitSession()
	{
		AppLog.logInfo("MixedSetup", String.format(Locale.US, "Commit session: %s", sessionId));
		AppPreferences.setMixedSetupLastCheckSession(sessionId);
		AppPreferences.setMixedSetupLastCheckTime(System.currentTimeMillis());
	}

	public String getVersion()
	{
		return version;
	}

	public boolean isBelowThreshold(long value)
	{
		return value < thresholdVersion;
	}
}

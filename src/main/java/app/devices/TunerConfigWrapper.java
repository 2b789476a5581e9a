/*
 * Adapts a tuner capability for one device id and relays its events to listeners in a static list
 * shared by all wrappers. The constructor registers an observer that, on each event, posts to the
 * main thread, copies the listener list, and delivers the event only to listeners whose matchesId
 * accepts this wrapper's id. The other methods forward to the capability and return a default when
 * it is null, either because it was null at construction or because release has run.
 */
package app.devices;

import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.TunerConfigCapability;
import com.velrelor.aios.aci.TunerConfigCapability.SearchMode;
import com.velrelor.aios.aci.TunerConfigCapability.TunerBand;
import com.velrelor.aios.aci.TunerConfigObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;

public class TunerConfigWrapper
{
	/* Listeners */

	private static final List<TunerListener> observers = new ArrayList<TunerListener>();

	public interface TunerListener
	{
		boolean matchesId(int id);
		void onSearchModeChanged(SearchMode searchMode);
		void onPresetChanged(int newPresetCount);
		void onTunerBandChanged(TunerBand newTuner);
	}

	/**
	 * Removes the listeners of every wrapper, not only those of one device.
	 */
	public static void clearObservers()
	{
		synchronized (observers)
		{
			observers.clear();
		}
	}

	/**
	 * Null and duplicate listeners, judged by equals, are ignored.
	 */
	public static void addObserver(TunerListener observer)
	{
		if (observer != null)
		{
			synchronized (observers)
			{
				if (!observers.contains(observer))
					observers.add(observer);
			}
		}
	}

	public static void removeObserver(TunerListener observer)
	{
		if (observer != null)
		{
			synchronized (observers)
			{
				observers.remove(observer);
			}
		}
	}

	/**
	 * Copying under the lock lets listeners add or remove themselves during delivery without
	 * disturbing the loop that is delivering to them.
	 */
	private static List<TunerListener> snapshotObservers()
	{
		synchronized (observers)
		{
			return new ArrayList<TunerListener>(observers);
		}
	}

	private int id;
	private TunerConfigCapability capability;
	private TunerConfigObserver observer;

	/**
	 * Detaches the observer from the capability and drops the capability. After this call, the
	 * getters return their defaults and the setters return the INVALID_NULL_ARG value.
	 */
	public void release()
	{
		observer = null;

		if (capability != null)
			capability.setTunerConfigObserver(null);

		capability = null;
	}

	public TunerConfigWrapper(TunerConfigCapability capability, int id)
	{
		this.capability = capability;
		this.id = id;

		// With no capability, no observer is created, and every later call returns its default.
		if (capability == null)
		{
			AppLog.logInfo("TunerConfig", String.format(Locale.US, "Error setting TunerConfigObserver: no capability found, id=%d", id));
			return;
		}

		int result;

		observer = new TunerConfigObserver()
		{
			@Override
			public void onSearchModeChanged(final SearchMode searchMode)
			{
				AppLog.logInfo("TunerConfig", String.format(Locale.US, "Wrapper:%s searchModeChanged(%s)", TunerConfigWrapper.this.toString(), searchMode));
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						List<TunerListener> snapshot = snapshotObservers();
						for (TunerListener each : snapshot)
						{
							// Each event reaches only listeners that accept this wrapper's id, so
							// wrappers for other devices do not hear it.
							if (each.matchesId(id))
								each.onSearchModeChanged(searchMode);
						}
					}
				});
			}

			@Override
			public void onPresetChanged(final int newPresetCount)
			{
				AppLog.logInfo("TunerConfig", String.format(Locale.US, "Wrapper:%s presetChanged(%s)", TunerConfigWrapper.this.toString(), newPresetCount));
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						List<TunerListener> snapshot = snapshotObservers();
						for (TunerListener each : snapshot)
						{
							if (each.matchesId(id))
								each.onPresetChanged(newPresetCount);
						}
					}
				});
			}

			@Override
			public void onTunerBandChanged(final TunerBand newTuner)
			{
				AppLog.logInfo("TunerConfig", String.format(Locale.US, "Wrapper:%s tunerBandChanged(%s)", TunerConfigWrapper.this.toString(), newTuner));
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						List<TunerListener> snapshot = snapshotObservers();
						for (TunerListener each : snapshot)
						{
							if (each.matchesId(id))
								each.onTunerBandChanged(newTuner);
						}
					}
				});
			}
		};

		// A failed registration is only logged. The wrapper still forwards direct calls; it just
		// receives no events.
		if (ErrorController.isSuccess(result = capability.setTunerConfigObserver(observer)) == false)
		{
			AppLog.logInfo("TunerConfig", String.format(Locale.US, "Error setting TunerConfigObserver: %d, id=%d", result, id));
		}
	}

	public int clearPreset(int presetID)
	{
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		if (capability != null)
			result = capability.clearPreset(presetID);
		return result;
	}

	public int getCurrentPreset()
	{
		// Returns 0 when there is no capability.
		int result = 0;
		if (capability != null)
			result = capability.getCurrentPreset();
		return result;
	}

	/**
	 * Toggles between auto and manual. Any mode other than auto, including SM_UNKNOWN, yields
	 * SM_AUTO.
	 */
	public SearchMode getOtherSearchMode()
	{
		SearchMode current = getSearchMode();
		if (current == SearchMode.SM_AUTO)
			return SearchMode.SM_MANUAL;
		else
			return SearchMode.SM_AUTO;
	}

	/**
	 * Picks a different supported band in a fixed order for each current band. For example,
	 * current FM with AM unsupported and DAB supported gives DAB. An unknown current band, or no
	 * supported alternative, falls back to FM.
	 */
	public TunerBand getPreferredBand()
	{
		TunerBand current = getTunerBand();

		if (current == TunerBand.BAND_AM)
		{
			if (isBandSupported(TunerBand.BAND_FM))
				return TunerBand.BAND_FM;

			if (isBandSupported(TunerBand.BAND_DAB))
				return TunerBand.BAND_DAB;
		}
		else if (current == TunerBand.BAND_FM)
		{
			if (isBandSupported(TunerBand.BAND_AM))
				return TunerBand.BAND_AM;

			if (isBandSupported(TunerBand.BAND_DAB))
				return TunerBand.BAND_DAB;
		}
		else if (current == TunerBand.BAND_DAB)
		{
			if (isBandSupported(TunerBand.BAND_AM))
				return TunerBand.BAND_AM;

			if (isBandSupported(TunerBand.BAND_FM))
				return TunerBand.BAND_FM;
		}
		return TunerBand.BAND_FM;
	}

	public String getPresetName(int presetID)
	{
		// Null when there is no capability.
		String result = null;
		if (capability != null)
			result = capability.getPresetName(presetID);
		return result;
	}

	public SearchMode getSearchMode()
	{
		SearchMode result = SearchMode.SM_UNKNOWN;
		if (capability != null)
			result = capability.getSearchMode();
		return result;
	}

	public TunerBand getTunerBand()
	{
		TunerBand result = TunerBand.BAND_UNKNOWN;
		if (capability != null)
			result = capability.getTunerBand();
		return result;
	}

	public boolean isBandSupported(TunerBand band)
	{
		boolean result = false;
		if (capability != null)
			result = capability.isTunerBandSupported(band);
		return result;
	}

	public int setPreset(int presetID)
	{
		// The setters and storePreset return the INVALID_NULL_ARG value when there is no
		// capability; otherwise they return the capability's status code.
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		if (capability != null)
			result = capability.setPreset(presetID);
		return result;
	}

	public int setSearchMode(SearchMode searchMode)
	{
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		if (capability != null)
			result = capability.setSearchMode(searchMode);
		return result;
	}

	public int setTunerBand(TunerBand tuner)
	{
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		if (capability != null)
			result = capability.setTunerBand(tuner);
		return result;
	}

	public int storePreset(int presetID)
	{
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		if (capability != null)
			result = capability.storePreset(presetID);
		return result;
	}

	@Override
	public String toString()
	{
		return String.format(Locale.US, "TunerConfigCapability [id:%d]", id);
	}
}

package com.oracle.quarara.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oracle.quarara.android.sdk.helpers.ErrorMessages;
import com.oracle.quarara.android.sdk.helpers.InternetReceiver;
import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.helpers.NetworkReceiverListener;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.view.QuararaPanel;

import java.net.HttpURLConnection;

/**
 * Process-wide singleton that owns the bootstrap, the panel and the connectivity receiver. Every
 * start call works on the shared instance, so only one activity context is held at a time.
 */
public final class QuararaManager implements IQuararaManager, NetworkReceiverListener {

    private static QuararaManager instance;

    private transient Context mContext;

    private transient Bootstrap mBootstrap;
    private transient QuararaPanel quararaPanel;
    private transient Dialog dialog;

    private InternetReceiver networkReceiver;

    private boolean isSesionStarted = false;
    private int rotation = -1;

    SharedPreferences sharedPref = null;

    /**
     * Lazy creation without synchronization, so calls are expected from one thread such as the
     * main thread.
     */
    public static IQuararaManager getInstance() {
        if (instance == null) {
            instance = new QuararaManager();
        }
        return instance;
    }

    /**
     * Runs once, on the first start. The context must be an Activity, because preferences are read
     * per activity and the panel is bound to one.
     */
    private void init(final Context context) {

        mContext = context;

        sharedPref = ((Activity) mContext).getPreferences(Context.MODE_PRIVATE);
        String saveUrl = sharedPref.getString(Util.LAUNCHER_URL, null);
        // A launcher URL saved through changeLauncherURL takes precedence over the URL passed to
        // start.
        if (saveUrl != null) {
            Util.launcherURL = saveUrl;
        }
        mBootstrap = new Bootstrap(mContext);
        quararaPanel = new QuararaPanel(mBootstrap);
        // The bootstrap and the panel reference each other, so the panel has to exist before it is
        // handed back.
        mBootstrap.setLLPanel(quararaPanel);

        try {
            networkReceiver = new InternetReceiver();
            networkReceiver.addListener(this);
            // The connectivity receiver is registered against the application context, so it does
            // not hold any single activity. Later contexts only replace mContext and are never
            // registered again.
            mContext.getApplicationContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            Logger.error("QuararaManager.getInstance().endSesion() call is missed on your activity onPause().", e);
        }
    }

    /**
     * An AsyncTask runs only once, so this field holds the current global params fetch.
     * startQuararaManager executes it while PENDING, and replaces it by a new one when it finished
     * without the global params.
     */
    private AsyncTask<String, Void, QuararaGlobalParams> configGetter = new ConfigGetter();

    private class ConfigGetter extends AsyncTask<String, Void, QuararaGlobalParams> {
        @Override
        protected QuararaGlobalParams doInBackground(String... params) {
            return fetchGlobalParams(params);
        }

        @Override
        protected void onPostExecute(QuararaGlobalParams result) {
            applyGlobalParams(result);
        }

        protected QuararaGlobalParams fetchGlobalParams(String... params) {
            try {
                // cancel does not stop this method, so with no params the params[0] access below
                // throws, is caught, and null is returned.
                if (params.length == 0) {
                    cancel(true);
                }
                QuararaNetworkHelper tc = new QuararaNetworkHelper();
                tc.init(params[0], mBootstrap);
                if (tc.getResponseCode(mBootstrap) == HttpURLConnection.HTTP_OK) {
                    return new QuararaGlobalParams(tc.getResponse());
                }
            } catch (NullPointerException | IllegalArgumentException e) {
                e.printStackTrace();
                cancel(true);
            }
            return null;
        }

        // Runs on the main thread even when the fetch returned null, so the bootstrap may receive
        // null global params.
        protected void applyGlobalParams(QuararaGlobalParams result) {
            mBootstrap.setGlobalParams(result);
            notifyBootstrapCreated();
        }
    }

    private void startQuararaManager() {
        // While a fetch runs, further calls do nothing. A fetch that finished without the global
        // params is made again, as on a retry from networkAvailable.
        if (configGetter.getStatus() == AsyncTask.Status.FINISHED && !mBootstrap.hasGlobalParams()) {
            configGetter = new ConfigGetter();
        }
        if (configGetter.getStatus() == AsyncTask.Status.PENDING) {
            configGetter.execute(Util.launcherURL);
        }
    }

    private void notifyBootstrapCreated() {
        mBootstrap.notifyEventToModules(AbstractModule.Core2Modules.BOOTSTRAP_CREATED, new Object[]{mContext, Util.launcherURL});
        quararaPanel.handleAction(AbstractModule.Core2Modules.BOOTSTRAP_CREATED, mContext);
        try {
            if (mBootstrap.hasGlobalParams()) {
                mBootstrap.getBitmapCache().startDownload();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The pending-fetch flag is cleared once the bootstrap has its global params, so
        // networkAvailable no longer starts a fetch; without them it fetches again.
        isSesionStarted = !mBootstrap.hasGlobalParams();
    }

    private void notifyContextChanged(final String action) {
        mBootstrap.notifyEventToModules(action, new Object[]{mContext});
        mBootstrap.setContext(mContext);
        quararaPanel.setActivity((Activity) mContext);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Starting point to invoke SDK.
     * On the first call the SDK initializes itself and loads the global params from the launcher URL.
     * Later calls with another activity or a changed rotation only pass the updated context on.
     *
     * @param applicationContext the calling activity
     * @param launcherURL        launcher URL, used when none is known yet
     */
    @Override
    public void start(Context applicationContext, String launcherURL) {
        if (applicationContext == null) {
            Logger.error(ErrorMessages.getMessage(ErrorMessages.Keys.NO_CONTEXT));
            throw new IllegalArgumentException(ErrorMessages.getMessage(ErrorMessages.Keys.NO_CONTEXT));
        }
        if (launcherURL == null || TextUtils.isEmpty(launcherURL)) {
            Logger.error(ErrorMessages.getMessage(ErrorMessages.Keys.NO_LAUNCHER_URL));
            throw new NullPointerException(ErrorMessages.getMessage(ErrorMessages.Keys.NO_LAUNCHER_URL));
        }
        // The context is cast to Activity; a plain application context fails here with
        // ClassCastException.
        int rotation = ((Activity) applicationContext).getWindowManager().getDefaultDisplay().getRotation();
        // Calls with the same activity and the same rotation are ignored, so repeated calls from
        // onResume cost nothing.
        if (!(instance.mContext != null && instance.mContext == applicationContext && rotation == instance.rotation)) {
            if (Util.launcherURL == null) {
                Util.launcherURL = launcherURL;
            }
            // check for status of an existing instance
            if (instance.mContext == null) {
                // Not started till now. Initialize
                instance.init(applicationContext);
                if (Util.launcherURL != null) {
                    instance.isSesionStarted = true;
                }
            } else {
                instance.mContext = applicationContext;
                instance.mBootstrap.setContext(applicationContext);
            }
            instance.rotation = rotation;
            // with a launcher URL, either pass the new context on or fetch the global params first
            if (Util.launcherURL != null) {
                // Until the global params arrive, a context change only triggers the fetch.
                if (mBootstrap.hasGlobalParams()) {
                    notifyContextChanged(AbstractModule.Core2Modules.CONTEXT_CHANGED);
                } else {
                    startQuararaManager();
                }
            }
        }
    }

    /**
     * Uses the launcher URL that is already known, otherwise the manifest metadata entry, and
     * throws when neither exists.
     */
    @Override
    public void start(Context context) {
        if (context == null) {
            Logger.error(ErrorMessages.getMessage(ErrorMessages.Keys.NO_CONTEXT));
            throw new IllegalArgumentException(ErrorMessages.getMessage(ErrorMessages.Keys.NO_CONTEXT));
        }
        String metaLauncherUrl = null;
        if (Util.launcherURL != null) {
            metaLauncherUrl = Util.launcherURL;
        } else {
            metaLauncherUrl = Util.getMetadata(context, Util.META_DATA_LAUNCHER_URL);
            if (metaLauncherUrl == null || TextUtils.isEmpty(metaLauncherUrl)) {
                Logger.error(ErrorMessages.getMessage(ErrorMessages.Keys.NO_LAUNCHER_URL));
                throw new NullPointerException(ErrorMessages.getMessage(ErrorMessages.Keys.NO_LAUNCHER_URL));
            }
        }
        start(context, metaLauncherUrl);
    }

    @Override
    public void setLogLevel(final int logLevel) {
        Util.logLevel = logLevel;
    }

    @Override
    public void networkAvailable() {
        // Connection state 3 is handled first, so the inner check for state 3 never matches it and
        // always announces BOOTSTRAP_CREATED.
        if (mBootstrap.getmConnectionState() == Bootstrap.ConnectionStates.CONNECTED) {
            notifyContextChanged(AbstractModule.Client2App.RESUME_SHARING);
            quararaPanel.show(true);
        } else {
            if (mBootstrap.hasGlobalParams() && Util.launcherURL != null) {
                if (mBootstrap.getmConnectionState() != Bootstrap.ConnectionStates.CONNECTED) {
                    notifyContextChanged(AbstractModule.Core2Modules.BOOTSTRAP_CREATED);
                } else {
                    notifyContextChanged(AbstractModule.Core2Modules.CONTEXT_CHANGED);
                }
            } else if (isSesionStarted) {
                startQuararaManager();
            }
        }
    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    public String getSDKVersion() {
        return Util.VERSION_NAME;
    }

    @Override
    public String getSDKBuildDate() {
        return Util.BUILD_DATE;
    }

    @Override
    public String getLauncherUrl() {
        return Util.launcherURL;
    }

    @Override
    public int getLogLevel() {
        return Util.logLevel;
    }

    @Override
    public void screenDialog(Dialog d) {
        dialog = d;
    }

    @Override
    public void changeLauncherURL(String launcherURL) {
        // Only takes effect on the next init, and requires start to have run already, because
        // sharedPref is null until then.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(Util.LAUNCHER_URL, launcherURL);
        editor.apply();

    }
}

package com.oracle.cobrowse.android.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.oracle.cobrowse.android.sdk.logic.Bootstrap;
import com.oracle.cobrowse.android.sdk.logic.QuararaGlobalParams;
import com.oracle.cobrowse.android.sdk.logic.QuararaSession;
import com.oracle.cobrowse.android.sdk.logic.helpers.ErrorMessages;
import com.oracle.cobrowse.android.sdk.logic.helpers.InternetReceiver;
import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICobrowseListener;
import com.oracle.cobrowse.android.sdk.logic.networking.NetworkFactory;
import com.oracle.cobrowse.android.sdk.logic.networking.NetworkReceiverListener;
import com.oracle.cobrowse.android.sdk.logic.networking.primitives.NetworkResponse;
import com.oracle.cobrowse.android.sdk.manager.interfaces.ICobrowseManager;
import com.oracle.cobrowse.android.sdk.ui.view.controller.PanelController;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  This class is the logic entry place for the quarara manager.
 *
 *
 * A manager is the central access point into the SDK.
 * This class has to be used by the application developers to interface with the Quarara agent mechanism.
 *
 * A manager internally bootstrap Quarara SDK.
 *
 * <p>
 * Let's review how to use it with the code sample below:
 * </p>
 * <pre><code>
 *     ICobrowseManager quararaManager = QuararaManager.getInstance();
 *          if (quararaManager.isEnvironmentSupported()) {
 *              quararaManager.subscribe(this);
 *              try {
 *                  quararaManager.start(this, launcherUrl);
 *              } catch (IllegalArgumentException ex) {
 *                  ex.printStackTrace();
 *              }
 *          }
 * </code></pre>
 * <p>
 * Here are some lines of code and then we get a manager instance with subscribe to exceptions events.
 * Note that we use the start method to pass on the current context and the path to the launcher JS file (in response for this call
 * we'll receive a config JS file).
 * </p>
 */
public class QuararaManager implements ICobrowseManager {
    /**
     * Lazily created by getInstance() with no synchronization, so the first call should come from
     * a single thread (the UI thread) or two managers could be built.
     */
    private static QuararaManager   instance;

    //Here is callback for the config gets execution.
    private SessionConfigTask        configGetter      = null;
    //Here is broadcast receiver handler for the networking connection state changes
    private InternetReceiver         networkReceiver   = null;
    //Activity passed to the latest start(), held weakly so the singleton does not keep it alive
    private WeakReference<Activity>  currentActivity   = null;
    //Instance of the internal bootstrap for the Cobrowser
    private final Bootstrap          bootstrap;

    //Flag is used for the custom UI subsystem (private API)
    private boolean customUI = false;
    //If customUI is false, and the panel has been determined, the PantelController will be used as a UI
    private PanelController panel = null;
    //This flag indicates is current environment were supported for the SDK functions
    private final boolean environmentSupported;
    /**
     * Private entry point: creates instance of the Internal classes.
     */
    private QuararaManager() {
        super();
        // Using singleton pattern
        init();
        environmentSupported = true;
        // The bootstrap is created once per manager and lives as long as the singleton; every
        // session call below goes through this one object.
        bootstrap = new Bootstrap();
    }

    /**
     * Looks if custom UI is not defined
     * and no default UI were defines
     * then creates one
     */
    private void checkDefaultUI(){
        // A default panel is only built while custom UI is off, so useCustomUI(true) must be
        // called before start() to keep the PanelController from being created.
        if(!customUI && panel == null){
            panel = new PanelController(this);
        }
    }

    /**
     * Checks internet accessing capability of the device
     * @param context Application context
     * @return True - if we can connect to the internet, otherwise - false
     */
    private boolean checkPermissions(Context context){
        // Below API 23 permissions are granted at install time, so the runtime check is skipped;
        // from M on, both INTERNET and ACCESS_NETWORK_STATE must be granted.
        return (((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (
              context.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
              && context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)));
    }

    /**
     * Creates instance of the QuaraRa manager and return it
     * @return - ICobrowseManager object instance
     */
    public static ICobrowseManager getInstance() {
        if (instance == null){
            instance = new QuararaManager();
        }
        return instance;
    }

    /**
     * Launch the first step of the Internal bootstrap.
     */
    private void initBootstrap(Context context, String launcherURL) {
        // Only one config download runs at a time. A failure clears configGetter so the next call
        // can retry, while a success keeps it set so the config is not fetched again.
        if(configGetter == null) {
            configGetter = new SessionConfigTask(new SessionConfigTask.ConfigCallbacks() {
                @Override
                public void onConfigReceived(QuararaGlobalParams config) {
                    bootstrap.setGlobalParams(config);
                    //Here is most native way to determinate default UI is exists
                    if(panel != null){
                        panel.setSessionConfig(config);
                    }
                }

                @Override
                public void onConfigFailed() {
                    Logger.error("Cannot download the session config");
                    configGetter = null;
                    bootstrap.setNetworkError();
                }
            });
            configGetter.execute(launcherURL);
        }
        if(!customUI) {
            initDefaultUI(context);
        }
        // This runs on every call, even when the config task was already started, so
        // bootstrap.init must tolerate repeated calls.
        bootstrap.init(context);
    }

    private void initDefaultUI(Context context) {
        if(panel != null){
            panel.setContext(context);
        }
    }

    private void init() {

    }

    @Override
    public void generateAccessCode() {
        if (environmentSupported) {
            bootstrap.startSession();
        }
    }

    @Override
    public int getAccessCode(){
        return bootstrap.getAccessCode();
    }

    public String getGridServer() {
        return bootstrap.getSessionParams().getGridServer();
    }

    @Override
    public String getLauncherUrl() {
        return Util.launcherURL;
    }

    @Override
    public Dialog getScreenDialog(){
        return bootstrap.getPopupDialog();
    }

    @Override
    public QuararaSession.SessionStates getSessionStates() {
        return bootstrap.getSessionStates();
    }

    @Override
    public int getLogLevel() {
        return 0;
    }

    @Override
    public String getSDKBuildDate() {
        return "2020.02.18 10:03";
    }

    @Override
    public String getSDKVersion(){
        return "17.5";
    }

    @Override
    public boolean initiateSession(){
        if((panel != null) && !customUI) {
            return panel.initiateSession();
        } else {
            // You can call initiate session from custom UI using generateAccessCode() method.
            return false;
        }
    }

    @Override
    public boolean isEnvironmentSupported() {
        return environmentSupported;
    }

    @Override
    public void screenDialog(Dialog screenDialog){
        bootstrap.setPopupDialog(screenDialog);
    }

    @Override
    public void setLogLevel(int level) {
    }

    @Override
    public void start(final Activity context, String launcherURL) throws IllegalArgumentException {

        if(context == null){
            String error = ErrorMessages.getMessage(ErrorMessages.Keys.NO_CONTEXT);
            Logger.error(error);
            throw new IllegalArgumentException(error);
        }

        // An explicit launcher URL wins; the manifest metadata entry is consulted only when the
        // argument is null or empty.
        if(launcherURL == null || launcherURL.isEmpty()) {
            launcherURL = Util.getMetadata(context,"com.oracle.cobrowse.android.sdk.LauncherURL");
        }

        if(launcherURL == null || launcherURL.isEmpty()){
            String error = ErrorMessages.getMessage(ErrorMessages.Keys.NO_LAUNCHER_URL);
            Logger.error(error);
            throw new IllegalArgumentException(error);
        }

        if(!checkPermissions(context)){
            String error = ErrorMessages.getMessage(ErrorMessages.Keys.PERMISSIONS_MISSING);
            Logger.error(error);
            throw new IllegalArgumentException(error);
        }

        //Checks for the cases: If user have used the configured activity, but has not configured the default UI
        checkDefaultUI();

        // A URL that does not parse is logged and passed on unchanged, so Util.launcherURL can end
        // up holding the raw launcher address rather than a config address.
        try {

            URL url = new URL(launcherURL);

            String path = url.getPath();

            // Pattern to cover different variations of the launcher script:
            // 1) launcher.aspx 2) m/launcher.js 3) likeness+launcher.js 4) launcher.js ...
            Pattern pattern = Pattern.compile("^(.*)(launcher\\.)(aspx|js)$");

            Matcher match = pattern.matcher(path);

            // When the path does not end in launcher.aspx or launcher.js, launcherURL is left
            // unchanged and is used as the config URL directly.
            if (match.find()) {
                StringBuilder generatedPathBuilder = new StringBuilder();
                if( match.group(1) != null) {
                    generatedPathBuilder.append(match.group(1));
                }
                generatedPathBuilder.append("config.");
                if(match.group(3) != null) {
                    generatedPathBuilder.append(match.group(3));
                }

                // The query string is carried over to the config URL, and the fragment is dropped.
                if(url.getQuery() != null && !url.getQuery().isEmpty()){
                    generatedPathBuilder.append("?").append(url.getQuery());
                }

                // getPort() returns -1 when no port is given, which keeps the default port out of
                // the rebuilt URL.
                URL generatedUrl = new URL( url.getProtocol(), url.getHost(), url.getPort(), generatedPathBuilder.toString() );
                launcherURL = generatedUrl.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        Util.launcherURL = launcherURL;

        // On the first start the bootstrap is not initialised here. It waits for the connectivity
        // broadcast, and a sticky CONNECTIVITY_CHANGE normally arrives right after registration.
        // Later starts initialise directly.
        currentActivity = new WeakReference<Activity>(context);
        if(networkReceiver == null) {
            networkReceiver = new InternetReceiver();
            // The listener captures the URL from the first start only, so later network-available
            // events reuse it even if start() is called again with a different URL.
            final String configUrl = launcherURL;
            networkReceiver.addListener(new NetworkReceiverListener() {
                @Override
                public void networkAvailable() {
                    bootstrap.resumeSharing();
                    Activity current = currentActivity.get();
                    if(current != null && !current.isFinishing()) {
                        initBootstrap(current, configUrl);
                    }
                }

                @Override
                public void networkUnavailable() {
                    bootstrap.pauseSharing();
                }
            });
            // The receiver is registered against the application context, so it lives as long as
            // the singleton and is never unregistered here.
            context.getApplicationContext().registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } else {
            initBootstrap(context, launcherURL);
        }
    }

    @Override
    public void start(Activity context) throws IllegalArgumentException{
        start(context,null);
    }

    @Override
    public void stopSession() {
        if(bootstrap != null) {
            bootstrap.stopSession();
        }
    }

    @Override
    public void subscribe(ICobrowseListener listener) {
        bootstrap.subscribe(listener);
    }

    @Override
    public void unsubscribe(ICobrowseListener listener) {
        bootstrap.unsubscribe(listener);
    }

    @Override
    public void useCustomUI(boolean customUI) {
        this.customUI = customUI;
    }

    /**
     * Here is a utility task, that helps to get the session config from the server using direct call to it.
     */
    private static class SessionConfigTask extends AsyncTask<String,Void,QuararaGlobalParams>{
        /**
         * Interface for the callbacks that reports about task status.
         */
        interface ConfigCallbacks{
            void onConfigFailed();
            void onConfigReceived(QuararaGlobalParams config);
        }
        /**
         * Callback interface to report to
         */
        final ConfigCallbacks listener;

        /**
         * Constructor to set callbacks interface
         * @param listener Callbacks object
         */
        SessionConfigTask(ConfigCallbacks listener){
            this.listener = listener;
        }

        @Override
        protected QuararaGlobalParams doInBackground(String ... params) {

            QuararaGlobalParams sessionConfig = null;
            try {
                //Looking for the script url
                if(params.length == 0) {
                    cancel(true);
                }
                String url = params[0];

                NetworkResponse desponce = NetworkFactory.getNetworkHelper().getBody(
                  NetworkFactory.RequestBuilder.url(url).withBody().build()
                );

                //If response has received and status is success, creates config file
                if(desponce.isSuccessful) {
                    sessionConfig = new QuararaGlobalParams(desponce.body);
                }
            } catch (IllegalArgumentException e){
                Logger.printStackTrace(e);
                // Cancelling routes the result to onCancelled instead of onPostExecute, so the
                // failure callback fires only once.
                cancel(true);
            }
            return sessionConfig;
        }

        @Override
        protected void onPostExecute(QuararaGlobalParams config){
            if(listener != null){
                if(config != null){
                    listener.onConfigReceived(config);
                } else {
                    listener.onConfigFailed();
                }
            }
        }

        @Override
        protected void onCancelled(){
            if(listener != null){
                listener.onConfigFailed();
            }
        }
    }
}

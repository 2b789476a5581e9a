/*
 * Runs one co-browse session as a state machine kept in QuararaSession, driving a hidden WebView
 * whose JavaScript calls back into commandHandler and a set of modules that receive named events.
 * Calls must follow the states: init moves NONE or DISCONNECTING to INIT and builds the web view,
 * setGlobalParams or the web view setup moves INIT to READY, and startSession needs READY and
 * moves to SESSION_STARTING, then loads modules and the connect URL. A passcode moves the session
 * to ACTIVE_WAIT and a connected viewer to ACTIVE. stopSession or a page terminate moves it to
 * DISCONNECTING, after which onTerminateDone destroys the web view and resetBootstrap calls init
 * again. The context is cast to Activity on most paths, and web view work is posted to its UI
 * thread.
 */
package com.oracle.cobrowse.android.sdk.logic;

import static com.oracle.cobrowse.android.sdk.logic.QuararaSession.State.ACTIVE;
import static com.oracle.cobrowse.android.sdk.logic.QuararaSession.State.ACTIVE_WAIT;
import static com.oracle.cobrowse.android.sdk.logic.QuararaSession.State.DISCONNECTING;
import static com.oracle.cobrowse.android.sdk.logic.QuararaSession.State.ERROR;
import static com.oracle.cobrowse.android.sdk.logic.QuararaSession.State.INIT;
import static com.oracle.cobrowse.android.sdk.logic.QuararaSession.State.NONE;
import static com.oracle.cobrowse.android.sdk.logic.QuararaSession.State.PAUSED;
import static com.oracle.cobrowse.android.sdk.logic.QuararaSession.State.READY;
import static com.oracle.cobrowse.android.sdk.logic.QuararaSession.State.SESSION_STARTING;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.oracle.cobrowse.android.sdk.logic.QuararaSession.CloseReason;
import com.oracle.cobrowse.android.sdk.logic.QuararaSession.SessionStates;
import com.oracle.cobrowse.android.sdk.logic.QuararaSession.State;
import com.oracle.cobrowse.android.sdk.logic.browser.QuararaWebChromeClient;
import com.oracle.cobrowse.android.sdk.logic.browser.QuararaWebViewClient;
import com.oracle.cobrowse.android.sdk.logic.browser.JSCommandHandlerAdapter;
import com.oracle.cobrowse.android.sdk.logic.helpers.Timer;
import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.AbstractModule;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICobrowseListener;
import com.oracle.cobrowse.android.sdk.logic.interfaces.IExternalCommandHandler;
import com.oracle.cobrowse.android.sdk.logic.modules.ModuleContext;
import com.oracle.cobrowse.android.sdk.logic.modules.diagnostic.Diagnostic;
import com.oracle.cobrowse.android.sdk.logic.modules.diagnostic.DiagnosticEvent;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Life time class for the duration of a Quarara session.
 * 
 */
public class Bootstrap implements ModuleContext {

    public static final class Tags {
	public static final String BUTTON = "LL_BUTTON_TAG_011337";
	public static final String CLOSE = "OCB_CLOSE_TAG";
	public static final String DISCONNECT = "LL_DISCONNECT_TAG_031337";
	public static final String POPUP = "LL_POPUP_TAG_021337";
	public static final String TERMS_CONDITIONS = "LL_TERMS_CONDITIONS_051337";
    }

    /**
     * Cast to Activity for runOnUiThread and screen size, so it must be an Activity whenever those
     * paths run; only setContext replaces it, and each real change is reported to modules.
     */
    private Context context;

    private QuararaGlobalParams globalParams;

    /**
     * Null before loadModules and after destroyModules; getModules turns null into an empty array,
     * so loops over it need no null check.
     */
    private AbstractModule[] modules;
    private Dialog popupDialog;
    /**
     * Created on the caller's thread but configured and used in runnables posted to the UI thread;
     * volatile makes the latest reference visible across those threads.
     */
    private transient volatile WebView webView;

    /**
     * Set only by notifyStartSharing and notifyStopSharing; pause and resume events are sent to
     * modules only while it is true.
     */
    private boolean sharingEnabled = false;
    /**
     * Stays false until resumeSharing; if still false when the web view setup runs, the session is
     * put in PAUSED.
     */
    private boolean networkAvailable = false;

    /** Receives commands sent from the web view's JavaScript */
    private final IExternalCommandHandler commandHandler = new IExternalCommandHandler() {

	@Override
	public void onPasscodeReceived(final String passCode) {
	    try {
		// The access code is stored and ACTIVE_WAIT entered only during SESSION_STARTING; the
		// diagnostic event below is still logged in other states.
		if (getSessionStates().current == SESSION_STARTING) {
		    Logger.info("Passcode received: " + passCode);
		    // A non-numeric passcode throws NumberFormatException here, so the state stays
		    // unchanged and no diagnostic is logged.
		    session.setAccessCode(Integer.valueOf(passCode));
		    session.setState(ACTIVE_WAIT);
		    notifyNumberGenerated();
		}

		// Both dimensions stay 0 when no context is set.
		int height = 0, width = 0;
		if (context != null) {
		    height = Util.getHeightScreen((Activity) Bootstrap.this.context);
		    width = Util.getWidthScreen((Activity) Bootstrap.this.context);
		}

		Diagnostic.addEvent(new DiagnosticEvent("NumberGenerated").addParam("pc_code", passCode)
			.addParam("siteID", globalParams.getSiteCode())
			.addParam("OS", "Android " + Build.VERSION.CODENAME + " "
                        + Build.VERSION.SDK_INT)
			.addParam("Browser", "WebView").addParam("BrowserPlatform", "Android")
			.addParam("ScreenHeight", height)
			.addParam("ScreenWidth", width).addParam("AdvancedMode", "true"), 1);
	    } catch (final NumberFormatException e) {
		Logger.error("Wrong number format", e);
	    }
	}

	@Override
	public void onStartApplication() {
	    // The page is told the certificate was accepted before modules receive START_SHARING.
	    setCertificateAccepted();
	    notifyStartSharing();
	}

	@Override
	public void onTerminate() {
	    final State current = getSessionStates().current;
	    final State previous = getSessionStates().previous;
	    // A terminate in INIT or READY is ignored, since no session is open to close.
	    if (current != INIT && current != READY) {
		session.setCloseReason(CloseReason.AGENT_DISCONNECTED);
		session.setState(DISCONNECTING);

		Diagnostic.addEvent(new DiagnosticEvent("SessionDisconnected").addParam("AgentName", "")
			.addParam("DisconnectReason", CloseReason.AGENT_DISCONNECTED.toString()), 1);

		// "previous" was read before the state became DISCONNECTING, so it is the state before "current".
		// Sharing is stopped if the session was ACTIVE at either step, which covers a disconnect
		// that arrives while PAUSED after ACTIVE.
		if (current == ACTIVE || previous == ACTIVE) {
		    notifyStopSharing();
		}
		// The state is now DISCONNECTING, so onTerminateDone passes its check and posts the
		// teardown.
		onTerminateDone();
	    }
	}

	@Override
	public void onTerminateDone() {
	    final SessionStates states = getSessionStates();
	    // Once the reset has moved the state back to INIT or READY, a later call does nothing.
	    if (states.current != INIT && states.current != READY) {
		((Activity) context).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			// The web view is destroyed before the reset so init, via initWebView, builds a fresh
			// one instead of reusing it.
			destroyWebView();
			resetBootstrap();
		    }
		});

	    }
	}

	@Override
	public void onViewerConnected() {
	    // Sets ACTIVE whatever the current state is.
	    session.setState(ACTIVE);
	    notifyViewerConnected();
	    Diagnostic.addEvent(
		    new DiagnosticEvent("AgentConnected").addParam("pc_code", getAccessCode()).addParam(
			    "AgentName", ""), 1);
	}

    };
    private final QuararaSession session = new QuararaSession();
    private final Timer timer = new Timer();

    /**
     * Destroy the existing registered modules.
     */
    private void destroyModules() {
	for (final AbstractModule module : getModules()) {
	    // Each module is destroyed on its own; a failure is logged and the rest are still
	    // destroyed.
	    try {
		module.destroy();
	    } catch (final Throwable e) {
		Logger.printStackTrace(e);
	    }
	}
	setModules(null);
    }

    private void destroyWebView() {
	// The null check makes a repeat call harmless, and clearing the field lets initWebView build a
	// new view.
	if (webView != null) {
	    webView.stopLoading();
	    webView.destroy();
	    webView = null;
	}
    }

    /**
     * Initialize the web view.
     */
    private void initWebView() {
	// With no context the session stays in INIT, which init has already set, and has no web view.
	if (context == null) {
	    Logger.error("Context is null");
	    return;
	}
	if (webView == null) {
	    // Built only when none exists, so a second init with a live view keeps it.
	    webView = new WebView(context);
	    final JSCommandHandlerAdapter adapter = new JSCommandHandlerAdapter(this);
	    // JavaScript calls reaching the adapter are forwarded to commandHandler.
	    adapter.setOnJSComandListener(commandHandler);
	    ((Activity) context).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    webView.getSettings().setJavaScriptEnabled(true);
		    webView.clearCache(true);
		    webView.setWebChromeClient(new QuararaWebChromeClient());
		    webView.setWebViewClient(new QuararaWebViewClient(new QuararaWebViewClient.Observer() {

			@Override
			public void loadFinished(final String url) {
			    Logger.debug("Loaded: " + url);
			}

			@Override
			public void loadStarted(final String url) {
			    Logger.debug("Loading: " + url);
			}

		    }));
		    // Exposed to the page as window.external, the object the disconnect script in
		    // stopSession calls terminateDone on.
		    webView.addJavascriptInterface(adapter, "external");
		    webView.loadData("", "text/html", null);
		    // If the configuration is already loaded, INIT moves to READY here; otherwise
		    // setGlobalParams does it later.
		    if (hasGlobalParams()) {
			session.setState(READY);
		    }
		    // Entered after READY, so the previous state is READY; a later resumeSharing then
		    // restores READY.
		    if (!networkAvailable) {
			session.setState(PAUSED);
		    }
		}
	    });

	}
    }

    /**
     * Load the modules.
     */
    private void loadModules() {
	setModules(new ModuleLoader(this).loadModules());
	for (final AbstractModule module : modules) {
	    try {
		// A module whose init throws is logged but stays in the array and still gets events.
		module.init(this);
	    } catch (final Throwable e) {
		Logger.error("Error at module init.", e);
	    }
	}
    }

    /**
     * Load the web view with URL and parameters.
     */
    private void loadWebView() {
	// startSession sets SESSION_STARTING just before calling this, so a direct call in another
	// state is refused.
	if (getSessionStates().current != SESSION_STARTING) {
	    Logger.debug("WebView should be initialized in INIT state only");
	    return;
	}
	// The freshly loaded modules get RESET_ALL before the page starts loading.
	notifyResetAll();
	if (webView != null) {
	    // With main server M and site code S this is M + "/welcome/client.aspx?...&siteid=" + S,
	    // followed by "&SID=" and the id when the session has one.
	    final String url = globalParams.getMainServer() + globalParams.getConnectURL()
		    + globalParams.getSiteCode() + (session.hasSID() ? "&SID=" + session.getSID() : "");
	    webView.loadUrl(url);
	} else {
	    Logger.error("WebView is null, should never happen!!!");
	    // A missing view sends the session through a full reset instead of continuing.
	    resetBootstrap();
	}
    }

    private void notifyBootstrapCreated() {
	notifyEventToModules("BOOTSTRAP_CREATED", new Object[] { context, Util.launcherURL });
    }

    private void notifyContextChanged() {
	notifyEventToModules("CONTEXT_CHANGED", new Object[] { context });
    }

    private void notifyNumberGenerated() {
	notifyEventToModules("NUMBER_GENERATED", new Object[] { session.getAccessCode() });
    }

    private void notifyPauseSharing() {
	// STOP_SHARING is sent but sharingEnabled stays true, so resume can send RESUME_SHARING later.
	if (sharingEnabled) {//if sharing is ON then stop the sharing
	    notifyEventToModules("STOP_SHARING", null);
	}
    }

    private void notifyResetAll() {
	notifyEventToModules("RESET_ALL", new Object[] {});
    }

    private void notifyResumeSharing() {
	if (sharingEnabled) {//if sharing is ON then resume the sharing
	    notifyEventToModules("RESUME_SHARING", null);
	}
    }

    private void notifyStartSharing() {
	sharingEnabled = true;
	notifyEventToModules("START_SHARING", null);
    }

    private void notifyStopSharing() {
	sharingEnabled = false;
	notifyEventToModules("STOP_SHARING", null);
    }

    private void notifyViewerConnected() {
	notifyEventToModules("VIEWER_CONNECTED", null);
    }

    /**
     * Clear the session parameters, destroy the modules and initialize again.
     */
    private void resetBootstrap() {
	// Parameters are cleared at once, while module teardown and init run later on the UI thread;
	// init sees DISCONNECTING there and returns to INIT.
	session.getParams().setEmpty();
	((Activity) context).runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		destroyModules();
		init(context);
	    }
	});
    }

    private void setCertificateAccepted() {
	((Activity) context).runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		// The web view must exist when this runnable runs.
		webView.loadUrl("javascript:SA_Gateway(\"certificateAccepted()\")");
	    }
	});
    }

    @Override
    public void addModule(final AbstractModule module) {
	final AbstractModule[] modules = getModules();
	// Copies into an array one slot longer, with the new module last; two modules become three,
	// the new one at index 2, and with no modules the result holds just the new one.
	final AbstractModule[] newModules = Arrays.copyOf(modules, modules.length + 1);
	newModules[newModules.length - 1] = module;
	setModules(newModules);
    }

    @Override
    public int getAccessCode() {
	return session.getAccessCode();
    }

    @Override
    public long getAgentID() {
	return session.getAgentID();
    }

    @Override
    public String getAgentName() {
	return session.getAgentName();
    }

    @Override
    public Context getContext() {
	return context;
    }

    @Override
    public String getMainServerPath() {
	return globalParams.getMainServer();
    }

    @Override
    public AbstractModule getModule(final String moduleName) {
	if (modules != null) {
	    for (final AbstractModule module : modules) {
		// The expected class name is the modules package plus the lowercased name plus the name,
		// so "Foo" matches "...modules.foo.Foo", compared ignoring case; null is returned when
		// none match or no modules are loaded.
		final String fullName = "com.oracle.cobrowse.android.sdk.logic.modules." + moduleName.toLowerCase(Locale.US) + "." + moduleName;
		if (module.getClass().getName().equalsIgnoreCase(fullName)) {
		    return module;
		}
	    }
	}
	return null;
    }

    @Override
    public AbstractModule[] getModules() {
	return modules == null ? new AbstractModule[0] : modules;
    }

    @Override
    public Dialog getPopupDialog() {
	return popupDialog;
    }

    @Override
    public QuararaSessionParams getSessionParams() {
	return session.getParams();
    }

    @Override
    public SessionStates getSessionStates() {
	return session.getState();
    }

    @Override
    public Timer getTimer() {
	return timer;
    }

    @Override
    public boolean hasGlobalParams() {
	return globalParams != null && globalParams.isConfigLoaded();
    }

    @Override
    public void init(final Context context) {
	if (context != null) {
	    // Handler bound to the context's main looper; with no context the session gets none.
	    session.setHandler(new Handler(context.getMainLooper()));
	} else {
	    session.setHandler(null);
	}
	// Read before setContext so the choice below uses the state at entry.
	final State currentState = getSessionStates().current;
	setContext(context);
	// In any other state, such as an ongoing session, only the context is swapped and the web view
	// and state are kept.
	if (currentState == NONE || currentState == DISCONNECTING) {
	    session.setState(INIT);
	    initWebView();
	}
    }

    @Override
    public void notifyEventToModules(final String event, final Object[] param) {
	final AbstractModule[] modules = getModules();
	// A null parameter array reaches modules as an empty one, and a module that throws does not
	// stop the others.
	final Object[] args = param == null ? new Object[0] : param;
	for (final AbstractModule module : modules) {
	    try {
		module.handleAction(event, args);
	    } catch (final Throwable e) {
		Logger.printStackTrace(e);
	    }
	}
    }

    @Override
    public boolean pauseSharing() {
	// Any state except NONE, including INIT, is forced to PAUSED.
	if (session.getState().current != NONE) {
	    session.setState(PAUSED);
		networkAvailable = false;
	    notifyPauseSharing();
	    return true;
	}
	return false;
    }

    @Override
    public boolean resumeSharing() {
	// Only PAUSED is undone, by restoring the previous state; the flag is set and true returned in
	// every case.
	if (getSessionStates().current == PAUSED) {
	    session.setState(getSessionStates().previous);
	}
	networkAvailable = true;
	notifyResumeSharing();
	return true;
    }

    @Override
    public void setConnected() {
	((Activity) context).runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		webView.loadUrl("javascript:SA_Gateway(\"change_connected()\")");
	    }
	});
    }

    @Override
    public void setContext(final Context context) {
	// Compared by reference; HostUrlChange is logged only while ACTIVE, naming the old and new
	// Activity classes or "null".
	if (this.context != context) {
	    if (getSessionStates().current == ACTIVE) {
		Diagnostic.addEvent(new DiagnosticEvent("HostUrlChange").addParam("UrlChanges",
			(this.context == null ? "null" : ((Activity) this.context).getClass().getName()) + " to "
				+ (context == null ? "null" : ((Activity) context).getClass().getName())), 1);
	    }
	    this.context = context;
	    notifyContextChanged();
	}
    }

    @Override
    public void setGlobalParams(final QuararaGlobalParams params) {
	globalParams = params;
	// The parameters are stored in any state, but only INIT advances to READY.
	if (getSessionStates().current == INIT) {
	    session.setState(READY);
	}
    }

    @Override
    public void setModules(final AbstractModule[] modules) {
	this.modules = modules;
    }

    public void setNetworkError() {
	// Marks the session ERROR with a network timeout reason; no teardown happens here.
	session.setCloseReason(CloseReason.NETWORK_TIMEOUT);
	session.setState(ERROR);
	Diagnostic.addEvent(new DiagnosticEvent("SessionDisconnected").addParam("AgentName", "")
		.addParam("DisconnectReason", CloseReason.NETWORK_TIMEOUT.toString()), 2);
    }

    @Override
    public void setPopupDialog(final Dialog popupDialog) {
	this.popupDialog = popupDialog;
    }

    @Override
    public boolean startSession() {
	if (getSessionStates().current != READY) {
	    Logger.error("startSession should be called only in READY state!");
	    return false;
	}
	// Set before loadWebView, which refuses any other state, and modules load first so they
	// receive RESET_ALL.
	session.setState(SESSION_STARTING);
	loadModules();
	loadWebView();
	notifyBootstrapCreated();
	return true;
    }

    @Override
    public boolean stopSession() {
	final State currentState = getSessionStates().current;
	// Returns true once the work is posted; the state change and teardown happen later on the UI
	// thread.
	if ((currentState != INIT) && (currentState != READY) && (currentState != DISCONNECTING)
		&& (currentState != ERROR)) {
	    ((Activity) Bootstrap.this.context).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    final State previousState = getSessionStates().previous;
		    session.setCloseReason(CloseReason.USER_INITIATED);
		    session.setState(DISCONNECTING);

		    Diagnostic.addEvent(new DiagnosticEvent("SessionDisconnected").addParam("AgentName", "")
			    .addParam("DisconnectReason", CloseReason.USER_INITIATED.toString()), 1);

		    // currentState is the value captured before posting, "previous" now holds the state
		    // before DISCONNECTING and previousState the one before that, which covers a stop
		    // while PAUSED after ACTIVE.
		    if (currentState == ACTIVE || getSessionStates().previous == ACTIVE || previousState == ACTIVE) {
			notifyStopSharing();
		    }
		    // A session still in SESSION_STARTING has nothing on the page to close, so teardown
		    // runs at once.
		    if (getSessionStates().previous != SESSION_STARTING) {
			// The finally block reports terminateDone even if doDisconnect throws.
			webView.loadUrl("javascript:try{ doDisconnect(); } finally { window.external.terminateDone() }");
			// Finish the termination if the page has not reported back within 10 seconds
			final java.util.Timer stopTimer = new java.util.Timer();
			stopTimer.schedule(new TimerTask() {
			    @Override
			    public void run() {
				stopTimer.cancel();
				// Runs on the timer's thread and acts only if the page has not already finished,
				// leaving DISCONNECTING; onTerminateDone then posts the teardown to the UI thread.
				if (getSessionStates().current == DISCONNECTING) {
				    commandHandler.onTerminateDone();
				}
			    }
			}, 10000);
		    } else {
			commandHandler.onTerminateDone();
		    }
		}
	    });
	    return true;
	}
	return false;
    }

    @Override
    public void subscribe(final ICobrowseListener listener) throws IllegalArgumentException {
	session.subscribe(listener);
    }

    @Override
    public void unsubscribe(final ICobrowseListener listener) throws IllegalArgumentException {
	session.unsubscribe(listener);
    }

}

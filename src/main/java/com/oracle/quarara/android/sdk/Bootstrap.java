package com.oracle.quarara.android.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.webkit.WebView;

import com.oracle.quarara.android.sdk.browser.QuararaWebChromeClient;
import com.oracle.quarara.android.sdk.browser.QuararaWebViewClient;
import com.oracle.quarara.android.sdk.browser.JSCommandHandlerAdapter;
import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.helpers.Timer;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.interfaces.IExternalCommandHandler;
import com.oracle.quarara.android.sdk.modules.ModuleContext;
import com.oracle.quarara.android.sdk.modules.ModulesLoader;
import com.oracle.quarara.android.sdk.view.BitmapCache;
import com.oracle.quarara.android.sdk.view.QuararaPanel;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;

/**
 * This is the actual QuaraRa application instance that is responsible for:
 * 1. Standing/acting as host browser for the actual agent Admin console
 * 2. Handling the orchestrating of modules, including loading and event tracking
 * 3. Acting as the binding between the API layer and the core logic
 * 4. Managing the main communication channel (WebView/Browser)
 */
public class Bootstrap implements ModuleContext, BitmapCache.Callbacks{

	/**
	 * Tags securing, identifying and quick access elements in quarara communication
	 */
	public static final class Tags{
		/**
		 * Fixed marker strings used to tag and find elements in quarara communication; both sides
		 * must use the same values.
		 */
		public static final String DISCONNECT = "LL_DISCONNECT_TAG_031337";
		public static final String POPUP = "LL_POPUP_TAG_021337";
		public static final String BUTTON = "LL_BUTTON_TAG_011337";
		public static final String TERMS_CONDITIONS = "LL_TERMS_CONDITIONS_051337";
		public static final String CLOSE = "OCB_CLOSE_TAG";
	}
	
	/**
	 * state possible states for the session 
	 *
	 */
	public static final class ConnectionStates{
		/**
		 * States are ordered, and callers compare them with < and >=; STARTED and CONNECTED count
		 * as an active session, so new states must keep this order.
		 */
		public static final int NONE = 0; //the browser is blank
		public static final int STOPPED = 1; //theoretically the session has terminated, so your only option is to reload
		public static final int STARTED = 2; // session is able to connect,terminate,approve etc.
		public static final int CONNECTED = 3; //session has began cobrowsing
	}
	
	/**
	 * Reset by connect() and set true by the passcode callback.
	 */
	private boolean isPasscodeRecieved = false;
	/**
	 * Binds the WebView messages to the playing action and responses 
	 */
	private final IExternalCommandHandler commandHandler = new IExternalCommandHandler() {
		
		@Override
		public void onStartApplication() {
			// Acceptance is signalled to the page before the panel and modules hear START_SHARING.
			setCertificateAccepted();
			panel.handleAction(AbstractModule.Client2App.START_SHARING,null);
			notifyEventToModules(AbstractModule.Client2App.START_SHARING,null);
		}
		
		@Override
		public void onTerminate() {
			// Terminating only acts from STARTED or later; modules get STOP_SHARING only when a
			// viewer had connected. Session params are cleared afterwards.
			if(mConnectionState>=ConnectionStates.STARTED){
				panel.handleAction(AbstractModule.Client2App.STOP_SHARING,null);
				if(mConnectionState==ConnectionStates.CONNECTED)
					notifyEventToModules(AbstractModule.Client2App.STOP_SHARING,null);
				mConnectionState=ConnectionStates.STOPPED;
				mSessionParams.setEmpty();
			}
		}
		
		@Override
		public void onViewerConnected() {
			// A viewer connecting is the only place where the state becomes CONNECTED.
			mConnectionState = ConnectionStates.CONNECTED;
			panel.handleAction(AbstractModule.Client2App.VIEWER_CONNECTED,null);
			notifyEventToModules(AbstractModule.Client2App.VIEWER_CONNECTED,null);
		}
		
		@Override
		public void onPasscodeRecieved(String code) {
			panel.handleAction(AbstractModule.Client2App.NUMBER_GENERATED, new Object[]{code});
			notifyEventToModules(AbstractModule.Client2App.NUMBER_GENERATED, new Object[]{code});
			isPasscodeRecieved = true;
		}
	};
	
	/**
	 * Indicates the current state of the session
	 */
	private int mConnectionState = ConnectionStates.NONE;
	
	//******************** CORE PROPERTIES*****************
	private AbstractModule[] modules;	
	private QuararaGlobalParams globalParams;
	
	//********************* MANAGERS ***********************
	private BitmapCache     bitmapCache = null;
	
	
	//********************* GUI *****************************
	private Context mContext;
	private QuararaPanel panel;
	private transient volatile WebView mWebView;

	
	//********************* INTERNAL OBJECTS***********************
	private QuararaSessionParams mSessionParams;
	private String mSID;//session-Id
	private Timer mTimer;
	
	//********************IMPLEMENTATION **************
	public Bootstrap(Context context){
		// Modules are loaded and initialised before the WebView exists, so module init must not
		// reach into the WebView.
		mContext = context;
		loadModules();
		mWebView = new WebView(mContext);
		final JSCommandHandlerAdapter jsHandler = new JSCommandHandlerAdapter(this);
		jsHandler.setOnJSComandListener(commandHandler);
		// The context must be an Activity; any other Context fails this cast. WebView setup runs
		// on the UI thread and may finish after the constructor returns.
		final Activity act = (Activity) mContext;
		act.runOnUiThread(new Runnable(){
                        @SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run(){
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.clearCache(true);
			mWebView.setWebChromeClient(new QuararaWebChromeClient());
			mWebView.setWebViewClient(new QuararaWebViewClient());
			// Page scripts reach jsHandler as window.external, which forwards commands to
			// commandHandler.
			mWebView.addJavascriptInterface(jsHandler, "external");
			mWebView.loadData("", "text/html", null);
        	}
		});//end-run-on-ui-thread
		//set trivial props
		mConnectionState = ConnectionStates.NONE;
		mSessionParams = new QuararaSessionParams();
		mSID = "";
		mTimer = new Timer();
		bitmapCache = new BitmapCache(this,this);
	}//end-ctor
	
	
	//******************METHODS*************
	/**
	 * Starts a session by loading the connect URL, unless one is already started
	 */
	@Override
	public void connect(){
		isPasscodeRecieved = false;
		// Ignored while a session is STARTED or CONNECTED. panel and globalParams must be set
		// first, or this throws NullPointerException.
		if(mConnectionState<ConnectionStates.STARTED){
			panel.handleAction(AbstractModule.Client2App.RESET_ALL,new Object[0]);
			notifyEventToModules(AbstractModule.Client2App.RESET_ALL,new Object[0]);
			// The URL is server path, connect path and site code joined; an SID is appended only
			// when one is set.
			mWebView.loadUrl(this.getMainServerPath()+this.getConnectURL()+this.getSiteCode()+(mSID.isEmpty()?"":"&SID="+mSID));
			mConnectionState = ConnectionStates.STARTED;
		}
	}//end-connect
	
	/**
	 * Forces the session to disconnect, and control back to app
	 */
	@Override
	public void disconnect(){
		// The page script is queued on the UI thread, but the state becomes STOPPED right away and
		// before the script runs. The Runnable uses the state as it was read before queuing.
		if(mConnectionState>=ConnectionStates.STARTED){
			final boolean wasConnected = mConnectionState == ConnectionStates.CONNECTED;
			((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(wasConnected)
					mWebView.loadUrl("javascript:SA_Gateway(\"terminateSession()\")");
				else
					mWebView.loadUrl("javascript:doDisconnect()");
			}
		});
			commandHandler.onTerminate();
		}
	}
	private void setCertificateAccepted(){
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:SA_Gateway(\"certificateAccepted()\")");
			}
		});//end-run-on-ui-thread
	}
	@Override
	public void setConnected(){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    mWebView.loadUrl("javascript:SA_Gateway(\"change_connected()\")");
                }
            });
        }
	//*************GETTERS/SETTERS****************
	/**
	 * set the panel that receives the session actions
	 * 
	 * @param panel
	 */
	public void setLLPanel(QuararaPanel panel){
		this.panel = panel;
	}
	
	/**
	 * set a new {@link Context}
	 * @param context
	 */
	public void setContext(Context context){
		mContext = context;
	}
	
	/**
	 * get the current default {@link Context}
	 */
	@Override
	public Context getContext(){
		return mContext;
	}
	
	/**
	 * get the {@link QuararaSessionParams} obtained while in connection with agent.
	 */
	@Override
	public QuararaSessionParams getSessionParams(){
		return mSessionParams;
	}
	
	/**
	 * provide an instance of {@link Timer} to measure a time period
	 */
	@Override
	public Timer getTimer(){
		return mTimer;
	}
	
	/**
	 * access the {@link AbstractModule}s
	 */
	@Override
	public AbstractModule[] getModules(){
		// Never returns null, so callers can loop without a null check.
		if(modules == null){
			return new AbstractModule[0];
		}
		return modules;
	}
	
	@Override
	public AbstractModule getModule(String moduleName){
		if(modules != null){
			for(int i=0;i<modules.length;i++){
				// Expects a module class named com.oracle.quarara.android.sdk.modules.<lowercase
				// name>.<name>, for example "Chat" becomes ...modules.chat.Chat. The check ignores
				// case, and the first match wins.
				String checkFullModuleName = "com.oracle.quarara.android.sdk.modules." + moduleName.toLowerCase(Locale.US) + "." + moduleName;
				if(modules[i].getClass().getName().equalsIgnoreCase(checkFullModuleName)){
					return modules[i];
				}
			}
		}
		return null;
	}
	
	/**
	 * register modules to quarara
	 */
	@Override
	public void setModules(AbstractModule[] modules){
		this.modules = modules;
	}
	
	/**
	 * loads all the modules
	 */
	private void loadModules(){
		// The loaded array is registered before init, so a module can look up others while it
		// initialises. A module whose init throws is only logged and stays in the list.
		AbstractModule[] modules = new ModulesLoader(this).loadModules();
		setModules(modules);
        
        for(int i=0;i<modules.length;i++){
        	try{
        		modules[i].init(this);
        	}catch(Throwable t){
        		Logger.error("Error at module init.",t);
        	}
        }
	}
	
	/**
	 * Trigger a named event in the application quarara lifecycle
	 * 
	 * @param eventAlias
	 * The name/alias of the event to be triggered
	 * @param parameters
	 * List of trigger parameters
	 */
	@Override
	public void notifyEventToModules(String eventAlias, Object[] parameters){
		AbstractModule[] modules = this.getModules();
		// Modules always get a non-null array, even when the caller passes null.
		if(parameters == null){
			parameters = new Object[0];
		}
		for(int i=0;i<modules.length;i++){
			try{
				// A failure in one module does not stop the others from being notified.
				modules[i].handleAction(eventAlias, parameters);
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
	}
	
	/**
	 * Adds a new module instance to the currently loaded modules list
	 * 
	 * @param module
	 * Reference to the module instance
	 */
	@Override
	public void addModule(AbstractModule module){
		AbstractModule[] modules = this.getModules();
		// Copying gives the list a new array, so it grows by one and callers holding the old array
		// are unaffected.
		modules = Arrays.copyOf(modules, modules.length+1);
		modules[modules.length-1] = module;
		this.setModules(modules);
	}
	
	/**
	 * Destroys all modules
	 */
	private void destroyModules(){
		AbstractModule[] modules = this.getModules();
		for(int i=0;i<modules.length;i++){
			try{
				modules[i].destroy();
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
		setModules(null);
	}
	
	public int getmConnectionState() {
		return mConnectionState;
	}
	

	/**
	 * Indicates is the passcode was recieved by the callback
	 */ 
	@Override
	public boolean isPasscodeRecieved(){
		return isPasscodeRecieved;
	}
	/**
	 * @param globalParams
	 * @see {@link QuararaGlobalParams}
	 */
	@Override
	public void setGlobalParams(QuararaGlobalParams globalParams) {
		this.globalParams = globalParams;
	}
	
	@Override
	public boolean hasGlobalParams(){
		return globalParams!=null && globalParams.isConfigLoaded();
	}
	@Override
	public String getMessage(String code,String def){
		// Returns def when there is no config or the key is missing. Values are read as HTML and
		// returned as plain text.
		String hex = null;
		if(globalParams!=null)
			try {
				hex = globalParams.getUiConfig().getString(code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		code = hex==null?def:Html.fromHtml(hex).toString();
		return code;
	}
	
	/**
	 * gets a messages from the UIs
	 * @param code key of the message to be retrieved
	 * @return message or empty.
	 */
	@Override
	public String getMessage(String code) {
		String hex = null;
		if(globalParams==null)
			return "";
		try {
			hex = globalParams.getUiConfig().getString(code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hex==null?"":Html.fromHtml(hex).toString();
	}
	@Override
	public float getValue(String key){
		float value = 0;
		// Returns 0 when there is no config or the key is missing or not numeric.
		if(globalParams!=null)
			try {
				value = (float) globalParams.getUiConfig().getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return value;
	}
	@Override
	public String getParamString(String key){
		// Returns null when there are no global params, but an empty string when the key is
		// missing.
		String res = null;
		if(globalParams!=null) {
			try {
				res = globalParams.getUiConfig().getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			res = res==null?"":Html.fromHtml(res).toString();
		}
		return res;
	}
	@Override
        public String getMainServerPath() {
            // These three throw NullPointerException until setGlobalParams has been given a
            // non-null value.
            return globalParams.getMainServer();
        }
        @Override
        public String getConnectURL() {
            return globalParams.getConnectURL();
        }
        @Override
        public String getSiteCode() {
            return globalParams.getSiteCode();
        }
        
        /**
         * Gets cached bitmaps holder
         */
        @Override
        public BitmapCache getBitmapCache() throws NullPointerException {
            if(bitmapCache == null) {
                throw new NullPointerException("Bitmap cache object is not available yet, it will be created once UI config is downloaded");
            }
            return bitmapCache; 
        }

    @Override
    public void onDownloadReady() {
        panel.handleAction(AbstractModule.Core2Modules.BITMAPS_CACHED, null);
    }
    
    @Override
    public void onDownloadFailed() {
    }
}//end-Bootstrap

/*
 * Base type for pluggable modules. A module gets the shared ModuleContext through init, reacts to
 * string-named actions in handleAction, may wrap a capturer in getCapturerImpl, and is torn down
 * by destroy. The static notifyEventToModules sends one action to every module the context
 * returns. The nested classes group the action names by sender and receiver.
 */
package com.oracle.quarara.android.sdk.interfaces;

import com.oracle.quarara.android.sdk.modules.ModuleContext;

public abstract class AbstractModule  {	
	
	public static final int TRANSPARENT_VIEW = 789879787;
	/**
	 * Set only by init, so it is null in a module that has not yet been initialized.
	 */
	protected transient ModuleContext moduleContext;

	public void init(final ModuleContext context) {
		moduleContext = context;
	}
	
	public static void notifyEventToModules(final ModuleContext settings, final String action, Object[] dataObject) {
		// Modules receive the action one at a time, in the order of the context's array.
		AbstractModule[] m = settings.getModules();
		// A null data array is replaced by an empty one, so handlers never receive null.
		if(dataObject==null){
			dataObject = new Object[]{};
		}
		
		for(int i=0;i<m.length;i++){
			// Catching Throwable per module means one failing handler is printed and skipped,
			// while the remaining modules still receive the action.
			try{
				m[i].handleAction(action, dataObject);
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
	}

	public static final class Module2Module{
		public static final String HAS_CHANGES = "HAS_CHANGES";
		public static final String DATA = "DATA";
	}

	public static final class Core2Modules
	{
		public static final String CONTEXT_CHANGED = "CONTEXT_CHANGED";
		public static final String BOOTSTRAP_CREATED = "BOOTSTRAP_CREATED";
		public static final String BITMAPS_CACHED = "BITMAPS_CACHED";
	}
	
	public static final class Client2App
	{
		public static final String ASK_FOR_RC = "ASK_FOR_RC";//RC - remote control
		public static final String START_SHARING = "START_SHARING";
		public static final String STOP_SHARING = "STOP_SHARING";
		public static final String RESUME_SHARING = "RESUME_SHARING";
		public static final String GRANT_RC = "GRANT_RC";//RC - remote control
		public static final String DENY_RC = "DENY_RC";
		public static final String VIEWER_CONNECTED = "VIEWER_CONNECTED";
		public static final String NUMBER_GENERATED = "NUMBER_GENERATED"; 
		public static final String IMPORTANT_SPEED = "IMPORTANT_SPEED";
		public static final String RESET_ALL = "RESET_ALL";
	}
	
	public static class Server2Applet{	
		public static final String MOUSE_CLICK_ACTION = "MOUSE_CLICK_ACTION";		
	}
	public abstract void handleAction(String action, Object[] dataObject);
	
	public abstract void destroy();
	
	public abstract ICapture getCapturerImpl(final ICapture capturer); 
}

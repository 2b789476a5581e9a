package com.oracle.quarara.android.sdk.modules;

import android.content.Context;

import com.oracle.quarara.android.sdk.QuararaGlobalParams;
import com.oracle.quarara.android.sdk.QuararaSessionParams;
import com.oracle.quarara.android.sdk.helpers.Timer;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.view.BitmapCache;

/**
 * Base mudule context interface.
 * Used for communication between Core and Modules. 
 * @category Context
 * @exclude
 * @internal
 */
public interface ModuleContext {

	/**
	 * Returns request parameter.
	 * @param key parameter key.
	 * @internal
	 */
	String getParamString(final String key);

	/**
	 * Sets global params
	 * parameter global global params.
	 * @internal
	 */
	void setGlobalParams(final QuararaGlobalParams global);

	/**
	 * Returns Android context.
	 * @internal
	 */
	Context getContext();

	/**
	 * Connection lifecycle calls used by modules; connect starts the server connection.
	 */
	void disconnect();
	boolean hasGlobalParams();
	/**
	 * Returns array of modules.
	 * @return array of modules.
	 * @internal
	 */
	AbstractModule[] getModules();

	/**
	 * Notify module notification to target modules.
	 * @param event send event.
	 * @param eventData event data.
	 * @internal
	 */
	void notifyEventToModules(final String event, final Object[] eventData);

	/**
	 * Returns casted float parameter from params object.
	 * @param key parameter key.
	 * @return float param value.
	 * @internal
	 */
	float getValue(final String key);

	/**
	 * Returns message.
	 * @param msg Message
	 * @return message.
	 * @internal
	 */
	String getMessage(final String msg);

	/**
	 * Returns message.
	 * @param msg Message
	 * @param defaultMessage
	 * @return message.
	 * @internal
	 */
	String getMessage(final String msg, final String defaultMessage);

	/**
	 * Sets modules list inside target context.
	 * @param modules array of modules.
	 * @internal
	 */
	void setModules(AbstractModule[] modules);

	/**
	 * Add module to context.
	 * @param abstractModule module to add.
	 * @internal
	 */
	void addModule(final AbstractModule abstractModule);

	/**
	 * Returns bitmap cache.
	 * @return bitmap cache.
	 * @internal
	 */
	BitmapCache getBitmapCache() throws NullPointerException;

	/**
	 * Set connected state.
	 * @internal
	 */
	void setConnected();

	/**
	 * Start connection to server.
	 * @internal
	 */
	void connect();

	/**
	 * Returns session params.
	 * @return session params.
	 * @internal
	 */
	QuararaSessionParams getSessionParams();

	/**
	 * Returns main server path.
	 * @return main server path.
	 * @internal
	 */
	String getMainServerPath();

	/**
	 * Returns current timer.
	 * @return Timer to be used.
	 * @internal
	 */
	Timer getTimer();
	
	String getConnectURL();
	String getSiteCode();
	boolean isPasscodeRecieved();
	/**
	 * Looks up a loaded module by its ID; the returned module is one of those set through
	 * setModules or addModule.
	 */
	AbstractModule getModule(String moduleID);
}

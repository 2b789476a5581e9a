/*
 * Holds one diagnostic record, made of an id, a name, a timestamp and a parameter map, and
 * serializes it to JSON with getLog. Parameters are added through chained addParam calls, and
 * Diagnostic copies events with the copy constructor before rewriting their times.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.diagnostic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single diagnostic log event.
 */
public class DiagnosticEvent {

	private String commandID;
	private String commandName;
	private Map<String, Object> evParams;
	private long time;
	
	/**
	 * Gives the copy its own map, but the values in it are shared references and are not cloned.
	 */
	public DiagnosticEvent(DiagnosticEvent copy){
		commandID = copy.commandID;
		commandName = copy.commandName;
		time = copy.time;
		evParams = new HashMap<String, Object>();

		for (String key : copy.evParams.keySet()) {
			evParams.put(key, copy.evParams.get(key));
		}
	}
	
	public DiagnosticEvent(String cmdId, String cmdName, long t) {
		this.commandID = cmdId;
		this.commandName = cmdName;
		this.time = t;
		evParams = new HashMap<String, Object>();
	}
	
	public DiagnosticEvent(String cmdId) {
		this.commandID = cmdId;
		this.commandName = cmdId;
		this.time = System.currentTimeMillis();
		evParams = new HashMap<String, Object>();
	}
	
	
	/**
	 * commandName stays null here, and the caller's map is stored itself, so later changes through
	 * either reference are seen by both.
	 */
	public DiagnosticEvent(String cmdName, long ms, Map<String, Object> evParams) {
		super();
		this.commandID = cmdName;
		this.time = ms;
		this.evParams = evParams;
	}
	
	public DiagnosticEvent addParam(String name, int value){
		evParams.put(name, value);
		return  this;
	}
	
	/**
	 * Floats are stored as text, while the int overload keeps an Integer.
	 */
	public DiagnosticEvent addParam(String name, float value){
		evParams.put(name, String.valueOf(value));
		return  this;
	}

	
	/**
	 * A null value is stored as the text "null", since String.valueOf takes its Object overload
	 * here.
	 */
	public DiagnosticEvent addParam(String name, String value){
		evParams.put(name, String.valueOf(value));
		return  this;
	}
	
	public String getCommandID() {
		return commandID;
	}

	public String getCommandName() {
		return commandName;
	}

	public Map<String, Object> getEvParams() {
		return evParams;
	}

	public JSONObject getLog(String eventId){
		JSONObject event = new JSONObject();
		try {
			event.put("ID", eventId);
			event.put("time", time);
			event.put("commandID", commandID);
			// Both the commandID and commandName keys carry commandID; the commandName field is
			// not written.
			event.put("commandName", commandID);

			JSONObject params = new JSONObject();
			Iterator iter = evParams.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry pair = (Map.Entry) iter.next();
				params.put((String) pair.getKey(), pair.getValue());
			}

			event.put("params", params);
		}catch (JSONException e){
			e.printStackTrace();
		}
		return event;
	}
	
	public long getTime() {
		return time;
	}


	public void setCommandID(String commandId) {
		this.commandID = commandId;
	}


	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public void setEvParams(Map<String, Object> evParams) {
		this.evParams = evParams;
	}
	

	public void setTime(long time) {
		this.time = time;
	}	
}

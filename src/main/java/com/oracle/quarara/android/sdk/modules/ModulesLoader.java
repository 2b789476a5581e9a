/*
 * Builds the module list by reflection. Each comma-separated name in the preset is turned into a
 * class name, instantiated and initialized with the shared context. Names that fail are logged and
 * left out. The returned array keeps the preset order.
 */
package com.oracle.quarara.android.sdk.modules;

import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Loader of cobrowsing libraries.
 * Loads/unloads modules.
 * 
 * @category Loader 
 * 
 */
public class ModulesLoader {
	/**
	 * Each name must match a class name exactly, and its lowercased form is used as the
	 * subpackage.
	 */
	private static final String PRESET = "Screensharing,Pointer,Mouse";
	public static final String MODULES_PACKAGE = "com.oracle.quarara.android.sdk.modules";

	private final ModuleContext context;
	/**
	 * Creates loader object
	 * @param context Modular context
	 * @internal
	 */
	public ModulesLoader(final ModuleContext context) {
		this.context = context;
	}

	/**
	 * Loads cobrowsing library
	 * @return wraps modules into array
	 * @internal
	 */
	public AbstractModule[] loadModules() {
		AbstractModule module = null;
		ArrayList<AbstractModule> arr = new ArrayList<AbstractModule>();
		
		// Handles modules set
		String modulesFilter = null;
		
		if (PRESET != null && PRESET.length() > 0) {
			if (modulesFilter != null) {
				modulesFilter += "," + PRESET;
			} else {
				modulesFilter = PRESET;
			}
		}
		
		if (modulesFilter == null || modulesFilter.trim().length() <= 0) {
			return new AbstractModule[] {};
		}
		
		// StringTokenizer skips empty tokens, so "A,,B" yields two names. Tokens are not trimmed,
		// so a space inside the list becomes part of the class name.
		StringTokenizer tokenizer = new StringTokenizer(modulesFilter, ",");
		while (tokenizer.hasMoreElements()) {
			boolean toAdd = true;
			String token = (String) tokenizer.nextElement();
			// Builds the class name from the token, for example "Pointer" gives
			// com.oracle.quarara.android.sdk.modules.pointer.Pointer.
			final String STR = MODULES_PACKAGE + "." + token.toLowerCase(Locale.US) + "." + token;
			try {
				// newInstance needs a public no-argument constructor. The Throwable catch also
				// covers a missing class, a class that is not an AbstractModule, and errors thrown
				// by init.
				module = (AbstractModule) Class.forName(STR).newInstance();
				module.init(context);
			} catch (Throwable e) {
				Logger.error("instance of " + STR + " cannot be created", e);
				toAdd = false;
			}
			if (toAdd) {
				arr.add(module);
			}
		}
		// The array is sized to the successful loads only, so it has no null slots.
		AbstractModule[] modules = new AbstractModule[arr.size()];
		
		StringBuilder name = new StringBuilder("Loaded modules: ");
		for (int i = 0; i < modules.length; i++) {
			modules[i] = arr.get(i);
			name.append(modules[i]+"\n");
		}
		
		Logger.info(name.toString());
		
		return modules;
	}
}

package com.oracle.cobrowse.android.sdk.logic;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.AbstractModule;
import com.oracle.cobrowse.android.sdk.logic.modules.ModuleContext;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

class ModuleLoader {
    private final ModuleContext context;

    ModuleLoader(ModuleContext context) {
        this.context = context;
    }

    /**
     * Tries path.lowercasename.Name first and then path.Name. If init throws after the instance is
     * created on the first lookup, the instance is still returned and loaded.
     */
    private AbstractModule instantiateModule(final String className, String path) {
        AbstractModule m = null;
        try {
            final String pkg = path + "." + className.toLowerCase(Locale.US) + "." + className;

            // look for the module class in its own sub-package first
            m = (AbstractModule) Class.forName(pkg).newInstance();
            m.init(context);
            return m;

        } catch (ClassNotFoundException ignored) {

        } catch (Throwable t) {
            Logger.error("instance of " + m + " cannot be created", t);
            return m;
        }
        // A missing class on the second lookup is ignored. Other failures are logged and null is
        // returned, so the caller skips the module.
        try {

            // not found there: look for the module class directly in the base package
            m = (AbstractModule) Class.forName(path + "." + className).newInstance();
            m.init(context);

        } catch (ClassNotFoundException ignored) {
            m = null;
        } catch (Throwable t) {
            Logger.error("instance of " + className + " cannot be created", t);
            m = null;
        }
        return m;
    }

    AbstractModule[] loadModules() {
        ArrayList<AbstractModule> l = new ArrayList<AbstractModule>();
        // This list fixes the load order of the modules. A name that resolves to no class is
        // dropped without a log entry.
        final StringTokenizer st = new StringTokenizer("Screensharing,Pointer,Mouse,Diagnostic", ",");
        while (st.hasMoreElements()){
            final AbstractModule m = instantiateModule((String) st.nextElement(), "com.oracle.cobrowse.android.sdk.logic.modules");
            if (m != null){
                l.add(m);
            }
        }
        StringBuilder sb = new StringBuilder("Loaded modules: ");
        for (AbstractModule m : l){
            sb.append(m);
            sb.append("\n");
        }
        Logger.info(sb.toString());
        final AbstractModule[] a = new AbstractModule[l.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = l.get(i);
        }
        return a;
    }

}

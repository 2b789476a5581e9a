/*
 * Stand-in for the browser engine of a WebView that a page talks to through a JavaScript interface (the support
 * SDK's session page, served here by SupportServer): Robolectric's WebView loads and runs nothing. This one loads such
 * a view's http pages over the network, as a browser does, and runs the small script the stand-in server writes:
 * calls of the interface's methods with string arguments and fetch("address") of the page's server, at the top of the
 * page or in a function the app runs with a "javascript:name()" address. Like the JavaScript bridge, it calls the
 * interface on a thread of its own. Views with no interface keep Robolectric's behaviour (they only record the
 * address).
 */
package supportstub;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class ShadowScriptedWebView extends ShadowWebView {
    private static final Pattern FUNCTION = Pattern.compile("function (\\w+)\\(\\) \\{([^}]*)\\}");
    private static final Pattern STATEMENT = Pattern.compile("(?:(\\w+)\\.(\\w+)|fetch)\\(([^)]*)\\);");
    private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"");

    private boolean scripted;
    private volatile URL page;
    private volatile String script = "";

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        scripted = true;
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (scripted && (url.startsWith("http") || url.startsWith("javascript:"))) {
            new Thread(() -> load(url), "JavaBridge").start();
        }
    }

    private void load(String url) {
        try {
            if (url.startsWith("javascript:")) {
                Matcher function = FUNCTION.matcher(script);
                while (function.find()) {
                    if (url.startsWith("javascript:" + function.group(1) + "(")) {
                        run(function.group(2));
                    }
                }
                return;
            }
            page = new URL(url);
            try (InputStream in = page.openStream()) {
                script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            run(FUNCTION.matcher(script).replaceAll(""));
        } catch (IOException e) {
            System.err.println("WebView: " + url + " not loaded: " + e);
        }
    }

    private void run(String statements) throws IOException {
        Matcher statement = STATEMENT.matcher(statements);
        while (statement.find()) {
            List<String> args = new ArrayList<>();
            for (Matcher arg = ARGUMENT.matcher(statement.group(3)); arg.find(); ) {
                args.add(arg.group(1));
            }
            if (statement.group(1) == null) {
                new URL(page, args.get(0)).openStream().close();
            } else {
                call(getJavascriptInterface(statement.group(1)), statement.group(2), args.toArray(new Object[0]));
            }
        }
    }

    private static void call(Object target, String name, Object[] args) {
        for (Method method : target == null ? new Method[0] : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    System.err.println("WebView: " + name + " failed: " + e.getCause());
                }
            }
        }
    }
}

package ui.web;

import android.webkit.CookieManager;

/**
 * Gets the app's web views ready before one is shown: service sign-in and registration pages
 * keep their session in cookies, so cookies are accepted.
 */
public class WebEnvironment
{
    public static void initialize()
    {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}

/*
 * Shows a web page for signing in to a service and leaves it once that service logs in. bind
 * registers the view for session callbacks and onRecycled removes it, so logins are seen only
 * between those two calls. After a successful login for the source's own service, it may queue a
 * step that opens the service's view. It then asks the view handler to exit using a JobPage
 * filter.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.ChainRegistry;
import app.pages.JobPage;
import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

public class OAuthRegisterView extends SimpleWebView implements ServiceProvider.ServiceSessionListener
{
    public OAuthRegisterView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    @Override
    public void bind(final BrowseItem source)
    {
        ServiceProvider.registerListener(this);
        super.bind(source);
    }

    @Override
    protected int getSoftInputModeOverride()
    {
        // Resize mode lets the window shrink when the soft keyboard opens, so the web form's
        // fields stay reachable.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public OAuthWebSettings getSource()
    {
        return (OAuthWebSettings) super.getSource();
    }

    @Override
    public void onServiceLogin(final ServiceWrapper wrapper, final boolean success, final int result)
    {
        if(success)
        {
            // Failed logins and logins for any other service are ignored, and the service is
            // compared by reference.
            if(wrapper == getSource().getService())
            {
                if(!getSource().getKeepAlive())
                {
                    // Unless the source asks to stay open, a runnable is chained under
                    // "Job-OnNavigate" that builds the service view and pushes it if one is
                    // created.
                    ChainRegistry.addChain("Job-OnNavigate", new ChainRegistry.ChainedRunnable()
                    {
                        @Override
                        public void run()
                        {
                            if(wrapper != null)
                            {
                                BaseItem item = wrapper.createView(false);
                                if(item != null)
                                    ViewHandlerProvider.pushView(item);
                            }
                        }
                    });
                }

                ViewHandlerProvider.tryExitWith(new JobPage()
                {
                    @Override
                    public boolean isOverLimit(BrowseItem iBrowseTarget)
                    {
                        // True for any target other than a SettingsScreen that has a service; for
                        // example, a SettingsScreen whose getService() returns null also counts as
                        // over the limit.
                        return !(iBrowseTarget instanceof SettingsScreen) || ((SettingsScreen)iBrowseTarget).getService() == null;
                    }
                });
            }
        }
    }

    @Override
    public void onServiceLogout(final ServiceWrapper wrapper)
    {
    }

    @Override
    public void onRecycled()
    {
        ServiceProvider.unregisterListener(this);
        super.onRecycled();
    }
}

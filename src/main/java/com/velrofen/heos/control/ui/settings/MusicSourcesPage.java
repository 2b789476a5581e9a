/*
 * Builds the music sources settings list: online music, inputs, network shares when a device
 * supports them, a cast entry when cast was found, a switch for serving this phone's media, and
 * music sharing. Device config events and cast acceptance changes both call rebuild(), which
 * clears the list, builds it again and notifies the Listener. onReset registers the device host
 * and cast listener, onVisible unregisters them, and cancel drops the listener and switch
 * references.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.control.ui.settings.dralerix.DraleRixSettingsPage;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.mediaserver.LocalService;

import java.util.Locale;

import analytics.AnalyticsEvent;
import analytics.ErrorScreenReport;
import analytics.AnalyticsScreen;
import app.pages.BasePage;
import app.cast.CastAcceptController;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.MediaServerController;
import app.util.MediaServerController.ServerAction;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.sysatro.NetworkSharesFragment;
import app.settings.BaseSettingsPage;
import app.settings.InputsPage;
import app.settings.MusicSharingPage;
import app.settings.ServicesPage;
import app.setup.ComputeTask;
import app.setup.WizardManager;
import app.source.DraleRixService;
import app.source.ServiceProvider;
import app.status.ErrorController;
import app.status.Notice;
import app.analytics.Analytics;
import app.user.UserManager;
import app.devices.SoundbarDevice;

public class MusicSourcesPage extends BaseSettingsPage implements CastAcceptController.AcceptListener {



    /**
     * Notified after the item list is rebuilt or the this-phone switch changes, so the view can
     * redraw.
     */
    public interface Listener {
        void onVarietyChanged();
    }

    /**
     * Kept as a field so refreshThisPhone and the switch's own callbacks can update its checked
     * state; cancel sets it to null.
     */
    private SwitchItem thisPhoneItem;
    private Listener listener;
	/**
	 * Registered with HostProvider in onReset and unregistered in onVisible; while registered, any
	 * matching event for any device id rebuilds the whole list.
	 */
	private CapabilityProvider sourcesListener;

    /**
     * The items are built at once, but the host object is only created here and receives no events
     * until onReset registers it.
     */
    public MusicSourcesPage() {
        buildItems();
    
    	sourcesListener = new CapabilityProvider() {
    		
    		@Override
    		public int getEventMask() {
    			// The two event bits are ORed, so either kind of config event reaches handleEvent.
    			return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
    		}
    
    		@Override
    		public void handleEvent(int deviceId, EventType eventType) {
    			rebuild();
    		}
    
    		@Override
    		public int getPriority() {
    			return 0;
    		}
    
    		@Override
    		public String getName() {
    			return "SourcesPage"; //$NON-NLS-1$
    		}
    
    		@Override
    		public boolean isUserSelectable() {
    			return false;
    		}
    	};
    
    }
    
    /**
     * Appends items in a fixed order without clearing first, so callers other than the constructor
     * go through rebuild, which clears before calling this.
     */
    private void buildItems() {
   

    	ListItem item = new SettingItem(ResourceHelper.getString(R.string.online_music), ""); //$NON-NLS-1$
        item.setArrowVisible(true);
        item.setAction(new Runnable() {

            @Override
            public void run() {
            	// The services page is pushed only inside compute, which requireLogin is given
            	// together with this page's position.
            	UserManager.requireLogin(new ComputeTask() {
					
					@Override
					public int compute() {
						BaseItem page = new ServicesPage().setPosition(getPosition());
						ViewHandlerProvider.pushView(page);
						return 1;
					}
				}, getPosition());
			}
        });
        addItem(item);
        
        item = new SettingItem(ResourceHelper.getString(R.string.inputs), ""); //$NON-NLS-1$
        item.setArrowVisible(true);
        item.setAction(new Runnable() {
        	
        	@Override
        	public void run() {
        		BaseItem page = new InputsPage();
        		page.setPosition(getPosition());
        		ViewHandlerProvider.pushView(page);
        	}
        });
        addItem(item);
        
        // Declared final so the device callback below can add it.
        final SettingItem networkShares = new SettingItem(ResourceHelper.getString(R.string.network_shares), ""); //$NON-NLS-1$
        networkShares.setArrowVisible(true);
        networkShares.setAction(new Runnable() {
			
			@Override
			public void run() {
                AnalyticsReporter.sendScreenName(ScreenName.screenSettingsNetworkShares);
                ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsNetworkShares.getValue());

                BaseItem page = new NetworkSharesFragment();
        		page.setPosition(getPosition());
        		ViewHandlerProvider.pushView(page);
			}
		});
        // network shares are listed only if some device offers them
        DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {

			@Override
			public void handle(SoundbarDevice candidate) {
				// The device is fetched from the registry again by id before checking for SysaTro;
				// stop() after the first match means the item is added at most once even when
				// several devices qualify.
				SoundbarDevice device = DeviceRegistry.getDevice(candidate.getId());
				if (device != null && device.getSysaTro() != null) {
					addItem(networkShares);
					stop();
				}
			}
        });
        
        DraleRixService castService = ServiceProvider.getDraleRixService();
        // The cast entry exists only if the service is available and a FOUND event was recorded,
        // so it can appear on a later rebuild once that event arrives.
        if (castService != null && CastAcceptController.hasEvent(CastAcceptController.Event.FOUND)) {
	        item = new SettingItem(ResourceHelper.getString(R.string.google_cast), ""); //$NON-NLS-1$
	        item.setArrowVisible(true);
	        item.setAction(new Runnable() {
	
	            @Override
	            public void run() {
	            	UserManager.requireLogin(new ComputeTask() {
						
						@Override
						public int compute() {
							// 1: page shown, 2: waiting for acceptance, 0: nothing to do
							int result;
							// When acceptance was already given, the cast settings page opens.
							// Otherwise each device is visited, and the first with a cast config
							// starts the acceptance wizard. A true result from forEachDevice gives
							// 2, and any other result rebuilds the list and gives 0.
							if (CastAcceptController.hasEvent(CastAcceptController.Event.ACCEPTED)) {
								BaseItem page = new DraleRixSettingsPage();
								page.setPosition(getPosition());
								ViewHandlerProvider.pushView(page);
								result = 1;
							}
							else if (DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
		
	    						@Override
								public void handle(SoundbarDevice device) {
	    							if (device.getCastConfig() != null) {
	    								stop();
	    								CastAcceptController controller = WizardManager.findOrCreate(CastAcceptController.class);
	    								controller.startWithDevice(device.getId());
	    							}
								}
								
							})) {
								result = 2;
							}
							else {
								rebuild();
								result = 0;
							}
							return result;
						}
					}, getPosition());
				}
	        });
	        addItem(item);
        }
        
        thisPhoneItem = new SwitchItem(ResourceHelper.getString(R.string.this_phone), false);
        thisPhoneItem.setClickAction(new Runnable() {
            @Override
            public void run() {
            	// The new state is the inverse of the switch's current state, and it is saved to
            	// preferences before any server action runs.
            	final boolean checked = !thisPhoneItem.isChecked();
                AppPreferences.setThisPhone(checked);
                
                // Unchecking stops a running server only if the local media server is not exposed;
                // checking starts it only if it is not running. For example, unchecked with the
                // server running and exposed gives NONE, so the switch updates at once.
                ServerAction action = ServerAction.NONE;
                final boolean running = LocalService.isServerRunning();
                if (!checked) {
                	if (running && !AppPreferences.getLocalMediaServerExposed()) {
                		action = ServerAction.STOP;
                    }
                }
                else if (!running) {
					action = ServerAction.START;
                }
                if (action != ServerAction.NONE) {
                	final boolean start = action == ServerAction.START;
                	// Here the switch flips and the listener fires only in the completion
                	// callback. The null check covers the case where cancel cleared the switch
                	// before the action finished.
                	MediaServerController.executeAction(action, new Runnable() {

						@Override
						public void run() {
							if (thisPhoneItem != null) {
								thisPhoneItem.setChecked(checked);
							}
		                    if (listener!= null) {
		                        listener.onVarietyChanged();
		                    }
	                    	// If a start was requested but the server is still idle afterwards, an
	                    	// error event is logged and a notice is shown, with the
	                    	// device-specific label passed twice to the format string.
	                    	if (start && LocalService.isServerIdle()) {
								Analytics.logEvent(ContextRegistry.getApplicationContext(),
										AnalyticsEvent.CONTROLLER_ERRORS, new ErrorScreenReport(AnalyticsScreen.screenSettingsMusicSources));
	                    		String thisPhone = ResourceHelper.getString(AppInfo.isKindleFire() ? R.string.this_phone_kindle : R.string.this_phone_android);
	                    		ErrorController.showError(new Notice(String.format(Locale.getDefault(),
	                    				ResourceHelper.getString(R.string.this_phone_not_available), thisPhone, thisPhone)));
	                    	}
							
						}
                	}, true);
                }
                else {
                	thisPhoneItem.setChecked(checked);
                    if (listener!= null) {
                        listener.onVarietyChanged();
                    }
                }
            }
        });
        addItem(thisPhoneItem);
        
        // Built with icon id 0 and added inline, since no later code needs a reference to it.
        addItem(new IconItem(ResourceHelper.getString(R.string.music_sharing), 0).setArrowVisible(true).setAction(new Runnable() {
			
			@Override
			public void run() {
				BaseItem page = new MusicSharingPage();
				page.setPosition(getPosition());
        		ViewHandlerProvider.pushView(page);
				
			}
		}));
        
	}
    
    /**
     * Clearing first keeps buildItems from appending a second copy of every entry.
     */
    private void rebuild() {
    	clear();
    	buildItems();
    	if (listener != null) {
    		listener.onVarietyChanged();
    	}
    }
    
	/**
	 * Both registrations from onReset are undone before the superclass handles visibility.
	 */
	@Override
	public void onVisible() {
        
        CastAcceptController.removeListener(this);
        HostProvider.unregisterHost(sourcesListener);
        
		super.onVisible();
	}

	@Override
    public SourcesView getView() {
		// The view is inflated from getLayoutId and cast to SourcesView, then initialised with the
		// same layout id.
		SourcesView view = (SourcesView)createInflater().inflate(getLayoutId(), null);
	    view.initViews(getLayoutId());
		return view;
    }

    /**
     * Syncs the switch with the stored preference, for example after it was changed elsewhere, and
     * tells the listener.
     */
    public void refreshThisPhone() {
        thisPhoneItem.setChecked(AppPreferences.getThisPhone());
        if (listener!= null) {
            listener.onVarietyChanged();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The accepted flag is ignored; the list is rebuilt either way, so the cast entry reflects the
     * controller's current events.
     */
    @Override
    public void onAcceptChanged(boolean accepted) {
    	rebuild();
    }
    
	/**
	 * Clears the switch's click action and drops the listener so later server callbacks cannot
	 * reach a finished page.
	 */
	@Override
    public void cancel() {
        listener = null;
        if (thisPhoneItem != null) {
        	thisPhoneItem.clearClickAction();
        }
        thisPhoneItem = null;
        sourcesListener = null;
        
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.music_sources);
    }

    /**
     * Registration happens after the superclass reset, mirroring the unregistration in onVisible.
     */
    @Override
    public void onReset() {
        super.onReset();
        
        HostProvider.registerHost(sourcesListener);
        CastAcceptController.addListener(this);
    }
    
    /**
     * Returns the resource id of the layout used to inflate the associated view.
     * 
     * @return Layout id.
     */
    @Override
    public int getLayoutId() {
    	return R.layout.settings_view_sources;
    }
}

/*
 * Drives the phone-guided setup of a bridged speaker device. Discovering a bridge starts a
 * press-connect phase, and a config-in event then identifies the bridged device. The wizard then
 * picks the Wi-Fi network, password, optional orientation and name, and pushes them to the device.
 * Steps are chained through callbacks: bridgeFoundListener leads to bridgedDetector, which either
 * looks up networks or goes straight to applyPassword, then through requestName and
 * submitDeviceName to startConfiguring. StartConfiguringObserver writes the profile and name and
 * commits, and FinishConfiguringObserver registers newDeviceDetector to see the device return
 * unbridged and hand off to the exit wizard. A Timer-driven ProgressTask reports elapsed time to a
 * static listener and times out the current phase; failures stop the bridge's invitation and show
 * a notice whose buttons dismiss the wizard or switch to cable setup.
 */
package com.velrofen.heos.control.ui.settings.wizard.bridged;

import android.os.SystemClock;

import com.velrelor.aios.aci.AccessPoint;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;

import app.browse2.ViewHandlerProvider;
import app.devices.BridgeDiscovery;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.pages.BasePage;
import app.setup.AccessPointInfo;
import app.setup.ComputeTask;
import app.setup.ConfigCallback;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.ChainRegistry;
import app.util.ContextRegistry;
import app.util.ActiveState;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import app.util.WifiInfoProvider;

import com.velrofen.heos.control.ui.settings.OrientationWizardSettings;
import com.velrofen.heos.control.ui.settings.wizard.analog.AnalogSetupStep;
import com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard;
import com.velrofen.heos.phone.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import app.devices.SoundbarDevice;

public class BridgedDeviceWizard extends WizardBase {
	/**
	 * Static, set through setProgressListener and read by ProgressTask on the main thread;
	 * stopProgressTracking clears it, so a listener registered for one timed phase does not carry
	 * over into the next.
	 */
	private static BridgedProgressListener progressListener;

	/**
	 * Timer of the phase currently being timed, or null; a ProgressTask compares its own timer
	 * against this so a timeout from a replaced or stopped timer is ignored.
	 */
	private Timer progressTimer;

	/**
	 * Shared OK action added to every notice built by createErrorPanel.
	 */
	private AlertButton okButton = new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener(), AlertButton.ButtonType.NEUTRAL);
	/**
	 * Offered on error notices with hasCableButton set: it dismisses this wizard first and then
	 * opens the cable path of the analog setup wizard via WizardManager.
	 */
	private AlertButton cableSetupButton = new AlertButton(ResourceHelper.getString(R.string.cable_setup), new AlertButton.ButtonListener() {
		@Override
		public void onSelected() {
			BridgedDeviceWizard.this.goBack();
			AnalogSetupStep.class.cast(WizardManager.findOrCreate(AnalogSetupStep.class)).goAddDevice();
		}
	}, AlertButton.ButtonType.POSITIVE);

	/**
	 * foundDeviceId is the bridge reported by discovery, used to stop its invitation; deviceId is
	 * the bridged device seen in a config-in event, which every later step configures. Both are 0
	 * until set.
	 */
	private int foundDeviceId, deviceId;
	/**
	 * Cleared for extenders once the bridged device is detected; it only decides whether setup
	 * failure notices offer the cable setup button.
	 */
	private boolean credentialsRequired = true;

	/**
	 * Runs once the session opened by startConfiguring is ready: writes the wireless profile, then
	 * the name, then commits, stopping at the first call whose status code is not a success.
	 */
	private class StartConfiguringObserver extends ConfigCallback {
		@Override
		public void onSuccess() {
			AppLog.logInfo("Bridged", String.format("Start configuring bridged device: SUCCESS"));

			SoundbarDevice device = findDevice();
			if (device != null) {
				int result = Status.Result.ACTION_FAILED.getValue();
				String name = "NONE";
				if (selectedAccessPoint != null)
					name = selectedAccessPoint.getSsid();

				// A null password (the no-credentials path) or no matched network gives a profile
				// without explicit credentials; an open network arrives with an empty password
				// from startAuth and takes the ENC_NONE branch.
				if (password == null || selectedAccessPoint == null) {
					AppLog.logInfo("Bridged", String.format("Call setWirelessProfile for %s", name));
					result = device.setWirelessProfile();
				} else {
					// Encryption values not listed leave result at ACTION_FAILED, so they end in
					// the setup failure notice below.
					switch (selectedAccessPoint.getEncryption()) {
						case ENC_NONE:
							AppLog.logInfo("Bridged", String.format("Call setOpenWirelessProfile for %s", name));
							result = device.setOpenWirelessProfile(selectedAccessPoint.getSsid());
							break;
						case ENC_AES:
						case ENC_AES_TKIP:
						case ENC_TKIP:
						case ENC_TKIP_AES:
							AppLog.logInfo("Bridged", String.format("Call setWpaWirelessProfile for %s", name));
							result = device.setWpaWirelessProfile(selectedAccessPoint.getSsid(), selectedAccessPoint.getAuthMode(), selectedAccessPoint.getEncryption(), password);
							break;
						case ENC_WEP:
						case ENC_WEP64:
						case ENC_WEP128:
							AppLog.logInfo("Bridged", String.format("Call setWepWirelessProfile for %s", name));
							result = device.setWepWirelessProfile(selectedAccessPoint.getSsid(), selectedAccessPoint.getEncryption(), password, 0);
							break;
					}
				}

				AppLog.logInfo("Bridged", String.format("Configuring network on bridged device: %d", result));

				if (!ErrorController.isSuccess(result)) {
					stopInvite();
					ErrorController.showError(setupFailPanel(credentialsRequired));
					return;
				}

				result = device.setName(deviceName);
				AppLog.logInfo("Bridged", String.format("Configuring name on bridged device: %d", result));

				if (!ErrorController.isSuccess(result)) {
					stopInvite();
					ErrorController.showError(setupFailPanel(credentialsRequired));
					return;
				}

				// The commit outcome arrives later in FinishConfiguringObserver; the returned code
				// is checked here only for immediate rejection.
				result = device.commitConfiguration(new FinishConfiguringObserver());
				AppLog.logInfo("Bridged", String.format("Call commit configuration: %d", result));

				if (!ErrorController.isSuccess(result)) {
					stopInvite();
					ErrorController.showError(setupFailPanel(credentialsRequired));
				}
			} else {
				// The device recorded in deviceId is no longer in the registry.
				stopInvite();
				ErrorController.showError(notFoundPanel(true));
			}
		}

		@Override
		public void onFailure(int rc) {
			AppLog.logInfo("Bridged", String.format("Start configuring bridged device: Error: %d", rc));

			stopInvite();
			ErrorController.showError(setupFailPanel(credentialsRequired));
		}

		@Override
		public String getConfigName() {
			return "Wizard:Bridged:StartConfiguringObserver";
		}
	}

	/**
	 * Handles the commit outcome; success only starts watching for the device to reappear, and
	 * newDeviceDetector decides whether setup really completed.
	 */
	private class FinishConfiguringObserver extends ConfigCallback {
		@Override
		public void onSuccess() {
			AppLog.logInfo("Bridged", "Configuring bridged device Success");
			HostProvider.registerHost(newDeviceDetector);
		}

		@Override
		public void onFailure(int rc) {
			AppLog.logInfo("Bridged", String.format(Locale.US, "Configuring bridged device failed: %d", rc));
			stopInvite();
			ErrorController.showError(setupFailPanel(credentialsRequired));
		}

		@Override
		public String getConfigName() {
			return "Wizard:Bridged:FinishConfiguringObserver";
		}
	}

	private boolean hasAccessPoint() {
		return selectedAccessPoint != null;
	}

	/**
	 * Opens a scan session on the bridged device to find the access point whose SSID matches the
	 * phone's current Wi-Fi, then releases that session before asking for a password.
	 */
	private void lookupNetworks() {
		// The device is to join the network the phone is on.
		ssid = new WifiInfoProvider(ContextRegistry.getApplicationContext()).getSsid();
		final SoundbarDevice info = findDevice();
		if (info != null) {

			// Returns a status code at once; the callback fires later, when the session and its
			// access point list are available.
			int command = info.startConfiguring(new ConfigCallback() {
				@Override
				public void onSuccess() {
					String ssid = getSsid();
					SoundbarDevice info = findDevice();

					if (info != null) {
						int size = info.getAccessPointCount();
						if (size > 0) {
							AccessPoint ap;

							// The first non-empty SSID equal to the phone's, ignoring case, wins;
							// e.g. with phone SSID "Home" and list "", "home", "Home", index 1 is
							// chosen.
							for (int i = 0; i < size; i++) {
								ap = info.getAccessPoint(i);
								String target = ap.getSsid();

								if (!TextFormat.isEmpty(target)) {
									if (TextFormat.equalsIgnoreCaseNonEmpty(ssid, target)) {
										setAccessPoint(new AccessPointInfo(ap));
										break;
									}
								}
							}
						}

						// No match: the session is released with callbacks that ignore the
						// outcome, and the user sees the network identification failure.
						if (!hasAccessPoint()) {
							info.cancelConfiguration(new ConfigCallback() {
								@Override
								public String getConfigName() {
									return "Wizard:Bridged:ReleaseToken.ConfigObserver";
								}

								@Override
								public void onSuccess() {
								}

								@Override
								public void onFailure(int rc) {
								}
							});
							stopInvite();
							ErrorController.showError(networkIdFailPanel());
							return;
						}

						// Only after the session is released does the flow move to the password
						// step, so the later startConfiguring in submitDeviceName opens a fresh
						// session.
						int result = info.cancelConfiguration(new ConfigCallback() {
							@Override
							public String getConfigName() {
								return "Wizard:Bridged:ReleaseToken.ConfigObserver";
							}

							@Override
							public void onSuccess() {
								stopProgressTracking();
								startAuth();
							}

							@Override
							public void onFailure(int rc) {
								stopInvite();
								ErrorController.showError(networkIdFailPanel());
							}
						});

						AppLog.logInfo("Bridged", String.format("Lookup SSID release token: %d", result));
						// A rejected release request shows the network failure notice at once;
						// onFailure above covers a failure reported later.
						if (!ErrorController.isSuccess(result)) {
							ErrorController.showError(networkIdFailPanel());
						}
					} else {
						ErrorController.showError(notFoundPanel(true));
					}
				}

				@Override
				public String getConfigName() {
					return "Wizard:Bridged:RefreshNetworks.ConfigObserver";
				}

				@Override
				public void onFailure(int rc) {
					stopInvite();
					ErrorController.showError(networkIdFailPanel());
				}
			}, true);

			AppLog.logInfo("Bridged", String.format("Lookup SSID start %d", command));
			if (!ErrorController.isSuccess(command)) {
				stopInvite();
				ErrorController.showError(networkIdFailPanel());
			}
		} else {
			stopInvite();
			ErrorController.showError(notFoundPanel(true));
		}
	}

	/**
	 * Adds up milliseconds measured with elapsedRealtime since construction and reports the total
	 * on the main thread about once a second.
	 */
	private class ProgressTask extends TimerTask {
		private int progress;
		private long currentTime, lastTime, durationMillis;
		private Notice panel;
		/**
		 * startProgressTimer assigns progressTimer before creating the task, so this captures the
		 * timer the task is scheduled on.
		 */
		private final Timer timer;

		public ProgressTask(long durationMillis, Notice panel) {
			this.durationMillis = durationMillis;
			this.panel = panel;
			timer = progressTimer;
			lastTime = SystemClock.elapsedRealtime();
		}

		private void addProgress(int amount) {
			AppLog.logInfo("Bridged", String.format("Progress %d", progress += amount));
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					BridgedProgressListener l = getProgressListener();
					// Progress reaches a listener only if one is registered and reports itself
					// active.
					if (l != null && l.isActive()) {
						l.onProgress(progress, (int) durationMillis);
					}
				}
			});
		}

		@Override
		public void run() {
			// The check uses the total from earlier ticks, so the timeout fires on the first tick
			// after the total exceeds the duration; with 120000 ms and one-second ticks that is
			// roughly 122 seconds after start.
			if (progress > durationMillis) {
				timer.cancel();

				AppLog.logInfo("Bridged", String.format("Progress Timeout"));
				UiThread.postOnMain(new Runnable() {
					@Override
					public void run() {
						// A newer phase may have replaced or stopped the timer before this
						// runnable ran; the stale timeout is then dropped.
						if (progressTimer != timer) {
							return;
						}
						progressTimer = null;
						stopInvite();
						BridgedProgressListener l = getProgressListener();
						if (l != null && l.isActive()) {
							l.onTimeout(panel);
						}
					}
				});
				return;
			}

			currentTime = SystemClock.elapsedRealtime();
			addProgress((int) (currentTime - lastTime));
			lastTime = currentTime;
		}
	}

	private AccessPointInfo selectedAccessPoint;

	/**
	 * Entry into the flow: a discovered bridge's id is recorded and the press-connect step begins.
	 */
	private BridgeDiscovery.Listener bridgeFoundListener = new BridgeDiscovery.Listener() {
		private void handleFound(SoundbarDevice controller) {
			foundDeviceId = controller.getId();
			beginPressConnect();
		}

		@Override
		public void onBridgeFound(SoundbarDevice controller) {
			AppLog.logInfo("Bridged", String.format("Bridge found %s", controller.toString()));
			handleFound(controller);
		}
	};

	/**
	 * Phone's current SSID, filled by lookupNetworks; empty until then, and used in the
	 * wrong-password message.
	 */
	private String ssid = "";
	private final WizardStep inviteStep = new WizardStep() {
		@Override
		public void show() {
			ViewHandlerProvider.pushView(new InviteView.InvitePage());
		}

		@Override
		public String getName() {
			return "Bridged:invite";
		}
	};

	/**
	 * Listens for config-in events while the user presses connect; the first device reported as
	 * bridged becomes deviceId, and the detector unregisters itself so later events are ignored.
	 */
	private CapabilityProvider bridgedDetector = new CapabilityProvider() {
		@Override
		public int getEventMask() {
			return EventType.CONFIG_IN.getValue();
		}

		@Override
		public void handleEvent(int id, EventType what) {
			// An id of 0 is ignored, the same value deviceId holds before any device is found.
			if (id != 0) {
				SoundbarDevice info = DeviceRegistry.getDevice(id);
				if (info != null && info.isBridged()) {
					onBridgeDetected(info);
				}
			}
		}

		private void onBridgeDetected(SoundbarDevice device) {
			deviceId = device.getId();
			HostProvider.unregisterHost(bridgedDetector);

			// Without a needed profile the network and password steps are skipped;
			// applyPassword(null) later makes StartConfiguringObserver call setWirelessProfile
			// with no arguments.
			if (device.needsWirelessProfile()) {
				AppLog.logInfo("Bridged", String.format("Found bridged device, credentials needed"));
				lookupNetworks();
			} else {
				AppLog.logInfo("Bridged", String.format("Found bridged device, no credentials needed"));
				stopProgressTracking();
				applyPassword(null);
			}

			credentialsRequired = !device.isExtender();
		}

		@Override
		public int getPriority() {
			return 0;
		}

		@Override
		public String getName() {
			return "Wizard:Bridged:bridgedDeviceDetector";
		}

		@Override
		public boolean isUserSelectable() {
			return false;
		}
	};

	private final WizardStep pressConnectStep = new WizardStep() {
		@Override
		public void show() {
			ViewHandlerProvider.pushView(new PressConnectView.PressConnectPage());
		}

		@Override
		public String getName() {
			return "Bridged:pressConnect";
		}
	};

	/**
	 * Open networks skip the password page by applying an empty password; every other case,
	 * including no selected access point, shows the password page.
	 */
	private void startAuth() {
		if (selectedAccessPoint != null && selectedAccessPoint.getEncryption() == ConfigDevice.Encryption.ENC_NONE) {
			applyPassword("");
		} else {
			showStep(authStep);
		}
	}

	/**
	 * Callers handle a null result; stopInvite then falls back to telling every registered device.
	 */
	private SoundbarDevice findFoundBridge() {
		return DeviceRegistry.getDevice(foundDeviceId);
	}

	private SoundbarDevice findDevice() {
		return DeviceRegistry.getDevice(deviceId);
	}

	/**
	 * Discovery is detached so a further bridge report cannot restart this phase, and
	 * bridgedDetector is registered before the page shows. The user has 180000 ms, three minutes,
	 * to press connect before the not-found notice.
	 */
	private void beginPressConnect() {
		BridgeDiscovery.removeListener(bridgeFoundListener);
		HostProvider.registerHost(bridgedDetector);
		startProgressTimer(180 * 1000, notFoundPanel(true));
		showStep(pressConnectStep);
	}

	private String password = null;
	private final WizardStep authStep = new WizardStep() {
		@Override
		public void show() {
			ViewHandlerProvider.pushView(new AuthView.AuthPage());
		}

		@Override
		public String getName() {
			return "Bridged:auth";
		}
	};

	private String deviceName = "";
	private final WizardStep nameStep = new WizardStep() {
		@Override
		public void show() {
			// Prefills the page with the device's current name and picks the name suggestion list
			// by model family; a missing device gives an empty name and the default list.
			SoundbarDevice info = findDevice();
			String name = "";

			if (info != null) {
				name = info.getName();
			}

			int templates = info != null && info.isAvrOrHifiModel() ? R.string.device_name_values_non_translate : R.string.device_name_values;

			ViewHandlerProvider.pushView(new NameView.NamePage(name, templates));
		}

		@Override
		public String getName() {
			return "Bridged:name";
		}
	};

	/**
	 * Registered only after a successful commit, and waits for deviceId to report again. An
	 * unbridged return means setup is done; a still-bridged return is a failure, with a retry path
	 * only when the wireless state is AUTH_FAILED.
	 */
	private CapabilityProvider newDeviceDetector = new CapabilityProvider() {
		@Override
		public int getEventMask() {
			return EventType.CONFIG_IN.getValue();
		}

		@Override
		public void handleEvent(int id, EventType what) {
			if (id == deviceId) {
				SoundbarDevice info = findDevice();

				if (info != null) {
					if (!info.isBridged()) {
						AppLog.logInfo("Bridged", String.format("Complete bridged device setup"));
						final int dev = info.getId();
						// The hand-off to the exit wizard for this device is queued through
						// runTask before this wizard finishes.
						runTask(new ComputeTask() {
							@Override
							public int compute() {
								ExitWizard.class.cast(WizardManager.findOrCreate(ExitWizard.class)).startForDevice(dev);
								return 2;
							}
						});
						finish();
					} else {
						ConfigDevice.WirelessState state = info.getWirelessState();
						AppLog.logInfo("Bridged", String.format("Returned as bridged, state: %s", (state == null) ? "none" : state.name()));

						// A wrong password offers a retry: the detector is removed, and OK returns
						// to startAuth, which reopens the password page for the same network.
						if (state == ConfigDevice.WirelessState.AUTH_FAILED) {
							stopProgressTracking();
							HostProvider.unregisterHost(this);
							AlertButton.ButtonListener retryListener = new AlertButton.ButtonListener() {
								@Override
								public void onSelected() {
									startAuth();
								}
							};
							AlertButton retryButton = new AlertButton(ResourceHelper.getString(R.string.ok), retryListener, AlertButton.ButtonType.NEUTRAL);
							String title = ResourceHelper.getString(R.string.error_controller_local_easy_setup_password_title);
							// The message is formatted with the phone's SSID from lookupNetworks.
							String message = String.format(ResourceHelper.getString(R.string.error_controller_local_easy_setup_password_message), ssid);
							ErrorController.showError(new Notice(title, message).addAction(retryButton));
						} else {
							ErrorController.showError(setupFailPanel(credentialsRequired));
						}
					}
				}
			}
			}

			@Override
			public boolean isWrapper() {
				return true;
			}

			@Override
			public int getPriority() {
				return deviceId;
			}

			@Override
			public boolean isUserSelectable() {
				return false;
			}

			@Override
			public String getName() {
				return "Wizard:Bridged:newDeviceDetector";
			}
		};

	private final WizardStep joinStep = new WizardStep() {
		@Override
		public void show() {
			ViewHandlerProvider.pushView(new JoinView.JoinPage());
		}

		@Override
		public String getName() {
			return "Bridged:join";
		}
	};

	public String getSsid() {
		return ssid;
	}

	/**
	 * Reports ENC_NONE while no access point is selected, as on the no-credentials path.
	 */
	public ConfigDevice.Encryption getEncryption() {
		ConfigDevice.Encryption result = ConfigDevice.Encryption.ENC_NONE;
		if (selectedAccessPoint != null)
			result = selectedAccessPoint.getEncryption();
		return result;
	}

	/**
	 * A name already given is reused, so a second pass through applyPassword, such as after a
	 * password retry, skips the name page.
	 */
	private void requestName() {
		if (TextFormat.isEmpty(deviceName)) {
			showStep(nameStep);
		} else {
			submitDeviceName(deviceName);
		}
	}

	/**
	 * The join page appears only if the session request was accepted; on rejection
	 * startConfiguring has already shown the failure notice.
	 */
	public void submitDeviceName(String name) {
		deviceName = name;
		if (startConfiguring()) {
			showStep(joinStep);
		}
	}

	public static void setProgressListener(BridgedProgressListener l) {
		progressListener = l;
	}

	private static BridgedProgressListener getProgressListener() {
		return progressListener;
	}

	private static void clearProgressListener() {
		progressListener = null;
	}

	private void setAccessPoint(AccessPointInfo ap) {
		AppLog.logInfo("Bridged", String.format("Access point found %s", ap.getSsid()));
		selectedAccessPoint = ap;
	}

	/**
	 * Builds the orientation page for deviceId on demand; completing it and its direct action both
	 * continue to requestName, while back dismisses the wizard.
	 */
	private void showOrientation() {
		WizardStep orientationStep = new WizardStep() {

			@Override
			public void show() {
				ViewHandlerProvider.pushView(new OrientationWizardSettings(deviceId) {

					@Override
					public String getTitle() {
						return ResourceHelper.getString(R.string.add_device);
					}

					@Override
					public WizardActionListener getNextAction() {
						return new WizardActionListener() {
							@Override
							public void onComplete() {
								BridgedDeviceWizard.this.requestName();
							}
						};
					}

					@Override
					public int getWizardStepBit() {
						return BridgedDeviceWizard.this.getWizardOwnerId();
					}

					@Override
					public WizardActionListener getBackAction() {
						return new WizardActionListener() {
							@Override
							public void onComplete() {
								BridgedDeviceWizard.this.goBack();
							}
						};
					}

					@Override
					public void performAction() {
						BridgedDeviceWizard.this.requestName();
					}
				});

			}

			@Override
			public String getName() {
				return "Analog:orientation";
			}
		};

		AppLog.logInfo("Bridged", "-> orientation");
		showStep(orientationStep);
	}

	/**
	 * Returns true only when the device accepted the session request; a 120000 ms timer then
	 * covers the remaining work through StartConfiguringObserver and the device's return.
	 */
	private boolean startConfiguring() {
		boolean result = false;
		SoundbarDevice info = findDevice();

		if (info != null) {
			int token = info.startConfiguring(new StartConfiguringObserver(), false);

			AppLog.logInfo("Bridged", String.format("Start configuring bridged device: %d", token));

			if (!ErrorController.isSuccess(token)) {
				ErrorController.showError(setupFailPanel(credentialsRequired));
			} else {
				startProgressTimer(120 * 1000, notFoundPanel(true));
				result = true;
			}
		} else {
			AppLog.logInfo("Bridged", String.format("Bridged device not found"));
			ErrorController.showError(notFoundPanel(true));
		}

		return result;
	}

	/**
	 * Any previous timer and listener are cleared first, so only one phase is timed at once; the
	 * new task runs immediately and then every 1000 ms.
	 */
	private void startProgressTimer(long durationMillis, Notice panel) {
		stopProgressTracking();

		AppLog.logInfo("Bridged", String.format("Start progress tracking for %d", durationMillis));

		progressTimer = new Timer();
		progressTimer.scheduleAtFixedRate(new ProgressTask(durationMillis, panel), 0, 1000);
	}

	/**
	 * If the discovered bridge is no longer in the registry, every registered device is told to
	 * stop inviting instead.
	 */
	private void stopInvite() {
		SoundbarDevice info = findFoundBridge();
		if (info != null) {
			AppLog.logInfo("Bridged", String.format("%s.StopInvite", info.getName()));
			info.stopInvitation();
		} else {
			AppLog.logInfo("Bridged", "StopInvite: no bridge found. Calling for all");
			DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
				@Override
				public void handle(SoundbarDevice c) {
					c.stopInvitation();
				}
			});
		}
	}

	/**
	 * Also clears the static listener; it can be called when no timer is running, since a null
	 * timer is skipped.
	 */
	private void stopProgressTracking() {
		clearProgressListener();

		if (progressTimer != null) {
			progressTimer.cancel();
		}

		progressTimer = null;
	}

	/**
	 * Null means no profile credentials and an empty string means an open network. Devices with
	 * the orientation capability get that page before naming.
	 */
	public void applyPassword(String password) {
		this.password = password;

		boolean orientation = false;

		SoundbarDevice info = findDevice();
		if (info != null) {
			orientation = info.hasCapability(ConfigDevice.Capabilities.CAP_DEVICE_ORIENTATION);
		}

		if (orientation) {
			showOrientation();
		} else {
			requestName();
		}
	}

	/**
	 * Dismisses the whole wizard rather than stepping back one page, and always returns false.
	 */
	public boolean goBack() {
		dismiss();
		return false;
	}

	/**
	 * Every notice gets the shared OK button and a primary action that dismisses the wizard
	 * through goBack; hasCableButton adds the cable setup option.
	 */
	public Notice createErrorPanel(int title, int body, boolean hasCableButton) {
		Notice impl = new Notice(ResourceHelper.getString(title), ResourceHelper.getString(body)).addAction(okButton).setPrimaryAction(new ChainRegistry.ChainedRunnable() {
			@Override
			public void run() {
				goBack();
			}
		});

		if (hasCableButton) {
			impl.addAction(cableSetupButton);
		}

		return impl;
	}

	public Notice notFoundPanel(boolean hasCableButton) {
		return createErrorPanel(R.string.bridged_device_not_found_title, R.string.please_try_again, hasCableButton);
	}

	@Override
	public int getWizardOwnerId() {
		return -1;
	}

	@Override
	public void cleanup() {
		// Undoes what any phase may have started (timer, bridge invitation, discovery listener and
		// both event detectors) before the base cleanup.
		stopProgressTracking();
		stopInvite();
		BridgeDiscovery.removeListener(bridgeFoundListener);
		HostProvider.unregisterHost(bridgedDetector);
		HostProvider.unregisterHost(newDeviceDetector);
		super.cleanup();
	}

	public Notice networkIdFailPanel() {
		return createErrorPanel(R.string.network_id_fail, R.string.bridged_ssid_fail, true);
	}

	public Notice setupFailPanel(boolean hasCableButton) {
		return createErrorPanel(R.string.bridged_setup_fail, R.string.please_try_again, hasCableButton);
	}

	/**
	 * isActive from ActiveState gates every callback; values are milliseconds, e.g.
	 * onProgress(60000, 120000) halfway through the configure phase.
	 */
	public interface BridgedProgressListener extends ActiveState {
		void onProgress(int value, int maxValue);

		void onTimeout(Notice panel);
	}
}

/*
 * Builds an HTML diagnostics report covering the app, the phone it runs on and each device the
 * registry enumerates, and can hand that report to an email chooser. generate walks the registry
 * with DeviceCollector, which turns each device into a DeviceEntry. Each entry is then sorted into
 * static per-group lists on the main thread, either at once or after its wireless details arrive
 * or fail. buildReport waits until every counted device is sorted, or until nine seconds have
 * passed since collection began. It then joins the app, controller and device sections, passes the
 * text to the stored callback and resets the shared lists, counter and callback. All of this state
 * is static, so a second generate call replaces the callback and pending list of the first.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.LowLatencyWrapper;
import app.devices.TvConfigWrapper;
import app.pages.BasePage;
import app.user.UserManager;
import app.wifi.WifiSecurity;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.WirelessDetailsRequestObserver;
import com.velrelor.aios.aci.WirelessProfile;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class AboutBuilder
{
    /**
     * Number of devices counted by the last generate. buildReport treats the report as incomplete
     * while allDevices is smaller than this, and pluralSuffix and the devices header read it;
     * reset sets it back to zero.
     */
    private static int             deviceCount;
    /**
     * Collector of the current run. buildReport reads the group array through it, so buildReport
     * needs generate to have run at least once.
     */
    private static DeviceCollector deviceCollector;

    /**
     * Every entry sorted in this run, in the order it was sorted. Its size is compared with
     * deviceCount to decide whether the report can be built yet.
     */
    private static List<DeviceEntry> allDevices     = new ArrayList<>();
    /**
     * Per-group lists filled by sortIntoGroup. The order of the report comes from the deviceGroups
     * array, not from the order of these declarations.
     */
    private static List<DeviceEntry> otherDevices   = new ArrayList<>();
    private static List<DeviceEntry> ampDevices     = new ArrayList<>();
    private static List<DeviceEntry> linkDevices    = new ArrayList<>();
    private static List<DeviceEntry> driveDevices   = new ArrayList<>();
    private static List<DeviceEntry> avrDevices     = new ArrayList<>();
    private static List<DeviceEntry> avpDevices     = new ArrayList<>();
    private static List<DeviceEntry> miniDevices    = new ArrayList<>();
    private static List<DeviceEntry> soundbarDevices = new ArrayList<>();
    private static List<DeviceEntry> subwooferDevices = new ArrayList<>();
    private static List<DeviceEntry> hifiDevices    = new ArrayList<>();
    private static List<DeviceEntry> extenderDevices = new ArrayList<>();
    private static List<DeviceEntry> unknownDevices = new ArrayList<>();

    /**
     * deviceGroups and groupNames are parallel by index, and buildReport takes a group's name from
     * the same index as its list. Both arrays must therefore keep the same length and order. The
     * array holds raw List because Java cannot create arrays of a generic type.
     */
    private static List[] deviceGroups;    
    private static String[] groupNames; 

    /**
     * Chooses the recipient, subject and body text that emailReport uses.
     */
    public enum ReportType
    {
        SIMPLE,

        CUSTOMER
    }

    /**
     * isReportEnabled is read once in generate to decide whether wireless devices wait for their
     * wireless details. onReportReady receives the finished HTML on whatever thread buildReport
     * runs on.
     */
    public interface ReportCallback
    {
        void onReportReady(String report);
        boolean isReportEnabled();
    }

    /**
     * Entries still waiting for wireless details. When the timeout hits, buildReport sorts
     * whatever is left here.
     */
    private static List<DeviceEntry> pendingDevices   = new ArrayList<>();
    /**
     * SystemClock.elapsedRealtime, in milliseconds, taken when collection of a non-empty registry
     * started; buildReport measures the timeout from it.
     */
    private static long              refreshTimestamp;
    /**
     * Null outside a run. buildReport returns at once when it is null, so refreshes that arrive
     * after reset do nothing.
     */
    private static ReportCallback    reportCallback;

    /**
     * Builds the parallel arrays. For example, an entry sorted into soundbarDevices sits at index
     * 6, so its group header uses "Soundbar"; entries in otherDevices come first under "Speaker".
     */
    static
    {
        deviceGroups = new List[] 
        { 
                otherDevices, ampDevices, linkDevices, driveDevices, avrDevices,
                avpDevices, soundbarDevices, miniDevices, subwooferDevices, hifiDevices,
                extenderDevices,
                unknownDevices
        };
        
        groupNames = new String[] 
        { 
                "Speaker", "Amp", "Link", "Drive Zone", "AVR", "AVP", "Soundbar", "System", "Subwoofer", "HiFi",
                "Range Extender",
                "Other"
        };
    }
    
    /**
     * One device's report rows. It is both the observer for the wireless-details request and the
     * Runnable posted to the main thread, where it sorts itself and triggers a refresh.
     */
    private static class DeviceEntry implements WirelessDetailsRequestObserver, Runnable
    {
        /**
         * HTML rows built by DeviceCollector.handle; the wireless sub-rows are appended after
         * these when they exist.
         */
        private String                   label;
        private ConfigDevice.DeviceModel deviceModel;
        private SoundbarDevice         device;
        /**
         * Set once the entry is in a group list. This stops an entry from being sorted twice when
         * the timeout sorts it and a late details callback then runs it.
         */
        private boolean                  sorted;
        /**
         * Set by the details callbacks. A null value means no wireless sub-rows are printed.
         */
        private WirelessProfile          wirelessProfile; 

        public DeviceEntry(String label, ConfigDevice.DeviceModel model, SoundbarDevice device)
        {
            this.label = label;
            this.deviceModel = model;
            this.device = device;
        }

        /**
         * Stores the profile and posts this entry, so the sorting and the refresh run on the main
         * thread.
         */
        @Override
        public void onSuccess(WirelessProfile profile)
        {
            this.wirelessProfile = profile;
            UiThread.postOnMain(this);
        }

        /**
         * On failure the entry is still reported, just without wireless sub-rows.
         */
        @Override
        public void onError(WirelessProfile profile, int error)
        {
            this.wirelessProfile = null;

            UiThread.postOnMain(this);
        }

        /**
         * Returns the label alone when there is no profile; otherwise it returns the label
         * followed by indented sub-rows for SSID, security, BSSID, channel, data rate, RSSI and
         * PHY mode.
         */
        public String getDetails()
        {
            String details = label;
            if (wirelessProfile != null)
            {
                String subRow = "";

                subRow = appendSubRow(subRow, ResourceHelper.getString(R.string.about_ssid), wirelessProfile.getSsid());
                subRow = appendSubRow(subRow, ResourceHelper.getString(R.string.about_security),
                        WifiSecurity.getSecurityLabel(wirelessProfile.getAuthMode(), wirelessProfile.getEncryptionMethod()));
                subRow = appendSubRow(subRow, ResourceHelper.getString(R.string.about_bssid), wirelessProfile.getBssid());
                subRow = appendSubRow(subRow, ResourceHelper.getString(R.string.about_channel), Integer.toString(wirelessProfile.getChannel()));
                // Integer division drops the remainder. For example, a bit rate of 65500 becomes
                // 65 and prints as "65 Mb/s".
                subRow = appendSubRow(subRow, ResourceHelper.getString(R.string.about_data_rate), String.format(Locale.US, "%s %s", (wirelessProfile.getBitRate() / 1000), "Mb/s"));
                subRow = appendSubRow(subRow, ResourceHelper.getString(R.string.about_rssi), String.format(Locale.US, "%s %s",  (wirelessProfile.getRssi()), "dBm"));
                subRow = appendSubRow(subRow, ResourceHelper.getString(R.string.about_phy_mode), wirelessProfile.getPhyMode());

                details = String.format(Locale.US, "%s%s", label, subRow); 
            }

            return details;
        }

        /**
         * Picks the list from the device model; any model not named in a case lands in
         * otherDevices. This method adds the entry to allDevices as well and marks it sorted, but
         * it does not check sorted itself, so callers must guard against sorting an entry twice.
         */
        public void sortIntoGroup()
        {
            switch (deviceModel)
            {
                case DEVICE_HEOS_LINK:
                    linkDevices.add(this);
                    break;

                case DEVICE_HEOS_AMP:
                    ampDevices.add(this);
                    break;

                case DEVICE_HEOS_DRIVE:
                    driveDevices.add(this);
                    break;

                case DEVICE_DENON_AVR:
                case DEVICE_DENON_FY20_AVR:
                case DEVICE_DENON_FY22_AVR:
                case DEVICE_MARANTZ_AVR:
                case DEVICE_MARANTZ_FY20_AVR:
                case DEVICE_MARANTZ_FY23_AVR:
                case DEVICE_HEOS_LS_AVR:
                case DEVICE_MARANTZ_FY23_AVP:
                    avrDevices.add(this);
                    break;

                case DEVICE_MARANTZ_AVP:
                case DEVICE_MARANTZ_FY21_AVP:
                    avpDevices.add(this);
                    break;

                case DEVICE_DENON_HIFI:
                    hifiDevices.add(this);
                    break;

                case DEVICE_MARANTZ_HIFI:
                    hifiDevices.add(this);
                    break;

                case DEVICE_MARANTZ_MINI:
                case DEVICE_DENON_MINI:
                    miniDevices.add(this);
                    break;

                case DEVICE_DT_3DMINI:
                case DEVICE_DT_3DWIDE:
                case DEVICE_HEOS_HOME_CINEMA:
                case DEVICE_DENON_BAR_550:
                case DEVICE_HEOS_BAR:
                    soundbarDevices.add(this);
                    break;

                case DEVICE_HEOS_SUB:
                    subwooferDevices.add(this);
                    break;

                case DEVICE_DENON_HIFI_AMP:
                case DEVICE_MARANTZ_HIFI_AMP:
                    hifiDevices.add(this);
                    break;

                case DEVICE_HEOS_SUPER_LINK:
                    linkDevices.add(this);
                    break;

                case DEVICE_HEOS_EXTEND:
                    extenderDevices.add(this);
                    break;

                case DEVICE_UNKNOWN:
                    unknownDevices.add(this);
                    break;
                    
                default:
                    otherDevices.add(this);
                    break;
            }
            allDevices.add(this);
            sorted = true;
        }

        /**
         * Returns at once if the entry is already sorted, for example by the timeout path.
         * Otherwise it leaves the pending list, joins its group, and calls refresh so buildReport
         * checks again whether every device is in.
         */
        @Override
        public void run()
        {
            if (sorted)
            {
                return;
            }
            pendingDevices.remove(this);

            sortIntoGroup();
            
            refresh();
        }
        
    }

    /**
     * Handler passed to DeviceRegistry.forEachDevice; handle is called once for each device. Its
     * own deviceCount is separate from the static one, which generate copies from it.
     */
    private static class DeviceCollector extends BasePage<SoundbarDevice>
    {
        /**
         * Copied from the callback's isReportEnabled. When false, no entry waits for wireless
         * details.
         */
        private boolean deferPending;
        private int deviceCount = 0;

        public DeviceCollector(boolean defer)
        {
            this.deferPending = defer;
        }

        public int getDeviceCount()
        {
            return deviceCount;
        }
        
        /**
         * Returns the shared static array itself, so the report reads the same lists that
         * sortIntoGroup fills.
         */
        public List[] getGroups()
        {
            return deviceGroups;
        }

        /**
         * The first row is a bold title holding the model name; every later row is "key:
         * value<br/>". The zone row appears only for compound devices, the audio delay only when a
         * low-latency wrapper exists, the TV rows only with a TV config, and the serial row only
         * when the serial is not empty.
         */
        @Override
        public void handle(SoundbarDevice device)
        {
            deviceCount++;

            String deviceModel = device.getDeviceModelName();
            String deviceRow = "";

            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_model_name), deviceModel, true);
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_name), device.getName(), false);
            if (device.isCompoundDevice())
            {
                deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.zone), String.valueOf(device.getModuleId()), false);
            }
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_ip_address), device.getDeviceIp(), false);
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_revision),   device.getProductRevision(), false);
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_version),    device.getFirmwareVersion(), false);
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_build),      device.getBuildNumber(), false);
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_module),       device.getModuleRevision(), false);
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_release),    device.getReleaseType(), false);
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_locale),     device.getDeviceLocale(), false);

            LowLatencyWrapper lowLatency = device.getLowLatency();
            if (lowLatency != null)
            {
                int delay = lowLatency.getLatencyDelay();
                // A delay of 40 formats as "40ms".
                deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_audio_delay),  String.format(Locale.US, "%sms", delay), false);
            }

            TvConfigWrapper tvconfig = device.getTvConfig();
            if (tvconfig != null)
            {
                String tvInputsList = "";
                TVConfigCapability.TVInput defaultTvInput = tvconfig.getTvInput();
                String defaultTvInputName = tvconfig.getTvInputName(defaultTvInput, false);

                deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_default_input), defaultTvInputName, false);
                // Joins the names of every connected TV input with ", ". Two connected inputs A
                // and B give "A, B"; with none connected, the "none" resource text is used
                // instead.
                for (TVConfigCapability.TVInput input : TVConfigCapability.TVInput.values())
                {
                    if (tvconfig.getTvConnectionStatus(input))
                    {
                        String tvInputName = tvconfig.getTvInputName(input, false);
                        String separator = TextFormat.isEmpty(tvInputsList) ? "" : ", ";
                        tvInputsList = String.format(Locale.US, "%s%s%s", tvInputsList, separator, tvInputName);
                    }
                }
                if (TextFormat.isEmpty(tvInputsList))
                {
                    tvInputsList = ResourceHelper.getString(R.string.diagnostics_customer_feedback_latency_inputs_none);
                }

                deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_connected_inputs), tvInputsList, false);
            }

            String serialNo = device.getSerialNumber();
            if (!TextFormat.isEmpty(serialNo))
            {
                deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_serial_no), serialNo, false);
            }
            
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_lan),  device.getDeviceMac(false), false);
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_wlan), device.getDeviceMac(true), false);
            
            // The connection defaults to unknown. Ethernet is checked first, so a device that
            // reports both interfaces shows as wired.
            int connectionDesc = R.string.unknown;
            if (device.isEthernet())
            {
                connectionDesc = R.string.wired_no_translate;
            }
            else if (device.isWirelessInterface())
            {
                connectionDesc = R.string.wireless_no_translate;
            }
            deviceRow = appendRow(deviceRow, ResourceHelper.getString(R.string.about_connection), ResourceHelper.getString(connectionDesc), false);
            
            ConfigDevice.DeviceModel model = device.getDeviceModel();
            DeviceEntry entry = new DeviceEntry(deviceRow, model, device);
            
            // Wireless devices are reported once their wireless details arrive
            if (deferPending && !device.isExtender() && device.isWirelessInterface())
            {
                // The entry is added to the pending list before the request is made. The entry
                // itself is passed as the observer, so its callbacks later post it to the main
                // thread.
                pendingDevices.add(entry);
                device.retrieveWirelessDetails(entry);
            }
            else
            {
                // Extenders, wired devices and runs without deferral are posted right away. Their
                // run sorts them on the main thread and calls refresh.
                UiThread.postOnMain(entry);
            }
        }
    }
    
    
    /**
     * Looks up the user's country metadata in a CountryList and returns its name. Without a user
     * or a match it returns the "unknown" resource text, and the list is cleared after the lookup.
     */
    private static String getCustomerCountry()
    {
        String country = ResourceHelper.getString(R.string.unknown);
        User user = UserManager.getUser();
        if (user != null)
        {
            CountryList countries = new CountryList();
            CountryList.Country match = countries.findCountry(user.getMetadata(User.UserAttrs.USER_COUNTRY));
            if (match != null)
            {
                country = match.name;
            }
            countries.clear();
        }

        return country;
    }

    /**
     * An empty string returns "". The value "dev", in any case, is first replaced by
     * "development". After that, the first character and each character after a space are
     * uppercased and all others lowercased, so "dev" gives "Development" and "RELEASE candidate"
     * gives "Release Candidate".
     */
    private static String toTitleCase(String src)
    {
        if (src.length() == 0)
        {
            return "";
        }

        if (TextFormat.equalsIgnoreCaseNonEmpty(src, "dev"))
        {
            src = "development";
        }

        String title = "" + Character.toUpperCase(src.charAt(0));
        for (int i=1; i<src.length(); i++)
        {
            char c = src.charAt(i);
            if (src.charAt(i-1) == ' ')
            {
                title += Character.toUpperCase(c);
            }
            else
            {
                title += Character.toLowerCase(c);
            }
        }
        
        return title;
    }

    /**
     * Returns "s" for zero or more than one device: 0 gives "s", 1 gives "" and 3 gives "s".
     */
    private static String pluralSuffix()
    {
        return ((deviceCount == 0) || (deviceCount > 1)) ? "s" : "";
    }
    
    /**
     * A null callback is ignored. deviceCount is read right after forEachDevice returns, so it
     * counts the devices handled during that call. With no devices the report is built at once;
     * otherwise it is built when the last entry's run calls refresh, or by the timeout.
     */
    public static void generate(ReportCallback callback)
    {
        if (null == callback)
        {
            return;
        }
        
        reportCallback = callback;

        // The pending list should be emptied in preparation for the next report
        pendingDevices.clear();
        
        deviceCollector = new DeviceCollector(reportCallback.isReportEnabled());
        DeviceRegistry.forEachDevice(deviceCollector);

        deviceCount = deviceCollector.getDeviceCount();
        if (deviceCount == 0)
        {
            buildReport();
        }
        else
        {
            // Remember when collection started so pending devices can time out
            refreshTimestamp = SystemClock.elapsedRealtime();
        }        
    }

    /**
     * Shows a progress indicator, then generates a report with deferral on, so wireless details
     * are included. The report is turned into a mailto intent inside the callback.
     */
    public static void emailReport(final String comment, final ReportType reportType)
    {
        // The same CLOSE_DONE is dismissed once the email is ready, so both calls must use the same
        // value.
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_refreshing)));
        generate(new ReportCallback()
        {
            @Override
            public boolean isReportEnabled()
            {
                return true;
            }

            @Override
            public void onReportReady(String report)
            {
                String country = getCustomerCountry();
                String subject = "";
                String body = "";
                String recipient = "";

                String customerInfo = ResourceHelper.getString(R.string.diagnostics_customer_info_template_separator);

                boolean isDev = AppPreferences.getBuildType() == EnvironmentType.DEV;
                boolean isBeta = AppPreferences.getBuildType() == EnvironmentType.BETA;

                // SIMPLE checks dev before beta, and CUSTOMER checks beta before dev, and the
                // production address differs between the two types. A null reportType matches
                // neither branch and leaves the subject, body and recipient empty.
                if (reportType == ReportType.SIMPLE)
                {
                    {
                        int res;
                        if (isDev)
                        {
                            res = R.string.support_email_dev;
                        }
                        else if (isBeta)
                        {
                            res = R.string.support_email_beta;
                        }
                        else
                        {
                            res = R.string.support_email;
                        }
                        recipient = ResourceHelper.getString(res);
                    }
                    subject = ResourceHelper.getString(R.string.diagnostics);
                    body = String.format(Locale.US, "%s%s%s%s",
                            ResourceHelper.getString(R.string.diagnostics_message_describe), "<br/><br/><br/><br/>",
                            customerInfo, "<br/>");
                }
                else if (reportType == ReportType.CUSTOMER)
                {
                    {
                        int res;
                        if (isBeta)
                        {
                            res = R.string.support_email_beta;
                        }
                        else if (isDev)
                        {
                            res = R.string.support_email_dev;
                        }
                        else
                        {
                            res = R.string.feedback_app_email;
                        }

                        recipient = ResourceHelper.getString(res);
                    }
                    
                    subject = ResourceHelper.getString(R.string.rate_app_feedback_email_subject);
                    body = String.format("%s%s%s%s%s%s", 
                            ResourceHelper.getString(R.string.rate_app_feedback_email_message), "<br/><br/><br/><br/>",
                            ResourceHelper.getString(R.string.diagnostics_message_do_not_edit), "<br/>",
                            customerInfo, "<br/>");                        
                }

                // With a non-empty comment, the ticket template gets the subject, comment and
                // country; otherwise the about-email template gets the subject and country.
                String title;
                if (!TextFormat.isEmpty(comment))
                {
                    title = String.format(ResourceHelper.getString(R.string.diagnostics_ticket_template), subject, comment, country);
                } else {
                    title = String.format(ResourceHelper.getString(R.string.diagnostics_ticket_template_about_email), subject, country);
                }

                // The report HTML is appended after the intro text, then the whole body is passed
                // through TextFormat.fromHtml and toString before it is sent.
                body = String.format(Locale.US, "%s%s", body, report);
                body = TextFormat.fromHtml(body).toString();

                Uri uri;
                Intent intent;
                // The title and body are URI encoded; the recipient is inserted as it is.
                uri = Uri.parse(String.format(Locale.US, "mailto:%s?subject=%s&body=%s", recipient, Uri.encode(title), Uri.encode(body)));
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(uri);
                // The recipient, subject and body go both in the mailto data and in the extras, so
                // mail apps that read either one receive them.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, body);

                // The progress indicator is dismissed just before the chooser is dispatched.
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                ViewHandlerProvider.dispatchIntent(Intent.createChooser(intent, ResourceHelper.getString(R.string.send_diagnostics_by_email)));
            }            
        });
    }
    
    /**
     * Entry point used by DeviceEntry.run and by the delayed retry in buildReport. Both paths end
     * in buildReport's completeness check.
     */
    static void refresh()
    {
        buildReport();
    }

    /**
     * Produces three forms. With key "Name", value "Kitchen" and title false the row is "Name:
     * Kitchen<br/>". With title true and an empty value it is "<b>Name</b><br/>", and with title
     * true and a value it is "<b>Name: Kitchen</b><br/>". The row is appended to message.
     */
    private static String appendRow(String message, String key, String value, boolean title)
    {
        String row = "";
        
        if (!title)
        {
            row = String.format(Locale.US, "%s%s%s%s", key, ": ", value, "<br/>");
        }
        else if (TextFormat.isEmpty(value))
        {
            row = String.format(Locale.US, "%s%s%s%s", "<b>", key, "</b>", "<br/>");
        }
        else
        {
            row = String.format(Locale.US, "%s%s%s%s%s%s", "<b>", key, ": ", value, "</b>", "<br/>");
        }
        
        return String.format(Locale.US, "%s%s", message, row);
    }
    
    private static String appendSubRow(String message, String key, String value)
    {
        // Appends an indented row: [message], [spacing], [key], [: ], [value], [<br/>]
        final String indent = "&nbsp; &nbsp; &nbsp; &nbsp;";
        return String.format(Locale.US, "%s%s", message, 
                String.format(Locale.US, "%s%s%s%s%s", indent, key, ": ", value, "<br/>"));
    }

    /**
     * Returns without a callback. While devices are missing it retries until the timeout; then it
     * builds the app, controller and device sections, hands the text to the callback and resets
     * all state.
     */
    private static void buildReport()
    {
        if (null == reportCallback)
        {
            return;
        }
            
        if (allDevices.size() < deviceCount)
        {
            // elapsedRealtime is in milliseconds, so 9000 means nine seconds. If collection
            // started at 1000 and the check runs at 4000, the elapsed 3000 is under 9000 and a
            // retry is scheduled for about 13000. At that point the elapsed 12000 takes the
            // timeout path.
            long noPacketSeconds = SystemClock.elapsedRealtime() - refreshTimestamp;
            if (noPacketSeconds < 9000)
            {
                // Not ready, defer
                
                // In 9 seconds the next pending item will time out
                UiThread.postOnMainDelayed(new Runnable()
                {
                    @Override
                    public void run() 
                    {
                        refresh();
                    }    
                }, 9000);
                
                return;
            }
            
            // Timed out.
            for (DeviceEntry entry : pendingDevices)
            {
                entry.sortIntoGroup();
            }
            // Cleared so a details callback arriving after the timeout finds nothing to remove
            // here, and its run returns because the entry is already sorted.
            pendingDevices.clear();
        }
        
        // The build type comes from a raw resource and is title-cased for the release row.
        String buildType = ResourceHelper.readRawResource(R.raw.buildtype);

        String appSection = "";
        appSection = appendRow(appSection, ResourceHelper.getString(R.string.about_heos_app), "", true);
        appSection = appendRow(appSection, ResourceHelper.getString(R.string.about_version),  AppInfo.getVersionName(), false);
        appSection = appendRow(appSection, ResourceHelper.getString(R.string.about_build),    Integer.toString(AppInfo.getVersionCode()), false);

        appSection = appendRow(appSection, ResourceHelper.getString(R.string.about_release),  toTitleCase(buildType), false);

        String controllerSection = "";
        controllerSection = appendRow(controllerSection, ResourceHelper.getString(R.string.about_controller), "", true);
        controllerSection = appendRow(controllerSection, ResourceHelper.getString(R.string.about_model),  getDeviceModelName(), false);
        controllerSection = appendRow(controllerSection, ResourceHelper.getString(R.string.about_os),  getOsVersion(), false);
        controllerSection = appendRow(controllerSection, ResourceHelper.getString(R.string.about_device_id),     AppPreferences.getDeviceId(), false);
        
        // Wifi info is only added for non-prod
        if (!AppInfo.isSdkAtLeast(Build.VERSION_CODES.O_MR1) && !EnvironmentType.isProduction(AppPreferences.getBuildType()))
        {
            // This block runs only below O_MR1 and outside production. A missing SSID or BSSID
            // prints as empty; quotes are stripped, and the BSSID is uppercased first.
            Context context = ContextRegistry.getApplicationContext();
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    
            String ssid  = "";
            String bssid = "";
            
            WifiInfo winfo = manager.getConnectionInfo();
            if (winfo != null)
            {
                ssid  = winfo.getSSID();
                bssid = winfo.getBSSID();
            }
            controllerSection = appendRow(controllerSection, ResourceHelper.getString(R.string.about_ssid),  ssid == null  ? "" : TextFormat.stripQuotes(ssid), false);
            controllerSection = appendRow(controllerSection, ResourceHelper.getString(R.string.about_bssid), bssid == null ? "" : TextFormat.stripQuotes(bssid.toUpperCase(Locale.US)), false);
        }
        
        
        // The header uses the counted devices, not the number sorted, and pluralSuffix supplies
        // the plural ending.
        String devicesHeader = String.format(ResourceHelper.getString(R.string.about_devices_count_template), deviceCount, pluralSuffix());

        String deviceSection = "";
        String template = ResourceHelper.getString(R.string.about_devices_headercount_template);
        // This local array is the same shared array as the static field, reached through the
        // collector, so it needs deviceCollector to be set by generate.
        List[] deviceGroups = deviceCollector.getGroups();

        int groupIndex = 0;
        // A non-empty group gets a header and then its entries. groupIndex advances for every
        // group, empty ones included, which keeps it aligned with groupNames. For example, two
        // soundbars alone give one header formatted with 2, "Soundbar" and "s".
        for (List deviceGroup : deviceGroups)
        {
            if (deviceGroup.size() > 0)
            {
                String plural = (deviceGroup.size() > 1) ? "s" : "";

                String groupHeader = String.format(Locale.US, template, deviceGroup.size(), groupNames[groupIndex], plural);
                if (TextFormat.isEmpty(deviceSection))
                {
                    deviceSection = groupHeader;
                }
                else
                {
                    deviceSection = deviceSection + groupHeader;
                }
            }

            groupIndex++;
            for (Object obj : deviceGroup)
            {
                if (obj instanceof DeviceEntry)
                {
                    DeviceEntry entry = (DeviceEntry) obj;
                    String details = entry.getDetails();
                    // The control row goes after the wireless sub-rows of the entry.
                    details = appendRow(details, ResourceHelper.getString(R.string.about_control), getControlLabel(entry.device), false);

                    if (TextFormat.isEmpty(deviceSection))
                    {
                        deviceSection = details;
                    }
                    else
                    {
                        // Entries are separated by an extra line break, while group headers are
                        // appended without one.
                        deviceSection = String.format("%s<br/>%s", deviceSection, details);
                    }
                }
            }
        }        
        
        // The four sections are joined with paragraph tags in a fixed order: app, controller,
        // device count header, devices.
        String message = String.format("%s<p>%s<p>%s<p>%s", appSection, controllerSection, devicesHeader, deviceSection);
        reportCallback.onReportReady(message);
        
        // Reset runs after the callback returns, so later refreshes find a null callback and stop.
        reset();
    }

    /**
     * Clears every group list, the count and the callback. pendingDevices is cleared in generate
     * and on timeout instead.
     */
    public static void reset() 
    {
        allDevices.clear();
        otherDevices.clear();
        ampDevices.clear();
        linkDevices.clear();
        driveDevices.clear();
        avpDevices.clear();
        avrDevices.clear();
        soundbarDevices.clear();
        miniDevices.clear();
        subwooferDevices.clear();
        hifiDevices.clear();
        extenderDevices.clear();
        unknownDevices.clear();
        
        deviceCount = 0;
        
        reportCallback = null;
    }

    /**
     * Maps the two control flags to four labels: both, UPnP only, cloud only, and neither, which
     * keeps the "none" text.
     */
    public static String getControlLabel(SoundbarDevice device)
    {
        String control = ResourceHelper.getString(R.string.about_control_none);
        if (device.hasUPnPControl() && device.hasCloudControl()) 
        {
            control = ResourceHelper.getString(R.string.about_control_upnp_cloud);
        }
        else if (device.hasUPnPControl() && !device.hasCloudControl())
        {
            control = ResourceHelper.getString(R.string.about_control_upnp);
        }
        else if (!device.hasUPnPControl() &&  device.hasCloudControl())
        {
            control = ResourceHelper.getString(R.string.about_control_cloud);
        }
        
        return control;
    }

    /**
     * Joins manufacturer, brand, product and model with single spaces. It skips empty fields and
     * any field that TextFormat.containsNonEmpty finds already in the text so far, so a brand
     * equal to the manufacturer appears only once.
     */
    public static String getDeviceModelName()
    {
        String manufacturer = Build.MANUFACTURER;            //The manufacturer of the product/hardware.
        String brand        = Build.BRAND;                   //The consumer-visible brand with which the product/hardware will be associated, if any.
        String product      = Build.PRODUCT;                 //The name of the overall product.
        String model        = Build.MODEL;                   //The end-user-visible name for the end product.

        String deviceModel = "";
        
        if (!TextFormat.isEmpty(manufacturer))
        {
            deviceModel = String.format("%s%s", deviceModel, manufacturer);
        }

        if (!TextFormat.isEmpty(brand))
        {
            if (!TextFormat.containsNonEmpty(deviceModel, brand))
            {
                String space = TextFormat.isEmpty(deviceModel) ? "" : " ";
                deviceModel = String.format("%s%s%s", deviceModel, space, brand);
            }
        }
        
        if (!TextFormat.isEmpty(product))
        {
            if (!TextFormat.containsNonEmpty(deviceModel, product))
            {
                String space = TextFormat.isEmpty(deviceModel) ? "" : " ";
                deviceModel = String.format("%s%s%s", deviceModel, space, product);
            }
        }
        if (!TextFormat.isEmpty(model))
        {
            if (!TextFormat.containsNonEmpty(deviceModel, model))
            {
                String space = TextFormat.isEmpty(deviceModel) ? "" : " ";
                deviceModel = String.format("%s%s%s", deviceModel, space, model);
            }
        }
        
        return deviceModel;
    }

    /**
     * Returns the platform's user-visible release string for the OS row.
     */
    public static String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }


}

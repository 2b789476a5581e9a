package app.wifi;

import com.velrelor.aios.aci.ConfigDevice;

/**
 * Names the security of a wireless network for the diagnostics text, from its auth mode and encryption.
 */
public class WifiSecurity
{
    public static String getSecurityLabel(ConfigDevice.AuthMode authMode, ConfigDevice.Encryption encryption)
    {
        if (authMode == null)
        {
            return "";
        }
        switch (authMode)
        {
            case AUTH_WPA_PSK:
                return "WPA";
            case AUTH_WPA2_PSK:
                return "WPA2";
            case AUTH_WPA3_SAE_TRANSITION:
                return "WPA2/WPA3";
            case AUTH_WPA3_SAE:
                return "WPA3";
            default:
                // Open auth: WEP keys or none.
                return encryption == null || encryption == ConfigDevice.Encryption.ENC_NONE ? "Open" : "WEP";
        }
    }
}

// Stand-in for the vendor Dolby profile settings type of DS 0.7/1.0 (android.media.dolby.DsClientSettings).
package android.media.dolby;

public class DsClientSettings extends android.dolby.DsClientSettings {
}

// Stand-in for the vendor Dolby profile settings type (android.dolby.DsClientSettings); no device here has them.
package android.dolby;

public class DsClientSettings {
}

// Stand-in for the vendor Dolby Surround client of DS 1.0 platforms (android.media.dolby.DsClient): the DS 0.7
// stand-in under its DS 1.0 name, with the DS 1.0 on/off call. No Dolby service exists here.
package android.media.dolby;

public class DsClient extends DolbySurroundClient {

    public void setDsOn(boolean on) {
    }
}

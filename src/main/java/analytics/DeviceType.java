/*
 * Names the four kinds of discovered device, each reported through the Nameable contract as a
 * lowercase string, for example mediaplayer.
 */
package analytics;

import app.analytics.Nameable;

public enum DeviceType implements Nameable {
    MEDIAPLAYER("mediaplayer"),
    MEDIASERVER("mediaserver"),
    AIOSDEVICE("aiosdevice"),
    CONFIGDEVICE("configdevice");

    private String value;

    DeviceType(String value){
        this.value = value;
    }

    @Override
    public String getName(){
        return value;
    }
}

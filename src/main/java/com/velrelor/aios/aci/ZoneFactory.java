/*
 * Collects devices with addMember and removeMember, then createZone makes a zone of them under the
 * given name and reports back through the observer; create backs each factory with a new native
 * one.
 */
package com.velrelor.aios.aci;

import com.velrelor.bridge.CZoneFactory;

/**
 * Gathers devices and makes a zone of them.
 */
public abstract class ZoneFactory {

    public static ZoneFactory create() {
        return new CZoneFactory(CZoneFactory.factoryCreate(), true);
    }

    public abstract int addMember(AiosDevice device);

    public abstract void removeMember(AiosDevice device);

    public abstract void createZone(String name, ZoneObserver observer);

    public abstract void discard();
}

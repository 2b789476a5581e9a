/*
 * Keeps device observers without owning them and forwards the resume, pause and destroy events to
 * each one still in the set.
 */
package app.observers;

import collectionutil.CollectionUtils;

import app.devices.DeviceObserver;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class WeakObserverSet implements LifecycleObserver {
    /**
     * Set backed by WeakHashMap keys, so an observer is held weakly and its entry can vanish once
     * nothing else references it; membership follows equals and hashCode.
     */
    private final Set<DeviceObserver<?>> observers = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public void onResume() {
        // Calls each observer over what CollectionUtils.copyOf returns rather than over the live
        // set.
        for (DeviceObserver<?> observer : CollectionUtils.copyOf(observers)) {
            observer.onResume();
        }
    }

    @Override
    public void onPause() {
        for (DeviceObserver<?> observer : CollectionUtils.copyOf(observers)) {
            observer.onPause();
        }
    }

    @Override
    public void onDestroy() {
        for (DeviceObserver<?> observer : CollectionUtils.copyOf(observers)) {
            observer.onDestroy();
        }
    }

    public void clear() {
        observers.clear();
    }

    public List<DeviceObserver<?>> getObservers() {
        return CollectionUtils.copyOf(observers);
    }

    public void addObserver(DeviceObserver<?> observer) {
        observers.add(observer);
    }

    public void removeObserver(DeviceObserver<?> observer) {
        observers.remove(observer);
    }
}

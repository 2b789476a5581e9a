/*
 * Defines Event as anything that can render itself as a Bundle, and EventMap as the version backed
 * by a map from EventKey to a value. getBundle walks the map and writes each value under its key's
 * name with the Bundle setter that matches its boxed type, falling back to a string. A null map,
 * as left by the no-argument constructor or by passing null, renders as an empty Bundle.
 */
package app.analytics;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

public interface Event {
    Bundle getBundle();

    class EventMap implements Event {

        /**
         * May be null. The map constructor keeps a reference to the caller's map, so later changes
         * to that map show up in the next getBundle.
         */
        private HashMap<EventKey, Object> values;

        public EventMap(EventKey key, Object object) {
            this.values = new HashMap<>();
            values.put(key, object);
        }

        public EventMap(HashMap<EventKey, Object> values) {
            this.values = values;
        }

        public EventMap() {

        }
        @Override
        public Bundle getBundle() {
            Bundle bundle = new Bundle();

            if (values == null) {
                return bundle;
            }

            // Iteration follows HashMap order, which is unspecified, so if two keys return the
            // same name, which one wins is unpredictable. A null key throws here when getName is
            // called on it.
            Iterator<EventKey> iterator = values.keySet().iterator();

            while (iterator.hasNext()) {
                EventKey key = iterator.next();
                String keyName = key.getName();
                Object object = values.get(key);

                // Only these eight boxed types keep their type: Integer 5 goes in with putInt,
                // while a Character 'x' falls through to putString as "x".
                if (object instanceof Integer) {
                    bundle.putInt(keyName, (int) object);
                } else if (object instanceof String) {
                    bundle.putString(keyName, (String) object);
                } else if (object instanceof Boolean) {
                    bundle.putBoolean(keyName, (boolean) object);
                } else if (object instanceof Long) {
                    bundle.putLong(keyName, (long) object);
                } else if (object instanceof Short) {
                    bundle.putShort(keyName, (short) object);
                } else if (object instanceof Byte) {
                    bundle.putByte(keyName, (byte) object);
                } else if (object instanceof Float) {
                    bundle.putFloat(keyName, (Float) object);
                } else if (object instanceof Double) {
                    bundle.putDouble(keyName, (Double) object);
                } else {
                    // Any other type is stored by its string form
                    bundle.putString(keyName, object == null ? null : object.toString());
                }
            }

            return bundle;
        }

    }

}

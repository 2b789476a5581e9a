package com.oracle.quarara.android.sdk.helpers;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility class. Generates unique identifiers.
 */
public class IdGenerator {

    private static final int MAX_VALUE = 0xFFFFFF;
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger(1);

    /**
     * Method generate identifier for view object. The sequence constraint limits identifiers to 24 bits
     *
     * @return id - autoincremented
     */
    public static int generateViewId() {

        for (; ; ) {
            final int result = ID_GENERATOR.get();
            int nexValue = result + 1;

            // wrap around past the 24 bit limit
            if (nexValue > MAX_VALUE) {
                nexValue = 1;
            }

            if (ID_GENERATOR.compareAndSet(result, nexValue)) {
                return result;
            }
        }
    }

}

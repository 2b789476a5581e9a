/*
 * Maps an environment name to a build environment and treats the three production variants as
 * production.
 */
package app.util;

import java.util.Locale;

public enum EnvironmentType
{
    DEV(0),
    DEBUG(1),
    MERGE(2),
    BETA(3),
    PRODUCTION_PRE1(4),
    PRODUCTION_TEST(5),
    PRODUCTION(6);

    private int value;

    EnvironmentType(int value)
    {
        this.value = value;
    }

    /**
     * Checks substrings in a fixed order, so earlier matches win: 'prebeta' gives BETA, and
     * 'development' gives MERGE even though it contains 'dev'. Only the exact name 'dev' gives
     * DEV, and any unmatched name gives PRODUCTION.
     */
    public static EnvironmentType fromString(String environmentString)
    {
        String environment = environmentString.toLowerCase(Locale.getDefault());

        if (TextFormat.containsNonEmpty(environment, "beta"))
            return BETA;

        if (TextFormat.containsNonEmpty(environment, "pre"))
            return PRODUCTION_PRE1;

        if (TextFormat.containsNonEmpty(environment, "test"))
            return PRODUCTION_TEST;

        if (TextFormat.containsNonEmpty(environment, "merge") || TextFormat.containsNonEmpty(environment, "development"))
            return MERGE;

        if (TextFormat.containsNonEmpty(environment, "debug"))
            return DEBUG;

        if (TextFormat.equalsIgnoreCaseNonEmpty(environment,"dev"))
            return DEV;

        return PRODUCTION;
    }

    public static boolean isProduction(EnvironmentType environment)
    {
        return environment == PRODUCTION || environment == PRODUCTION_PRE1 || environment == PRODUCTION_TEST;
    }
}

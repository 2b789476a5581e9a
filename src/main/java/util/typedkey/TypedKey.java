/*
 * Named key carrying a typed default value. The static factories each return one of five final
 * subclasses fixed to a value type. The name and the default are set once at construction, and
 * cachedValue starts out null.
 */
package util.typedkey;

import androidx.annotation.RecentlyNonNull;

public abstract class TypedKey<T>
{
    private static final Object lock = new Object();

    @RecentlyNonNull
    public static TypedKey<Float> floatKey(@RecentlyNonNull String name, @RecentlyNonNull Float defaultValue)
    {
        return new FloatKey(name, defaultValue);
    }

    @RecentlyNonNull
    public static TypedKey<Integer> intKey(@RecentlyNonNull String name, @RecentlyNonNull Integer defaultValue)
    {
        return new IntegerKey(name, defaultValue);
    }

    @RecentlyNonNull
    public static TypedKey<Long> longKey(@RecentlyNonNull String name, @RecentlyNonNull Long defaultValue)
    {
        return new LongKey(name, defaultValue);
    }

    @RecentlyNonNull
    public static TypedKey<String> stringKey(@RecentlyNonNull String name, @RecentlyNonNull String defaultValue)
    {
        return new StringKey(name, defaultValue);
    }

    /**
     * The default is a primitive boolean that gets autoboxed, so a boolean key's default can never
     * be null.
     */
    @RecentlyNonNull
    public static TypedKey<Boolean> booleanKey(@RecentlyNonNull String name, boolean defaultValue)
    {
        return new BooleanKey(name, defaultValue);
    }

    @RecentlyNonNull
    protected final String name;
    @RecentlyNonNull
    protected final T defaultValue;

    /**
     * The only non-final instance field, and it starts as null.
     */
    private T cachedValue = null;

    /**
     * Both arguments are stored as given with no null check; the annotations only declare that
     * they must be non-null.
     */
    protected TypedKey(@RecentlyNonNull String name, @RecentlyNonNull T defaultValue)
    {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}

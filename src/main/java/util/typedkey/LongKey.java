/*
 * Concrete TypedKey for Long values, created by TypedKey.longKey.
 */
package util.typedkey;

final class LongKey extends TypedKey<Long>
{
    LongKey(String name, Long defaultValue)
    {
        super(name, defaultValue);
    }
}

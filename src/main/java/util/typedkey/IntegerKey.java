/*
 * Concrete TypedKey for Integer values, created by TypedKey.intKey.
 */
package util.typedkey;

final class IntegerKey extends TypedKey<Integer>
{
    IntegerKey(String name, Integer defaultValue)
    {
        super(name, defaultValue);
    }
}

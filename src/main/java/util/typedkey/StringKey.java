/*
 * Concrete TypedKey for String values, created by TypedKey.stringKey.
 */
package util.typedkey;

final class StringKey extends TypedKey<String>
{
    StringKey(String name, String defaultValue)
    {
        super(name, defaultValue);
    }
}

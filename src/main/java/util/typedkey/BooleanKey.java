/*
 * Concrete TypedKey for Boolean values, created by TypedKey.booleanKey.
 */
package util.typedkey;

final class BooleanKey extends TypedKey<Boolean>
{
    BooleanKey(String name, Boolean defaultValue)
    {
        super(name, defaultValue);
    }
}

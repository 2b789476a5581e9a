/*
 * Concrete TypedKey for Float values, created by TypedKey.floatKey.
 */
package util.typedkey;

final class FloatKey extends TypedKey<Float>
{
    FloatKey(String name, Float defaultValue)
    {
        super(name, defaultValue);
    }
}

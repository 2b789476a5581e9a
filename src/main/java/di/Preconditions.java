/*
 * Static guards that throw when an argument, reference or state check fails; the two null checks
 * return their argument, so they can be used inline in an assignment.
 */
package di;

public final class Preconditions
{
    public static void checkArgument(boolean expression, String errorMessage)
    {
        if (!expression)
        {
            throw new IllegalArgumentException(errorMessage);
        }
    }


    /**
     * Throws a NullPointerException that carries no message.
     */
    public static <T> T requireNonNull(T value)
    {
        if (value == null)
        {
            throw new NullPointerException();
        }
        return value;
    }


    public static <T> T checkNotNullWithMessage(T value, String errorMessage)
    {
        if (value == null)
        {
            throw new NullPointerException(errorMessage);
        }
        return value;
    }


    public static void checkState(boolean expression, String errorMessage)
    {
        if (!expression)
        {
            throw new IllegalStateException(errorMessage);
        }
    }
}

/*
 * Unchecked exception thrown by FieldAccessor when a reflective read or write fails, optionally
 * wrapping the cause.
 */
package play.service.bridge;

public final class FieldAccessException extends RuntimeException
{
	FieldAccessException(String message)
	{
		super(message);
	}


	FieldAccessException(String message, Throwable cause)
	{
		super(message, cause);
	}
}

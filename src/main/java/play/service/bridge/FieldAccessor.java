/*
 * Pairs a reflected Field with the object that owns it, for typed get and set calls that turn any
 * failure into FieldAccessException. For array fields, appendAll and prependAll build a new array
 * of the field's component type, copy in the old elements and the collection, and store the result
 * back with set.
 */
package play.service.bridge;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

public final class FieldAccessor<T>
{
	private final Object target;
	private final Field field;
	private final Class<T> type;


	FieldAccessor(Object target, Field field, Class<T> type)
	{
		this.target = target;
		this.field = field;
		this.type = type;
	}

	/*
	  accessor for an array field; type is the array's component type,
	  the byte[] parameter only tells this overload apart
	  */
	FieldAccessor(Object target, Field field, Class type, byte[] junk)
	{
		// Array.newInstance(type, 0).getClass() turns a component type such as String.class into
		// String[].class, so get casts to the array type.
		this(target, field, (Class<T>)Array.newInstance(type, 0).getClass());
	}


	private Class componentType()
	{
		return getField().getType().getComponentType();
	}


	/*
	  returns the field value, or throw if it can't
	  */
	public final T get()
	{
		try
		{
			return type.cast(field.get(target));
		}
		catch (Exception e)
		{
			throw new FieldAccessException(
				String.format("Failed to get value of field %s of type %s on object of type %s",
					field.getName(), target.getClass().getName(), type.getName()), e);
		}
	}


	/*
	  sets the field value, or throw if it can't
	  */
	public final void set(T value)
	{
		try
		{
			field.set(target, value);
		}
		catch (Exception e)
		{
			throw new FieldAccessException(
				String.format("Failed to set value of field %s of type %s on object of type %s",
					field.getName(), target.getClass().getName(), type.getName()), e);
		}
	}


	protected final Field getField()
	{
		return field;
	}


	@SuppressWarnings("unchecked")
	public void appendAll(Collection collection)
	{
		Object[] current = (Object[])get();
		int len = (current == null) ? 0 : current.length;
		// Example: a field holding [a, b] plus a collection of three gives a new array of length
		// 5, with a and b at 0–1 and the collection at 2–4. A null field counts as length 0.
		Object[] updated = (Object[])Array.newInstance(componentType(), len + collection.size());

		if (current != null)
			System.arraycopy(current, 0, updated, 0, current.length);

		int i = len;
		for (Object element : collection)
			updated[i++] = element;

		set((T)updated);
	}


	@SuppressWarnings("unchecked")
	public void prependAll(Collection collection)
	{
		Object[] current = (Object[])get();
		int len = (current == null) ? 0 : current.length;
		Object[] updated = (Object[])Array.newInstance(componentType(), len + collection.size());

		if (current != null)
			System.arraycopy(current, 0, updated, collection.size(), current.length);

		int i = 0;
		for (Object element : collection)
			updated[i++] = element;

		set((T)updated);
	}
}

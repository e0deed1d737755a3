package www.pap.com.papgame.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a stack of up to maxSize reusable objects, filled up front. obtain pops the most recently
 * stored one or creates a new one when empty. recycle keeps an object only while there is room.
 * Example: with maxSize 2, a third obtain creates a new object, and recycling all three keeps two.
 */
public class ObjectPool<T>
{
	private final List<T> pool;

	private final ObjectFactory<T> factory;

	private final int maxSize;

	public ObjectPool(final ObjectFactory<T> factory, final int maxSize)
	{
		this.factory = factory;

		this.maxSize = maxSize;

		pool = new ArrayList<T>(maxSize);

		for(int i = 0; i < maxSize; i++)
		{
			pool.add(factory.create());
		}
	}

	public T obtain()
	{
		return pool.isEmpty() ? factory.create() : pool.remove(pool.size() - 1);
	}
	
	public void recycle(T t)
	{
		if(pool.size() < maxSize)
		{
			// Objects are stored as they are, with no reset, and a repeated recycle stores the
			// same object twice.
			pool.add(t);
		}
	}

}

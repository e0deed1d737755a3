package www.pap.com.papgame.util;

/**
 * Makes new instances for ObjectPool when it fills or runs out.
 */
public interface ObjectFactory<T>
{
	public T create();
}

package app.ui;

/**
 * A CacheStore that stores nothing: get always returns null and every write is discarded.
 */
public class NoOpKeyValueStore implements CacheStore
{
	@Override
	public void initialize()
	{
	}

	@Override
	public CacheEntry get(String url)
	{
		return null;
	}

	@Override
	public void put(String url, CacheEntry entry)
	{
	}

	@Override
	public void remove(String key)
	{
	}

	@Override
	public void setPinned(String url, boolean pinned)
	{
	}

	@Override
	public void clear()
	{
	}

	@Override
	public void close()
	{
	}
}

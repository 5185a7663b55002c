package app.ui;

/**
 * A PendingAction that stores nothing: get always returns null and every write is discarded.
 */
public class NoOpKeyValueStore implements CacheStore
{
	@Override
	public void initialize()
	{
	}

	@Override
	public CacheEntry get(String p_string_key)
	{
		return null;
	}

	@Override
	public void put(String p_String_key, CacheEntry p_CacheEntry_entry)
	{
	}

	@Override
	public void remove(String key)
	{
	}

	@Override
	public void setPinned(String p_String_key, boolean p_boolean_pinned)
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

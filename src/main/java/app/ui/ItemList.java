package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A list of Key/Value pairs. The list provides methods to easily get the first or all values with a
 * given key.
 */
public class ItemList implements Iterable<KeyValuePair>
{
	/**
	 * items keeps insertion order across all keys. itemsByName groups the same pair objects by
	 * lowercased key, so every change must update both.
	 */
	private final List<KeyValuePair> items;
	private final Map<String, List<KeyValuePair>> itemsByName;

	public ItemList()
	{
		this.items = new LinkedList<KeyValuePair>();
		this.itemsByName = new HashMap<String, List<KeyValuePair>>();
	}

	public void add(KeyValuePair item)
	{
		if (item == null)
		{
			return;
		}
		// Lowercasing with Locale.US makes lookups case-insensitive regardless of the device's
		// default locale.
		String key = item.getKey().toLowerCase(Locale.US);

		List<KeyValuePair> itemList = itemsByName.get(key);
		// grows table if key isn't pre-existent
		if (itemList == null)
		{
			itemList = new LinkedList<KeyValuePair>();
			itemsByName.put(key, itemList);
		}
		itemList.add(item);
		items.add(item);
	}

	/**
	 * Returns a list of all key/value pairs added to this list
	 * 
	 * @return A list of all key/value pairs.
	 */
	public List<KeyValuePair> getAll()
	{
		// Returns a copy, so callers cannot change the internal list.
		return new ArrayList<KeyValuePair>(items);
	}

	/**
	 * Returns the first key/value pair with a given key. If there is no key/value pair with the
	 * given key, this method will return {@code null}. If you need to get all values with a given
	 * key, use {@link #getAllByName(String)} instead.
	 * 
	 * @return The key value pair with the given key, if any. May return {@code null}.
	 */
	public KeyValuePair getFirstByName(String key)
	{
		if (key == null)
		{
			return null;
		}
		key = key.toLowerCase(Locale.US);
		List<KeyValuePair> itemList = itemsByName.get(key);
		if (itemList == null || itemList.isEmpty())
		{
			return null;
		}
		return itemList.get(0);
	}

	/**
	 * Returns all key/value pairs with a given key. If the given key has no key value pair, this
	 * method will return an empty list.
	 * 
	 * @return A list that contains all key value pairs with the given key, or {@code null} if the
	 *         given key is {@code null}.
	 */
	public List<KeyValuePair> getAllByName(String key)
	{
		if (key == null)
		{
			return null;
		}
		key = key.toLowerCase(Locale.US);
		List<KeyValuePair> itemList = itemsByName.get(key);
		if (itemList == null || itemList.isEmpty())
		{
			return Collections.emptyList();
		}
		else
		{
			return new ArrayList<KeyValuePair>(itemList);
		}
	}

	/**
	 * Removes all Key/Value pairs with the given key.
	 * 
	 * @return The number of removed Key/Value pairs.
	 */
	public int removeByName(String key)
	{
		if (key == null)
		{
			return 0;
		}
		key = key.toLowerCase(Locale.US);
		List<KeyValuePair> itemList = itemsByName.remove(key);
		if (itemList == null || itemList.isEmpty())
		{
			return 0;
		}
		// Removes from the ordered list every pair equal to one in the removed group.
		items.removeAll(itemList);
		return itemList.size();
	}

	/**
	 * Replace one or more entries with the key if it already exists.
	 */
	public void replace(KeyValuePair newItem)
	{
		if (newItem == null)
		{
			return;
		}
		String key = newItem.getKey().toLowerCase(Locale.US);
		List<KeyValuePair> itemList = itemsByName.get(key);
		if (itemList == null || itemList.isEmpty())
		{
			// just add if the key isn't there.
			add(newItem);
			return;
		}
		// replace multiple values with the new one.
		itemList.clear();
		itemList.add(newItem);
		int i = 0;
		int match = -1;
		Iterator<KeyValuePair> itemsIter = items.iterator();
		while (itemsIter.hasNext())
		{
			KeyValuePair item = itemsIter.next();
			if (item.getKey().equalsIgnoreCase(newItem.getKey()))
			{
				itemsIter.remove();
				if (match == -1)
				{
					match = i;
				}
			}
			i++;
		}
		items.add(match, newItem);
	}

	/**
	 * Returns a list iterator over the key/value pairs of this list. The iterator will not allow to
	 * remove pairs.
	 * 
	 * @return An iterator over the list's key/value pairs.
	 */
	@Override
	public Iterator<KeyValuePair> iterator()
	{
		// Read-only, so iterator.remove throws and cannot desynchronise the two collections.
		return Collections.unmodifiableList(items).iterator();
	}

	/**
	 * Returns a human-readable String representation of this list.
	 */
	@Override
	public String toString()
	{
		return items.toString();
	}
}

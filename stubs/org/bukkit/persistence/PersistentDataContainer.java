// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
	private final Map<NamespacedKey, Object> values = new HashMap<>();

	public <Z> void set(NamespacedKey key, PersistentDataType<Z> type, Z value) {
		values.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <Z> Z get(NamespacedKey key, PersistentDataType<Z> type) {
		// The type is ignored here; Bukkit throws IllegalArgumentException when the stored value
		// has another type.
		return (Z) values.get(key);
	}

	public void remove(NamespacedKey key) {
		values.remove(key);
	}

	public Set<NamespacedKey> getKeys() {
		return values.keySet();
	}

	public void copyTo(PersistentDataContainer other) {
		other.values.putAll(values);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PersistentDataContainer container && values.equals(container.values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}
}

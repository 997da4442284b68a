// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.persistence;

public interface PersistentDataType<Z> {
	PersistentDataType<Integer> INTEGER = new PersistentDataType<>() {
	};
}

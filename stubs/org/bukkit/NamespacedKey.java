// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {
	public NamespacedKey(Plugin plugin, String key) {
		this(plugin.getName().toLowerCase(Locale.ROOT), key);
	}

	/**
	 * A colon is required here; Bukkit assumes minecraft.
	 */
	public static NamespacedKey fromString(String string) {
		String[] parts = string.split(":", 2);
		return new NamespacedKey(parts[0], parts[1]);
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}
}

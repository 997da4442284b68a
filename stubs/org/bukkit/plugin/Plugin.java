// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.plugin;

import java.io.InputStream;

public interface Plugin {
	String getName();

	default InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	default void onEnable() {
	}
}

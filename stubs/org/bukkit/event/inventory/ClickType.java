// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.inventory;

public enum ClickType {
	LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT, DROP, NUMBER_KEY
}

// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.inventory;

public final class InventoryType {
	public enum SlotType {
		CONTAINER, ARMOR, QUICKBAR, OUTSIDE
	}
}

// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's event, this stub has no map of slot to placed stack.
 */
public class InventoryDragEvent extends Event {
	private final InventoryView view;
	private final ItemStack oldCursor;
	private final Set<Integer> rawSlots;

	public InventoryDragEvent(InventoryView view, ItemStack oldCursor, Set<Integer> rawSlots) {
		this.view = view;
		this.oldCursor = oldCursor;
		this.rawSlots = rawSlots;
	}

	public ItemStack getOldCursor() {
		return oldCursor;
	}

	public InventoryView getView() {
		return view;
	}

	public Set<Integer> getRawSlots() {
		return rawSlots;
	}
}

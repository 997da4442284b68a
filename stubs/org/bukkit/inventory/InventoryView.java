// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.inventory;

public class InventoryView {
	public static final int OUTSIDE = -999;
	private final Inventory top;
	private final Inventory bottom;

	public InventoryView(Inventory top, Inventory bottom) {
		this.top = top;
		this.bottom = bottom;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public Inventory getBottomInventory() {
		return bottom;
	}

	public Inventory getInventory(int rawSlot) {
		return rawSlot < 0 ? null : rawSlot < top.getSize() ? top : bottom;
	}

	public ItemStack getItem(int rawSlot) {
		Inventory inventory = getInventory(rawSlot);
		// Uses a plain offset here; Bukkit remaps a bottom player inventory so the hotbar slots
		// come after the storage rows.
		return inventory == null ? null : inventory.getContents()[inventory == top ? rawSlot : rawSlot - top.getSize()];
	}
}

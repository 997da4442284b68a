// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's event can also replace the current item and cursor; this stub cannot.
 */
public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final InventoryType.SlotType slotType;
	private final int rawSlot;
	private final ClickType click;
	private final InventoryAction action;
	private final ItemStack cursor;
	private final int hotbarButton;

	public InventoryClickEvent(InventoryView view, InventoryType.SlotType slotType, int rawSlot, ClickType click,
			InventoryAction action, ItemStack cursor, int hotbarButton) {
		this.view = view;
		this.slotType = slotType;
		this.rawSlot = rawSlot;
		this.click = click;
		this.action = action;
		this.cursor = cursor;
		this.hotbarButton = hotbarButton;
	}

	public ItemStack getCurrentItem() {
		return view.getItem(rawSlot);
	}

	public ItemStack getCursor() {
		return cursor;
	}

	/**
	 * Returned as given; Bukkit gives -1 unless the click is NUMBER_KEY.
	 */
	public int getHotbarButton() {
		return hotbarButton;
	}

	public ClickType getClick() {
		return click;
	}

	public InventoryAction getAction() {
		return action;
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getClickedInventory() {
		return view.getInventory(rawSlot);
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}
}

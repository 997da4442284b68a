package de.quateria.soulbinder.listeners;

import de.quateria.soulbinder.Soulbinder;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class InventoryClick implements Listener {

  @EventHandler
  public void onInventoryClick(@NotNull InventoryClickEvent event) {
    // Only clicks that involve a soulbound item, in the slot, on the cursor or on the pressed hotbar key, are judged.
    ItemStack hotbarItem = event.getClick() == ClickType.NUMBER_KEY ? event.getView().getBottomInventory().getItem(event.getHotbarButton()) : null;
    if (Soulbinder.isSoulBound(event.getCurrentItem()) || Soulbinder.isSoulBound(event.getCursor()) || Soulbinder.isSoulBound(hotbarItem)) {
      event.setCancelled(isIllegalClick(event));
    }
  }

  private boolean isIllegalClick(@NotNull InventoryClickEvent event) {
    // Drop-key clicks are refused whatever action is reported.
    if (event.getClick() == ClickType.DROP) {
      return true;
    }

    InventoryView view = event.getView();

    // Placing into the top inventory, swapping a hotbar item with a slot there, or placing outside the
    // window at raw slot -999, would take the item out of the player's own inventory.
    switch (event.getAction()) {
      case PLACE_ALL:
      case PLACE_SOME:
      case PLACE_ONE:
      case DROP_ALL_CURSOR:
      case DROP_ONE_CURSOR:
      case DROP_ALL_SLOT:
      case DROP_ONE_SLOT:
      case SWAP_WITH_CURSOR:
      case HOTBAR_MOVE_AND_READD:
      case HOTBAR_SWAP:
      case UNKNOWN:
        // -999 is the raw slot for clicks outside the inventory window
        return event.getClickedInventory() == view.getTopInventory() || event.getRawSlot() == InventoryView.OUTSIDE;

      // A shift-click from the bottom inventory would send the item into the open container.
      case MOVE_TO_OTHER_INVENTORY:
        // will allow shift-clicking items to armor inventories
        if (event.getSlotType() == InventoryType.SlotType.ARMOR) return false;
        return event.getClickedInventory() == view.getBottomInventory();

      // These actions, and any not listed, are allowed.
      case PICKUP_ALL:
      case PICKUP_SOME:
      case PICKUP_ONE:
      case CLONE_STACK:
      case COLLECT_TO_CURSOR:
      default:
        return false;
    }
  }

}

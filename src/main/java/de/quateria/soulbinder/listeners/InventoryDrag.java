/*
 * Cancels the whole drag of a soulbound cursor stack as soon as any slot it covers lies in the top
 * inventory.
 */
package de.quateria.soulbinder.listeners;

import de.quateria.soulbinder.Soulbinder;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.jetbrains.annotations.NotNull;

public class InventoryDrag implements Listener {

  @EventHandler
  public void onItemDrag(@NotNull InventoryDragEvent event) {
    if (Soulbinder.isSoulBound(event.getOldCursor())) {
      // Raw slots number the top inventory first, so any raw slot below its size belongs to it;
      // for a 27-slot chest, that is 0 to 26.
      int maxSlot = event.getView().getTopInventory().getSize();
      for (Integer slot : event.getRawSlots()) {
        if (slot < maxSlot) {
          event.setCancelled(true);
          return;
        }
      }
    }
  }

}

/*
 * Cancels a player's item drop when Soulbinder reports the dropped item as soulbound, so the item
 * stays with the player.
 */
package de.quateria.soulbinder.listeners;

import de.quateria.soulbinder.Soulbinder;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.jetbrains.annotations.NotNull;

public class PlayerDrop implements Listener {

  @EventHandler
  public void onPlayerItemDrop(@NotNull PlayerDropItemEvent event) {
    if (Soulbinder.isSoulBound(event.getItemDrop())) {
      event.setCancelled(true);
    }
  }

}

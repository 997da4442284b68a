/*
 * On respawn, gives back the stacks Soulbinder held for the player since death by adding them to
 * the inventory.
 */
package de.quateria.soulbinder.listeners;

import de.quateria.soulbinder.Soulbinder;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class PlayerRespawn implements Listener {

  @EventHandler
  public void onPlayerRespawn(@NotNull PlayerRespawnEvent event) {
    Player player = event.getPlayer();

    Soulbinder.retrieveFloatingItems(player).ifPresent(items -> {
      for (ItemStack stack : items) {
        // addItem places each stack in any free or matching slot, not necessarily the slot it
        // occupied before death.
        player.getInventory().addItem(stack);
      }
    });
  }

}

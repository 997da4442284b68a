/*
 * On death, collects the player's soulbound stacks, hands them to Soulbinder to hold for the
 * player, and removes them from the death drops so they are not spilled.
 */
package de.quateria.soulbinder.listeners;

import de.quateria.soulbinder.Soulbinder;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class PlayerDeath implements Listener {

  @EventHandler
  public void onPlayerDeath(@NotNull PlayerDeathEvent event) {
    Player player = event.getEntity();
    List<ItemStack> soulboundItems = Soulbinder.filterSoulboundItems(player.getInventory());
    // When there are no soulbound stacks, the drops are left as they are.
    if (!soulboundItems.isEmpty()) {
      Soulbinder.addFloatingItem(player, soulboundItems);
      event.getDrops().removeAll(soulboundItems);
    }
  }

}

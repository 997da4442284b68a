package de.quateria.soulbinder.listeners;

import de.quateria.soulbinder.Soulbinder;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.jetbrains.annotations.NotNull;

public class PlayerJoin implements Listener {

  @EventHandler
  public void onPlayerJoin(@NotNull PlayerJoinEvent event) {
    // A player who was offline during a reload gets the lore line in the current language.
    Soulbinder.updateVisuals(event.getPlayer());
  }

}

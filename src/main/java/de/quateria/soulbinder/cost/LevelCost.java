/*
 * Charges a fixed number of experience levels, and allows the charge only when the player has at
 * least that many. For example, a cost of 3 on a player with 5 levels leaves 2.
 */
package de.quateria.soulbinder.cost;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class LevelCost implements BindingCost {

  private final int levelNeeded;

  public LevelCost(int levelNeeded) {
    this.levelNeeded = levelNeeded;
  }

  @Override
  public boolean applyTo(@NotNull Player player) {
    if ((player.getLevel() - levelNeeded) < 0) {
      return false;
    } else {
      player.setLevel(player.getLevel() - levelNeeded);
      return true;
    }
  }
}

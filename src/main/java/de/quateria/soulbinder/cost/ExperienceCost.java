/*
 * Charges a fixed amount from the player's experience-bar progress (getExp), and refuses when the
 * progress would drop below zero. Levels are not touched.
 */
package de.quateria.soulbinder.cost;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ExperienceCost implements BindingCost {

  private final float experienceNeeded;

  public ExperienceCost(float experienceNeeded) {
    this.experienceNeeded = experienceNeeded;
  }

  @Override
  public boolean applyTo(@NotNull Player player) {
    if ((player.getExp() - experienceNeeded) < 0.0f) {
      return false;
    } else {
      player.setExp(player.getExp() - experienceNeeded);
      return true;
    }
  }
}

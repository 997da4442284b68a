package de.quateria.soulbinder.cost;

import org.bukkit.entity.Player;

public interface BindingCost {

  /**
   * Always succeeds and charges nothing; Costs falls back to it for null input, an unknown
   * identifier or a missing economy.
   */
  BindingCost NO_COST = new BindingCost() {
    @Override
    public boolean applyTo(Player player) {
      return true;
    }
  };

  /**
   * Applies the cost to given player if
   * player is able to pay, does nothing otherwise.
   * @param player to apply cost to
   * @return true if the cost was applied, false if bind should be prohibited
   */
  boolean applyTo(Player player);

}

/*
 * Charges money through a Vault economy provider, and withdraws only when the player's balance
 * covers the amount.
 */
package de.quateria.soulbinder.cost;

import java.util.Optional;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class MoneyCost implements BindingCost {

  private final double moneyNeeded;
  private final Economy economy;

  /**
   * Returns empty when the Vault plugin is absent or no Economy service is registered, so the
   * caller can fall back to another cost. The provider is looked up once here and reused for every
   * later charge.
   */
  public static Optional<MoneyCost> newMoneyCost(double moneyNeeded) {
    if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
      return Optional.empty();
    }

    RegisteredServiceProvider<Economy> economyRSP = Bukkit.getServicesManager().getRegistration(Economy.class);
    if (economyRSP == null) {
      return Optional.empty();
    }

    Economy economy = economyRSP.getProvider();
    return Optional.of(new MoneyCost(moneyNeeded, economy));
  }

  private MoneyCost(double moneyNeeded, Economy economy) {
    this.moneyNeeded = moneyNeeded;
    this.economy = economy;
  }

  @Override
  public boolean applyTo(Player player) {
    if (!economy.has(player, moneyNeeded)) {
      return false;
    }

    economy.withdrawPlayer(player, moneyNeeded);
    return true;
  }
}

package de.quateria.soulbinder.cost;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public class Costs {

  /**
   * Parses input string to create a corresponding BindingCost.
   * Input string should follow the format "<value> <identifier>"; a missing identifier defaults to levels.
   * A null input yields no cost.
   * Identifiers include:
   * lvl, exp, coin
   * Example: 1 lvl (level cost of 1), 0.5 exp (cost of 0.5 experience)
   * @param s string input specifying the desired cost
   * @return a new BindingCost instance as specified by the input string
   */
  @Contract(pure = true)
  public static BindingCost fromString(@Nullable String s) {
    if (s == null) return BindingCost.NO_COST;

    // A limit of 2 keeps everything after the first space as the identifier, so "1 lvl" gives
    // ["1", "lvl"] and "2" alone becomes ["2", "lvl"].
    String[] components = s.split(" ", 2);
    if (components.length == 1) components = new String[]{components[0], "lvl"};
    String identifier = components[1];

    try {
      switch (identifier.toLowerCase()) {
        case "level":
        case "lvl":
        case "levels":
          return new LevelCost(Integer.parseInt(components[0]));
        case "xp":
        case "experience":
        case "exp":
          return new ExperienceCost(Float.parseFloat(components[0]));

        case "c":
        case "coin":
        case "coins":
        case "credits":
        case "money":
          Optional<MoneyCost> costOptional = MoneyCost.newMoneyCost(Double.parseDouble(components[0]));
          if (costOptional.isPresent()) {
            return costOptional.get();
          } else {
            Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "costs that were defined require an economy-plugin, but it's not present or not setup correctly");
          }
          // Falling through to NO_COST keeps binding free when no economy is available.
          break;

        default:
          Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "Illegal costs: " + identifier + " is not a valid identifier");
      }
    } catch (NumberFormatException e) {
      // A decimal level or a non-numeric value falls back to NO_COST, as a wrong identifier does.
      Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "Illegal costs: " + components[0] + " is not a valid value");
    }

    return BindingCost.NO_COST;
  }

}

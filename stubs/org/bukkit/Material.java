// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

public enum Material {
	AIR(64), DIRT(64), STONE(64), DIAMOND_SWORD(1), IRON_PICKAXE(1), BOW(1), DIAMOND_CHESTPLATE(1);

	private final int maxStackSize;

	Material(int maxStackSize) {
		this.maxStackSize = maxStackSize;
	}

	/**
	 * Only AIR here; Bukkit also counts CAVE_AIR and VOID_AIR.
	 */
	public boolean isAir() {
		return this == AIR;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}
}

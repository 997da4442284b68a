// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
	private List<String> lore;
	private final PersistentDataContainer container = new PersistentDataContainer();

	public boolean hasLore() {
		return lore != null;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
	}

	public PersistentDataContainer getPersistentDataContainer() {
		return container;
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.setLore(lore);
		container.copyTo(copy.container);
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		// Compares only lore and stored data; Bukkit's meta also compares display name,
		// enchantments and more.
		return other instanceof ItemMeta meta && Objects.equals(lore, meta.lore) && container.equals(meta.container);
	}

	@Override
	public int hashCode() {
		return Objects.hash(lore, container);
	}
}

// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
		meta = type.isAir() ? null : new ItemMeta();
	}

	public Material getType() {
		return type;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public ItemMeta getItemMeta() {
		return meta == null ? null : meta.clone();
	}

	/**
	 * A null meta throws here, while Bukkit accepts null and clears the meta.
	 */
	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
		return true;
	}

	/**
	 * This map holds type, lore and integer data; Bukkit's uses type, amount and a meta object.
	 */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("type", type.name());
		map.put("lore", meta.getLore());
		Map<String, Object> data = new LinkedHashMap<>();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		container.getKeys().forEach(key -> data.put(key.toString(), container.get(key, PersistentDataType.INTEGER)));
		map.put("data", data);
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<String, Object> map) {
		ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")));
		stack.meta.setLore((List<String>) map.get("lore"));
		((Map<String, Integer>) map.get("data")).forEach((key, value) ->
				stack.meta.getPersistentDataContainer().set(NamespacedKey.fromString(key), PersistentDataType.INTEGER, value));
		return stack;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack stack && type == stack.type && Objects.equals(meta, stack.meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, meta);
	}
}

/*
 * Marks single-item stacks as soulbound by adding a localized lore line and storing that line's
 * index in the item's persistent data. It also keeps stacks that are owed to players. Before
 * binding, bind runs testCanBind on the player's main-hand item, which checks for air, stack size,
 * an existing binding and a per-player limit read from permissions. isSoulBound, unbindFrom and
 * updateVisuals all find the soulbound line through the stored index. Owed stacks live in a static
 * multimap: each change snapshots it and queues a YAML rewrite on the single save thread, and
 * loadData reads the file back.
 */
package de.quateria.soulbinder;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Soulbinder {
	/**
	 * Stacks waiting to be handed back, keyed by player UUID; equal stacks are all kept.
	 */
	private static final Multimap<UUID, ItemStack> floatingItems = ArrayListMultimap.create();
	/**
	 * At most one thread, so saves are written in the order they were made; it ends when idle.
	 */
	private static final ExecutorService saveExecutor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
	/**
	 * This is resolved when the class first loads, from the plugin's data folder. The file holds
	 * one YAML list of stacks per player UUID string.
	 */
	private static final File tempFile = new File(SoulbinderPlugin.getInstance().getDataFolder(), "temp_data.yaml");
	/**
	 * The text after this prefix is the limit. For example, "soulbind.limit.5" allows five bound
	 * items and "soulbind.limit.*" allows any number.
	 */
	public static final String PERMISSION_USAGE_LIMIT = "soulbind.limit.";

	public static void addFloatingItem(@NotNull Player forPlayer, Collection<ItemStack> itemStacks) {
		floatingItems.putAll(forPlayer.getUniqueId(), itemStacks);
		saveData();
	}

	public static Optional<Collection<ItemStack>> retrieveFloatingItems(@NotNull Player forPlayer) {
		// Guava's removeAll returns an empty collection, not null, when the player has nothing
		// owed. In that case a present but empty Optional is returned and a save still runs.
		Collection<ItemStack> stacks = floatingItems.removeAll(forPlayer.getUniqueId());
		if (stacks != null) {
			saveData();
			return Optional.of(stacks);
		}

		return Optional.empty();
	}

	private static void saveData() {
		// The snapshot is taken on the calling thread, so the background write never reads the
		// live multimap while it is being changed.
		Multimap<UUID, ItemStack> copy = ImmutableMultimap.copyOf(floatingItems);
		saveExecutor.submit(() -> {
			// If the file or its folder cannot be created, the failure is only printed and the
			// write below is still attempted.
			if (!tempFile.exists()) {
				try {
					File parent = tempFile.getParentFile();
					boolean success = (parent.exists() || parent.mkdirs()) && tempFile.createNewFile();
					if (!success) {
						throw new IOException("Cannot create temporary data-file (unknown reason)");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			YamlConfiguration configuration = new YamlConfiguration();
			for (UUID uuid : copy.keySet()) {
				// Each UUID string maps to a plain list of stacks, which YamlConfiguration stores
				// as serialized ItemStacks.
				List<ItemStack> stacks = new ArrayList<>(copy.get(uuid));
				configuration.set(uuid.toString(), stacks);
			}

			// The whole file is overwritten on each save. Because saves run in order on one
			// thread, the file ends up holding the latest snapshot.
			try (FileWriter writer = new FileWriter(tempFile)) {
				writer.write(configuration.saveToString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
	}


	/**
	 * Appends to whatever the multimap already holds without clearing it first, and does not save.
	 * A key that is not a valid UUID makes UUID.fromString throw, and keys whose value is not a
	 * list are skipped.
	 */
	public static void loadData() {
		if (!tempFile.exists()) {
			return;
		}

		YamlConfiguration configuration = YamlConfiguration.loadConfiguration(tempFile);
		for (String key : configuration.getKeys(false)) {
			UUID uuid = UUID.fromString(key);
			//noinspection unchecked
			List<ItemStack> list = (List<ItemStack>) configuration.getList(key);
			if (list == null) {
				continue;
			}
			floatingItems.putAll(uuid, list);
		}

	}

	/**
	 * Returns without any change if the check fails or the stack has no meta. The check always
	 * looks at the player's main-hand item.
	 */
	public static void bind(@Nullable ItemStack stack, Player toPlayer) {
		if (testCanBind(toPlayer) != BindingResult.PASS) {
			return;
		}

		if (stack == null || stack.getItemMeta() == null) {
			return;
		}

		ItemMeta meta = stack.getItemMeta();
		List<String> lore;
		int loreLine = 0;
		if (!meta.hasLore()) {
			// With no lore, the soulbound line becomes index 0. With two existing lines it is
			// appended at index 2, and loreLine records 2.
			lore = Collections.singletonList(soulbindItemName());
		} else {
			lore = meta.getLore();
			Objects.requireNonNull(lore).add(soulbindItemName());
			loreLine = lore.size() - 1;
		}

		// the index of the soulbound lore line doubles as the soulbound marker
		meta.getPersistentDataContainer().set(soulboundKey(), PersistentDataType.INTEGER, loreLine);
		meta.setLore(lore);

		stack.setItemMeta(meta);
	}

	@NotNull
	private static String soulbindItemName() {
		// RESET comes first so the line does not take on formatting from the lore text before it.
		return ChatColor.RESET + Options.language.translate("identifier.soulbound");
	}

	public static void bindItemInMainHandTo(Player toPlayer) {
		bind(toPlayer.getInventory().getItemInMainHand(), toPlayer);
	}

	/**
	 * The checks run in a fixed order, and the first one that fails decides the result.
	 */
	public static BindingResult testCanBind(@NotNull Player player) {
		ItemStack toTest = player.getInventory().getItemInMainHand();

		if (toTest.getType().isAir()) {
			return BindingResult.NO_ITEM;
		}

		// Only items that cannot stack, such as tools or armour, may be bound.
		if (toTest.getMaxStackSize() != 1) {
			return BindingResult.WRONG_ITEM;
		}

		if (Soulbinder.isSoulBound(toTest)) {
			return BindingResult.ALREADY_SOULBOUND;
		}

		// The limit is the highest suffix among the player's effective permissions. For example,
		// holding "soulbind.limit.3" and "soulbind.limit.5" gives 5. A player with no such
		// permission gets 0, so every attempt returns LIMIT_REACHED. A suffix that is neither a
		// number nor "*" makes parseInt throw.
		int limit = player.getEffectivePermissions().stream()
				.map(PermissionAttachmentInfo::getPermission)
				.filter(permission -> permission.startsWith(PERMISSION_USAGE_LIMIT))
				.map(permission -> permission.substring(PERMISSION_USAGE_LIMIT.length()))
				.mapToInt(string -> {
					if ("*".equalsIgnoreCase(string)) {
						return Integer.MAX_VALUE;
					}
					return Integer.parseInt(string);
				}).max()
				.orElse(0);

		// Counts soulbound stacks across the whole inventory contents. With a limit of 5 and five
		// bound stacks, binding is refused.
		if (Soulbinder.filterSoulboundItems(player.getInventory()).size() >= limit) {
			return BindingResult.LIMIT_REACHED;
		}

		return BindingResult.PASS;
	}

	public enum BindingResult {
		PASS,
		NO_ITEM,
		WRONG_ITEM,
		LIMIT_REACHED,
		ALREADY_SOULBOUND;

		/**
		 * Builds the key from the lowercased constant name. For example, LIMIT_REACHED looks up
		 * "message.limit_reached".
		 */
		public String toLocalizedMessage() {
			return Options.language.translate("message." + name().toLowerCase());
		}
	}

	/**
	 * Removes both the marker and the lore line at the stored index. It relies on that line still
	 * sitting at the recorded position.
	 */
	public static void unbindFrom(@Nullable ItemStack stack) {
		if (!isSoulBound(stack)) {
			return;
		}

		if (stack.getItemMeta() == null) {
			return;
		}

		ItemMeta meta = stack.getItemMeta();

		Optional<Integer> loreLine = loreLineOf(meta);

		if (loreLine.isEmpty() || meta.getLore() == null) {
			return;
		}

		meta.getPersistentDataContainer().remove(soulboundKey());

		List<String> lore = new ArrayList<>(meta.getLore());
		// intValue makes Java choose List.remove(int), which removes by index, instead of
		// remove(Object).
		lore.remove(loreLine.get().intValue());
		meta.setLore(lore);

		stack.setItemMeta(meta);
	}

	/**
	 * Only the persistent-data index is checked; the lore text itself is not inspected.
	 */
	public static boolean isSoulBound(@Nullable ItemStack stack) {
		return stack != null && stack.getItemMeta() != null && loreLineOf(stack.getItemMeta()).isPresent();
	}

	public static boolean isSoulBound(@Nullable Item item) {
		return item != null && isSoulBound(item.getItemStack());
	}

	@NotNull
	public static List<ItemStack> filterSoulboundItems(@NotNull PlayerInventory playerInventory) {
		List<ItemStack> filtered = new ArrayList<>();
		// getContents can hold null slots, which isSoulBound treats as not bound.
		for (ItemStack stack : playerInventory.getContents()) {
			if (isSoulBound(stack)) {
				filtered.add(stack);
			}
		}

		return filtered;
	}

	@Contract(" -> new")
	private static @NotNull NamespacedKey soulboundKey() {
		// A new key object is made on each call, but it always uses the same plugin namespace and
		// the name "soulbound", so lookups match.
		return new NamespacedKey(SoulbinderPlugin.getInstance(), "soulbound");
	}

	private static Optional<Integer> loreLineOf(@NotNull ItemMeta meta) {
		return Optional.ofNullable(
				meta.getPersistentDataContainer().get(soulboundKey(), PersistentDataType.INTEGER));
	}

	/**
	 * Rewrites each bound item's soulbound line with the current translation, for example after
	 * the language changes. The filter guarantees a stored index, but missing meta or lore would
	 * throw.
	 */
	public static void updateVisuals(@NotNull Player forPlayer) {
		List<ItemStack> soulboundItems = filterSoulboundItems(forPlayer.getInventory());

		for (ItemStack stack : soulboundItems) {
			ItemMeta meta = Objects.requireNonNull(stack.getItemMeta());
			List<String> lore = Objects.requireNonNull(meta.getLore());
			int loreLine = loreLineOf(meta).orElseThrow(RuntimeException::new);
			lore.set(loreLine, soulbindItemName());
			meta.setLore(lore);
			stack.setItemMeta(meta);
		}
	}

	/**
	 * Reaches only players who are online.
	 */
	public static void updateAllVisuals() {
		for (Player player : Bukkit.getOnlinePlayers()) {
			updateVisuals(player);
		}
	}
}

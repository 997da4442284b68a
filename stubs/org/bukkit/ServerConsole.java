// Stand-in for the Minecraft server: loads the plugin as a server does and plays players and console from typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ServerConsole {
	// everyone who ever joined, so that a returning name is the same player
	private static final Map<String, Player> known = new HashMap<>();
	private static final Map<String, Double> balances = new HashMap<>();
	private static JavaPlugin plugin;

	public static void main(String[] args) throws IOException, ReflectiveOperationException, InterruptedException {
		if (Arrays.asList(args).contains("vault")) {
			registerVault();
		}
		start();
		System.out.println("Server ready");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			try {
				execute(line.trim());
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		// a server takes a while to stop (it saves the worlds), so background writes of plugins end first
		Thread.sleep(500);
		System.exit(0);
	}

	public static void registerVault() {
		Bukkit.getPluginManager().enablePlugin(() -> "Vault");
		Bukkit.getServicesManager().register(Economy.class, new Economy() {
			@Override
			public boolean has(Player player, double amount) {
				return balances.getOrDefault(player.getName(), 0.0) >= amount;
			}

			@Override
			public void withdrawPlayer(Player player, double amount) {
				balances.merge(player.getName(), -amount, Double::sum);
			}
		});
	}

	public static void start() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(ServerConsole.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		Bukkit.getPluginManager().enablePlugin(plugin);
	}

	public static void execute(String line) {
		String[] words = line.split(" +");
		if (line.isEmpty()) {
			return;
		}
		if (words[0].startsWith("/")) {
			command(Bukkit.getConsoleSender(), words, 0);
			return;
		}
		boolean runsCommand = words[1].startsWith("/");
		String name = words[runsCommand ? 0 : 1];
		if (words[0].equals("join")) {
			// A returning name gets the same Player object, whereas a server creates a new one at
			// each login.
			Player player = known.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new Player(name));
			Bukkit.players.put(name.toLowerCase(Locale.ROOT), player);
			call(new PlayerJoinEvent(player));
			return;
		}
		Player player = Objects.requireNonNull(Bukkit.getPlayer(name), name + " is not online");
		if (runsCommand) {
			command(player, words, 1);
			return;
		}
		PlayerInventory inventory = player.getInventory();
		ItemStack[] contents = inventory.getContents();
		InventoryView chest = new InventoryView(new Inventory(27), inventory);
		switch (words[0]) {
			// Leaving fires no PlayerQuitEvent here, unlike a server, and the player keeps
			// inventory and permissions for a later join.
			case "quit" -> Bukkit.players.values().remove(player);
			case "perm" -> player.grant(words[2]);
			case "give" -> inventory.addItem(new ItemStack(Material.valueOf(words[2].toUpperCase(Locale.ROOT))));
			case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(words[2]));
			case "level" -> player.setLevel(Integer.parseInt(words[2]));
			case "exp" -> player.setExp(Float.parseFloat(words[2]));
			case "money" -> balances.put(player.getName(), Double.parseDouble(words[2]));
			case "tab" -> {
				// The last argument is always empty, as if a space had just been typed: tab Dan
				// /unsoulbind Dan gives [Dan, ""], whereas a server passes the partly typed word.
				String[] args = Arrays.copyOfRange(words, 3, words.length + 1);
				args[args.length - 1] = "";
				System.out.println(plugin.getCommand(words[2].substring(1)).tabComplete(player, words[2].substring(1), args));
			}
			case "drop" -> {
				PlayerDropItemEvent event = call(new PlayerDropItemEvent(new Item(inventory.getItemInMainHand())));
				if (!event.isCancelled()) {
					contents[inventory.getHeldItemSlot()] = null;
				}
				System.out.println(event.isCancelled() ? "cancelled" : "dropped " + event.getItemDrop().getItemStack().getType());
			}
			case "click" -> {
				// a number key presses the held slot's key, with nothing on the cursor
				ClickType click = ClickType.valueOf(words.length > 4 ? words[4] : "LEFT");
				boolean key = click == ClickType.NUMBER_KEY;
				report(new InventoryClickEvent(chest, InventoryType.SlotType.valueOf(words.length > 5 ? words[5] : "CONTAINER"),
						Integer.parseInt(words[2]), click, InventoryAction.valueOf(words[3]), key ? null : inventory.getItemInMainHand(),
						key ? inventory.getHeldItemSlot() : -1));
			}
			case "drag" -> report(new InventoryDragEvent(chest, inventory.getItemInMainHand(),
					Arrays.stream(words, 2, words.length).map(Integer::valueOf).collect(Collectors.toSet())));
			case "die" -> {
				List<ItemStack> drops = new ArrayList<>(Arrays.stream(contents).filter(Objects::nonNull).toList());
				call(new PlayerDeathEvent(player, drops));
				Arrays.fill(contents, null);
				drops.forEach(stack -> System.out.println("dropped " + stack.getType()));
			}
			case "respawn" -> call(new PlayerRespawnEvent(player));
			case "inv" -> {
				for (int slot = 0; slot < contents.length; slot++) {
					if (contents[slot] != null) {
						System.out.println((slot == inventory.getHeldItemSlot() ? "*" : " ") + slot + " " + contents[slot].getType()
								+ " " + Objects.requireNonNullElse(contents[slot].getItemMeta().getLore(), ""));
					}
				}
				System.out.println("level " + player.getLevel() + ", exp " + player.getExp()
						+ (Bukkit.getPluginManager().getPlugin("Vault") != null ? ", balance " + balances.getOrDefault(player.getName(), 0.0) : ""));
			}
			default -> System.out.println("Unknown line: " + line);
		}
	}

	private static void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		// Only this plugin's commands are looked up; a server also knows its own and other
		// plugins' commands.
		PluginCommand command = plugin.getCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	private static <E extends Event> E call(E event) {
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	private static void report(Event event) {
		System.out.println(call(event).isCancelled() ? "cancelled" : "allowed");
	}
}

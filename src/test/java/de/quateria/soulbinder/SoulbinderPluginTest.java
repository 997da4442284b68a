/*
 * Checks the plugin end to end by typing lines into ServerConsole, comparing what it prints, and
 * then inspecting players, their items and Options. One server serves the whole class and is never
 * stopped, so every test sees the players, permissions and Vault registration left by earlier
 * tests; tests that need players therefore use names that no other test uses. After each test the
 * config and language files are deleted and the plugin is reloaded.
 */
package de.quateria.soulbinder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.quateria.zener.command.Cmd;
import com.github.quateria.zener.command.SubCommand;

import de.quateria.soulbinder.Soulbinder.BindingResult;
import de.quateria.soulbinder.command.CommandSoulbind;
import de.quateria.soulbinder.cost.BindingCost;
import de.quateria.soulbinder.cost.Costs;
import de.quateria.soulbinder.cost.ExperienceCost;
import de.quateria.soulbinder.cost.LevelCost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ServerConsole;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The plugin on the stand-in server, run in target/server through the lines an admin types.
class SoulbinderPluginTest {
	private static final Path DATA = Path.of("plugins", "Soulbinder");
	private static final Path LANGUAGE = DATA.resolve("lang/en-us.lang");

	@BeforeAll
	static void startServer() throws Exception {
		// Files left by an earlier run are removed, so enabling starts from the bundled language
		// and writes a fresh config.yml.
		Files.deleteIfExists(LANGUAGE);
		Files.deleteIfExists(DATA.resolve("config.yml"));
		Files.createDirectories(LANGUAGE.getParent());
		// a bow held for "Held", who died before the last stop
		Files.writeString(DATA.resolve("temp_data.yaml"), new Player("Held").getUniqueId()
				+ ":\n- {type: BOW, lore: [Soulbound], data: {'soulbinder:soulbound': 0}}\n");
		ServerConsole.start();
	}

	@AfterEach
	void restoreConfigAndLanguage() throws IOException {
		Files.deleteIfExists(LANGUAGE);
		Files.deleteIfExists(DATA.resolve("config.yml"));
		run("/soulbindreload");
	}

	/**
	 * Collects System.out, where console messages are printed and messages to players appear with
	 * a [name] prefix; trim drops the trailing newline, so a single message equals its bare text.
	 */
	private static String run(String... lines) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			for (String line : lines) {
				ServerConsole.execute(line);
			}
		} finally {
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8).trim();
	}

	// online, with a sword in hand and ten levels, and may bind and unbind five items
	private static Player binder(String name) {
		// Ten levels cover the one-level binding cost that bindsItemInMainHand measures, and
		// soulbind.limit.5 leaves room for several bound items.
		run("join " + name, "give " + name + " DIAMOND_SWORD", "level " + name + " 10", "perm " + name + " soulbind.use.bind",
				"perm " + name + " soulbind.use.unbind", "perm " + name + " soulbind.limit.5");
		return Bukkit.getPlayer(name);
	}

	private static List<String> lore(Player player) {
		return player.getInventory().getItemInMainHand().getItemMeta().getLore();
	}

	private static boolean bound(Player player) {
		return Soulbinder.isSoulBound(player.getInventory().getItemInMainHand());
	}

	@Test
	void enableWritesConfigAndLoadsLanguage() {
		assertTrue(Files.exists(DATA.resolve("config.yml")));
		assertEquals("Soulbinder reloaded.", Options.language.translate("message.reloaded"));
		assertEquals("no.such.key", Options.language.translate("no.such.key"));
	}

	@Test
	void bindsItemInMainHand() {
		Player player = binder("Ann");
		assertEquals("[Ann] The item of Ann is now soulbound.", run("Ann /soulbind"));
		assertEquals(List.of("§rSoulbound"), lore(player));
		assertTrue(bound(player));
		assertEquals(9, player.getLevel());
	}

	@Test
	void bindsItemOfAnotherPlayer() {
		Player target = binder("Ben");
		binder("Boss");
		run("perm Boss soulbind.other", "Boss /soulbind Ben");
		assertTrue(bound(target));
	}

	@Test
	void unbindsItemInMainHand() {
		Player player = binder("Cid");
		// Set directly, bypassing config.yml: binding takes 1 level (10 to 9) and unbinding takes
		// 2 (9 to 7).
		Options.unbindingCost = Costs.fromString("2 lvl");
		assertTrue(run("Cid /soulbind", "Cid /unsoulbind").endsWith("The item of Cid is no longer soulbound."));
		assertFalse(bound(player));
		assertEquals(null, lore(player));
		assertEquals(7, player.getLevel());
	}

	@Test
	void completesPlayerNamesForTheFirstArgumentOnly() {
		binder("Dan");
		// ServerConsole always passes an empty last argument, so [""] here is the first argument,
		// where names are offered; [Dan, ""] for unsoulbind is the second argument and gets an
		// empty list.
		assertTrue(run("tab Dan /soulbind").contains("Dan"));
		assertEquals("[]", run("tab Dan /unsoulbind Dan"));
	}

	@Test
	void chargesEachCostKind() {
		Player player = binder("Eve");
		// The sword is in slot 0 and the bows are in slots 1 and 2; each bind below pays one kind
		// of cost and brings it to zero: 10 levels, 0.5 exp, 5 coins.
		run("give Eve BOW", "give Eve BOW", "exp Eve 0.5", "money Eve 5");
		Options.bindingCost = Costs.fromString("10 lvl");
		run("Eve /soulbind", "hold Eve 1");
		Options.bindingCost = Costs.fromString("0.5 exp");
		run("Eve /soulbind", "hold Eve 2");
		// Without Vault, a coin cost falls back to no cost; after registerVault the same text
		// gives a charged cost.
		assertSame(BindingCost.NO_COST, Costs.fromString("5 coins"));
		ServerConsole.registerVault();
		Options.bindingCost = Costs.fromString("5 coins");
		run("Eve /soulbind");
		assertEquals(3, Soulbinder.filterSoulboundItems(player.getInventory()).size());
		assertTrue(run("inv Eve").endsWith("level 0, exp 0.0, balance 0.0"));
	}

	@Test
	void reloadReadsConfigAndLanguageFileFromTheDataFolder() throws IOException {
		Player player = binder("Fay");
		run("Fay /soulbind");
		// Fay bound at 10 levels and kept 9; after the reload a bind costs 2, which leaves 7.
		Files.writeString(DATA.resolve("config.yml"), "bindingCost: 2 lvl\n");
		Files.writeString(LANGUAGE, "identifier.soulbound=Seelengebunden\nmessage.reloaded=Neu geladen\n");
		assertEquals("Neu geladen", run("/soulbindreload"));
		// The reload rewrites the lore of an online player's bound item in the new language.
		assertEquals(List.of("§rSeelengebunden"), lore(player));
		run("give Fay BOW", "hold Fay 1", "Fay /soulbind");
		assertEquals(7, player.getLevel());
	}

	@Test
	void joinRewritesLoreInTheCurrentLanguage() throws IOException {
		Player player = binder("Gus");
		// Gus is offline during the reload, so his lore keeps the old language until PlayerJoin
		// updates it; join gives back the same Player object.
		run("Gus /soulbind", "quit Gus");
		Files.writeString(LANGUAGE, "identifier.soulbound=Seelengebunden\n");
		run("/soulbindreload");
		assertEquals(List.of("§rSoulbound"), lore(player));
		run("join Gus");
		assertEquals(List.of("§rSeelengebunden"), lore(player));
	}

	@Test
	void malformedLanguageFileIsReportedAndTheBundledOneUsed() throws IOException {
		// The comment and blank lines pass, but the last line has no '=', so the whole file is
		// rejected and the bundled language stays in use.
		Files.writeString(LANGUAGE, "# comment\n\nidentifier.soulbound=Seelengebunden\nno separator\n");
		String output = run("/soulbindreload");
		assertTrue(output.contains("no separator"));
		assertTrue(output.endsWith("Soulbinder reloaded."));
	}

	@Test
	void keepsBoundItemsThroughDeath() {
		Player player = binder("Hal");
		run("give Hal DIAMOND_SWORD", "give Hal DIRT", "Hal /soulbind", "hold Hal 1", "Hal /soulbind");
		int threads = Thread.activeCount();
		// Hal holds bound swords in slots 0 and 1 and DIRT in slot 2; only DIRT is printed, so
		// both swords were taken out of the drops.
		assertEquals("dropped DIRT", run("die Hal"));
		run("respawn Hal");
		// both saves are written by one thread, in order
		assertTrue(Thread.activeCount() <= threads + 1);
		assertEquals(2, Soulbinder.filterSoulboundItems(player.getInventory()).size());
	}

	@Test
	void handsBackItemsHeldBeforeTheRestart() {
		run("join Held", "respawn Held");
		assertTrue(bound(Bukkit.getPlayer("Held")));
	}

	@Test
	void cancelsDroppingBoundItems() {
		binder("Ida");
		run("give Ida DIAMOND_SWORD", "Ida /soulbind");
		assertEquals("cancelled", run("drop Ida"));
		assertEquals("dropped DIAMOND_SWORD", run("hold Ida 1", "drop Ida"));
	}

	@Test
	void cancelsClicksThatTakeBoundItemsOut() {
		binder("Jay");
		run("Jay /soulbind");
		// Each line gives slot, action, click type and slot type. Raw slots 0 to 26 are the chest
		// and 27 upwards are the player's inventory. The cursor holds the bound item unless a
		// number key is used.
		for (String click : new String[] {"0 PLACE_ALL", "-999 DROP_ALL_CURSOR", "40 PICKUP_ALL DROP", "27 MOVE_TO_OTHER_INVENTORY SHIFT_LEFT", "0 HOTBAR_SWAP NUMBER_KEY"}) {
			assertEquals("cancelled", run("click Jay " + click), click);
		}
		// The allowed cases click only the player's own slots (27 and above) and drop nothing; the
		// shift-click passes only with slot type ARMOR.
		for (String click : new String[] {"27 MOVE_TO_OTHER_INVENTORY SHIFT_LEFT ARMOR", "27 PICKUP_ALL", "40 PLACE_ALL", "27 HOTBAR_SWAP NUMBER_KEY"}) {
			assertEquals("allowed", run("click Jay " + click), click);
		}
	}

	@Test
	void cancelsDragsOverChestSlots() {
		binder("Kim");
		run("Kim /soulbind");
		// Slot 3 lies in the chest, so that drag is cancelled; slots 30 and 31 are both in the
		// player's inventory.
		assertEquals("cancelled", run("drag Kim 30 3"));
		assertEquals("allowed", run("drag Kim 30 31"));
	}

	@Test
	void testCanBind() {
		// DIRT is in slot 0, bows are in slots 1 to 3, and slot 4 is empty; with no limit
		// permission, Lea may bind nothing.
		run("join Lea", "give Lea DIRT", "give Lea BOW", "give Lea BOW", "give Lea BOW", "hold Lea 4");
		Player player = Bukkit.getPlayer("Lea");
		assertEquals(BindingResult.NO_ITEM, Soulbinder.testCanBind(player));
		run("hold Lea 0");
		assertEquals(BindingResult.WRONG_ITEM, Soulbinder.testCanBind(player));
		run("hold Lea 1");
		assertEquals(BindingResult.LIMIT_REACHED, Soulbinder.testCanBind(player));
		run("perm Lea soulbind.limit.1");
		Soulbinder.bindItemInMainHandTo(player);
		// The limit of one is reached, yet ALREADY_SOULBOUND comes back, so that check runs before
		// the limit check.
		assertEquals(BindingResult.ALREADY_SOULBOUND, Soulbinder.testCanBind(player));
		run("hold Lea 2");
		assertEquals(BindingResult.LIMIT_REACHED, Soulbinder.testCanBind(player));
		run("perm Lea soulbind.limit.2");
		Soulbinder.bindItemInMainHandTo(player);
		run("hold Lea 3");
		// Lea holds both limit.1 and limit.2, and two bound items still reach the limit; only
		// limit.* lifts it.
		assertEquals(BindingResult.LIMIT_REACHED, Soulbinder.testCanBind(player));
		run("perm Lea soulbind.limit.*");
		assertEquals(BindingResult.PASS, Soulbinder.testCanBind(player));
	}

	@Test
	void refusesWithAMessage() {
		Player player = binder("Max");
		run("join Nat", "level Max 0");
		assertTrue(run("/soulbind").contains("only be used by players"));
		assertTrue(run("Nat /soulbind").contains("You don't have permission to use this command."));
		assertEquals("[Max] You don't have permission to do that.", run("Max /soulbind Nat"));
		run("perm Max soulbind.other");
		assertEquals("[Max] Player Nobody not found.", run("Max /soulbind Nobody"));
		// The usage line is printed because the command returned false for two arguments.
		assertEquals("[Max] /soulbind [player]", run("Max /soulbind Nat Max"));
		assertEquals("[Max] The item of Max is not soulbound.", run("Max /unsoulbind"));
		assertEquals("[Max] You can't pay for that.", run("Max /soulbind"));
		assertFalse(bound(player));
	}

	@Test
	void costsFromString() {
		// Null and unknown units give NO_COST, a bare number means levels, "Levels" matches as
		// well as "lvl", and a fractional level count is not accepted.
		assertSame(BindingCost.NO_COST, Costs.fromString(null));
		assertSame(BindingCost.NO_COST, Costs.fromString("3 gems"));
		assertInstanceOf(LevelCost.class, Costs.fromString("3"));
		assertInstanceOf(LevelCost.class, Costs.fromString("3 Levels"));
		assertInstanceOf(ExperienceCost.class, Costs.fromString("0.5 xp"));
		assertSame(BindingCost.NO_COST, Costs.fromString("0.5 lvl"));
	}

	@Cmd(name = "child", permission = "soulbind.child")
	static class Child extends SubCommand {
		String[] received;

		Child() {
			// Bind becomes the parent, so one leading argument belongs to it.
			super(new CommandSoulbind.Bind());
		}

		@Override
		public boolean onPlayerCommand(Player player, Command command, String label, String[] args) {
			return false;
		}

		@Override
		protected boolean onSenderCommand(CommandSender sender, Command command, String label, String[] args) {
			received = args;
			return true;
		}
	}

	@Test
	void subCommandSeesTheArgumentsAfterItsParents() {
		Child child = new Child();
		// The console takes the sender path, and command may be null because CommandBase only
		// passes it through; "child" is dropped and only "x" arrives.
		child.onCommand(Bukkit.getConsoleSender(), null, "soulbind", new String[] {"child", "x"});
		assertArrayEquals(new String[] {"x"}, child.received);
	}
}

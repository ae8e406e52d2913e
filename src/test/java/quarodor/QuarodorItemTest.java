/*
 * Runs QuarodorItem end to end inside StandInServer. Each test gets a fresh temporary folder.
 * start writes players.yml there and builds a StandInServer, whose constructor enables the
 * plug-in. run sends one command line and returns only the text it printed. Assertions check that
 * text, the YAML files under itemdata and the stack a player holds, so expected strings follow the
 * server's formats: "name: message" for a sent message and "name <- TYPE xN ..." for a stack put
 * in an inventory.
 */
package quarodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quarodor.item.main.QuarodorItem;
import standin.StandInServer;

// Drives QuarodorItem as the stand-in server enables it from plugin.yml, through the item command.
class QuarodorItemTest {
	/**
	 * The line StandInServer prints when Steve's sword lands in an inventory with amount 2; lore
	 * and enchants are the toString of a list and of a map.
	 */
	static final String SWORD_GIVEN = "DIAMOND_SWORD x2 durability=3 name=聖剣 lore=[一行目, 二行目] enchants={DAMAGE_ALL=5}";
	/**
	 * Usage from plugin.yml, with <command> replaced by the label item, which Command.execute
	 * sends to the console when the executor returns false.
	 */
	static final String USAGE = "console: /item save <登録名> | give <Player名> <登録名> [個数] | list [ページ番号] | info <登録名> | version | reload\n";
	@TempDir
	File folder;
	/**
	 * Holds one YAML file per registered name, such as sword.yml after "item save sword".
	 */
	File itemdata;
	StandInServer server;
	ByteArrayOutputStream output = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		// players.yml must exist before the server is built, because its constructor reads the
		// players only once: Steve has the admin permission and holds the sword, while Alex has
		// only quarodor.item.save and, with no Hand, holds AIR.
		Files.writeString(new File(folder, "players.yml").toPath(), "Steve:\n  Permissions: [quarodor.item.admin]\n"
				+ "  Hand: {Material: DIAMOND_SWORD, Durability: 3, DisplayName: 聖剣, Lore: [一行目, 二行目], Enchants: {DAMAGE_ALL: 5}}\n"
				+ "Alex:\n  Permissions: [quarodor.item.save]\n");
		itemdata = new File(folder, "plugins/QuarodorItem/itemdata");
		// Building a server also replaces the one that Bukkit's static methods return, and it
		// enables the plug-in again.
		server = new StandInServer(folder, new PrintStream(output, true, "UTF-8"));
	}

	String run(String line) {
		// Clearing first makes the result hold only this line's output.
		output.reset();
		server.dispatch(line);
		return output.toString(StandardCharsets.UTF_8);
	}

	@Test
	void enableCreatesFilesAndLoadsItems() throws Exception {
		assertTrue(new File(folder, "plugins/QuarodorItem/config.yml").exists());
		assertTrue(new File(folder, "plugins/QuarodorItem/template.yml").exists());
		assertSame(QuarodorItem.plugin, EventListener.plugin);
		Files.writeString(new File(itemdata, "bow.v2.yml").toPath(), "Item:\n  Material: BOW\n  Durability: 7\n");
		// A second start builds a new server over the same folder, so this file, written after the
		// first enable, is picked up by the next one; the dot in bow.v2 stays part of the
		// registered name.
		start();
		assertTrue(run("console item give Steve bow.v2").contains("Steve <- BOW x1 durability=7 name=null lore=null enchants={}"));
	}

	@Test
	void saveWritesTheHeldItem() throws Exception {
		assertTrue(run("Steve item save sword").contains("Steve: §7swordファイルを生成しました."));
		assertEquals("Item:\n  Material: DIAMOND_SWORD\n  Durability: 3\nMeta:\n  DisplayName: 聖剣\n  Lore:\n  - 一行目\n  - 二行目\n"
				+ "  EnchantMap:\n  - DAMAGE_ALL: 5\n", Files.readString(new File(itemdata, "sword.yml").toPath()));
		assertTrue(run("console item give Steve sword 2").contains("Steve <- " + SWORD_GIVEN));
		// The held stack keeps amount 1 after 2 were given, so the stack put in the inventory is
		// not the held one.
		assertEquals(1, Bukkit.getPlayer("Steve").getItemInHand().getAmount());
		assertTrue(run("Steve item save sword").contains("swordファイルを上書きしました."));
	}

	@Test
	void listShowsTwentyNamesAPage() throws Exception {
		for (int i = 1; i <= 20; i++) {
			Files.writeString(new File(itemdata, "item" + i + ".yml").toPath(), "");
		}
		// Twenty names fill page 0 exactly, so page 1 does not exist until a 21st name is added.
		assertTrue(run("console item list 1").contains("指定したページは存在しません."));
		Files.writeString(new File(itemdata, "item21.yml").toPath(), "");
		String first = run("console item list");
		// Counts the §a* markers that start each listed name, and a full page shows twenty.
		assertEquals(20, first.split("§a\\* ").length - 1);
		assertTrue(first.contains("<0>/<1>") && first.contains("/item list ページ番号"));
		assertEquals(1, run("console item list 1").split("§a\\* ").length - 1);
	}

	@Test
	void infoShowsTheSavedItem() {
		run("Steve item save info_sword");
		String info = run("console item info info_sword");
		for (String line : new String[] { "表示名: 聖剣", "Material: DIAMOND_SWORD", "耐久力: 3", "Lores: 一行目", "Lores: 二行目", "エンチャント: DAMAGE_ALL.5レベル" }) {
			assertTrue(info.contains(line), line);
		}
	}

	@Test
	void giveSendsTheMessagesThatConfigAsks() throws Exception {
		run("Steve item save give_sword");
		String given = run("console item give Steve give_sword 2");
		assertTrue(given.contains("console: [QuarodorItem] Steveに聖剣§rを2個与えました."));
		assertTrue(given.contains("Steve: 聖剣§rを2個受け取りました."));
	}

	@Test
	void versionShowsTheServer() {
		String version = run("Steve item version");
		assertTrue(version.contains("Steve: version:StandInServer") && version.contains("ClassName:standin.StandInServer"));
	}

	@Test
	void reloadReadsConfigAgain() throws Exception {
		run("Steve item save reload_sword");
		Files.writeString(new File(folder, "plugins/QuarodorItem/config.yml").toPath(),
				"Message:\n  player_givemessage: false\n  console_givemessage: true\n");
		run("console item reload");
		String given = run("console item give Steve reload_sword 2");
		assertTrue(given.contains("Steve <- " + SWORD_GIVEN) && given.contains("与えました."));
		// With player_givemessage off, only Steve's own message disappears; the inventory line
		// starts with "Steve <-", which this check does not match.
		assertFalse(given.contains("Steve: "));
	}

	@Test
	void noSubcommandSendsUsage() {
		assertEquals("console: パラメタが足りません\n" + USAGE, run("console item"));
		assertEquals(USAGE, run("console item unknown"));
	}

	@Test
	void withoutPermissionNothingIsDone() {
		for (String subcommand : new String[] { "list", "info sword", "give Steve sword", "version", "reload" }) {
			// assertEquals also proves that the refusal is the only output, with no usage after
			// it.
			assertEquals("Alex: §7権限を持っていません.\n", run("Alex item " + subcommand), subcommand);
		}
	}

	@Test
	void missingParametersAreReported() {
		assertTrue(run("Steve item save").contains("パラメタが足りない.\nSteve: /item save"));
		assertTrue(run("console item give Steve").contains("/item give [Player名] [登録名] [個数]"));
		assertTrue(run("console item info").contains("/item info [登録名]"));
	}

	@Test
	void namesOverSixtyFourOrOutsideItemdataAreRefused() {
		String name = "n".repeat(65);
		assertTrue(run("Steve item save " + name).contains("登録名は64文字以内にしてください."));
		assertTrue(run("console item give Steve " + name).contains("登録名は64文字以内にしてください."));
		assertTrue(run("Steve item save ../x").contains("登録名が不正です."));
		// The name ../x would have written into the plug-in folder, next to itemdata.
		assertFalse(new File(itemdata.getParentFile(), "x.yml").exists());
	}

	@Test
	void saveNeedsAPlayerHoldingAnItem() {
		assertTrue(run("console item save sword").contains("Playerから実行してください."));
		assertTrue(run("Alex item save sword").contains("アイテムを持っていません."));
		// itemdata.list() gives null when the folder is missing, so this also relies on enable
		// having created itemdata.
		assertEquals(0, itemdata.list().length);
	}

	@Test
	void giveRefusesUnknownPlayersAndCounts() {
		run("Steve item save count_sword");
		assertTrue(run("console item give Nobody count_sword").contains("Nobodyは存在しないプレイヤーです."));
		assertTrue(run("console item give Steve count_sword 10000").contains("個数のパラメタが不正です."));
		assertTrue(run("console item give Steve count_sword abc").contains("個数のパラメタが不正です."));
	}

	@Test
	void unknownPagesAndNamesAreReported() {
		assertTrue(run("console item list 1").contains("指定したページは存在しません."));
		assertTrue(run("console item list x").contains("指定したページは存在しません."));
		assertTrue(run("console item info nothing").contains("ファイルが見つかりませんでした."));
		// info and give word a missing name differently.
		assertTrue(run("console item give Steve nothing").contains("データが見つかりませんでした."));
	}
}

// Stand-in for the Minecraft server that loads a Bukkit plug-in, not Bukkit: it enables the plug-in that
// plugin.yml names, takes the online players from players.yml in its folder, and runs the commands it is given,
// one a line: SENDER LABEL ARGS..., where SENDER is console or a player's name. It prints every message a sender
// is sent, after the receiver's name, and every item that lands in a player's inventory.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final PrintStream out;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, OnlinePlayer> players = new HashMap<String, OnlinePlayer>();
	private final Sender console = new Sender("console", null);

	@SuppressWarnings("unchecked")
	public StandInServer(File folder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.setServer(this);
		File playersFile = new File(folder, "players.yml");
		if (playersFile.exists()) {
			Map<String, Map<String, Object>> list = new Yaml().load(Files.readString(playersFile.toPath()));
			for (Map.Entry<String, Map<String, Object>> entry : list.entrySet()) {
				Map<String, Object> player = entry.getValue();
				players.put(entry.getKey(), new OnlinePlayer(entry.getKey(), (List<String>) player.getOrDefault("Permissions", List.of()),
						hand((Map<String, Object>) player.get("Hand"))));
			}
		}
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		for (Map.Entry<String, Map<String, String>> entry : declared.entrySet()) {
			commands.put(entry.getKey(), new Command(entry.getValue().get("usage")));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")), commands);
		enablePlugin(plugin);
	}

	@SuppressWarnings("unchecked")
	private static ItemStack hand(Map<String, Object> hand) {
		if (hand == null) {
			return new ItemStack(Material.AIR, 1, (short) 0);
		}
		ItemStack item = new ItemStack(Material.valueOf((String) hand.get("Material")), 1,
				((Number) hand.getOrDefault("Durability", 0)).shortValue());
		item.getItemMeta().setDisplayName((String) hand.get("DisplayName"));
		item.getItemMeta().setLore((List<String>) hand.get("Lore"));
		Map<String, Integer> enchants = (Map<String, Integer>) hand.getOrDefault("Enchants", new HashMap<String, Integer>());
		for (Map.Entry<String, Integer> entry : enchants.entrySet()) {
			item.addUnsafeEnchantment(Enchantment.getByName(entry.getKey()), entry.getValue());
		}
		return item;
	}

	public void dispatch(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length < 2) {
			return;
		}
		CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
		Command command = commands.get(words[1]);
		if (sender == null || command == null) {
			out.println("送信者かコマンドが不明です: " + line);
			return;
		}
		try {
			command.execute(sender, words[1], Arrays.copyOfRange(words, 2, words.length));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("コマンドの実行中に内部エラーが発生しました.");
		}
	}

	public static void main(String[] args) throws Exception {
		for (Handler handler : Logger.getLogger("").getHandlers()) {
			handler.setEncoding("UTF-8");
		}
		File folder = new File(args[0]);
		folder.mkdirs();
		StandInServer server = new StandInServer(folder, new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.dispatch(line);
		}
	}

	public String getVersion() {
		return "StandInServer 1.0";
	}

	public String getBukkitVersion() {
		return "stand-in API 1.0";
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public Player getPlayer(String name) {
		// This is an exact, case-sensitive lookup, unlike Bukkit's getPlayer by name, which also
		// matches an online player by a case-insensitive name prefix.
		return players.get(name);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public void enablePlugin(Plugin plugin) {
		// Calls onEnable every time, unlike Bukkit's plugin manager, which skips a plug-in that is
		// already enabled.
		plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
	}

	// The stand-in fires no events, so a listener is taken and not called.
	public void registerEvents(Listener listener, Plugin plugin) {
	}

	private class Sender implements CommandSender {
		private final String name;
		private final List<String> permissions;

		// No list of permissions: every permission, as the console has.
		Sender(String name, List<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		public void sendMessage(String message) {
			out.println(name + ": " + message);
		}

		public boolean hasPermission(String permission) {
			return permissions == null || permissions.contains(permission);
		}

		public String getName() {
			return name;
		}
	}

	private class OnlinePlayer extends Sender implements Player, PlayerInventory {
		private final ItemStack hand;

		OnlinePlayer(String name, List<String> permissions, ItemStack hand) {
			super(name, permissions);
			this.hand = hand;
		}

		public ItemStack getItemInHand() {
			return hand;
		}

		public PlayerInventory getInventory() {
			return this;
		}

		public void addItem(ItemStack... items) {
			// Only prints each stack and keeps nothing, whereas Bukkit stores it in the inventory
			// and returns the stacks that did not fit.
			for (ItemStack item : items) {
				ItemMeta meta = item.getItemMeta();
				out.println(getName() + " <- " + item.getType() + " x" + item.getAmount() + " durability=" + item.getDurability()
						+ " name=" + meta.getDisplayName() + " lore=" + meta.getLore() + " enchants=" + meta.getEnchants());
			}
		}
	}
}

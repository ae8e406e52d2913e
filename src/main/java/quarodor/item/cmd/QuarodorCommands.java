/*
 * Runs the item command and keeps a registry of saved items. On construction it makes sure the
 * itemdata folder and template.yml exist under the plugin data folder. It then rebuilds an
 * ItemStack from each YAML file in that folder and registers it in ItemData under the file name
 * without its extension. onCommand dispatches on the first argument. save writes the held item to
 * a YAML file and to ItemData, give hands out stacks looked up in ItemData, and list and info read
 * the folder on disk directly. QuarodorItem.plugin must be set before the constructor runs.
 */
package quarodor.item.cmd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import quarodor.item.data.ItemData;
import quarodor.item.main.QuarodorItem;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class QuarodorCommands
implements CommandExecutor {
    /**
     * Each saved item lives here as one <name>.yml file, and save only writes files whose
     * canonical parent is this directory.
     */
    File folder;
    File templatefile;
    /**
     * Filled from template.yml by the constructor; if loading fails, the stack trace is printed
     * and the configuration stays empty.
     */
    YamlConfiguration template = null;

    public QuarodorCommands() {
        this.folder = new File(QuarodorItem.plugin.getDataFolder(), "itemdata");
        if (!this.folder.exists()) {
            this.folder.mkdirs();
        }
        this.templatefile = new File(QuarodorItem.plugin.getDataFolder(), "template.yml");
        this.template = new YamlConfiguration();
        if (!this.templatefile.exists()) {
            Bukkit.getLogger().info("[QuarodorItem] template.ymlを生成しました.");
            // Passing true to saveResource copies the bundled template.yml over whatever is at
            // that path, which only happens here when the file is absent.
            QuarodorItem.plugin.saveResource("template.yml", true);
        }
        this.templatefile = new File(QuarodorItem.plugin.getDataFolder(), "template.yml");
        try {
            this.template.load(this.templatefile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        // Each file needs Item.Material to hold a Material constant name, because Material.valueOf
        // throws for a missing or unknown name and that ends construction.
        for (File file : this.folder.listFiles()) {
            YamlConfiguration itemyml = YamlConfiguration.loadConfiguration(file);
            ItemStack giveitem = new ItemStack(Material.valueOf(itemyml.getString("Item.Material")), 1, (short)itemyml.getInt("Item.Durability"));
            // EnchantMap is a list of one-entry maps in the shape save writes, such as
            // [{DAMAGE_ALL: 5}]. addUnsafeEnchantment keeps levels above the enchantment's normal
            // maximum.
            List<Map<?, ?>> itemmaplist = itemyml.getMapList("Meta.EnchantMap");
            for (Map<?, ?> itemmap : itemmaplist) {
                for (Map.Entry<?, ?> itemmap_entry : itemmap.entrySet()) {
                    giveitem.addUnsafeEnchantment(Enchantment.getByName((String)itemmap_entry.getKey()), (Integer)itemmap_entry.getValue());
                }
            }
            ItemMeta giveitem_meta = giveitem.getItemMeta();
            String displayname = itemyml.getString("Meta.DisplayName");
            // Display name and lore are applied only when present, so an absent key leaves the
            // item's default meta untouched.
            if (displayname != null) {
                giveitem_meta.setDisplayName(displayname);
            }
            List<String> lore = itemyml.getStringList("Meta.Lore");
            if (!lore.isEmpty()) {
                giveitem_meta.setLore(lore);
            }
            giveitem.setItemMeta(giveitem_meta);
            // The registry key is the file name up to its last dot, so "sword.yml" registers as
            // "sword".
            ItemData.add(file.getName().substring(0, file.getName().lastIndexOf(".")), giveitem);
        }
    }

    /**
     * Returning false makes Bukkit show the command's usage text. That happens for a missing
     * subcommand, an unknown one, or when save, info or give report false.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (args.length < 1) {
            sender.sendMessage("パラメタが足りません");
            return false;
        }
        switch (args[0]) {
            case "version": {
                if (!sender.hasPermission("quarodor.item.admin")) {
                    sender.sendMessage(ChatColor.GRAY + "権限を持っていません.");
                    return true;
                }
                sender.sendMessage("version:" + Bukkit.getServer().getVersion());
                sender.sendMessage("Bukkitversion:" + Bukkit.getServer().getBukkitVersion());
                sender.sendMessage("ClassName:" + Bukkit.getServer().getClass().getName());
                sender.sendMessage("SimpleName:" + Bukkit.getServer().getClass().getSimpleName());
                sender.sendMessage("CanonicalName:" + Bukkit.getServer().getClass().getCanonicalName());
                return true;
            }
            case "save": {
                if (this.save(sender, args)) {
                    return true;
                }
                return false;
            }
            case "list": {
                if (this.list(sender, args)) {
                    return true;
                }
                return true;
            }
            case "info": {
                if (this.info(sender, args)) {
                    return true;
                }
                return false;
            }
            case "give": {
                if (this.give(sender, args)) {
                    return true;
                }
                return false;
            }
            case "reload": {
                if (!sender.hasPermission("quarodor.item.admin")) {
                    sender.sendMessage(ChatColor.GRAY + "権限を持っていません.");
                    return true;
                }
                // Reloads by cycling the plugin through disable and then enable.
                Bukkit.getServer().getPluginManager().disablePlugin(QuarodorItem.plugin);
                Bukkit.getServer().getPluginManager().enablePlugin(QuarodorItem.plugin);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in this order: permission, presence of a name, name length of 1 to 64 characters,
     * a player sender, a non-air item in hand, and a name that resolves inside the folder. Only
     * the missing-name case returns false.
     */
    private boolean save(CommandSender sender, String[] args) {
        if (!(sender.hasPermission("quarodor.item.save") || sender.hasPermission("quarodor.item.admin"))) {
            sender.sendMessage(ChatColor.GRAY + "権限を持っていません.");
            return true;
        }
        if (args.length < 2) {
            sender.sendMessage(ChatColor.GRAY + "パラメタが足りない.");
            return false;
        }
        if (args[1].length() < 1 || args[1].length() > 64) {
            sender.sendMessage(ChatColor.GRAY + "登録名は64文字以内にしてください.");
            return true;
        }
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.GRAY + "Playerから実行してください.");
            return true;
        }
        Player player = (Player)sender;
        ItemStack item = player.getItemInHand();
        if (item.getType().equals(Material.AIR)) {
            sender.sendMessage(ChatColor.GRAY + "アイテムを持っていません.");
            return true;
        }
        // isInFolder rejects names such as "../x" or "a/b", whose file would land outside the
        // itemdata folder itself.
        File itemdata = new File(this.folder, args[1] + ".yml");
        if (!this.isInFolder(itemdata)) {
            sender.sendMessage(ChatColor.GRAY + "登録名が不正です.");
            return true;
        }
        YamlConfiguration itemyml = new YamlConfiguration();
        this.templatefile = new File(QuarodorItem.plugin.getDataFolder(), "template.yml");
        if (this.templatefile == null) {
            sender.sendMessage(ChatColor.GRAY + "template.ymlを読み込めませんでした.");
            Bukkit.getLogger().info("[QuarodorItem] template.ymlを読み込めませんでした.");
            return true;
        }
        // With the template as defaults and copyDefaults on, any template keys not set below are
        // also written into the saved file.
        itemyml.setDefaults(YamlConfiguration.loadConfiguration(this.templatefile));
        itemyml.options().copyDefaults(true);
        sender.sendMessage(ChatColor.GRAY + args[1] + "ファイルを生成しました.");
        if (itemdata.exists()) {
            sender.sendMessage(ChatColor.GRAY + args[1] + "ファイルを上書きしました.");
        }
        itemdata = new File(this.folder, args[1] + ".yml");
        itemyml.set("Item.Material", item.getType().toString());
        // Durability is stored as a short. The constructor reads it back with getInt and casts it
        // to short again.
        itemyml.set("Item.Durability", item.getDurability());
        ItemMeta itemmeta = item.getItemMeta();
        itemyml.set("Meta.DisplayName", itemmeta.getDisplayName());
        itemyml.set("Meta.Lore", itemmeta.getLore());
        // Each enchantment becomes its own section built from a one-entry map, such as
        // {DAMAGE_ALL=5}. The later set replaces whatever createSection left at the path with the
        // whole list, matching the shape the constructor and info read.
        ArrayList<ConfigurationSection> list = new ArrayList<ConfigurationSection>();
        for (Map.Entry<Enchantment, Integer> entries : itemmeta.getEnchants().entrySet()) {
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put(entries.getKey().getName(), entries.getValue());
            list.add(itemyml.createSection("Meta.EnchantMap", map));
        }
        itemyml.set("Meta.EnchantMap", list);
        try {
            itemyml.save(itemdata);
        } catch (IOException e) {
            Bukkit.getLogger().info(ChatColor.GRAY + args[1] + "ファイルの保存に失敗しました.");
            sender.sendMessage(ChatColor.GRAY + args[1] + "ファイルの保存に失敗しました.");
            return true;
        }
        // A clone is stored so later changes to the stack in the player's hand do not alter the
        // registered entry.
        ItemData.add(args[1], item.clone());
        return true;
    }

    /**
     * getCanonicalFile resolves ".." and similar path segments before the parent is compared with
     * the canonical folder. An IOException counts as outside the folder.
     */
    private boolean isInFolder(File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(this.folder.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Expects a player name, a registry name and an optional amount. Every path returns true, so
     * Bukkit's usage text is never shown from here.
     */
    private boolean give(CommandSender sender, String[] args) {
        if (!(sender.hasPermission("quarodor.item.give") || sender.hasPermission("quarodor.item.admin"))) {
            sender.sendMessage(ChatColor.GRAY + "権限を持っていません.");
            return true;
        }
        if (args.length < 3) {
            sender.sendMessage(ChatColor.GRAY + "パラメタが足りない.");
            sender.sendMessage(ChatColor.GRAY + "/item give [Player名] [登録名] [個数]");
            return true;
        }
        // Bukkit.getPlayer only finds players who are currently online, so an offline name is
        // rejected here.
        if (Bukkit.getPlayer(args[1]) == null) {
            sender.sendMessage(ChatColor.GRAY + args[1] + "は存在しないプレイヤーです.");
            return true;
        }
        if (args[2].length() < 1 || args[2].length() > 64) {
            sender.sendMessage(ChatColor.GRAY + "登録名は64文字以内にしてください.");
            return true;
        }
        // The regex limits the amount to 1 to 9 digits, so Integer.valueOf cannot overflow before
        // the range check of 1 to 9999. For example, "0" and "10000" fail the range, and "12a"
        // fails the regex.
        if (args.length > 3 && (!args[3].matches("[0-9]{1,9}") || Integer.valueOf(args[3]) < 1 || Integer.valueOf(args[3]) > 9999)) {
            sender.sendMessage(ChatColor.GRAY + "個数のパラメタが不正です.");
            sender.sendMessage(ChatColor.GRAY + "/item give [Player名] [登録名] [個数]");
            return true;
        }
        Player giveplayer = Bukkit.getPlayer(args[1]);
        String filename = args[2];
        Integer amount = args.length > 3 ? Integer.valueOf(args[3]) : 1;
        // The lookup is by registry name only and never touches the disk, so a file added after
        // construction is found only once save or a reload registers it.
        ItemStack giveitem = ItemData.get(filename);
        if (giveitem != null) {
            // The amount is set on the stack returned by ItemData.get before it is added to the
            // target's inventory.
            giveitem.setAmount(amount);
            giveplayer.getInventory().addItem(giveitem);
            if (QuarodorItem.console_givemessage) {
                // Messages fall back to the material name when the item has no display name.
                String itemname = giveitem.getItemMeta().getDisplayName();
                if (itemname == null) {
                    itemname = giveitem.getType().toString();
                }
                // The console and player notices are controlled separately by the two QuarodorItem
                // flags.
                Bukkit.getConsoleSender().sendMessage("[QuarodorItem] " + giveplayer.getName() + "に" + itemname + ChatColor.RESET + "を" + amount + "個" + "与えました.");
            }
            if (QuarodorItem.player_givemessage) {
                String itemname = giveitem.getItemMeta().getDisplayName();
                if (itemname == null) {
                    itemname = giveitem.getType().toString();
                }
                giveplayer.sendMessage(itemname + ChatColor.RESET + "を" + amount + "個" + "受け取りました.");
            }
        } else {
            sender.sendMessage("[QuarodorItem] データが見つかりませんでした.");
        }
        return true;
    }

    private boolean list(CommandSender sender, String[] args) {
        if (!(sender.hasPermission("quarodor.item.list") || sender.hasPermission("quarodor.item.admin"))) {
            sender.sendMessage(ChatColor.GRAY + "権限を持っていません.");
            return true;
        }
        // Pages are numbered from 0 and hold 20 names each. A page argument that is not 1 to 9
        // digits becomes -1 and is rejected below.
        Integer currentpage = 0;
        if (args.length >= 2) {
            currentpage = args[1].matches("[0-9]{1,9}") ? Integer.valueOf(args[1]) : -1;
        }
        LinkedList<String> list = new LinkedList<String>();
        list.addAll(Arrays.asList(this.folder.list()));
        // Integer division gives the last page index. With 45 files, (45 - 1) / 20 = 2, so pages 0
        // to 2 exist. With an empty folder, (0 - 1) / 20 truncates to 0, so page 0 prints only the
        // two separator lines.
        Integer maxpage = (list.size() - 1) / 20;
        if (currentpage < 0 || currentpage > maxpage) {
            sender.sendMessage(ChatColor.GRAY + "指定したページは存在しません.");
            return true;
        }
        sender.sendMessage(ChatColor.GRAY + "-------------------<" + currentpage + ">/<" + maxpage + ">-------------------");
        int count = 0;
        // 20 entries per page, stopping at the end of the list
        while (count < 20 && list.size() > count + currentpage * 20) {
            // Items are indexed from the page start. Page 2 of 45 files shows indices 40 to 44,
            // and the loop stops early at the list's end.
            String name = list.get(count + currentpage * 20);
            // The shown name is the file name cut at its first ".yml".
            sender.sendMessage(ChatColor.GREEN + "* " + ChatColor.GRAY + name.substring(0, name.indexOf(".yml")));
            ++count;
        }
        sender.sendMessage(ChatColor.GRAY + "-------------------<" + currentpage + ">/<" + maxpage + ">-------------------");
        // The page-number hint appears only when there is more than one page.
        if (maxpage > 0) {
            sender.sendMessage(ChatColor.GRAY + "/item list ページ番号");
        }
        return true;
    }

    /**
     * Reads the stored file rather than ItemData, so it shows what is on disk, including keys
     * copied from the template.
     */
    private boolean info(CommandSender sender, String[] args) {
        if (!(sender.hasPermission("quarodor.item.info") || sender.hasPermission("quarodor.item.admin"))) {
            sender.sendMessage(ChatColor.GRAY + "権限を持っていません.");
            return true;
        }
        if (args.length < 2) {
            sender.sendMessage(ChatColor.GRAY + "パラメタが足りない.");
            sender.sendMessage(ChatColor.GRAY + "/item info [登録名]");
            return true;
        }
        // Matches the exact name "<arg>.yml" against the folder listing, so a name that points
        // outside the folder never matches.
        for (String fileName : this.folder.list()) {
            if (fileName.equals(args[1] + ".yml")) {
                File itemfile = new File(this.folder, args[1] + ".yml");
                YamlConfiguration itemyml = YamlConfiguration.loadConfiguration(itemfile);
                sender.sendMessage(ChatColor.GRAY + "表示名: " + itemyml.getString("Meta.DisplayName"));
                sender.sendMessage(ChatColor.GRAY + "Material: " + itemyml.getString("Item.Material"));
                sender.sendMessage(ChatColor.GRAY + "耐久力: " + itemyml.getString("Item.Durability"));
                List<String> lores = itemyml.getStringList("Meta.Lore");
                if (!lores.isEmpty()) {
                    for (String lore : lores) {
                        sender.sendMessage(ChatColor.GRAY + "Lores: " + lore);
                    }
                }
                // Enchantments are printed in the same list-of-one-entry-maps shape the
                // constructor reads, one line per entry.
                List<Map<?, ?>> itemmaplist = itemyml.getMapList("Meta.EnchantMap");
                for (Map<?, ?> itemmap : itemmaplist) {
                    for (Map.Entry<?, ?> itemmap_entry : itemmap.entrySet()) {
                        sender.sendMessage(ChatColor.GRAY + "エンチャント: " + itemmap_entry.getKey() + "." + itemmap_entry.getValue() + "レベル");
                    }
                }
                return true;
            }
        }
        sender.sendMessage(ChatColor.GRAY + "ファイルが見つかりませんでした.");
        return true;
    }
}

/*
 * Holds one static map from names to ItemStacks that every caller shares; add overwrites an
 * existing name, and get yields null for unknown names.
 */
package quarodor.item.data;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;

public class ItemData {
	public static HashMap<String, ItemStack> itemmap = new HashMap<String, ItemStack>();
	public static void add(String name, ItemStack item) {
		itemmap.put(name, item);
	}
	public static ItemStack get(String name) {
		if (itemmap.containsKey(name)) {
			return itemmap.get(name);
		}
		return null;
	}
	/**
	 * Returns true only when the name was present and its entry was removed, and false otherwise.
	 */
	public static Boolean remove(String name) {
		if (itemmap.containsKey(name)) {
			itemmap.remove(name); return true;
		}
		return false;
	}
}

// Stand-in for Bukkit's PlayerInventory, not Bukkit.
package org.bukkit.inventory;

public interface PlayerInventory {
	/**
	 * Returns nothing; Bukkit returns a map of the items that did not fit.
	 */
	void addItem(ItemStack... items);
}

// Stand-in for Bukkit's Enchantment, not Bukkit: a few of the game's enchantments, by name.
package org.bukkit.enchantments;

public enum Enchantment {
	PROTECTION_ENVIRONMENTAL, DAMAGE_ALL, DURABILITY;

	/**
	 * An unknown name throws IllegalArgumentException here; Bukkit returns null.
	 */
	public static Enchantment getByName(String name) {
		return valueOf(name);
	}

	public String getName() {
		return name();
	}
}

// Stand-in for Bukkit's Material, not Bukkit: a few of the game's item types, AIR for an empty hand.
package org.bukkit;

public enum Material {
	AIR, STONE, BOW, DIAMOND_SWORD
}

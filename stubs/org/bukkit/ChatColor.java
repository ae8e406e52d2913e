// Stand-in for Bukkit's ChatColor, not Bukkit: the colours QuarodorItem uses, as Minecraft's § codes.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), GRAY('7'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}

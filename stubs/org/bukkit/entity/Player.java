// Stand-in for Bukkit's Player, not Bukkit: the members QuarodorItem calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	ItemStack getItemInHand();

	PlayerInventory getInventory();
}

// Stand-in for Bukkit's InvalidConfigurationException, not Bukkit.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}

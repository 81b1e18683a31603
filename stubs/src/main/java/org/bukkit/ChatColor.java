// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    GRAY, WHITE, DARK_GRAY, GOLD
}

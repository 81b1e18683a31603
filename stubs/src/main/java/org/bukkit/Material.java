// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    STONE, DIRT, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE
}

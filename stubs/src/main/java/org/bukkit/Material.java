// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material
{
	AIR, STONE, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, EMERALD_ORE, COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD
}

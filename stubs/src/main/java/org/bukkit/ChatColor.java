// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor
{
	GOLD, WHITE, AQUA;
	
	@Override
	public String toString()
	{
		return "\u00a7" + "6fb".charAt(ordinal());
	}
}

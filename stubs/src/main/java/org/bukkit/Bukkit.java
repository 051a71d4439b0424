// Stand-in for the Bukkit API.
package org.bukkit;

public final class Bukkit
{
	// Set by the stand-in server when it starts.
	static Server server;
	
	public static Server getServer()
	{
		return server;
	}
}

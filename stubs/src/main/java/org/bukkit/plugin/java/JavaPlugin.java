// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private FileConfiguration config;
	
	// Called by the stand-in server before onEnable.
	public final void init(FileConfiguration config)
	{
		this.config = config;
	}
	
	public void onEnable()
	{
	}
	
	public void onDisable()
	{
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
	
	public Server getServer()
	{
		return Bukkit.getServer();
	}
	
	public FileConfiguration getConfig()
	{
		return config;
	}
	
	public void saveConfig()
	{
		// Write errors throw here; Bukkit's saveConfig logs them instead.
		config.save();
	}
}

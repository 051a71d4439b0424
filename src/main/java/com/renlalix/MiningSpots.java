/*
 * Plugin entry point. On enable it creates the block listener, writes default values for the
 * enabled flag, the message toggle, per-ore experience and per-ore respawn seconds into the
 * config, and saves them to disk. Two commands, msenabled and msmessages, set the enabled and
 * showMessages flags at runtime and save immediately; the listener reads these values on each
 * block break.
 */
package com.renlalix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class MiningSpots extends JavaPlugin
{
	@Override
	public void onEnable()
	{
		// The listener registers itself in its constructor, so the instance need not be stored.
		new BlockListener(this);
	    
		getConfig().addDefault("MiningSpots.enabled", true);
		getConfig().addDefault("MiningSpots.showMessages", true);
		getConfig().addDefault("MiningSpots.expForMining.coal", 1);
		getConfig().addDefault("MiningSpots.expForMining.iron", 1);
		getConfig().addDefault("MiningSpots.expForMining.gold", 2);
		getConfig().addDefault("MiningSpots.expForMining.diamond", 4);
		getConfig().addDefault("MiningSpots.expForMining.emerald", 4);
		getConfig().addDefault("MiningSpots.respawnTime.coal", 15L);
		getConfig().addDefault("MiningSpots.respawnTime.iron", 60L);
		getConfig().addDefault("MiningSpots.respawnTime.gold", 180L);
		getConfig().addDefault("MiningSpots.respawnTime.diamond", 600L);
		getConfig().addDefault("MiningSpots.respawnTime.emerald", 700L);
		// copyDefaults adds only keys missing from the loaded config, so values already edited on
		// the server are kept, and saveConfig writes the merged result.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	@Override 
	public void onDisable()
	{
	    saveConfig();
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("msenabled") && args.length >= 1)
		{
			// Only the words true or false are accepted, in any letter case; anything else gets a
			// hint message and returns true, so Bukkit shows no usage text.
			if (!args[0].equalsIgnoreCase("true") && !args[0].equalsIgnoreCase("false"))
			{
				sender.sendMessage("[MiningSpots] This command calls for a boolean (true or false)");
				return true;
			}
			
			boolean setTo = Boolean.parseBoolean(args[0]);
			
			getConfig().set("MiningSpots.enabled", setTo);
			saveConfig();
			
			if (setTo == true)
			{
				sender.sendMessage("[MiningSpots] MiningSpots has been enabled!");
			}
			else
			{
				sender.sendMessage("[MiningSpots] MiningSpots has been disabled!");
			}
			
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("msmessages") && args.length >= 1)
		{
			if (!args[0].equalsIgnoreCase("true") && !args[0].equalsIgnoreCase("false"))
			{
				sender.sendMessage("[MiningSpots] This command calls for a boolean (true or false)");
				return true;
			}
			
			boolean setTo = Boolean.parseBoolean(args[0]);
			
			getConfig().set("MiningSpots.showMessages", setTo);
			saveConfig();
			
			if (setTo == true)
			{
				sender.sendMessage("[MiningSpots] Messages has been enabled!");
			}
			else
			{
				sender.sendMessage("[MiningSpots] Messages has been disabled!");
			}
			
			return true;
		}
		
		// Returning false makes Bukkit print the command's usage, which also happens when either
		// command is given no argument.
		return false;
	}
}

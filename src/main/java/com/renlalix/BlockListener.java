/*
 * Turns ore blocks into regrowing mining spots. When the config's enabled flag is on and a player
 * breaks coal, iron, gold, diamond or emerald ore, the normal break is cancelled and the block
 * becomes stone. The player then receives the smelted item or gem plus the configured experience,
 * and a delayed sync task puts the ore back after the configured number of seconds. Block placing
 * is cancelled for any player lacking the override permission, whether or not the enabled flag is
 * set. Settings are read from the plugin config on every break, so command changes take effect on
 * the next one.
 */
package com.renlalix;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitScheduler;

public class BlockListener implements Listener
{
	/**
	 * Owning plugin, used for config reads and as the owner of the scheduled restore tasks.
	 */
	MiningSpots plugin;
	/**
	 * Fetched once when the listener is constructed, which happens from onEnable while the server
	 * is running.
	 */
	BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
	
	
	public BlockListener(MiningSpots plugin) 
	{
		// The listener registers itself, so callers only construct it and need no separate
		// registration call.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e)
	{
	    final Player player = e.getPlayer();
	    
	    if (!player.hasPermission("miningSpots.overrideDisablePlaceBlock"))
	    {
	    	// Cancelling leaves the world unchanged; players without the permission can never
	    	// place blocks, independent of MiningSpots.enabled.
	    	e.setCancelled(true);
	    }
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e)
	{
		boolean enabled = plugin.getConfig().getBoolean("MiningSpots.enabled");
		
		if (enabled == true)
		{
		
			// Only these ore types are handled; any other block breaks normally. At most one
			// branch below runs, since a block has a single type.
			if (	checkBlock(e, Material.COAL_ORE) 	|| 
					checkBlock(e, Material.IRON_ORE) 	|| 
					checkBlock(e, Material.COAL_ORE) 	|| 
					checkBlock(e, Material.GOLD_ORE) 	|| 
					checkBlock(e, Material.DIAMOND_ORE) ||
					checkBlock(e, Material.EMERALD_ORE) )
			{
				final Player player = e.getPlayer();
				Material preBlock = null;
				int expToGive = 0;
				// Fallback of 2 seconds, replaced by the configured value in whichever branch
				// matches.
				long time = 2;
				
				boolean showMessages = plugin.getConfig().getBoolean("MiningSpots.showMessages");
				
				if (checkBlock(e, Material.COAL_ORE))
				{
					expToGive = plugin.getConfig().getInt("MiningSpots.expForMining.coal");
					time = plugin.getConfig().getLong("MiningSpots.respawnTime.coal");
					preBlock = Material.COAL_ORE;
					
					// Cancelling suppresses the vanilla break and drop; the block is swapped to
					// stone by hand so the spot looks mined until it respawns.
					e.setCancelled(true);
					e.getBlock().setType(Material.STONE);
					player.getInventory().addItem(new ItemStack(Material.COAL));
					player.giveExp(expToGive);
					
					if (showMessages == true)
					{
						player.sendMessage(ChatColor.GOLD + "[MiningSpots] " + ChatColor.WHITE + "You mined some coal, it will be back in " + ChatColor.AQUA + time + ChatColor.WHITE + " seconds.");
					}
				}
				
				if (checkBlock(e, Material.IRON_ORE))
				{
					expToGive = plugin.getConfig().getInt("MiningSpots.expForMining.iron");
					time = plugin.getConfig().getLong("MiningSpots.respawnTime.iron");
					preBlock = Material.IRON_ORE;
					
					e.setCancelled(true);
					e.getBlock().setType(Material.STONE);
					player.getInventory().addItem(new ItemStack(Material.IRON_INGOT));
					player.giveExp(expToGive);
					
					if (showMessages == true)
					{
						player.sendMessage(ChatColor.GOLD + "[MiningSpots] " + ChatColor.WHITE + "You mined some iron, it will be back in " + ChatColor.AQUA + time + ChatColor.WHITE + " seconds.");
					}
				}
				
				if (checkBlock(e, Material.GOLD_ORE))
				{
					expToGive = plugin.getConfig().getInt("MiningSpots.expForMining.gold");
					time = plugin.getConfig().getLong("MiningSpots.respawnTime.gold");
					preBlock = Material.GOLD_ORE;
					
					e.setCancelled(true);
					e.getBlock().setType(Material.STONE);
					player.getInventory().addItem(new ItemStack(Material.GOLD_INGOT));
					player.giveExp(expToGive);
					
					if (showMessages == true)
					{
						player.sendMessage(ChatColor.GOLD + "[MiningSpots] " + ChatColor.WHITE + "You mined some gold, it will be back in " + ChatColor.AQUA + time + ChatColor.WHITE + " seconds.");
					}
				}
				
				if (checkBlock(e, Material.DIAMOND_ORE))
				{
					expToGive = plugin.getConfig().getInt("MiningSpots.expForMining.diamond");
					time = plugin.getConfig().getLong("MiningSpots.respawnTime.diamond");
					preBlock = Material.DIAMOND_ORE;
					
					e.setCancelled(true);
					e.getBlock().setType(Material.STONE);
					player.getInventory().addItem(new ItemStack(Material.DIAMOND));
					player.giveExp(expToGive);
					
					if (showMessages == true)
					{
						player.sendMessage(ChatColor.GOLD + "[MiningSpots] " + ChatColor.WHITE + "You mined some diamond, it will be back in " + ChatColor.AQUA + time + ChatColor.WHITE + " seconds.");
					}
				}
				
				if (checkBlock(e, Material.EMERALD_ORE))
				{
					expToGive = plugin.getConfig().getInt("MiningSpots.expForMining.emerald");
					time = plugin.getConfig().getLong("MiningSpots.respawnTime.emerald");
					preBlock = Material.EMERALD_ORE;
					
					e.setCancelled(true);
					e.getBlock().setType(Material.STONE);
					player.getInventory().addItem(new ItemStack(Material.EMERALD));
					player.giveExp(expToGive);
					
					if (showMessages == true)
					{
						player.sendMessage(ChatColor.GOLD + "[MiningSpots] " + ChatColor.WHITE + "You mined some emerald, it will be back in " + ChatColor.AQUA + time + ChatColor.WHITE + " seconds.");
					}
				}
				
				// Copied into a final local so the anonymous Runnable can capture it; it is
				// non-null here because the outer check ensures one branch ran.
				final Material blockToBeSet = preBlock;
	            
	            // Restore the ore after the respawn time (seconds converted to ticks)
	            scheduler.scheduleSyncDelayedTask(plugin, new Runnable() 
	            {
	                @Override
	                public void run() 
	                {
	                	// Runs on the main thread after the delay, e.g. coal at the default 15
	                	// seconds waits 15 * 20 = 300 ticks. Whatever occupies that position by
	                	// then is overwritten with the ore.
	                	e.getBlock().setType(blockToBeSet);
	                }
	            },(time * 20L));
				
			}
			
		}
		
	}
	
	/**
	 * Plain equality test between the broken block's current material and the given one.
	 */
	private boolean checkBlock(BlockBreakEvent e, Material block)
	{
		if (e.getBlock().getType() == block)
			return true;
		
		return false;
	}
	
}

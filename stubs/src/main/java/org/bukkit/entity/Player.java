// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender
{
	private final String name;
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private int exp;
	
	public Player(String name, PrintStream out)
	{
		this.name = name;
		this.out = out;
	}
	
	public void addPermission(String permission)
	{
		permissions.add(permission);
	}
	
	public boolean hasPermission(String permission)
	{
		// Only added permissions count; Bukkit also grants a permission's default, such as to
		// operators.
		return permissions.contains(permission);
	}
	
	public PlayerInventory getInventory()
	{
		return inventory;
	}
	
	public void giveExp(int amount)
	{
		exp += amount;
	}
	
	@Override
	public void sendMessage(String message)
	{
		out.println(name + " <- " + message);
	}
	
	@Override
	public String toString()
	{
		return name + ": exp " + exp + ", items " + inventory;
	}
}

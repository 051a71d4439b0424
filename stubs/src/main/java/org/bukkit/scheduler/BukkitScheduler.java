// Stand-in for the Bukkit API: a task runs when its tick comes.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private final Map<Runnable, Long> dueTicks = new LinkedHashMap<>();
	private long currentTick;
	
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay)
	{
		// A repeated Runnable keeps one tick here; Bukkit runs both.
		dueTicks.put(task, currentTick + delay);
	}
	
	public void advance(long ticks)
	{
		for (long i = 0; i < ticks; i++)
		{
			currentTick++;
			new LinkedHashMap<>(dueTicks).forEach((task, tick) ->
			{
				if (tick <= currentTick)
				{
					dueTicks.remove(task);
					task.run();
				}
			});
		}
	}
}

// Stand-in for a Minecraft server: it loads one plug-in and runs README's console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final PrintStream out;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Block> blocks = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	
	public Server(PrintStream out)
	{
		this.out = out;
	}
	
	public static void main(String[] args) throws Exception
	{
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		ClassLoader loader = new URLClassLoader(new URL[] { jars[0].toURI().toURL() }, Server.class.getClassLoader());
		new Server(System.out).run(loader, new File("."), new BufferedReader(new InputStreamReader(System.in)));
	}
	
	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}
	
	// The server is its own plugin manager.
	public Server getPluginManager()
	{
		return this;
	}
	
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		// The plug-in argument is dropped, so listeners are not tied to a plug-in as Bukkit ties
		// them.
		listeners.add(listener);
	}
	
	// Enables the plug-in that the loader's plugin.yml names, reads console lines, then disables it.
	public void run(ClassLoader loader, File folder, BufferedReader in) throws Exception
	{
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new FileConfiguration(new File(folder, "plugins/" + description.get("name") + "/config.yml")));
		plugin.onEnable();
		
		for (String line; (line = in.readLine()) != null && !line.equals("stop");)
		{
			String[] words = line.trim().split(" +");
			switch (words[0])
			{
				case "setblock" -> block(words, 1).setType(Material.valueOf(words[4]));
				case "block" -> out.println(block(words, 1).getType());
				case "break" -> handle(new BlockBreakEvent(player(words[1]), block(words, 2)), Material.AIR);
				case "place" -> handle(new BlockPlaceEvent(player(words[1]), block(words, 2)), Material.valueOf(words[5]));
				case "perm" -> player(words[1]).addPermission(words[2]);
				case "player" -> out.println(player(words[1]));
				case "tick" -> scheduler.advance(Long.parseLong(words[1]));
				default ->
				{
					Map<?, ?> command = (Map<?, ?>) commands.get(words[0]);
					if (command == null)
						out.println("Unknown command: " + words[0]);
					else if (!plugin.onCommand(out::println, () -> words[0], words[0], Arrays.copyOfRange(words, 1, words.length)))
						out.println(((String) command.get("usage")).replace("<command>", words[0]));
				}
			}
		}
		plugin.onDisable();
	}
	
	private Block block(String[] words, int x)
	{
		return blocks.computeIfAbsent(words[x] + " " + words[x + 1] + " " + words[x + 2], key -> new Block());
	}
	
	private Player player(String name)
	{
		return players.computeIfAbsent(name, key -> new Player(name, out));
	}
	
	// Unless a handler cancels the event, the block takes its new type.
	private void handle(BlockEvent event, Material type) throws ReflectiveOperationException
	{
		// Handlers run with no priority order and are never skipped for a cancelled event, unlike
		// Bukkit, whose EventHandler settings control both.
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
		if (!event.isCancelled())
			event.getBlock().setType(type);
	}
}

// Stand-in for the Bukkit API: config.yml as nested maps, through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final File file;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private Map<String, Object> values = new LinkedHashMap<>();
	private boolean copyDefaults;
	
	public FileConfiguration(File file)
	{
		this.file = file;
		try
		{
			if (file.exists())
				values = new Yaml().load(Files.readString(file.toPath()));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
	// The section that holds the path's last key.
	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String path)
	{
		Map<String, Object> section = values;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		return section;
	}
	
	private static String key(String path)
	{
		return path.substring(path.lastIndexOf('.') + 1);
	}
	
	public void addDefault(String path, Object value)
	{
		defaults.put(path, value);
	}
	
	public void set(String path, Object value)
	{
		section(path).put(key(path), value);
	}
	
	private Object get(String path)
	{
		return section(path).getOrDefault(key(path), defaults.get(path));
	}
	
	public boolean getBoolean(String path)
	{
		// A value that is not a Boolean gives false here; Bukkit falls back to the added default.
		return get(path) instanceof Boolean value && value;
	}
	
	public int getInt(String path)
	{
		return get(path) instanceof Number value ? value.intValue() : 0;
	}
	
	public long getLong(String path)
	{
		return get(path) instanceof Number value ? value.longValue() : 0;
	}
	
	// Here the options are the configuration itself.
	public FileConfiguration options()
	{
		return this;
	}
	
	public void copyDefaults(boolean copyDefaults)
	{
		this.copyDefaults = copyDefaults;
	}
	
	public void save()
	{
		if (copyDefaults)
			defaults.forEach((path, value) -> section(path).putIfAbsent(key(path), value));
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try
		{
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), new Yaml(options).dump(values));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}

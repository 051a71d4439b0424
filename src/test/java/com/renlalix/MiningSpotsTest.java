package com.renlalix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiningSpotsTest
{
	@TempDir
	Path folder;
	
	// The stand-in server loads MiningSpots by the plugin.yml on the test class path.
	private String run(BufferedReader console) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(new PrintStream(out)).run(getClass().getClassLoader(), folder.toFile(), console);
		return out.toString();
	}
	
	private String run(String lines) throws Exception
	{
		return run(new BufferedReader(new StringReader(lines)));
	}
	
	private Path config()
	{
		return folder.resolve("plugins/MiningSpots/config.yml");
	}
	
	@Test
	void startWritesEveryDefaultAndKeepsTheAdminsValuesAndStopSaves() throws Exception
	{
		Files.createDirectories(config().getParent());
		// Only coal is set by hand, so the run must keep 3 and add each other default around it.
		Files.writeString(config(), "MiningSpots:\n  respawnTime:\n    coal: 3\n");
		run("");
		String saved = Files.readString(config());
		assertEquals("MiningSpots:\n  respawnTime:\n    coal: 3\n    iron: 60\n    gold: 180\n    diamond: 600\n    emerald: 700\n"
				+ "  enabled: true\n  showMessages: true\n  expForMining:\n    coal: 1\n    iron: 1\n    gold: 2\n"
				+ "    diamond: 4\n    emerald: 4\n", saved);
		// Only onDisable can write it again.
		run(new BufferedReader(new StringReader("stop"))
		{
			@Override
			public String readLine() throws IOException
			{
				// This runs before stop is read, so any config present afterwards was written by
				// onDisable.
				Files.delete(config());
				return super.readLine();
			}
		});
		assertEquals(saved, Files.readString(config()));
	}
	
	@Test
	void minedOreTurnsToStoneRewardsThePlayerAndComesBackAfterItsRespawnTime() throws Exception
	{
		// 60 seconds is 1200 ticks at 20 per second, so after tick 1199 the block is still STONE
		// and one more tick restores IRON_ORE.
		assertEquals("Steve <- \u00a76[MiningSpots] \u00a7fYou mined some iron, it will be back in \u00a7b60\u00a7f seconds.\n"
				+ "STONE\nSteve: exp 1, items [ItemStack[type=IRON_INGOT]]\nSTONE\nIRON_ORE\n", run("setblock 1 2 -3 IRON_ORE\n"
						+ "break Steve 1 2 -3\nblock 1 2 -3\nplayer Steve\ntick 1199\nblock 1 2 -3\ntick 1\nblock 1 2 -3"));
	}
	
	@Test
	void breakingFollowsTheSettingsAndTheBlock() throws Exception
	{
		assertEquals("AIR\n", run("setblock 0 0 0 STONE\nbreak Steve 0 0 0\nblock 0 0 0"));
		// With messages off only the command's reply is printed, yet the ore still turns to STONE.
		assertEquals("[MiningSpots] Messages has been disabled!\nSTONE\n",
				run("msmessages false\nsetblock 0 0 0 COAL_ORE\nbreak Steve 0 0 0\nblock 0 0 0"));
		// With the plug-in disabled, the ore breaks to AIR and Steve gets no experience or items.
		assertEquals("[MiningSpots] MiningSpots has been disabled!\nAIR\nSteve: exp 0, items []\n",
				run("msenabled false\nsetblock 0 0 0 COAL_ORE\nbreak Steve 0 0 0\nblock 0 0 0\nplayer Steve"));
	}
	
	@Test
	void placingNeedsTheOverridePermission() throws Exception
	{
		// The first place is cancelled, which leaves AIR; once Alex has the permission, the same
		// place sets STONE.
		assertEquals("AIR\nSTONE\n", run("place Alex 0 0 0 STONE\nblock 0 0 0\n"
				+ "perm Alex miningSpots.overrideDisablePlaceBlock\nplace Alex 0 0 0 STONE\nblock 0 0 0"));
	}
	
	@Test
	void commandsSaveTrueOrFalseAndRejectOtherWords() throws Exception
	{
		// Words other than true or false get the boolean message, a bare command gets its
		// plugin.yml usage, and msspots is not in plugin.yml.
		assertEquals("[MiningSpots] This command calls for a boolean (true or false)\n".repeat(2)
				+ "/msenabled <true|false>\n/msmessages <true|false>\nUnknown command: msspots\n",
				run("msenabled yes\nmsmessages no\nmsenabled\nmsmessages\nmsspots"));
		assertTrue(Files.readString(config()).contains("  enabled: true\n  showMessages: true\n"));
		run("msenabled false\nmsmessages false");
		assertTrue(Files.readString(config()).contains("  enabled: false\n  showMessages: false\n"));
	}
}

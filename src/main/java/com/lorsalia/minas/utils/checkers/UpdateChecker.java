/*
 * Checks once, inside the constructor, whether a newer plugin release exists. It reads the latest
 * version string for a resource id from a Spigot endpoint and compares it with the running
 * version. The network call blocks the constructing thread, bounded by the timeouts. Callers then
 * read the stored result and can send the out-of-date message.
 */
package com.lorsalia.minas.utils.checkers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {

	/**
	 * OUT_DATED means only that the two strings differ, even when the remote one is older.
	 */
	public enum UpdateCheckerResult {
		UP_TO_DATE, OUT_DATED, UNREACHABLE
	}

	private JavaPlugin plugin;
	private int resourceId;
	private String lastVersion;
	/**
	 * Starts as UNREACHABLE, so any failure before the comparison keeps that result.
	 */
	private UpdateCheckerResult result = UpdateCheckerResult.UNREACHABLE;

	public UpdateChecker(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
		// A system property can replace the base URL, and the resource id is appended to it as is.
		String url = System.getProperty("lbminas.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=");
		try {
			URLConnection connection = new URL(url + resourceId).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
				// Only the first line is read, and an empty response throws an exception that is
				// caught below, leaving lastVersion null.
				lastVersion = reader.readLine().trim();
			}
			// Uses exact string equality, so 1.2 against 1.2.0 counts as out of date.
			result = lastVersion.equals(plugin.getDescription().getVersion()) ? UpdateCheckerResult.UP_TO_DATE : UpdateCheckerResult.OUT_DATED;
		} catch (Exception e) {
			// Failures are logged at info level and never rethrown.
			plugin.getLogger().info("Não foi possivel verificar atualizações: " + e.getMessage());
		}
	}

	public UpdateCheckerResult getUpdateCheckerResult() {
		return result;
	}

	/**
	 * Null when the check failed before a line was read.
	 */
	public String getLastVersion() {
		return lastVersion;
	}

	public String getResourceURL() {
		return "https://www.spigotmc.org/resources/" + resourceId;
	}

	/**
	 * Sends two lines with the running version, the remote version and the resource page. §b and
	 * §f are colour codes.
	 */
	public void messageOutOfDated(CommandSender sender) {
		sender.sendMessage("§b[" + plugin.getDescription().getName() + "] §fO plugin está desatualizado! Versão Utilizada: §b" + plugin.getDescription().getVersion()
				+ " §fVersão Atual: §b" + lastVersion);
		sender.sendMessage("§b[" + plugin.getDescription().getName() + "] §fBaixe a nova versão em: §b" + getResourceURL());
	}

}

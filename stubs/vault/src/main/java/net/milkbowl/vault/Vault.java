/*
 * Stand-in for Vault plus an economy plug-in: Vault is served by no registry here.
 * An in-memory economy, a balance per player starting at 0, registered in the ServicesManager;
 * each change of balance is printed on the console. -Dvault.economy=false leaves the economy out,
 * as Vault without an economy plug-in.
 */
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {

	private final Map<UUID, Double> balances = new HashMap<>();

	public void onEnable() {
		if (Boolean.parseBoolean(System.getProperty("vault.economy", "true"))) {
			getServer().getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
		}
	}

	public boolean has(OfflinePlayer player, double amount) {
		return balances.getOrDefault(player.getUniqueId(), 0.0) >= amount;
	}

	/**
	 * Gives false when the balance is short; real Vault returns an EconomyResponse instead of a
	 * boolean.
	 */
	public boolean withdrawPlayer(OfflinePlayer player, double amount) {
		if (!has(player, amount)) {
			return false;
		}
		change(player, -amount);
		return true;
	}

	public boolean depositPlayer(OfflinePlayer player, double amount) {
		change(player, amount);
		return true;
	}

	private void change(OfflinePlayer player, double amount) {
		double balance = balances.getOrDefault(player.getUniqueId(), 0.0) + amount;
		balances.put(player.getUniqueId(), balance);
		getLogger().info(player.getName() + ": " + (amount < 0 ? "" : "+") + amount + " = " + balance);
	}

}

/*
 * Stand-in for Vault plus an economy plug-in: Vault is served by no registry here.
 * Only the members that LB_Minas calls.
 */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Real Vault's withdraw and deposit return EconomyResponse, not boolean.
 */
public interface Economy {

	boolean has(OfflinePlayer player, double amount);

	boolean withdrawPlayer(OfflinePlayer player, double amount);

	boolean depositPlayer(OfflinePlayer player, double amount);

}

/*
 * Pays players for breaking registered blocks instead of letting them drop. A break outside the
 * MundosBlock worlds is matched against BlocoManager by material and data value. The payout is the
 * block's money times a Fortune multiplier, plus a permission bonus from BonusManager. Any reward
 * from RecompensaManager runs its console commands and shows its title. A random roll then chooses
 * between an explosive multiplied payout and the normal one, and on either path the block is
 * removed by hand.
 */
package com.lorsalia.minas.events;

import com.lorsalia.minas.Main;
import com.lorsalia.minas.blocks.BlocoManager;
import com.lorsalia.minas.rewards.Recompensa;
import com.lorsalia.minas.rewards.RecompensaManager;
import com.lorsalia.minas.utils.ActionBarAPI;
import com.lorsalia.minas.utils.Format;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class MinerEvents implements Listener {

	/**
	 * These values are read once, when the class loads. Only MundosBlock, Mensagens.Explosive and
	 * the Explosive switches are looked up again on each break.
	 */
	private static FileConfiguration config = Main.getInstance().getConfig();

	private static String actionBar = config.getString("Mensagens.ActionBar");
	private static String actionBarExplosive = config.getString("Explosive.ActionBar");
	private static int chanceExplosive = config.getInt("Explosive.Chance");
	private static int multiplyMin = config.getInt("Explosive.MultiplyMin");
	private static int multiplyMax = config.getInt("Explosive.MultiplyMax");

	@EventHandler
	void minerEvent(BlockBreakEvent e) {
		Player p = e.getPlayer();

		if (config.getStringList("MundosBlock").contains(p.getWorld().getName())) {
			return;
		}

		BlocoManager.get(e.getBlock().getType())
			.filter(block -> block.getData() == e.getBlock().getData())
			.ifPresent(block -> {

			double money = block.getMoney();
			double[] percentageResult = Main.getInstance().getBonusManager().get(p, money);
			double percentageMoney = percentageResult[0];
			double percentage = percentageResult[1];
			// The bonus is taken from the base value before Fortune multiplies it: a base of 10, a
			// 20% bonus and Fortune III give 10 × 4 + 2 = 42.
			money *= getFortune(p);
			money += percentageMoney;
			String vipName = Main.getInstance().getBonusManager().getVipName(p);
			Recompensa r = RecompensaManager.get();

			if (r != null) {
				for (String cmd : r.getCommands()) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("{player}", p.getName()));
				}
				p.sendTitle(r.getTitleLine1(), r.getTitleLine2());
			}

			// nextInt(100) yields 0 to 99 and the test uses <=, so a Chance of 10 fires on 11 of
			// every 100 rolls.
			int chance = new Random().nextInt(100);

			if (config.getBoolean("Explosive.Ativar") && chance <= chanceExplosive) {
				// Picks a whole multiplier from MultiplyMin to MultiplyMax inclusive. A
				// MultiplyMax below MultiplyMin makes the bound non-positive, and nextInt then
				// throws.
				int multiply = new Random().nextInt(multiplyMax - multiplyMin + 1) + multiplyMin;
				Main.getInstance().getEconomy().depositPlayer(p, (money * multiply));
				if (config.getBoolean("Explosive.Chat")) {
					p.sendMessage(config.getString("Mensagens.Explosive")
							.replace("&", "§")
							.replace("{money}", Format.format(money * multiply))
							.replace("{multiply}", multiply + ""));
				} else {
					// With both Chat and ActionBar-Active off, the player gets no message for the
					// explosive payout.
					if (config.getBoolean("Explosive.ActionBar-Active")) {
						ActionBarAPI.sendActionBar(actionBarExplosive.replace("&", "§")
								.replace("{money}", Format.format(money * multiply))
								.replace("{multiply}", multiply + ""), p);
					}
				}
				// Cancelling stops the normal break and its drops, so the block is set to air here
				// and the client inventory is resynced.
				e.setCancelled(true);
				e.getBlock().setType(Material.AIR);
				p.updateInventory();
			} else {
				Main.getInstance().getEconomy().depositPlayer(p, money);
				// Percentage is a double, so {porcentagem} becomes for example 20.0% followed by
				// the remembered VIP name.
				ActionBarAPI.sendActionBar(actionBar.replace("&", "§")
						.replace("{money}", Format.format(money))
						.replace("{bonus}", Format.format(percentageMoney))
						.replace("{porcentagem}", percentage + "% " + vipName), p);
				e.setCancelled(true);
				e.getBlock().setType(Material.AIR);
				p.updateInventory();
			}

		});

	}

	private int getFortune(Player p) {
		if (p.getItemInHand() != null && p.getItemInHand().containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS)) {
			// Returns the Fortune level plus one, so a tool without Fortune pays 1× and Fortune II
			// pays 3×.
			return p.getItemInHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS) + 1;
		}
		return 1;
	}

}

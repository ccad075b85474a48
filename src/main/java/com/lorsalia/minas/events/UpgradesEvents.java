/*
 * Lets a player raise the Efficiency and Fortune enchantments on the held pickaxe through a menu.
 * Right-clicking with a qualifying item opens the menu built by Inventories.menuUpgrade. Clicks
 * inside that menu, recognised by its title, charge the player through the plugin's economy, add
 * one enchantment level and reopen the menu so it shows the new level and price. A block-break
 * handler marks copies of the admin pickaxe as unbreakable. All handlers read the same plugin
 * configuration.
 */
package com.lorsalia.minas.events;

import com.lorsalia.minas.Main;
import com.lorsalia.minas.commands.MinaAdminCommand;
import com.lorsalia.minas.inventories.Inventories;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UpgradesEvents implements Listener {
	
	/**
	 * Config and the cached values below are read once, when the listener is constructed. nameMenu
	 * must equal the title Inventories gives the menu, because that string is the only thing that
	 * identifies the menu on click. Both derive it from Menus.Upgrade.Nome with & turned into §
	 * colour codes.
	 */
	private FileConfiguration config = Main.getInstance().getConfig();
	private String nameMenu = config.getString("Menus.Upgrade.Nome").replace("&", "§");
	/**
	 * Upper bounds checked before each purchase; a held level equal to or above them blocks
	 * further upgrades.
	 */
	private int maxLevelEfficiency = config.getInt("Upgrades.Eficiencia.MaxLevel");
	private int maxLevelFortune = config.getInt("Upgrades.Fortuna.MaxLevel");
	
	@EventHandler
	void pickInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		ItemStack item = p.getItemInHand();
		// Read on every interaction. With UpgradesExclusivo on, the held item's display name only
		// has to contain this text, not equal it.
		String name = config.getString("Picareta.Nome").replace("&", "§");
		Action action = e.getAction();
		// Only right clicks open the menu; left clicks and physical actions fall through.
		if(item != null && (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK)) {
			if(config.getBoolean("Picareta.UpgradesExclusivo")) {
				if(p.getItemInHand().hasItemMeta()) {
					if(p.getItemInHand().getItemMeta().hasDisplayName()) {
						if(p.getItemInHand().getItemMeta().getDisplayName().contains(name)) {
							p.openInventory(new Inventories().menuUpgrade(item));
						}
					}
				}
			} else {
				// Without exclusive mode, any material whose enum name contains pickaxe qualifies.
				// For example, DIAMOND_PICKAXE is lowercased to diamond_pickaxe.
				if(item.getType().name().toLowerCase().contains("pickaxe")) {
					p.openInventory(new Inventories().menuUpgrade(item));
				}
			}
		}
	}
	
	@EventHandler
	void upgradeEvent(InventoryClickEvent e) {
		// Clicks on empty slots return before the title check, so they are never cancelled.
		if(e.getInventory() == null) return;
		if(e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;
		if(!e.getInventory().getName().equals(nameMenu)) return;
		// Cancelling every click in the menu keeps its display items from being taken out.
		e.setCancelled(true);
		Player p = (Player) e.getWhoClicked();
		// Enchantment levels and the upgrade target come from the item in hand at click time, not
		// from the menu contents.
		ItemStack item = p.getItemInHand();
		
		double priceEfficiency = config.getDouble("Upgrades.Eficiencia.ValorInicial");
		double pricePerUpgradeEfficiency = config.getDouble("Upgrades.Eficiencia.ValorPorUpgrade");
		int levelCurrentEfficiency = item.getEnchantmentLevel(Enchantment.DIG_SPEED);
		// The price of the next step scales with the current level: with ValorPorUpgrade 100 and
		// level 3, going to level 4 costs 300. At level 0 this is 0, and that case is charged
		// ValorInicial below instead.
		pricePerUpgradeEfficiency = pricePerUpgradeEfficiency * levelCurrentEfficiency;
		
		double priceFortune = config.getDouble("Upgrades.Fortuna.ValorInicial");
		double pricePerUpgradeFortune = config.getDouble("Upgrades.Fortuna.ValorPorUpgrade");
		int levelCurrentFortune = item.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS);
		pricePerUpgradeFortune = pricePerUpgradeFortune * levelCurrentFortune;
		// Raw slots number the top inventory first, so 11 and 15 are the Efficiency and Fortune
		// buttons that menuUpgrade places.
		int slot = e.getRawSlot();
		switch (slot) {
		case 11:
			if(levelCurrentEfficiency >= maxLevelEfficiency) {
				p.sendMessage(config.getString("Mensagens.MaxLevel").replace("&", "§").replace("{encantamento}", "Eficiencia"));
				p.playSound(p.getLocation(), Sound.CREEPER_HISS, 1F, 1F);
				p.closeInventory();
			}else {
				// The balance is first checked against ValorInicial for both branches. A player
				// who has the per-level price but less than ValorInicial gets the no-money
				// message.
				if(Main.getInstance().getEconomy().has(p, priceEfficiency)) {
					// An item without Efficiency gets level 1 for ValorInicial; otherwise it goes
					// up one level for the scaled price.
					if(!item.containsEnchantment(Enchantment.DIG_SPEED)) {
						Main.getInstance().getEconomy().withdrawPlayer(p, priceEfficiency);
						ItemMeta meta = item.getItemMeta();
						// The true flag lets the level pass the enchantment's vanilla maximum, so
						// MaxLevel from config is the only cap.
						meta.addEnchant(Enchantment.DIG_SPEED, 1, true);
						item.setItemMeta(meta);
						// Opening a fresh menu replaces the current one, showing the new level and
						// the next price.
						p.openInventory(new Inventories().menuUpgrade(item));
						p.sendMessage(config.getString("Mensagens.Upgrade").replace("&", "§").replace("{encantamento}", "Eficiencia"));
						p.playSound(p.getLocation(), Sound.LEVEL_UP, 1F, 1F);
					}else {
						if(Main.getInstance().getEconomy().has(p, pricePerUpgradeEfficiency)) {
							Main.getInstance().getEconomy().withdrawPlayer(p, pricePerUpgradeEfficiency);
							ItemMeta meta = item.getItemMeta();
							meta.addEnchant(Enchantment.DIG_SPEED, levelCurrentEfficiency + 1, true);
							item.setItemMeta(meta);
							p.openInventory(new Inventories().menuUpgrade(item));
							p.sendMessage(config.getString("Mensagens.Upgrade").replace("&", "§").replace("{encantamento}", "Eficiencia"));
							p.playSound(p.getLocation(), Sound.LEVEL_UP, 1F, 1F);
						}else {
							p.sendMessage(config.getString("Mensagens.SemMoney").replace("&", "§").replace("{encantamento}", "Eficiencia"));
							p.playSound(p.getLocation(), Sound.CLICK, 1F, 1F);
							p.closeInventory();
						}
					}
				}else {
					p.sendMessage(config.getString("Mensagens.SemMoney").replace("&", "§").replace("{encantamento}", "Eficiencia"));
					p.playSound(p.getLocation(), Sound.CLICK, 1F, 1F);
					p.closeInventory();
				}
			}
			break;
		case 15:
			// Mirrors the Efficiency case, using LOOT_BONUS_BLOCKS with its own config keys and
			// prices.
			if(levelCurrentFortune >= maxLevelFortune) {
				p.sendMessage(config.getString("Mensagens.MaxLevel").replace("&", "§").replace("{encantamento}", "Fortuna"));
				p.playSound(p.getLocation(), Sound.CREEPER_HISS, 1F, 1F);
				p.closeInventory();
			}else {
				if(Main.getInstance().getEconomy().has(p, priceFortune)) {
					if(!item.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS)) {
						Main.getInstance().getEconomy().withdrawPlayer(p, priceFortune);
						ItemMeta meta = item.getItemMeta();
						meta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, 1, true);
						item.setItemMeta(meta);
						p.openInventory(new Inventories().menuUpgrade(item));
						p.sendMessage(config.getString("Mensagens.Upgrade").replace("&", "§").replace("{encantamento}", "Fortuna"));
						p.playSound(p.getLocation(), Sound.LEVEL_UP, 1F, 1F);
					}else {
						if(Main.getInstance().getEconomy().has(p, pricePerUpgradeFortune)) {
							Main.getInstance().getEconomy().withdrawPlayer(p, pricePerUpgradeFortune);
							ItemMeta meta = item.getItemMeta();
							meta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, levelCurrentFortune + 1, true);
							item.setItemMeta(meta);
							p.openInventory(new Inventories().menuUpgrade(item));
							p.sendMessage(config.getString("Mensagens.Upgrade").replace("&", "§").replace("{encantamento}", "Fortuna"));
							p.playSound(p.getLocation(), Sound.LEVEL_UP, 1F, 1F);
						}else {
							p.sendMessage(config.getString("Mensagens.SemMoney").replace("&", "§").replace("{encantamento}", "Fortuna"));
							p.playSound(p.getLocation(), Sound.CLICK, 1F, 1F);
							p.closeInventory();
						}
					}
				}else {
					p.sendMessage(config.getString("Mensagens.SemMoney").replace("&", "§").replace("{encantamento}", "Fortuna"));
					p.playSound(p.getLocation(), Sound.CLICK, 1F, 1F);
					p.closeInventory();
				}
			}
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	void resetDurability(BlockBreakEvent e) {
		Player p = e.getPlayer();
		ItemStack item = p.getItemInHand();
		ItemMeta meta = item.getItemMeta();
		ItemStack pickaxe = item.clone();
		// Stripping enchantments from the clone lets an upgraded pickaxe still match
		// MinaAdminCommand.item. isSimilar compares type, durability and meta, but not amount.
		pickaxe.getEnchantments().keySet().forEach(pickaxe::removeEnchantment);
		if(item != null && pickaxe.isSimilar(MinaAdminCommand.item)) {
			meta.spigot().setUnbreakable(true);
			item.setItemMeta(meta);
		}
	}
}

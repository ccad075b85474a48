/*
 * Builds the upgrade menu for a given pickaxe: an Efficiency button in slot 11 and a Fortune
 * button in slot 15. Each button's lore shows the current and next level, the price and the
 * configured maximum. Display settings are read into static fields once, when the class is
 * initialised, while levels and prices are read from config on every call. The slot numbers and
 * the title must stay in step with the click handler that performs the upgrades.
 */
package com.lorsalia.minas.inventories;

import com.lorsalia.minas.Main;
import com.lorsalia.minas.utils.Format;
import com.lorsalia.minas.utils.ItemBuilder;
import com.lorsalia.minas.utils.SkullAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Inventories {
	
	/**
	 * Static fields are initialised on first use of the class. An unknown material name in config
	 * therefore makes Material.valueOf throw at that point, rather than when a menu is opened.
	 */
	private static FileConfiguration config = Main.getInstance().getConfig();
	private static String nameMenu = config.getString("Menus.Upgrade.Nome").replace("&", "§");
	/**
	 * Number of rows, multiplied by 9 for the slot count; for example, 3 gives 27. Slot 15 only
	 * exists with at least two rows.
	 */
	private static int sizeLinesMenu = config.getInt("Menus.Upgrade.Tamanho");
	
	private static Material materialEfficiency = Material.valueOf(config.getString("Upgrades.Eficiencia.Item.Material"));
	/**
	 * Data value passed to ItemBuilder along with the material, used when UseItem is on.
	 */
	private static int dataEfficiency = config.getInt("Upgrades.Eficiencia.Item.Data");
	/**
	 * Texture source handed to SkullAPI when the Skull option is chosen instead.
	 */
	private static String skullEfficiency = config.getString("Upgrades.Eficiencia.Skull-URL");
	
	private static Material materialFortune = Material.valueOf(config.getString("Upgrades.Fortuna.Item.Material"));
	private static int dataFortune = config.getInt("Upgrades.Fortuna.Item.Data");
	private static String skullFortune = config.getString("Upgrades.Fortuna.Skull-URL");
	
	/**
	 * Returns a new inventory on each call, which the caller opens. The item is only read for its
	 * enchantment levels.
	 */
	public Inventory menuUpgrade(ItemStack item) {
		
		// A null holder leaves the inventory unowned; the click handler recognises it purely by
		// this title.
		Inventory inv = Bukkit.createInventory(null, sizeLinesMenu * 9, nameMenu);
		
		int levelCurrentEfficiency = item.getEnchantmentLevel(Enchantment.DIG_SPEED);
		int nextLevelEfficiency = levelCurrentEfficiency + 1;
		int maxLevelEfficiency = config.getInt("Upgrades.Eficiencia.MaxLevel");
		double priceEfficiency = config.getDouble("Upgrades.Eficiencia.ValorInicial");
		double pricePerUpgradeEfficiency = config.getDouble("Upgrades.Eficiencia.ValorPorUpgrade");
		// Uses the same price rule as the click handler: per-upgrade price times current level, so
		// 100 at level 2 shows 200. While the item lacks the enchantment, ValorInicial is shown
		// instead.
		pricePerUpgradeEfficiency = pricePerUpgradeEfficiency * levelCurrentEfficiency;
		
		
		// UseItem takes precedence over Skull. With both off, slot 11 stays empty, and clicking it
		// does nothing because the click handler ignores empty slots.
		if(config.getBoolean("Upgrades.Eficiencia.UseItem")) {
			if(!item.containsEnchantment(Enchantment.DIG_SPEED)) {
				inv.setItem(11, new ItemBuilder(materialEfficiency, 1, dataEfficiency).setName("§bEficiencia")
						.setLore("", "§fClique para evoluir", "§fa §beficiencia §fde sua", "§fpicareta.", "",
								"§bLevel: §f" + levelCurrentEfficiency + " §8» §f" + nextLevelEfficiency, "§bValor: §f"
										+ Format.format(priceEfficiency), "§bLevel Máximo: §f" + maxLevelEfficiency)
						.build());
			}else {
				inv.setItem(11, new ItemBuilder(materialEfficiency, 1, dataEfficiency).setName("§bEficiencia")
						.setLore("", "§fClique para evoluir", "§fa §beficiencia §fde sua", "§fpicareta.", "",
								"§bLevel: §f" + levelCurrentEfficiency + " §8» §f" + nextLevelEfficiency, "§bValor: §f"
										+ Format.format(pricePerUpgradeEfficiency), "§bLevel Máximo: §f" + maxLevelEfficiency)
						.build());
			}
		}else if(config.getBoolean("Upgrades.Eficiencia.Skull")) {
			if(!item.containsEnchantment(Enchantment.DIG_SPEED)) {
				inv.setItem(11, new ItemBuilder(SkullAPI.getSkull(skullEfficiency)).setName("§bEficiencia")
						.setLore("", "§fClique para evoluir", "§fa §beficiencia §fde sua", "§fpicareta.", "",
								"§bLevel: §f" + levelCurrentEfficiency + " §8» §f" + nextLevelEfficiency, "§bValor: §f"
										+ Format.format(priceEfficiency), "§bLevel Máximo: §f" + maxLevelEfficiency, "" )
						.build());
			}else {
				inv.setItem(11, new ItemBuilder(SkullAPI.getSkull(skullEfficiency)).setName("§bEficiencia")
						.setLore("", "§fClique para evoluir", "§fa §beficiencia §fde sua", "§fpicareta.", "",
								"§bLevel: §f" + levelCurrentEfficiency + " §8» §f" + nextLevelEfficiency, "§bValor: §f"
										+ Format.format(pricePerUpgradeEfficiency), "§bLevel Máximo: §f" + maxLevelEfficiency, "" )
						.build());
			}
		}
		
		int levelCurrentFortune = item.getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS);
		// The next level shown is always current plus one, even when the current level already
		// equals MaxLevel.
		int nextLevelFortune = levelCurrentFortune + 1;
		int maxLevelFortune = config.getInt("Upgrades.Fortuna.MaxLevel");
		double priceFortune = config.getDouble("Upgrades.Fortuna.ValorInicial");
		double pricePerUpgradeFortune = config.getDouble("Upgrades.Fortuna.ValorPorUpgrade");
		pricePerUpgradeFortune = pricePerUpgradeFortune * levelCurrentFortune;
		
		// Fortune is laid out the same way in slot 15, with its own material, skull and config
		// keys.
		if(config.getBoolean("Upgrades.Fortuna.UseItem")) {
			if(!item.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS)) {
				inv.setItem(15, new ItemBuilder(materialFortune, 1, dataFortune).setName("§bFortuna")
						.setLore("", "§fClique para evoluir", "§fa §bfortuna §fde sua", "§fpicareta.", "",
								"§bLevel: §f" + levelCurrentFortune + " §8» §f" + nextLevelFortune,
								"§bValor: §f" + Format.format(priceFortune), "§bLevel Máximo: §f" + maxLevelFortune,
								"")
						.build());
			}else {
				inv.setItem(15, new ItemBuilder(materialFortune, 1, dataFortune).setName("§bFortuna")
						.setLore("", "§fClique para evoluir", "§fa §bfortuna §fde sua", "§fpicareta.", "",
								"§bLevel: §f" + levelCurrentFortune + " §8» §f" + nextLevelFortune,
								"§bValor: §f" + Format.format(pricePerUpgradeFortune), "§bLevel Máximo: §f" + maxLevelFortune,
								"")
						.build());
			}
		}else if(config.getBoolean("Upgrades.Fortuna.Skull")) {
			if(!item.containsEnchantment(Enchantment.LOOT_BONUS_BLOCKS)) {
				inv.setItem(15, new ItemBuilder(SkullAPI.getSkull(skullFortune)).setName("§bFortuna")
						.setLore("", "§fClique para evoluir", "§fa §bfortuna §fde sua", "§fpicareta.", "",
								"§bLevel: §f" + levelCurrentFortune + " §8» §f" + nextLevelFortune,
								"§bValor: §f" + Format.format(priceFortune), "§bLevel Máximo: §f" + maxLevelFortune,
								"")
						.build());
			}else {
				inv.setItem(15, new ItemBuilder(SkullAPI.getSkull(skullFortune)).setName("§bFortuna")
						.setLore("", "§fClique para evoluir", "§fa §bfortuna §fde sua", "§fpicareta.", "",
								"§bLevel: §f" + levelCurrentFortune + " §8» §f" + nextLevelFortune,
								"§bValor: §f" + Format.format(pricePerUpgradeFortune), "§bLevel Máximo: §f" + maxLevelFortune,
								"")
						.build());
			}
		}

		return inv;
	}
}

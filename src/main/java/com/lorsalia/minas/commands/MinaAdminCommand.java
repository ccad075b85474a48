/*
 * Builds one template diamond pickaxe when the class loads, naming it from Picareta.Nome and
 * setting its lore from Picareta.Lore with & turned into §, so the plugin config must be loaded
 * before first use. The /minaadmin handler requires lbminas.admin and takes the target player from
 * the second argument. It clones the template, adds the starting Efficiency and Fortune levels
 * from Upgrades, and places the copy in the target's inventory. Every path returns true, so the
 * server never prints its own usage text.
 */
package com.lorsalia.minas.commands;

import com.lorsalia.minas.Main;
import com.lorsalia.minas.utils.ItemBuilder;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MinaAdminCommand implements CommandExecutor {

    public static ItemStack item;

    static {
        String name = Main.getInstance().getConfig().getString("Picareta.Nome").replace("&", "§");
        List<String> lore = Main.getInstance().getConfig().getStringList("Picareta.Lore");
        lore = lore.stream().map(line -> line.replace("&", "§")).collect(Collectors.toList());
        item = new ItemStack(Material.DIAMOND_PICKAXE, 1);
        new ItemBuilder(item)
                .setName(name)
                .setLore(lore)
                .build();
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!sender.hasPermission("lbminas.admin")) {
            sender.sendMessage("§cVocê não tem permissão para executar este comando.");
            return true;
        }

        // With fewer than two arguments only the usage line is sent. Exactly two arguments give
        // the pickaxe, and more than two fall through and do nothing.
        if(args.length == 0) {
            sender.sendMessage("§cUtilize: /minaadmin darpicareta <player>");
            return true;
        } else if (args.length == 1) {
            sender.sendMessage("§cUtilize: /minaadmin darpicareta <player>");
            return true;
        }

        Player p = Bukkit.getPlayer(args[1]);

        if(args.length == 2) {
            if (p == null) {
                sender.sendMessage("§cEste player não existe ou está offline.");
            } else {
                // Cloning keeps the shared template free of the per-player enchantments added
                // next.
                ItemStack item = MinaAdminCommand.item.clone();
                int enchantLevelStartEff = Main.getInstance().getConfig().getInt("Upgrades.Eficiencia.Inicial");
                int enchantLevelStartFort = Main.getInstance().getConfig().getInt("Upgrades.Fortuna.Inicial");
                // A level of zero or below skips the enchantment. addEnchantment rejects levels
                // above the enchantment's normal maximum by throwing.
                if(enchantLevelStartEff > 0) {
                    item.addEnchantment(Enchantment.DIG_SPEED, enchantLevelStartEff);
                }
                if(enchantLevelStartFort > 0) {
                    item.addEnchantment(Enchantment.LOOT_BONUS_BLOCKS, enchantLevelStartFort);
                }
                p.getInventory().addItem(item);
                sender.sendMessage("§bVocê deu §f1 §bpicareta para o jogador §f" + p.getName() + "§b.");
            }
        }

        return true;
    }

}

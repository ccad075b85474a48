/*
 * Greets each joining player who has lbminas.admin with a block of chat lines. They show the
 * plugin's name, the running version from its description, and the latest version and resource
 * link held by Main's UpdateChecker. Main's instance is captured when the listener is built, so it
 * must exist by then.
 */
package com.lorsalia.minas.events;

import com.lorsalia.minas.Main;
import com.lorsalia.minas.utils.checkers.UpdateChecker;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class StaffJoinEvent implements Listener {

	private Main instance = Main.getInstance();

	@EventHandler
	void playerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		UpdateChecker updateChecker = instance.getUpdateChecker();
		if(p.hasPermission("lbminas.admin")) {
			p.sendMessage("");
			p.sendMessage("§b[LB_Store] §fO plugin §b" + instance.getDescription().getName() + " §ftem uma nova atualização disponível.");
			p.sendMessage("");
			p.sendMessage("§b[LB_Store] §fVersão Utilizada: §b" + instance.getDescription().getVersion());
			p.sendMessage("§b[LB_Store] §fVersão Atual: §b" + updateChecker.getLastVersion());
			p.sendMessage("");
			p.sendMessage("§b[LB_Store] §fCaso queira atualizar o plugin, entre neste link:");
			p.sendMessage("§b" + updateChecker.getResourceURL());
			p.sendMessage("");
		}
	}

}

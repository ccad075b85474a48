package com.lorsalia.minas;

import com.lorsalia.minas.blocks.Bloco;
import com.lorsalia.minas.blocks.BlocoManager;
import com.lorsalia.minas.bonus.BonusManager;
import com.lorsalia.minas.commands.MinaAdminCommand;
import com.lorsalia.minas.events.MinerEvents;
import com.lorsalia.minas.events.StaffJoinEvent;
import com.lorsalia.minas.events.UpgradesEvents;
import com.lorsalia.minas.rewards.Recompensa;
import com.lorsalia.minas.rewards.RecompensaManager;
import com.lorsalia.minas.utils.checkers.UpdateChecker;

import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main instance;
	private Economy econ = null;
	private BonusManager bonusManager;
	private UpdateChecker updateChecker;

	public void onEnable() {

		// Fails when Vault is absent or no Economy provider is registered; the plugin then
		// disables itself before anything below runs.
		if (!this.setupEconomy() || this.getServer().getPluginManager().getPlugin("Vault") == null) {
			Bukkit.getConsoleSender().sendMessage("§b[LB_Minas] §cPlugin desativado, pois não foi possivel encontrar o Vault.");
			this.getServer().getPluginManager().disablePlugin(this);
			return;
		}

		// Writes config.yml only when it does not exist yet, so the keys read during setup have
		// defaults.
		saveDefaultConfig();
		// Must be set before register(): BonusManager, MinaAdminCommand and MinerEvents read
		// Main.getInstance().getConfig() in static initialisers when they first load.
		instance = this;

		ConsoleCommandSender console = Bukkit.getConsoleSender();
		console.sendMessage("§b[LB_Store] §7Obrigado por adquirir o plugin §b" + getDescription().getName() + "§7 agradeço a preferencia.");
		console.sendMessage("§b[LB_Store] §fDiscord: §bhttps://invite.example/loja");
		console.sendMessage("§b[" + getDescription().getName() + "] §fCriado por §bAutorExemplo");

		register();
		setup();
		checkUpdate();

	}

	private void register() {
		bonusManager = new BonusManager();
		Bukkit.getPluginManager().registerEvents(new MinerEvents(), this);
		Bukkit.getPluginManager().registerEvents(new UpgradesEvents(), this);
		getCommand("minaadmin").setExecutor(new MinaAdminCommand());
	}

	public static Main getInstance() {
		return instance;
	}

	/**
	 * A missing Blocos or Recompensas section, a missing title line or an unknown Material name
	 * throws here and aborts enabling.
	 */
	private void setup() {

		for (String path : getConfig().getConfigurationSection("Blocos").getKeys(false)) {
			ConfigurationSection key = getConfig().getConfigurationSection("Blocos." + path);
			Material material = Material.valueOf(key.getString("Material"));
			int data = key.getInt("Data");
			double money = key.getDouble("Money");
			Bloco block = new Bloco(material, data, money);
			// Keyed by Material only, so two entries with the same Material but different Data
			// leave just the last one.
			BlocoManager.add(material, block);
		}

		for (String path : getConfig().getConfigurationSection("Recompensas").getKeys(false)) {
			ConfigurationSection key = getConfig().getConfigurationSection("Recompensas." + path);
			String titleLine1 = key.getString("Title.Linha1").replace("&", "§");
			String titleLine2 = key.getString("Title.Linha2").replace("&", "§");
			int chance = key.getInt("Chance");
			List<String> commands = key.getStringList("Comandos");
			Recompensa r = new Recompensa(chance, titleLine1, titleLine2, commands);
			RecompensaManager.add(r);
		}

	}

	public Economy getEconomy() {
		return econ;
	}

	/**
	 * True only when Vault is loaded and an Economy provider is found; econ stays null otherwise.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		
		RegisteredServiceProvider<Economy> e = getServer().getServicesManager()
				.getRegistration(Economy.class);
		if (e == null) {
			return false;
		}
		
		econ = e.getProvider();
		if(econ != null)
			return true;
		
		return false;
	}

	public BonusManager getBonusManager() {
		return bonusManager;
	}

	private void checkUpdate() {
		updateChecker = new UpdateChecker(this, 94064);
		// The staff join notice is registered only when the check reports an outdated version.
		if (updateChecker.getUpdateCheckerResult().equals(UpdateChecker.UpdateCheckerResult.OUT_DATED)) {
			updateChecker.messageOutOfDated(Bukkit.getConsoleSender());
			Bukkit.getPluginManager().registerEvents(new StaffJoinEvent(), this);
		}
	}
	
	public UpdateChecker getUpdateChecker() {
		return updateChecker;
	}

}

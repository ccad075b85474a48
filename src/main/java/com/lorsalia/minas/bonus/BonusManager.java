/*
 * Loads bonus tiers once, when the class is first used, from the config list Bonus, then picks for
 * a player the first tier in list order whose permission they hold. The chosen tier's display name
 * is remembered per player name, and MinerEvents reads it back for the action bar.
 */
package com.lorsalia.minas.bonus;

import com.lorsalia.minas.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class BonusManager {

    private static List<Bonus> bonus = new ArrayList<>();
    private static Map<String, String> vipName = new HashMap<>();

    static {
        for(String e : Main.getInstance().getConfig().getStringList("Bonus")) {
            // Each entry is permission:percentage:name; a missing part or a non-number percentage
            // throws while the class is loading.
            String permission = e.split(":")[0];
            int percentage = Integer.parseInt(e.split(":")[1]);
            String vipName = e.split(":")[2].replace("&", "§");
            Bonus b = new Bonus(percentage, permission, vipName);
            bonus.add(b);
        }
    }

    public double[] get(Player p, Double amount) {
        for(Bonus b : bonus) {
            if(p.hasPermission(b.getPermission())) {
                vipName.put(p.getName(), b.getVipName());
                // Returns {bonus amount, percentage}; an amount of 50 at 20% gives {10.0, 20.0}.
                return new double[]{(amount * b.getPercentage()) / 100, b.getPercentage()};
            }
        }
        // With no match the result is zeros, and any name remembered on an earlier call stays in
        // place.
        return new double[]{0.0, 0.0};
    }

    public String getVipName(Player p) {
        return vipName.getOrDefault(p.getName(), "");
    }

}

package com.lorsalia.minas.rewards;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecompensaManager {
	private static List<Recompensa> rewards = new ArrayList<Recompensa>();
	
	/**
	 * Adiciona uma nova recompensa a lista.
	 * @param reward Recompensa
	 */
	
	public static void add(Recompensa reward) {
		rewards.add(reward);
	}
	
	/**
	 * Retorna uma recompensa baseado nas chances.
	 * @return Recompensa
	 */
	
	public static Recompensa get() {
		Random random = new Random();
		// Roll 0 to 99; a reward qualifies when its chance is at least the roll.
		int chance = random.nextInt(100);
		List<Recompensa> aux = new ArrayList<Recompensa>();
		
		for (Recompensa r : rewards) {
			if (chance <= r.getChance()) {
				aux.add(r);
			}
		}
		
		// One qualifier is picked evenly; null when none qualify or the list is empty.
		if (aux.size() > 0) {
			Recompensa r = aux.get(random.nextInt(aux.size()));
			
			if (r == null)
				r = aux.get(0);
			
			return r;
		} else 
			return null;
	}
}

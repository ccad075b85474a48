/*
 * Static registry mapping each material to one Bloco; add overwrites an earlier entry for that
 * material, and get returns an empty Optional on a miss.
 */
package com.lorsalia.minas.blocks;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Material;

public class BlocoManager {
	
	private static Map<Material, Bloco> blocks = new HashMap<>();
	
	public static void add(Material material, Bloco block) {
		blocks.put(material, block);
	}
	
	public static Optional<Bloco> get(Material material) {
		return Optional.ofNullable(blocks.get(material));
	}

}

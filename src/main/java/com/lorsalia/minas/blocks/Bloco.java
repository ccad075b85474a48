/*
 * Holds one block type's material, data value and money amount, each set once by the constructor.
 */
package com.lorsalia.minas.blocks;

import org.bukkit.Material;

public class Bloco {

	private Material material;
	private int data;
	private double money;

	public Bloco(Material material, int data, double money) {
		this.material = material;
		this.data = data;
		this.money = money;
	}

	public int getData() {
		return data;
	}

	public double getMoney() {
		return money;
	}

}

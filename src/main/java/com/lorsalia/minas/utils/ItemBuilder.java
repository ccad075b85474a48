/*
 * Builds an item stack by chaining setters that each change the same wrapped stack's meta, then
 * returns that stack from build.
 */
package com.lorsalia.minas.utils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

	private ItemStack item;

	/**
	 * Keeps the given stack itself, so the setters also change the caller's stack.
	 */
	public ItemBuilder(ItemStack item) {
		this.item = item;
	}

	public ItemBuilder(Material material, int amount, int data) {
		// The data value is narrowed to a short, the stack's damage value.
		this(new ItemStack(material, amount, (short) data));
	}

	public ItemBuilder setName(String name) {
		// Bukkit hands out a copy of the meta, so it is written back below or the name would be
		// lost.
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return this;
	}

	public ItemBuilder setLore(List<String> lore) {
		ItemMeta meta = item.getItemMeta();
		meta.setLore(lore);
		item.setItemMeta(meta);
		return this;
	}

	public ItemBuilder setLore(String... lore) {
		// Wraps the varargs array in a fixed-size list view.
		return setLore(Arrays.asList(lore));
	}

	public ItemStack build() {
		return item;
	}

}

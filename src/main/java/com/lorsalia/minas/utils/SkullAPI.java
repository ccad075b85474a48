/*
 * Creates a player-head item showing a custom skin from a texture URL by attaching a generated
 * game profile to the skull's meta through reflection.
 */
package com.lorsalia.minas.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullAPI {

	public static ItemStack getSkull(String url) {
		// Damage value 3 selects the player-head variant of the skull item.
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		// A random UUID with no name gives each call its own profile.
		GameProfile profile = new GameProfile(UUID.randomUUID(), null);
		String textures = "{\"textures\":{\"SKIN\":{\"url\":\"" + url + "\"}}}";
		// The skin JSON is Base64-encoded into a textures property, the form that profile skins
		// use.
		profile.getProperties().put("textures", new Property("textures", Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8))));
		try {
			// The meta's declared profile field is set directly, and if it cannot be found or set,
			// the call fails with IllegalStateException.
			Field field = meta.getClass().getDeclaredField("profile");
			field.setAccessible(true);
			field.set(meta, profile);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Writes the meta back, since the stack keeps its own copy.
		skull.setItemMeta(meta);
		return skull;
	}

}

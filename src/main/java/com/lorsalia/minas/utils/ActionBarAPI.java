/*
 * Shows text in a player's action bar by sending a raw chat packet through the 1.8 R3 server
 * internals.
 */
package com.lorsalia.minas.utils;

import net.minecraft.server.v1_8_R3.ChatComponentText;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ActionBarAPI {

	/**
	 * Chat position byte 2 puts the text in the action bar instead of the chat window, and the
	 * cast needs a CraftBukkit player.
	 */
	public static void sendActionBar(String message, Player player) {
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(new ChatComponentText(message), (byte) 2));
	}

}

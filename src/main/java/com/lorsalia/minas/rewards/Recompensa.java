/*
 * Carries one reward's chance, two title lines and a list of commands, all set in the constructor
 * and read back through getters.
 */
package com.lorsalia.minas.rewards;

import java.util.List;

public class Recompensa {

	private int chance;
	private String titleLine1;
	private String titleLine2;
	private List<String> commands;

	public Recompensa(int chance, String titleLine1, String titleLine2, List<String> commands) {
		this.chance = chance;
		this.titleLine1 = titleLine1;
		this.titleLine2 = titleLine2;
		this.commands = commands;
	}

	public int getChance() {
		return chance;
	}

	public String getTitleLine1() {
		return titleLine1;
	}

	public String getTitleLine2() {
		return titleLine2;
	}

	/**
	 * Returns the same list that was passed to the constructor, not a copy.
	 */
	public List<String> getCommands() {
		return commands;
	}

}

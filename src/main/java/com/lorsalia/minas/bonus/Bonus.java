/*
 * Mutable holder for one bonus tier: the permission that grants it, the whole-number percentage
 * added to earnings, and a display name whose & codes BonusManager has already turned into §.
 */
package com.lorsalia.minas.bonus;

public class Bonus {

	private int percentage;
	private String permission;
	private String vipName;

	public Bonus(int percentage, String permission, String vipName) {
		this.percentage = percentage;
		this.permission = permission;
		this.vipName = vipName;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
	
	public String getVipName() {
		return vipName;
	}
	
	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

}

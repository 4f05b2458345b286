/*
 * Pairs an upgrade kind, either a mobile card or a redeem code, with a title and two int icon ids,
 * one main and one on the right. The full constructor stores each value through its setter, while
 * the empty constructor leaves every field at its default.
 */
package com.synerex.radio.data;

public class UpgradeObject {
	public enum UPGRADE{
		MOBI_CARD,
		REDEEM_CODE
	}
	
	private int idIcon;
	private String title;
	private int idRightIcon;
	private UPGRADE type;
	
	public UpgradeObject(UPGRADE type, int idIcon, String title, int idRightIcon) {
		setType(type);
		setIdIcon(idIcon);
		setTitle(title);
		setIdRightIcon(idRightIcon);
	}
	
	public UpgradeObject() {

	}
	
	public int getIdIcon() {
		return idIcon;
	}
	public void setIdIcon(int idIcon) {
		this.idIcon = idIcon;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getIdRightIcon() {
		return idRightIcon;
	}
	public void setIdRightIcon(int idRightIcon) {
		this.idRightIcon = idRightIcon;
	}
	public UPGRADE getType() {
		return type;
	}
	public void setType(UPGRADE type) {
		this.type = type;
	}
}

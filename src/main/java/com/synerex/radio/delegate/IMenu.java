/*
 * Callback contract for a menu with thirteen no-argument methods, covering radio lists, search,
 * custom channels, sharing, feedback, upgrade, rating, settings and about.
 */
package com.synerex.radio.delegate;

public interface IMenu {
	public void onclickLiveRadio();
	public void onclickShowRadio();
	public void onclickMusicShowRadio();
	public void onclickFavoriteRadio();
	public void onclickSearchRadio();
	public void onclickCustomRadio();
	public void onclickShareViaFb();
	public void onclickShareViaEmail();
	public void onclickFeedback();
	public void onclickUpgrade();
	public void onclickRate();
	public void onclickSetting();
	public void onclickAbout();
}

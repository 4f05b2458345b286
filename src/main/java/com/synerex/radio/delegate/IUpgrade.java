/*
 * Callback contract for upgrading: choosing an UpgradeObject, two back actions, and two
 * string-based paths, by mobicard details or by redeem code.
 */
package com.synerex.radio.delegate;

import com.synerex.radio.data.UpgradeObject;

public interface IUpgrade {
	public void onclickBack();
	public void onclickItemUpgrade(UpgradeObject upgradeObj);
	public void onclickBackUpgrade();
	public void upgradeWithMobicard(String number, String carrier, String serial, String code);
	public void upgradeWithRedeemCode(String number, String code);
	
}

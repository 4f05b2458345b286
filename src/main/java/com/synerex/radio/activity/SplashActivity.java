/*
 * Shows a fullscreen portrait splash while shared singletons are prepared, then opens
 * MainActivity. onCreate sets up ResourceManager, RadioData and LanguageManager. It reads the
 * type_radio manifest meta-data to choose the edition's name and splash image, and shows a fading,
 * centered logo on black. BackgroundTask then fetches remote config and a public key off the main
 * thread. Back on the UI thread it stores the key, checks the product key and hands off to
 * MainActivity.
 */
package com.synerex.radio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synerex.radio.data.Constants;
import com.synerex.radio.utils.AnimationManager;
import com.synerex.radio.utils.ConnectionManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class SplashActivity extends Activity {
	/**
	 * UI param
	 */
	private RelativeLayout rlMain;
	/**
	 * Starts as the Viet image, but the switch below overwrites it on every path, default
	 * included.
	 */
	private int idBgSplash = R.drawable.bg_splash_viet;
	private ImageView ivLogo;
	/**
	 * Left empty so the back key cannot leave the splash before the hand-off to MainActivity.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this runs at the
		// start of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The context is set first so it is in place when initResource is called on the same
		// singleton.
		ResourceManager.getInstance().mContext = getApplicationContext();
		ResourceManager.getInstance().initResource();
		RadioData.getInstance().init(this);
		Utils.createFolderIcon();

		try {
			// When the manifest has no meta-data, ai.metaData is null and getInt throws
			// NullPointerException, which is caught. versionRadio then keeps whatever value
			// RadioData already holds, and the switch chooses from that.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			RadioData.getInstance().saveVersionRadio(bundle.getInt("type_radio"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// The Viet, Thai and US editions pick a name and splash image. Any other value uses the
		// generic app name with the US image.
		switch (RadioData.getInstance().versionRadio) {
		case Constants.RADIO_VIET:
			ResourceManager.getInstance().appName = getString(R.string.app_name_viet);
			idBgSplash = R.drawable.bg_splash_viet;
			break;
		case Constants.RADIO_THAI:
			ResourceManager.getInstance().appName = getString(R.string.app_name_thai);
			idBgSplash = R.drawable.bg_splash_thai;
			break;
		case Constants.RADIO_US:
			ResourceManager.getInstance().appName = getString(R.string.app_name_us);
			idBgSplash = R.drawable.bg_splash_us;
			break;
		default:
			ResourceManager.getInstance().appName = getString(R.string.app_name);
			idBgSplash = R.drawable.bg_splash_us;
			break;
		}
		LanguageManager.getInstance().initLanguageMap(this,
				RadioData.getInstance().language);

		// make UI;
		initUI();
		ivLogo = new ImageView(this);
		ivLogo.setBackgroundResource(idBgSplash);
		// The logo is a square two thirds of the screen width, e.g. a 1080 px wide screen gives
		// 720 x 720, centered in rlMain.
		RelativeLayout.LayoutParams lpIvLogo = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth*2/3, ResourceManager.getInstance().screenWidth*2/3);
		lpIvLogo.addRule(RelativeLayout.CENTER_IN_PARENT);
		ivLogo.setLayoutParams(lpIvLogo);
		rlMain.addView(ivLogo);
		
		ivLogo.setAnimation(AnimationManager.fadeInAnimation(this));

		setContentView(rlMain);
		// load remote config and public key, then check the product key certification
		new BackgroundTask().execute();

	}

	private void initUI() {
		rlMain = new RelativeLayout(this);
		rlMain.setBackgroundColor(Color.BLACK);
	}

	private class BackgroundTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			ConnectionManager.loadRemoteConfig();
			return ConnectionManager.getPublicKey();
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread with the value returned by doInBackground; a null key leaves
			// the stored key unchanged.
			if (result != null) {
				RadioData.getInstance().savePublickey(result);
			}
			// keyState is set to 0 only when a product key exists and parseCertification returns
			// true; otherwise it keeps its current value.
			if (RadioData.getInstance().productKey != null)
				if (Utils.parseCertification(SplashActivity.this,
						RadioData.getInstance().productKey)) {
					RadioData.getInstance().keyState =0;
				}

			try {
				Intent i = new Intent(SplashActivity.this.getApplicationContext(),
						MainActivity.class);
				startActivity(i);
				// finish removes the splash from the back stack, so pressing back in MainActivity
				// does not return here.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
}

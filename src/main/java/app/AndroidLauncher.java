/*
 * Starts the game on Android. It reads the installed version code and builds MainApp with the
 * Android platform, a LaunchConfig, a LocalAdService and paying off. It then attaches the Android
 * text dialogs and hands the app to libGDX.
 */
package app;

import android.content.pm.PackageManager;
import android.os.Bundle;

import ads.LocalAdService;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import launch.LaunchConfig;

/**
 * The Android start: builds the game with the Android platform, the build information and the ad
 * service, and hands it to libGDX's Android backend.
 */
public class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays 0 if the package lookup throws, so MainApp always receives a number.
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always there
		}
		LaunchConfig config = new LaunchConfig(getPackageName(), "android", "", "", "", "release", "");
		// paying stays false: no billing service answers that the player has paid.
		MainApp app = new MainApp(new AndroidPlatform(this), config, versionCode, new LocalAdService(), false);
		// Set before initialize, so the dialogs are in place before libGDX starts the app's
		// lifecycle.
		app.dialogs = new AndroidTextInput(this);
		initialize(app, new AndroidApplicationConfiguration());
	}
}

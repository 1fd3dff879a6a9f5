/*
 * Holds an Android Context as the app's Platform implementation.
 */
package app;

import android.content.Context;

import platform.Platform;

public class AndroidPlatform implements Platform {

	private Context context;

	public AndroidPlatform(Context context) {
		this.context = context;
	}
}

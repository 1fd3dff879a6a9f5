/*
 * Adds nothing to PieApiLevel; @TargetApi(30) only tells lint the API level.
 */
package app.ads;

import android.annotation.TargetApi;

@TargetApi(30)
public class Android11ApiLevel extends PieApiLevel {
}

/*
 * Adds nothing to OreoApiLevel; @TargetApi(28) only tells lint the API level.
 */
package app.ads;

import android.annotation.TargetApi;

@TargetApi(28)
public class PieApiLevel extends OreoApiLevel {
}

/*
 * Adds nothing to NougatApiLevel; @TargetApi(26) only tells lint the API level.
 */
package app.ads;

import android.annotation.TargetApi;

@TargetApi(26)
public class OreoApiLevel extends NougatApiLevel {
}

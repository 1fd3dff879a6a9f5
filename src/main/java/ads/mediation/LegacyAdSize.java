/*
 * A deprecated subclass of y_2 that only forwards width, height and adFormatId to its superclass
 * constructor.
 */
package ads.mediation;

import k4.y_2;

@Deprecated
public final class LegacyAdSize extends y_2 {
    public LegacyAdSize(int width, int height, int adFormatId) {
        super(width, height, adFormatId);
    }
}

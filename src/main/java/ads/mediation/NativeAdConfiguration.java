/*
 * Extends BaseAdConfiguration with a t20 value. The constructor forwards ten arguments to the
 * superclass in base order, then stores the last argument, nativeOptions, in a final field.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.t20;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class NativeAdConfiguration extends BaseAdConfiguration {
    /**
     * Set exactly once, after the super call has finished; no accessor for it exists in this
     * class.
     */
    private final t20 nativeOptions;

    public NativeAdConfiguration(Context context,
                                 String mediationConfigJson,
                                 Bundle mediationDataBundle,
                                 Bundle globalParameters,
                                 boolean skipAdFetch,
                                 Location location,
                                 int maxAdContentRating,
                                 int tagForChildProtection,
                                 String appVersionName,
                                 String mediationServiceAuthorization,
                                 t20 nativeOptions) {
        // nativeOptions comes last in this signature but is not part of the super call, so the
        // first ten parameters keep the base class's order.
        super(context, mediationConfigJson, mediationDataBundle, globalParameters, skipAdFetch, location,
                maxAdContentRating, tagForChildProtection, appVersionName, mediationServiceAuthorization);
        this.nativeOptions = nativeOptions;
    }
}

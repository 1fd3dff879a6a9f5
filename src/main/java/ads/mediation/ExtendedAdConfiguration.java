/*
 * Extends BaseAdConfiguration with one extra g_2 value. The constructor forwards ten of its eleven
 * arguments to the superclass, keeps the g_2 argument in its own final field, and
 * getAdConfiguration returns that same reference.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import k4.g_2;

@ParametersAreNonnullByDefault
public class ExtendedAdConfiguration extends BaseAdConfiguration {
    /**
     * This field is assigned once in the constructor and never reassigned, so every call to
     * getAdConfiguration yields the same object.
     */
    private final g_2 adConfiguration;

    public ExtendedAdConfiguration(Context context,
                                   String mediationConfigJson,
                                   Bundle mediationDataBundle,
                                   Bundle globalParameters,
                                   boolean skipAdFetch,
                                   Location location,
                                   int maxAdContentRating,
                                   int tagForChildProtection,
                                   String appVersionName,
                                   g_2 adConfig,
                                   String mediationServiceAuthorization) {
        // adConfig sits between appVersionName and mediationServiceAuthorization in this signature
        // but is left out of the super call, which keeps the base class's ten-argument order.
        super(context, mediationConfigJson, mediationDataBundle, globalParameters, skipAdFetch, location,
                maxAdContentRating, tagForChildProtection, appVersionName, mediationServiceAuthorization);
        this.adConfiguration = adConfig;
    }

    /**
     * Returns the stored reference as-is, with no copy and no null check.
     */
    public g_2 getAdConfiguration() {
        return adConfiguration;
    }
}

/*
 * Carries an ad request's settings, unchanged, from the code that builds them to the code that
 * reads them. The constructor stores all ten values and each getter returns its field, so nothing
 * can be reassigned once the object is built.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Holds the ten values of a mediation ad request, as given and in the order its subclasses pass them.
 */
@ParametersAreNonnullByDefault
public class BaseAdConfiguration {
    private final Context context;
    private final String mediationConfigJson;
    /**
     * Like every object field here this is stored by reference with no copy, so later changes the
     * caller makes to its Bundles or Location show through the getters.
     */
    private final Bundle mediationDataBundle;
    private final Bundle globalParameters;
    private final boolean skipAdFetch;
    private final Location location;
    private final int maxAdContentRating;
    private final int tagForChildProtection;
    private final String appVersionName;
    private final String mediationServiceAuthorization;

    /**
     * The package annotation marks the parameters non-null for tools, but nothing here checks them
     * at run time, so a null is stored and later returned as it is.
     */
    public BaseAdConfiguration(Context context,
                               String mediationConfigJson,
                               Bundle mediationDataBundle,
                               Bundle globalParameters,
                               boolean skipAdFetch,
                               Location location,
                               int maxAdContentRating,
                               int tagForChildProtection,
                               String appVersionName,
                               String mediationServiceAuthorization) {
        this.context = context;
        this.mediationConfigJson = mediationConfigJson;
        this.mediationDataBundle = mediationDataBundle;
        this.globalParameters = globalParameters;
        this.skipAdFetch = skipAdFetch;
        this.location = location;
        // Both ints are kept exactly as passed, with no range check; what their values mean is
        // left to the code that reads them.
        this.maxAdContentRating = maxAdContentRating;
        this.tagForChildProtection = tagForChildProtection;
        this.appVersionName = appVersionName;
        this.mediationServiceAuthorization = mediationServiceAuthorization;
    }

    public Context getContext() {
        return context;
    }

    public String getMediationConfigJson() {
        return mediationConfigJson;
    }

    public Bundle getMediationDataBundle() {
        return mediationDataBundle;
    }

    public Bundle getGlobalParameters() {
        return globalParameters;
    }

    public boolean getSkipAdFetch() {
        return skipAdFetch;
    }

    public Location getLocation() {
        return location;
    }

    public int getMaxAdContentRating() {
        return maxAdContentRating;
    }

    public int getTagForChildProtection() {
        return tagForChildProtection;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getMediationServiceAuthorization() {
        return mediationServiceAuthorization;
    }
}

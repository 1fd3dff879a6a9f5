/*
 * A BaseAdConfiguration subclass with no extra state: the one constructor takes the same ten
 * values as BasicAdConfiguration and forwards them in the same order, leaving all storage and
 * access to the base class.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The nullness default covers all ten constructor parameters but is only an annotation for
 * analysis tools; nothing here rejects a null value.
 */
@ParametersAreNonnullByDefault
public class ContentAdConfiguration extends BaseAdConfiguration {
    public ContentAdConfiguration(Context context,
                                  String mediationConfigJson,
                                  Bundle mediationDataBundle,
                                  Bundle globalParameters,
                                  boolean skipAdFetch,
                                  Location location,
                                  int maxAdContentRating,
                                  int tagForChildProtection,
                                  String appVersionName,
                                  String mediationServiceAuthorization) {
        // The values are forwarded positionally, so keep this order in step with the superclass
        // signature whenever either one changes.
        super(context, mediationConfigJson, mediationDataBundle, globalParameters, skipAdFetch, location,
                maxAdContentRating, tagForChildProtection, appVersionName, mediationServiceAuthorization);
    }
}

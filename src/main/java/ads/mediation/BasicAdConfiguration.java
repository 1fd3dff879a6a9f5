/*
 * A BaseAdConfiguration subclass that adds no fields and no behaviour of its own. Its single
 * constructor passes all ten arguments unchanged to the superclass constructor, so instances carry
 * exactly what the base class stores.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * ParametersAreNonnullByDefault marks every constructor parameter as non-null for static analysis
 * tools only, with no runtime check, so a null argument still reaches the superclass.
 */
@ParametersAreNonnullByDefault
public class BasicAdConfiguration extends BaseAdConfiguration {
    public BasicAdConfiguration(Context context,
                                String mediationConfigJson,
                                Bundle mediationDataBundle,
                                Bundle globalParameters,
                                boolean skipAdFetch,
                                Location location,
                                int maxAdContentRating,
                                int tagForChildProtection,
                                String appVersionName,
                                String mediationServiceAuthorization) {
        // The argument order must match the superclass constructor; two Bundles, three Strings and
        // two ints share types, so a swapped pair would still compile.
        super(context, mediationConfigJson, mediationDataBundle, globalParameters, skipAdFetch, location,
                maxAdContentRating, tagForChildProtection, appVersionName, mediationServiceAuthorization);
    }
}

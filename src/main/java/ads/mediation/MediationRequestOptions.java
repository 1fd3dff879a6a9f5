/*
 * Deprecated read-only request options covering keywords, a testing flag, an under-age tag and
 * deprecated targeting fields.
 */
package ads.mediation;

import java.util.Date;
import java.util.Set;

@Deprecated
public interface MediationRequestOptions {
    @Deprecated
    Date getBirthday();

    @Deprecated
    int getGender();

    Set<String> getKeywords();

    boolean isTesting();

    int getTagForUnderAge();

    @Deprecated
    boolean isChildDirected();
}

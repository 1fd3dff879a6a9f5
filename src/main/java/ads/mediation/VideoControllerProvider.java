/*
 * Exposes a single accessor that returns a p2_2 value.
 */
package ads.mediation;

import s4.p2_2;

public interface VideoControllerProvider
{
    p2_2 getVideoController();
}

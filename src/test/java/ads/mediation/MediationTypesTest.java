/*
 * Robolectric tests that the mediation value types hand back exactly the objects and numbers they
 * were given, and that NativeAdMapper's tracking and click hooks leave no visible effect by
 * default. References are checked with assertSame, so the objects must be stored as they are, not
 * copied.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediationTypesTest {
    /**
     * A real Application context from Robolectric, so View and the configurations can be built off
     * a device.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Bundle data = new Bundle();
    private final Bundle global = new Bundle();
    /**
     * The provider name only gives a distinct instance that the identity checks can compare.
     */
    private final Location location = new Location("gps");

    @Test
    public void nativeAdMapperHoldsItsAssetsAndItsHooksDoNothing() {
        // An empty anonymous subclass, so every value and hook tested is the base class's default.
        NativeAdMapper mapper = new NativeAdMapper() { };
        // Checks the defaults before any setter runs: no extras and no star rating.
        assertTrue(mapper.getExtras().isEmpty());
        assertNull(mapper.getStarRating());
        List<n4.d_2> images = Collections.singletonList(new n4.d_2());
        n4.d_2 icon = new n4.d_2();
        mapper.setHeadline("Play now");
        mapper.setImages(images);
        mapper.setIcon(icon);
        mapper.setStarRating(4.5);

        View view = new View(context);
        // The hooks run on a real View; the final assertion shows that handleClick installed no
        // click listener.
        mapper.handleClick(view);
        mapper.trackViews(view, Collections.emptyMap(), Collections.emptyMap());
        mapper.untrackView(view);
        mapper.recordImpression();

        assertEquals("Play now", mapper.getHeadline());
        assertSame(images, mapper.getImages());
        assertSame(icon, mapper.getIcon());
        // A delta of 0 demands the exact double given to the setter.
        assertEquals(4.5, mapper.getStarRating(), 0);
        assertTrue(mapper.getExtras().isEmpty());
        assertFalse(mapper.getOverrideImpressionRecording());
        assertFalse(view.hasOnClickListeners());
    }

    @Test
    public void capabilityOptionsPutsItsFlagInABundle() {
        CapabilityOptions options = new CapabilityOptions();
        // The -1 fallback tells a missing key apart from the stored default of 0; setCapabilities
        // returns the options, so the calls chain.
        assertEquals(0, options.toBundle().getInt("capabilities", -1));
        assertEquals(1, options.setCapabilities(1).toBundle().getInt("capabilities", -1));
    }

    @Test
    public void mediationExtrasHandsBackItsExtras() {
        // assertSame requires the very Bundle passed to the constructor.
        assertSame(data, new MediationExtras(new k4.b_2(), data).getExtras());
    }

    @Test
    public void adConfigurationsKeepTheRequestValues() {
        k4.g_2 adConfig = new k4.g_2();
        // The arguments are positional, and the loop below reads each one back by its getter, so a
        // swap in the constructor would fail the matching assertion.
        ExtendedAdConfiguration extended = new ExtendedAdConfiguration(context, "{}", data, global,
                true, location, 2, 1, "1.0", adConfig, "auth");
        assertSame(adConfig, extended.getAdConfiguration());
        // All four configuration kinds get the same values and are checked through the base type,
        // so shared getters stay consistent across subclasses.
        for (BaseAdConfiguration c : new BaseAdConfiguration[] {
                new BasicAdConfiguration(context, "{}", data, global, true, location, 2, 1, "1.0", "auth"),
                new ContentAdConfiguration(context, "{}", data, global, true, location, 2, 1, "1.0", "auth"),
                new NativeAdConfiguration(context, "{}", data, global, true, location, 2, 1, "1.0", "auth",
                        new com.google.android.gms.internal.ads.t20()),
                extended}) {
            assertSame(context, c.getContext());
            assertEquals("{}", c.getMediationConfigJson());
            assertSame(data, c.getMediationDataBundle());
            assertSame(global, c.getGlobalParameters());
            assertTrue(c.getSkipAdFetch());
            assertSame(location, c.getLocation());
            assertEquals(2, c.getMaxAdContentRating());
            assertEquals(1, c.getTagForChildProtection());
            assertEquals("1.0", c.getAppVersionName());
            assertEquals("auth", c.getMediationServiceAuthorization());
        }
    }

    @Test
    public void legacyAdSizeKeepsWidthHeightAndFormat() {
        // Width and height in order, then the format id.
        LegacyAdSize size = new LegacyAdSize(320, 50, 1);
        assertEquals(320, size.getWidth());
        assertEquals(50, size.getHeight());
        assertEquals(1, size.getAdFormatId());
    }
}

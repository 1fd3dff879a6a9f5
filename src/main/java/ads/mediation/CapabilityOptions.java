package ads.mediation;

import android.os.Bundle;

public final class CapabilityOptions
{
    private int capabilities;

    /**
     * The capabilities key holds 0 before setCapabilities is called and 1 afterwards.
     */
    public final Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt("capabilities", this.capabilities);
        return bundle;
    }

    // The argument is ignored; the flag is always set to 1.
    public final CapabilityOptions setCapabilities(final int capabilities) {
        this.capabilities = 1;
        return this;
    }
}

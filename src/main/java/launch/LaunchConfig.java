/*
 * Immutable holder of the seven build strings, set in constructor order and read back through
 * getters.
 */
package launch;

/** Build information the launcher hands to MainApp. */
public class LaunchConfig {

    private final String appId, channel, region, flavor, storeName, buildType, variant;

    /**
     * All arguments are Strings, so a swap in the order is not caught by the compiler; each one
     * lands in the field with the same name.
     */
    public LaunchConfig(String appId, String channel, String region, String flavor, String storeName,
                        String buildType, String variant) {
        this.appId = appId;
        this.channel = channel;
        this.region = region;
        this.flavor = flavor;
        this.storeName = storeName;
        this.buildType = buildType;
        this.variant = variant;
    }

    public String getAppId() { return appId; }
    public String getChannel() { return channel; }
    public String getRegion() { return region; }
    public String getFlavor() { return flavor; }
    public String getStoreName() { return storeName; }
    public String getBuildType() { return buildType; }
    public String getVariant() { return variant; }
}

/*
 * Keeps the width, height and format id it is built with and returns each one unchanged from its
 * getter; nothing is derived from them, and any value is accepted, negative numbers included.
 */
package k4;

/**
 * Stand-in for the ad SDK's ad size, which no registry here serves. Keeps the width, height and
 * ad format id it is built with (LegacyAdSize passes them on unchanged).
 */
public class y_2 {
    private final int width;
    private final int height;
    private final int adFormatId;

    public y_2(int width, int height, int adFormatId) {
        this.width = width;
        this.height = height;
        this.adFormatId = adFormatId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAdFormatId() {
        return adFormatId;
    }
}

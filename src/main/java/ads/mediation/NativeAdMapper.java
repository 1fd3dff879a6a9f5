/*
 * An abstract holder for one native ad's assets, kept as plain fields that are written through
 * setters and read back through getters. The class also provides empty interaction hooks (click,
 * impression, view tracking) and playback times fixed at zero, which subclasses may override. Most
 * accessors are final, so subclasses change behaviour only through the hooks and a few non-final
 * members such as getAspectRatio, getHeroView and setMediaView. Every field except extras starts
 * at its Java default (null, false or 0), and no accessor copies or validates a value.
 */
package ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.VideoController;

import java.util.List;
import java.util.Map;

import n4.d_2;

public abstract class NativeAdMapper
{
    /**
     * This is the only field given a value in the constructor, so getExtras returns an empty
     * Bundle rather than null until setExtras replaces it; setExtras accepts null.
     */
    private Bundle extras;
    private View mediaView;
    private Object nativeAdObject;
    /**
     * The field is private and has no setter, so getAspectRatio returns 0.0f unless a subclass
     * overrides that method.
     */
    private float aspectRatio;
    private String headline;
    /**
     * Declared as a raw List, while getImages and setImages expose it as List<d_2>; no element
     * types are checked.
     */
    private List images;
    private String body;
    private d_2 icon;
    private String callToAction;
    private String advertiser;
    private String price;
    /**
     * A boxed Double, so null means the rating was never set, which is distinct from 0.0.
     */
    private Double starRating;
    private String store;
    private boolean hasMediaContent;
    private boolean hasVideoContent;
    private VideoController videoController;
    /**
     * Defaults to false and is only stored and read back; the base recordImpression ignores it.
     */
    private boolean overrideImpressionRecording;
    private View heroView;

    public NativeAdMapper() {
        this.extras = new Bundle();
    }

    /**
     * The base versions of handleClick, untrackView, recordImpression and trackViews are empty, so
     * a subclass that does not override them drops these events without any signal.
     */
    public void handleClick(final View view) {
    }

    public void untrackView(final View view) {
    }

    public void recordImpression() {
    }

    public boolean getOverrideImpressionRecording() {
        return this.overrideImpressionRecording;
    }

    public void setOverrideImpressionRecording(final boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    public void trackViews(final View view, final Map<String, View> map, final Map<String, View> map2) {
    }

    /**
     * getCurrentTime and getDuration both return 0.0f unless overridden, so a caller cannot tell
     * an unsupported value from a real zero.
     */
    public float getCurrentTime() {
        return 0.0f;
    }

    public float getDuration() {
        return 0.0f;
    }

    public View getHeroView() {
        return this.heroView;
    }

    public void setHeroView(final View heroView) {
        this.heroView = heroView;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final void setHeadline(final String headline) {
        this.headline = headline;
    }

    public final List<d_2> getImages() {
        return this.images;
    }

    public final void setImages(final List<d_2> images) {
        this.images = images;
    }

    public final String getBody() {
        return this.body;
    }

    public final void setBody(final String body) {
        this.body = body;
    }

    public final d_2 getIcon() {
        return this.icon;
    }

    public final void setIcon(final d_2 icon) {
        this.icon = icon;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    public final void setCallToAction(final String callToAction) {
        this.callToAction = callToAction;
    }

    public final String getAdvertiser() {
        return this.advertiser;
    }

    public final void setAdvertiser(final String advertiser) {
        this.advertiser = advertiser;
    }

    /**
     * Returns the live Bundle, not a copy, so a caller's edits appear in later reads.
     */
    public final Bundle getExtras() {
        return this.extras;
    }

    public final void setExtras(final Bundle extras) {
        this.extras = extras;
    }

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    public final boolean getHasMediaContent() {
        return this.hasMediaContent;
    }

    public final void setHasMediaContent(final boolean hasMediaContent) {
        this.hasMediaContent = hasMediaContent;
    }

    public final boolean getHasVideoContent() {
        return this.hasVideoContent;
    }

    public final void setHasVideoContent(final boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    /**
     * setMediaView can be overridden while getMediaView is final: a subclass may change what gets
     * stored but not how it is read.
     */
    public void setMediaView(final View mediaView) {
        this.mediaView = mediaView;
    }

    public final View getMediaView() {
        return this.mediaView;
    }

    public final VideoController getVideoController() {
        return this.videoController;
    }

    public final void setVideoController(final VideoController videoController) {
        this.videoController = videoController;
    }

    public final Object getNativeAdObject() {
        return this.nativeAdObject;
    }

    public final void setNativeAdObject(final Object nativeAdObject) {
        this.nativeAdObject = nativeAdObject;
    }

    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(final String price) {
        this.price = price;
    }

    public final Double getStarRating() {
        return this.starRating;
    }

    public final void setStarRating(final Double starRating) {
        this.starRating = starRating;
    }

    public final String getStore() {
        return this.store;
    }

    public final void setStore(final String store) {
        this.store = store;
    }
}

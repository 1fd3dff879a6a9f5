// Stand-in for the Mobile Ads SDK's internal error record.
package s4;

public final class z2_2 {
    public final int f;
    public final String g;

    public z2_2(int code, String message) {
        this.f = code;
        this.g = message;
    }
}

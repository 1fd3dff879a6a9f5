// Stand-in for Play services' "not available" exception.
package i5;

public final class g_2 extends Exception {
    public g_2(Throwable cause) {
        super(cause);
    }
}

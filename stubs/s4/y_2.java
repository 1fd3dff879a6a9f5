// Stand-in for the Mobile Ads SDK's flag store: with no server, every flag has its own value.
package s4;

public final class y_2 {
    private static final y_2 instance = new y_2();

    public static final class Flag<T> {
        final T value;

        public Flag(T value) {
            this.value = value;
        }
    }

    public static y_2 c() {
        return instance;
    }

    public <T> T b(Flag<T> flag) {
        return flag.value;
    }
}

// Stand-in for the Play services safe-parcel writer, handed on to the served SafeParcelWriter.
package m5;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class c_2 {
    private c_2() {
    }

    /** Starts an object and returns its start position for b. */
    public static int a(Parcel parcel) {
        return SafeParcelWriter.beginObjectHeader(parcel);
    }

    public static void m(Parcel parcel, int field, String value, boolean writeNull) {
        SafeParcelWriter.writeString(parcel, field, value, writeNull);
    }

    public static void h(Parcel parcel, int field, int value) {
        SafeParcelWriter.writeInt(parcel, field, value);
    }

    /** Ends the object started at start. */
    public static void b(Parcel parcel, int start) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}

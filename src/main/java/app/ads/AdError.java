/*
 * Holds an error as a message and an integer code, and writes both into a Parcel in the
 * safe-parcel format so it can be passed as a Parcelable. CREATOR is the creator that Android's
 * Parcelable contract needs to rebuild instances. Instances come from the package constructor or
 * from fromThrowable, which takes the code from what aw2.a returns.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.aw2;
import com.google.android.gms.internal.ads.ra3;

public final class AdError extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdError> CREATOR = new AdErrorCreator();
    public final String message;
    public final int code;
    AdError(String message, int code){
        // A null message becomes the empty string, so message is never null and writeToParcel
        // always writes a string.
        this.message = message == null?"":message;
        this.code = code;
    }

    /**
     * The code always comes from errorInfo.f. The message is thr.getMessage() unless ra3.d returns
     * true for it, in which case errorInfo.g takes its place. thr must be non-null because
     * getMessage is called on it.
     */
    public static AdError fromThrowable(Throwable thr){
        s4.z2_2 errorInfo = aw2.a(thr);
        return new AdError(ra3.d(thr.getMessage())?errorInfo.g:thr.getMessage(), errorInfo.f);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 1 is message and field 2 is code. Both writes sit between the header from
        // SafeParcelWriter.beginObjectHeader and the closing SafeParcelWriter.finishObjectHeader.
        SafeParcelWriter.writeString(parcel, 1, this.message, false);
        SafeParcelWriter.writeInt(parcel, 2, this.code);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}

package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.aw2;
import com.google.android.gms.internal.ads.ra3;

public final class AdError extends m5.a_2 {
    /**
     * Parcelable creator required by Android for unparcelling this type.
     */
    public static final Parcelable.Creator<AdError> CREATOR = new AdErrorCreator();
    public final String message;
    public final int code;
    AdError(String message, int code){
        // A null message is stored as "", so message is never null.
        this.message = message == null?"":message;
        this.code = code;
    }

    public static AdError fromThrowable(Throwable thr){
        s4.z2_2 errorInfo = aw2.a(thr);
        // Uses errorInfo.g as the message when ra3.d accepts the throwable's own message. The code
        // always comes from errorInfo.f.
        return new AdError(ra3.d(thr.getMessage())?errorInfo.g:thr.getMessage(), errorInfo.f);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        int header = m5.c_2.a(parcel);
        // Field 1 is message and field 2 is code. Both writes sit between the header from m5.c_2.a
        // and the closing m5.c_2.b.
        m5.c_2.m(parcel, 1, this.message, false);
        m5.c_2.h(parcel, 2, this.code);
        m5.c_2.b(parcel, header);
    }
}

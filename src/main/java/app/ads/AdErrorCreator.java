/*
 * Rebuilds an AdError from a Parcel in SafeParcelable layout. The loop reads one field header at a
 * time until the object's end and dispatches on the field id, so the fields may arrive in any
 * order.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdErrorCreator implements Parcelable.Creator<AdError> {
    /**
     * Reads back what AdError.writeToParcel writes: field 1 is message and field 2 is code. Other
     * fields are skipped.
     */
    @Override
    public final AdError createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String message = null;
        int code = 0;
        // A field that never appears keeps its default. For example, a parcel holding only field 2
        // with value 3 yields AdError(null, 3).
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    message = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    code = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails when the read position does not land exactly on the object's end, so a damaged
        // parcel is not returned half-read.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AdError(message, code);
    }

    @Override
    public final AdError[] newArray(int size) {
        return new AdError[size];
    }
}

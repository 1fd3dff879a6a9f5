// Stand-in for the Play services safe-parcelable base, handed on to the served AbstractSafeParcelable.
package m5;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class a_2 extends AbstractSafeParcelable {
}

/*
 * Rebuilds an IntTriple from a parcel written as tagged fields, reading field ids 1, 2 and 3 as
 * ints.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementation of Parcelable.Creator for IntTriple class.
 */
public final class IntTripleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The object's end position bounds the loop, so fields may arrive in any order.
        int end = ParcelFieldReader.readObjectEnd(parcel);
        int first = 0;
        int second = 0;
        int third = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelFieldReader.readFieldHeader(parcel);
            int fieldId = ParcelFieldReader.getFieldId(header);
            // Unknown ids are skipped so that a parcel with extra fields can still be read; any id
            // that never appears leaves its int at 0.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        ParcelFieldReader.skipField(parcel, header);
                    } else {
                        third = ParcelFieldReader.readInt(parcel, header);
                    }
                } else {
                    second = ParcelFieldReader.readInt(parcel, header);
                }
            } else {
                first = ParcelFieldReader.readInt(parcel, header);
            }
        }
        ParcelFieldReader.checkEnd(parcel, end);
        return new IntTriple(first, second, third);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IntTriple[i];
    }
}

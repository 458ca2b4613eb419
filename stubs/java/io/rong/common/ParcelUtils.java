// Stand-in for the RongCloud IM library's parcel helpers (not on any registry): writes a string with a null marker, reads it back.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    private static final int NULL = 0;
    private static final int PRESENT = 1;

    public static void writeToParcel(Parcel out, String value) {
        if (value == null) {
            out.writeInt(NULL);
        } else {
            out.writeInt(PRESENT);
            out.writeString(value);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == PRESENT ? in.readString() : null;
    }
}

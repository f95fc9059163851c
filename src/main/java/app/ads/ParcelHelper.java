/*
 * Encodes booleans for a Parcel, on both ends of the advertising ID binder call.
 */
package app.ads;

import android.os.Parcel;

/**
 * Booleans travel as an int: 1 for true, 0 for false.
 */
public final class ParcelHelper {
    /**
     * Only static methods, so no instance is ever made.
     */
    private ParcelHelper() {
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * Any non-zero int reads as true.
     */
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}

/*
 * Converts Parcelable objects to and from raw parcel bytes, using pooled Parcel instances.
 */
package com.app.batterysaver.noticleaner;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static byte[] toBytes(Parcelable in) {
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        byte[] result = p.marshall();
        p.recycle();
        return result;
    }

    public static <T> T parseFromBytes(byte[] data, Parcelable.Creator<T> creator) {
        Parcel p = obtainParcel(data);
        T result = creator.createFromParcel(p);
        // The parcel goes back to the pool once the object has been built from it.
        p.recycle();
        return result;
    }

    public static Parcel obtainParcel(byte[] data) {
        Parcel p = Parcel.obtain();
        p.unmarshall(data, 0, data.length);
        // unmarshall leaves the position at the end, so it is reset to 0 before reading. The
        // caller of this method must recycle the returned Parcel.
        p.setDataPosition(0);
        return p;
    }
}

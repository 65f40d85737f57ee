package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' TelemetryData: a version, parcelled to the telemetry service. */
public class u_2 implements Parcelable {
    public final int a;

    public u_2(int version) {
        this.a = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
    }

    public static final Creator<u_2> CREATOR = new Creator<u_2>() {
        @Override
        public u_2 createFromParcel(Parcel in) {
            return new u_2(in.readInt());
        }

        @Override
        public u_2[] newArray(int size) {
            return new u_2[size];
        }
    };
}

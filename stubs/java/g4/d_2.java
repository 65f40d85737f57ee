package g4;

/** Stand-in for Play services' feature tables. */
public final class d_2 {
    public static final com.google.android.gms.common.c_2[] a = {new com.google.android.gms.common.c_2()};
    public static final com.google.android.gms.common.c_2[] b = a;
}

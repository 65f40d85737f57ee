package com.google.android.gms.common;

/** Stand-in type for a Play services feature. */
public class Feature {
}

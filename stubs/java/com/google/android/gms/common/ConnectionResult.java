// Stand-in for Play services' ConnectionResult (Google sign-in is not rebuilt): nothing reports one here.
package com.google.android.gms.common;

public class ConnectionResult {
}

// Stand-in for Google Play services (the host has none): initialising the maps needs the services,
// so it fails.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return com.google.android.gms.common.ConnectionResult.SERVICE_MISSING;
    }
}

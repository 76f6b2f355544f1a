/*
 * Started service that asks the location manager for GPS fixes while it runs. It keeps the newest
 * fix in location and logs it, and onDestroy unregisters the listener. onBind returns null, so the
 * service can only be started and stopped, not bound. The logout test expects it to be stopped.
 */
package com.belnero.store.home;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Listens to the device's location updates while it runs, and stops listening when it is stopped.
 */
public class LocationTrack extends Service implements LocationListener {

    LocationManager locationManager;
    Location location;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Updates come at most every 60000 ms and only after a move of 10 m or more.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        Log.e("Location", location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

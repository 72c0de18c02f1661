/*
 * Takes a position when constructed and keeps it current through LocationListener callbacks. The
 * constructor tries GPS and then network. It registers for updates on each enabled provider it
 * reaches and stops at the first one that has a last known fix. Later onLocationChanged calls
 * overwrite the same latitude and longitude fields that the getters read. Callers check
 * canGetLocation, may offer showSettingsAlert when it is false, and call stopUsingGPS to
 * unregister.
 */
package com.meldemex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * One location reading: the last known fix of the GPS provider, else of the network provider,
 * while updates are asked for until stopUsingGPS.
 */
public class GpsTracker implements LocationListener {

    private final Context mContext;
    private LocationManager mLocationManager;
    /**
     * Becomes true once any provider is enabled, even if no fix has been read yet, so the
     * coordinates may still be 0.0.
     */
    private boolean canGetLocation = false;
    /**
     * These stay at 0.0, 0.0 until a fix arrives, and that pair cannot be told apart from a real
     * reading.
     */
    private double latitude = 0.0, longitude = 0.0;

    public GpsTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        try {
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // GPS is tried first and the loop returns at the first provider with a cached fix. If
            // GPS has one, the network provider is never registered.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!mLocationManager.isProviderEnabled(provider)) {
                    continue;
                }
                canGetLocation = true;
                // Asks for updates at most every 60000 ms and 10 m. The listener stays registered
                // on every enabled provider reached, until stopUsingGPS is called.
                mLocationManager.requestLocationUpdates(provider, 60000, 10, this);
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    return;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the request throws. canGetLocation has already been set
            // to true by then, but no coordinates were read.
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void stopUsingGPS() {
        if (mLocationManager != null) {
            // removeUpdates stops callbacks from every provider this listener was registered on.
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * Offers the location settings when neither provider is on.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("GPS settings");
        builder.setMessage("Location is not enabled. Do you want to go to the settings?");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only opens the system screen. The coordinates are not read again when the user
                // returns, so a new tracker is needed to pick up the change.
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each callback replaces both fields, so the getters give the most recent fix from
        // whichever provider reported last.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }
}

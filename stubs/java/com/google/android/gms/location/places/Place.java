package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Place interface of the old Places API (play-services-places), which the
 * registry does not serve. Written from the app's callers: the members that the app's own Place
 * classes implement (freeze and isDataValid come from Freezable).
 */
public interface Place extends Freezable<Place> {

    String getId();

    List<Integer> getPlaceTypes();

    CharSequence getAddress();

    Locale getLocale();

    CharSequence getName();

    LatLng getLatLng();

    LatLngBounds getViewport();

    Uri getWebsiteUri();

    CharSequence getPhoneNumber();

    float getRating();

    int getPriceLevel();

    CharSequence getAttributions();
}

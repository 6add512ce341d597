/*
 * Reverse-geocodes a Location on the IntentService worker thread and broadcasts the resulting
 * address parts. onHandleIntent takes the Location from the EXTRA_TEXT parcelable extra.
 * getLocName asks getCityZip for address parts, copies them into four strings if any came back,
 * and sends them in a com.action.FETCH_LOCATION broadcast. getCityZip queries the Google Geocoding
 * web service over HttpURLConnection, reads the first result and picks components by type. It
 * catches its own failures and returns an empty list, so a failed lookup still broadcasts, with
 * every field an empty string.
 */
package com.fennelio.mytrolley.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.util.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeocoderService extends IntentService implements AppConstant {

    public GeocoderService() {
        super("GeocoderService");
    }

    public GeocoderService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        try {
            getLocName(extras.getParcelable(Intent.EXTRA_TEXT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getLocName(Location location) throws IOException {
        String streetNumber = "";
        String streetAddress = "";
        String city = "";
        String postCode = "";
        try {

            // A non-empty list always holds five entries, so indices 0 to 3 are valid once size is
            // above zero.
            ArrayList<String> locationList = getCityZip(location);
            if (locationList.size() > 0) {
                streetNumber = locationList.get(0);
                streetAddress = locationList.get(1);
                city = locationList.get(2);
                postCode = locationList.get(3);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // retry the lookup once
            ArrayList<String> locationList = getCityZip(location);
            if (locationList.size() > 0) {
                streetNumber = locationList.get(0);
                streetAddress = locationList.get(1);
                city = locationList.get(2);
                postCode = locationList.get(3);
            }
        }

        // setPackage limits delivery to receivers in this app. Receivers read the keys
        // street_number, street_address, postal_code and city, and street_address holds the full
        // formatted address rather than just the street.
        Intent localIntent = new Intent("com.action.FETCH_LOCATION");
        localIntent.setPackage(getPackageName());
        localIntent.putExtra("street_number", streetNumber);
        localIntent.putExtra("street_address", streetAddress);
        localIntent.putExtra("postal_code", postCode);
        localIntent.putExtra("city", city);
        sendBroadcast(localIntent);
    }

    private ArrayList<String> getCityZip(Location currentlocation) throws IOException {
        String stg = "";
        String streetNumber = "";
        String cityName = "";
        String PostalCodeName = "";
        String societyName = "";
        ArrayList<String> locationList = new ArrayList<String>();

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            String lang = CommonUtil.getCurrentLanguage();
            String lat = currentlocation.getLatitude() + "," + currentlocation.getLongitude();
            // Coordinates are sent as lat,lng, for example 51.5,-0.12, and lang asks the service
            // for names in the app's current language.
            String googleMapUrl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "&key=" + getResources().getString(R.string.google_maps_key) + "&language=" + lang + "&sensor=true";
            URL url = new URL(googleMapUrl);
            conn = (HttpURLConnection) url.openConnection();
            // getInputStream throws for an HTTP error status, which the catch below turns into an
            // empty result.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            BufferedReader reader = new BufferedReader(in);
            String line;
            while ((line = reader.readLine()) != null) {
                jsonResults.append(line);
                jsonResults.append("\n");
            }

            reader.close();

            JSONObject obj = new JSONObject(jsonResults.toString());
            // Only the first result is used. An empty results array, which the service returns
            // when nothing matches, makes getJSONObject(0) throw, so the method returns an empty
            // list.
            JSONArray resultSet = obj.getJSONArray("results");
            stg = resultSet.getJSONObject(0).getString("formatted_address");
            JSONArray addComponents = resultSet.getJSONObject(0).getJSONArray("address_components");
            // A component can carry several types, so each type is tested. If several components
            // share a type, the last one wins, and a type that never appears leaves its field
            // empty.
            for (int k = 0; k < addComponents.length(); k++) {
                JSONObject finalObj = addComponents.getJSONObject(k);
                JSONArray type = finalObj.getJSONArray("types");
                for (int j = 0; j < type.length(); j++) {
                    if ("street_number".equalsIgnoreCase(type.getString(j))) {
                        streetNumber = finalObj.getString("long_name");
                    }
                    if ("locality".equalsIgnoreCase(type.getString(j))) {
                        cityName = finalObj.getString("long_name");
                    }
                    if ("postal_code".equalsIgnoreCase(type.getString(j))) {
                        PostalCodeName = finalObj.getString("long_name");
                    }

                    if ("sublocality".equalsIgnoreCase(type.getString(j))) {
                        societyName = finalObj.getString("long_name");
                    }
                }// for(j)
            }// for(k)
            // Entries are added only after parsing finishes, so a failure part-way returns an
            // empty list, never a partial one. The order is street number, formatted address,
            // city, postal code and sublocality.
            locationList.add(streetNumber);
            locationList.add(stg);
            locationList.add(cityName);
            locationList.add(PostalCodeName);
            locationList.add(societyName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // conn is still null if building the URL or opening the connection failed, so
                // disconnect can itself throw here and is caught.
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return locationList;
    }

}

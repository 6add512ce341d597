// Stand-in for the Google Places SDK for Android (com.google.android.libraries.places.widget):
// the place search screen. A text box and the places that match what is typed, asked over HTTP
// from the map service's place search (maps/api/place/textsearch/json) at the app's map server
// setting (CommonData.getMapsBaseUrl()); a tapped place is returned with RESULT_OK. Back returns
// RESULT_CANCELED. It must be declared in the manifest to be started.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelio.mytrolley.database.CommonData;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private EditText query;
    private LinearLayout matches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setPadding(24, 24, 24, 24);
        query = new EditText(this);
        query.setHint("Search");
        screen.addView(query);
        matches = new LinearLayout(this);
        matches.setOrientation(LinearLayout.VERTICAL);
        screen.addView(matches);
        setContentView(screen);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    /** Asks the map server for the places matching the text, off the main thread. */
    private void search(String text) {
        if (text.isEmpty()) {
            matches.removeAllViews();
            return;
        }
        String baseUrl = CommonData.getMapsBaseUrl();
        new Thread(() -> {
            List<Place> found = new ArrayList<>();
            String error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "maps/api/place/textsearch/json?query="
                        + URLEncoder.encode(text, "UTF-8")).openConnection();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                JSONArray results = new JSONObject(bytes.toString(StandardCharsets.UTF_8.name())).getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    JSONObject r = results.getJSONObject(i);
                    JSONObject location = r.getJSONObject("geometry").getJSONObject("location");
                    found.add(new Place(r.optString("place_id"), r.getString("name"), r.getString("formatted_address"),
                            new LatLng(location.getDouble("lat"), location.getDouble("lng"))));
                }
            } catch (Exception e) {
                // A failed search is only shown as text in the list, and the screen stays open.
                // The Places SDK's screen instead finishes with RESULT_ERROR and puts a Status in
                // the result Intent.
                error = "Place search failed: " + e.getMessage();
            }
            String message = error != null ? error : found.isEmpty() ? "No places found" : null;
            runOnUiThread(() -> {
                if (text.equals(query.getText().toString().trim())) {
                    show(found, message);
                }
            });
        }).start();
    }

    private void show(List<Place> found, String message) {
        matches.removeAllViews();
        if (message != null) {
            TextView none = new TextView(this);
            none.setText(message);
            matches.addView(none);
        }
        for (Place place : found) {
            TextView row = new TextView(this);
            row.setText(place.getName() + "\n" + place.getAddress());
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
                finish();
            });
            matches.addView(row);
        }
    }
}

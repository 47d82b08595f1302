/*
 * Parses the bundled data.json once at process start and copies its two headings and its tips
 * array into Config's static fields for the pages to read.
 */
package com.alsaren.honistainstagram;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/** Reads assets/data.json once at start into Config, so every screen has the texts. */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try (InputStream in = getAssets().open("data.json")) {
            // The \A delimiter makes Scanner return the whole stream as one token; an empty file
            // makes next() throw, which is caught below.
            JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            Config.jsonH1 = data.getString("h1");
            Config.jsonH2 = data.getString("h2");
            Config.jsonTips = data.getJSONArray("tips");
        } catch (Exception e) {
            // Any failure is only logged: fields set before the failing key keep their new values,
            // and the rest keep Config's defaults of empty strings and an empty array.
            Log.e("error", e.toString());
        }
    }
}

package com.dallavan.keypadlockscreenseries.task;

import android.os.AsyncTask;

import com.dallavan.keypadlockscreenseries.preference.AppPreferences;
import com.dallavan.keypadlockscreenseries.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one wallpaper type's list of image URLs from the wallpaper server, a JSON array at
 * &lt;server&gt;&lt;type&gt;, in the background. The server's address is the KEY_WALLPAPER_SERVER
 * setting.
 */
public class WallpaperLoader extends AsyncTask<Void, Void, List<String>> {
    public static final String KEY_WALLPAPER_SERVER = "KEY_WALLPAPER_SERVER";
    public static final String DEFAULT_WALLPAPER_SERVER = "http://localhost:8080/";
    private static final int TIMEOUT_MILLIS = 10000;
    private final int type;
    private OnWallpaperLoadListener listener = null;

    public WallpaperLoader(int type) {
        this.type = type;
    }

    public void setListener(OnWallpaperLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onLoadStarted();
        }
    }

    /**
     * An empty list when the server cannot be reached or answers with anything but a JSON array.
     */
    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> urls = new ArrayList<>();
        String server = AppPreferences.getInstance().getString(KEY_WALLPAPER_SERVER,
                DEFAULT_WALLPAPER_SERVER);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + type).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                if (!AppUtils.copyStream(connection.getInputStream(), body)) {
                    return urls;
                }
                JSONArray array = new JSONArray(body.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.getString(i));
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            urls.clear();
        }
        return urls;
    }

    @Override
    protected void onPostExecute(List<String> urls) {
        if (listener != null) {
            listener.onLoadFinished(urls);
        }
    }

    public interface OnWallpaperLoadListener {
        void onLoadStarted();

        void onLoadFinished(List<String> data);
    }
}

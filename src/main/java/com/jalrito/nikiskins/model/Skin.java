/*
 * Holds one skin parsed from the server's JSON and loads lists of them. Both load methods queue a
 * Volley request, turn the response into a JSONArray and pass it to deliver. deliver builds one
 * Skin per element and calls the callback once, with either the list or an error. Skin is
 * Serializable, so it travels in intents and in the favourites file; sortType is set afterwards by
 * whoever requested the list.
 */
package com.jalrito.nikiskins.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.jalrito.nikiskins.prefs.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One skin as the skin server lists it. The sort type is the sort the list was loaded with; it picks
 * the item layout (3 shows the favourites counter).
 */
public class Skin implements Serializable {
    private int id;
    private String title;
    private String model;
    private int gold;
    private int views;
    private int loads;
    private int favorites;
    private String imageUrl;
    private String skinUrl;
    /**
     * Not read from JSON; it stays 0 until setSortType is called.
     */
    private int sortType;

    public interface LoadCallback {
        /**
         * Exactly one of items and error is non-null.
         */
        void onLoad(List<Skin> items, VolleyError error);
    }

    /**
     * id, title, model, image and skin are required, and a missing one throws JSONException.
     */
    public Skin(JSONObject json) throws JSONException {
        id = json.getInt("id");
        title = json.getString("title");
        model = json.getString("model");
        // optInt gives 0 for a missing counter, so a skin without "gold" counts as free.
        gold = json.optInt("gold");
        views = json.optInt("views");
        loads = json.optInt("loads");
        favorites = json.optInt("favorites");
        imageUrl = json.getString("image");
        skinUrl = json.getString("skin");
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getModel() {
        return model;
    }

    public int getGold() {
        return gold;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    /**
     * Returns sortType, which adapters use to choose the item layout.
     */
    public int getViewType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getViewsText() {
        return String.valueOf(views);
    }

    public String getLoadsText() {
        return String.valueOf(loads);
    }

    public String getFavoriteText() {
        return String.valueOf(favorites);
    }

    /** Loads a JSON list of skins; the callback gets the skins, or null and the error. */
    public static void load(Context context, String url, final LoadCallback callback) {
        CommonUtils.requestQueue(context).add(new JsonArrayRequest(CommonUtils.serverUrl(url),
                response -> deliver(response, callback), error -> callback.onLoad(null, error)));
    }

    /** Loads the skins with the given comma-separated ids, sent as the form field "ids". */
    public static void load(Context context, String url, final String ids, final LoadCallback callback) {
        CommonUtils.requestQueue(context).add(new StringRequest(Request.Method.POST, CommonUtils.serverUrl(url),
                response -> {
                    try {
                        // A body that is not a JSON array is reported like a network error,
                        // through a wrapping VolleyError.
                        deliver(new JSONArray(response), callback);
                    } catch (JSONException e) {
                        callback.onLoad(null, new VolleyError(e));
                    }
                }, error -> callback.onLoad(null, error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ids", ids);
                return params;
            }
        });
    }

    private static void deliver(JSONArray response, LoadCallback callback) {
        List<Skin> skins = new ArrayList<>();
        try {
            // One bad element fails the whole list; for example [{"id":1,...},{"title":"x"}] gives
            // null and an error, while an empty array gives an empty list.
            for (int i = 0; i < response.length(); i++) skins.add(new Skin(response.getJSONObject(i)));
        } catch (JSONException e) {
            callback.onLoad(null, new VolleyError(e));
            return;
        }
        // This is reached only when every element parsed.
        callback.onLoad(skins, null);
    }
}

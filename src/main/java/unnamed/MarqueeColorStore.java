/*
 * A process-wide singleton that turns the lamp's colour list into a JSON string in one preference
 * key and parses it back. Loading falls back to the two built-in colours, named from the
 * marquee_color string plus 1 and 2, when the key is absent, unreadable or empty. Each load
 * returns fresh ColorItem objects, so edits reach storage only through saveColors.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import bass.booster.equalizer.music.R;

/**
 * Keeps the lamp's colours in "setting_preference" as a JSON list of name and hex pairs. Until
 * colours are saved the list is two defaults, "Color 1" and "Color 2".
 */
public class MarqueeColorStore {

    public static final String KEY_COLORS = "marquee_colors";
    private static final String[] DEFAULT_COLORS = {"#FFFF5722", "#FF00BCD4"};
    private static MarqueeColorStore instance;
    private Context context;

    private MarqueeColorStore() {
    }

    /**
     * The store reads and writes through the application of the latest caller.
     */
    public static synchronized MarqueeColorStore getInstance(Context context) {
        if (instance == null) {
            instance = new MarqueeColorStore();
        }
        // Replaced on every call and kept as the application context, so the static never holds an
        // activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(MarqueePrefs.FILE, Context.MODE_PRIVATE);
    }

    /**
     * A new list on every call, never null; the defaults when nothing usable is stored.
     */
    public ArrayList<ColorItem> loadColors() {
        ArrayList<ColorItem> items = new ArrayList<>();
        String json = prefs().getString(KEY_COLORS, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ColorItem item = new ColorItem();
                    // A missing name reads as empty, but a missing colour throws and the whole
                    // list is dropped in favour of the defaults.
                    item.setName(object.optString("name"));
                    item.setColor(object.getString("color"));
                    items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Cleared so that a partly parsed list never mixes with the defaults below.
                items.clear();
            }
        }
        // An empty stored array such as "[]" also lands here, so saving an empty list reads back
        // as the defaults.
        if (items.isEmpty()) {
            String prefix = context.getString(R.string.marquee_color);
            for (int i = 0; i < DEFAULT_COLORS.length; i++) {
                ColorItem item = new ColorItem();
                item.setName(prefix + " " + (i + 1));
                item.setColor(DEFAULT_COLORS[i]);
                items.add(item);
            }
        }
        return items;
    }

    public void saveColors(List<ColorItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (ColorItem item : items) {
                JSONObject object = new JSONObject();
                object.put("name", item.getName());
                object.put("color", item.getColor());
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error nothing is written, so the previous list stays stored.
            return;
        }
        prefs().edit().putString(KEY_COLORS, array.toString()).apply();
    }
}

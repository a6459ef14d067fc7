package eu.ralravik.RalraVik_cz.service.apkSelfUpdate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The update config is the app's stored setting: the apk address under "url" in the preferences "update_config".
 * While subscribed, the stored address and each new one are handed on.
 */
public class UpdateConfigListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String KEY_URL = "url";

    private final SharedPreferences preferences;
    /**
     * Null while not subscribed, and then changes are ignored.
     */
    private OnUpdate onUpdate;

    public UpdateConfigListener(Context context) {
        preferences = context.getSharedPreferences("update_config", Context.MODE_PRIVATE);
    }

    public void subscribe(OnUpdate onUpdate) {
        this.onUpdate = onUpdate;
        // SharedPreferences holds its listeners weakly, so this object must stay referenced while
        // subscribed.
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Hands on the url already stored, so an address saved before subscribing is not missed.
        onSharedPreferenceChanged(preferences, KEY_URL);
    }

    public void unsubscribe() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        onUpdate = null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String url = sharedPreferences.getString(KEY_URL, null);
        // Other keys, a null key and a removed url are all ignored.
        if (onUpdate != null && KEY_URL.equals(key) && url != null) {
            onUpdate.onUpdate(url);
        }
    }

    public interface OnUpdate {
        void onUpdate(String url);
    }
}

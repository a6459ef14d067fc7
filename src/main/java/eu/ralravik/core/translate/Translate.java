/*
 * Enum singleton resolving string resource ids; get() needs init() first, which App.onCreate
 * calls.
 */
package eu.ralravik.core.translate;

import android.content.Context;

public enum Translate {
    INSTANCE;

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public String get(int id) {
        return context.getString(id);
    }
}

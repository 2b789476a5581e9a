/*
 * Keeps one SQLiteOpenHelper for the "AltecDB" database and passes schema creation and upgrades to
 * registered SchemaCallback listeners, in the order they were added. openDatabase closes any
 * previous helper and builds a new one. closeDatabase closes it, drops the instance and clears the
 * listener list, so listeners must be added again before the next open. The callbacks run lazily,
 * when getDatabase first opens the writable database, not inside openDatabase.
 */
package app.styles;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseProvider;
import app.database.SchemaCallback;
import app.util.AppInfo;
import app.util.ContextRegistry;

/**
 * Manages database operations and provides access, opening and closing logic.
 */
public class DatabaseHelper extends SQLiteOpenHelper implements DatabaseProvider {

    private static DatabaseHelper instance;

    /**
     * Static and shared across helper instances; it survives openDatabase and is emptied only by
     * closeDatabase.
     */
    private static List<SchemaCallback> listeners = new ArrayList<>();

    private DatabaseHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // The constructor stores itself here, which is how openDatabase can return the helper
        // without keeping the result of the new expression.
        instance = this;
    }

    public static void addListener(SchemaCallback listener) {
        listeners.add(listener);
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    public static DatabaseHelper openDatabase() {
        if (instance != null) {
            instance.close();
        }
        // The schema version is the app's version code, so a first access after installing a build
        // with a higher code runs onUpgrade with the old and new codes.
        new DatabaseHelper(ContextRegistry.getApplicationContext(),
                "AltecDB", null, AppInfo.getVersionCode());
        return instance;
    }

    public static void closeDatabase() {

        if (instance != null) {
            instance.close();
        }

        instance = null;
        listeners.clear();
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper runs onCreate or onUpgrade from inside this call, so the listeners must
        // be registered before it.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (SchemaCallback callback : listeners) {
            callback.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (SchemaCallback callback : listeners) {
            callback.onUpgrade(db, oldVersion, newVersion);
        }
    }
}

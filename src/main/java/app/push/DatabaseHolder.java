/*
 * Owns the SQLite open helper for the file PushHistory.db, wired to BookmarksDbCallback, and hands
 * out writable handles from it. The constructor only builds the helper and does not open the file.
 * The first getWritableDatabase call opens it and creates the schema.
 */
package app.push;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import kotlin.jvm.internal.Intrinsics;

public final class DatabaseHolder {
    /**
     * Every getWritableDatabase call goes through this single helper instance.
     */
    public final SupportSQLiteOpenHelper database;

    public final SupportSQLiteDatabase getWritableDatabase() {
        // Opening writable creates the file on first use and runs the callback's onCreate.
        SupportSQLiteDatabase db = database.getWritableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(db, "dbHelper.writableDatabase");
        return db;
    }

    public DatabaseHolder(Context context) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        BookmarksDbCallback callback = new BookmarksDbCallback();
        // The configuration joins the context, the file name and the callback, and the helper
        // takes the schema version from the callback.
        SupportSQLiteOpenHelper open = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(context).name("PushHistory.db").callback(callback).build());

        Intrinsics.checkExpressionValueIsNotNull(open, "FrameworkSQLiteOpenHelpe…           .build()\n    )");
        this.database = open;
    }
}

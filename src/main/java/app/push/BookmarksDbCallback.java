/*
 * Supplies the schema for the SQLite helper. It declares version 7 and creates the single
 * bookmarks table on first open, and an upgrade changes nothing.
 */
package app.push;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import kotlin.jvm.internal.Intrinsics;

public final class BookmarksDbCallback extends SupportSQLiteOpenHelper.Callback {
    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade from any older version leaves the schema as it is; only this null check runs.
        if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        if (db == null) {
            Intrinsics.checkParameterIsNotNull(db, "db");
            throw null;
        }
        // The unique article_id with ON CONFLICT REPLACE makes a second insert for the same
        // article replace the old row instead of failing.
        db.execSQL("CREATE TABLE bookmarks (\n    _id INTEGER PRIMARY KEY,\n    article_id INTEGER NOT NULL,\n    timestamp INTEGER,\n    UNIQUE(article_id) ON CONFLICT REPLACE\n)");
    }

    public BookmarksDbCallback() {
        // Schema version 7 goes to the base callback, and the helper compares it with the stored
        // version to choose between create and upgrade.
        super(7);
    }
}

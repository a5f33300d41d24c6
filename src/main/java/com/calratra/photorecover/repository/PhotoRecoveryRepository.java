/*
 * Keeps per-user photo rows in one SQLite table, which DbHelper creates on first open; path and
 * user id together are unique. insertUnRecovery adds rows marked not recovered, updata sets a
 * row's flag to recovered, and queryAllResult reads back the recovered ones. Each method only
 * queues its work with AppExecutors.runDbIO and returns at once, so callers must not expect the
 * change to be visible when the call returns.
 */
package com.calratra.photorecover.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calratra.photorecover.AppExecutors;
import com.calratra.photorecover.imagestore.ScannResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos each user chose to recover, and whether they were recovered. All database work runs
 * on AppExecutors' database thread, one job after another.
 */
public class PhotoRecoveryRepository {
    private static final String TABLE = "photo";
    /** One helper, and so one open database, for the whole app. */
    private static DbHelper sDbHelper;
    private final DbHelper mDbHelper;

    /**
     * Locks on the class so two constructors running at once cannot create two helpers.
     */
    public PhotoRecoveryRepository(Context context) {
        synchronized (PhotoRecoveryRepository.class) {
            if (sDbHelper == null) {
                sDbHelper = new DbHelper(context.getApplicationContext());
            }
            mDbHelper = sDbHelper;
        }
    }

    /** Adds the photos as not yet recovered; a photo the user already has keeps its row. */
    public void insertUnRecovery(List<ScannResult> list) {
        // Copied before queuing, so adding or removing items in the caller's list afterwards does
        // not change what gets inserted.
        List<ScannResult> copy = new ArrayList<>(list);
        AppExecutors.runDbIO(() -> {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // One transaction commits all rows together and avoids a separate commit per row.
            db.beginTransaction();
            try {
                for (ScannResult result : copy) {
                    ContentValues values = new ContentValues();
                    values.put("path", result.getPath());
                    values.put("size", result.getSize());
                    values.put("userid", result.getUserid());
                    values.put("recovered", 0);
                    // CONFLICT_IGNORE leaves an existing row with the same path and userid as it
                    // is, including its recovered flag.
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        });
    }

    /** Marks the user's photo at path as recovered. */
    public void updata(String path, String userid) {
        AppExecutors.runDbIO(() -> {
            ContentValues values = new ContentValues();
            values.put("recovered", 1);
            // If no row with that path and userid was inserted earlier, the update matches nothing
            // and changes nothing.
            mDbHelper.getWritableDatabase().update(TABLE, values, "path = ? AND userid = ?", new String[]{path, userid});
        });
    }

    /** The user's recovered photos, oldest first, posted once read. */
    public LiveData<List<ScannResult>> queryAllResult(String userid) {
        // This is returned empty at once; the list arrives later through postValue.
        MutableLiveData<List<ScannResult>> liveData = new MutableLiveData<>();
        AppExecutors.runDbIO(() -> {
            List<ScannResult> list = new ArrayList<>();
            try (Cursor cursor = mDbHelper.getReadableDatabase().query(TABLE, new String[]{"path", "size", "userid"},
                    "userid = ? AND recovered = 1", new String[]{userid}, null, null, "_id")) {
                while (cursor.moveToNext()) {
                    ScannResult result = new ScannResult(cursor.getString(0), cursor.getLong(1));
                    result.setUserid(cursor.getString(2));
                    list.add(result);
                }
            }
            // Posts an empty list, never null, when no rows match.
            liveData.postValue(list);
        });
        return liveData;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Version 1 with an empty onUpgrade, so raising the version would leave the existing
            // table unchanged.
            super(context, "photo_recovery.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // UNIQUE (path, userid) produces the conflict that insertUnRecovery ignores.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT NOT NULL,"
                    + " size INTEGER, userid TEXT NOT NULL, recovered INTEGER NOT NULL DEFAULT 0, UNIQUE (path, userid))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

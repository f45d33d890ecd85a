/*
 * Shares one SQLite connection to the app's database across screens. getInstance builds a single
 * manager per process, and openDatabase and close count nested users so the connection opens on
 * the first open and closes on the last close. The query methods turn rows of tbl_main into Item
 * objects. Callers must call openDatabase before querying and pair each open with exactly one
 * close.
 */
package com.lorvavel.ampstowatts.calculator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrorio.loader.AssetLoader;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private static DatabaseManager instance;
    /**
     * Installs the zipped database from assets on first use; after that it only supplies the file
     * path that openDatabase opens by hand.
     */
    public AssetLoader dbHelper;
    // Our own connection: the screens close the one they take from dbHelper, from other threads too.
    private SQLiteDatabase database;
    /**
     * Callers between openDatabase and close: open, open, close leaves 1, and the connection stays
     * open.
     */
    private int openCount;

    private DatabaseManager(Context context) {
        dbHelper = new AssetLoader(context, "ampstowatts.db", 1);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public synchronized void openDatabase() {
        // Post-increment tests the old count, so only the call that takes it from 0 to 1 opens a
        // connection.
        if (openCount++ == 0) {
            // getWritableDatabase runs first so the file is installed before its path is opened as
            // a separate read-write connection.
            database = SQLiteDatabase.openDatabase(dbHelper.getWritableDatabase().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    public synchronized void close() {
        // Pre-decrement, so only the close that brings the count from 1 to 0 releases the
        // connection.
        if (--openCount == 0) {
            database.close();
        }
    }

    public synchronized List<Item> getItemsById(String id) {
        // The id is bound as an argument rather than pasted into the SQL.
        return getItems("SELECT * FROM tbl_main WHERE id = ?", new String[]{id});
    }

    public synchronized List<Item> getAllItems() {
        return getItems("SELECT * FROM tbl_main ORDER BY id", null);
    }

    /**
     * Reads four columns by name into a fresh Item per row; no rows gives an empty list, and the
     * cursor is closed once it is drained.
     */
    private List<Item> getItems(String query, String[] args) {
        List<Item> items = new ArrayList<Item>();
        Cursor cursor = database.rawQuery(query, args);
        while (cursor.moveToNext()) {
            Item item = new Item();
            item.setId(cursor.getString(cursor.getColumnIndex("id")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setImages(cursor.getString(cursor.getColumnIndex("images")));
            item.setFav(cursor.getString(cursor.getColumnIndex("fav")));
            items.add(item);
        }
        cursor.close();
        return items;
    }
}

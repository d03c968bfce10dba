/*
 * Stores stories in a SQLite table with an autoincrement id, a name and a cover-image path. Every
 * read goes through query, which orders rows by id and builds Story objects. Each write opens the
 * writable database for that call. The schema sets no unique rule on name, so getStoryByName
 * returns the lowest-id match.
 */
package com.CymeFen.instastorymaker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.CymeFen.instastorymaker.Quoredata.Story;

import java.util.ArrayList;

/**
 * Keeps the stories in the app's own SQLite database, one row a story.
 */
public class StoryModify extends SQLiteOpenHelper {
    private static final String TABLE = "story";

    public StoryModify(Context context) {
        // The database file is story.db at version 1. Raising the version would call onUpgrade,
        // which changes nothing.
        super(context, "story.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The stories in the order they were added.
     */
    public ArrayList<Story> getAllStory() {
        return query(null, null);
    }

    /**
     * The story of that name, or null when there is none.
     */
    public Story getStoryByName(String name) {
        ArrayList<Story> list = query("name = ?", new String[]{name});
        return list.isEmpty() ? null : list.get(0);
    }

    public void addStory(Story story) {
        ContentValues values = new ContentValues();
        values.put("name", story.getName());
        values.put("image", story.getImage());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Stores the story's image.
     */
    public void updateStory(Story story) {
        // Only the image column is written. The row is found by id, so the story must come from a
        // read; the two-argument constructor leaves id at 0. An id with no row updates nothing.
        ContentValues values = new ContentValues();
        values.put("image", story.getImage());
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(story.getId())});
    }

    public void deleteStory(int id) {
        // Deleting an id that has no row changes nothing.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    private ArrayList<Story> query(String selection, String[] args) {
        ArrayList<Story> list = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so sorting by id gives insertion order. The cursor closes
        // when the block ends, even if reading throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(new Story(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("image"))));
            }
        }
        return list;
    }
}

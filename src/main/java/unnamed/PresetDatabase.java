/*
 * An SQLiteOpenHelper whose onCreate builds the presets table and seeds it with the ten built-in
 * presets; its public methods read, insert, rename or delete rows, matching them by name. EqPreset
 * objects become rows through toValues, which takes the name separately so that updatePreset can
 * write a new name while matching the old one. Every public method closes the helper in finally,
 * so each call reopens the database.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The one preset store of the app: an SQLite table whose name column is UNIQUE. It holds the
 * built-in presets, written when the table is created, and the presets the user saves. Rows keep
 * their insertion order, so built-in presets come first and a rename keeps a preset's place.
 * Each call opens the database and closes it again, so a short-lived instance leaks nothing.
 */
public class PresetDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "presets.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "presets";

    /** Built-in preset names; BUILT_IN_BANDS holds their levels in dB, lowest band first. */
    private static final String[] BUILT_IN_NAMES = {
            "Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    /**
     * Row i belongs to BUILT_IN_NAMES[i], and its five entries go to band1 through band5; both
     * arrays must keep the same length and order.
     */
    private static final int[][] BUILT_IN_BANDS = {
            {3, 0, 0, 0, 3},
            {5, 3, -2, 4, 4},
            {6, 0, 2, 4, 1},
            {0, 0, 0, 0, 0},
            {3, 0, 0, 2, -1},
            {4, 1, 9, 3, 0},
            {5, 3, 0, 1, 3},
            {4, 2, -2, 2, 5},
            {-1, 2, 5, 1, -2},
            {5, 3, -1, 3, 5}};

    public PresetDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing an _id after a delete, so ordering by _id
        // follows insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE,"
                + " band1 INTEGER, band2 INTEGER, band3 INTEGER, band4 INTEGER, band5 INTEGER)");
        for (int i = 0; i < BUILT_IN_NAMES.length; i++) {
            final EqPreset preset = new EqPreset();
            preset.setName(BUILT_IN_NAMES[i]);
            preset.setBand1(BUILT_IN_BANDS[i][0]);
            preset.setBand2(BUILT_IN_BANDS[i][1]);
            preset.setBand3(BUILT_IN_BANDS[i][2]);
            preset.setBand4(BUILT_IN_BANDS[i][3]);
            preset.setBand5(BUILT_IN_BANDS[i][4]);
            // A failed insert, such as two equal built-in names, throws out of onCreate, so the
            // database is not created.
            db.insertOrThrow(TABLE, null, toValues(preset, preset.getName()));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every preset, built-in ones first, in a new mutable list.
     */
    public List<EqPreset> getAllPresets() {
        final List<EqPreset> presets = new ArrayList<>();
        // Sorting by _id gives insertion order; update leaves _id alone, which is why a renamed
        // row keeps its position.
        final Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"name", "band1", "band2", "band3", "band4", "band5"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                final EqPreset preset = new EqPreset();
                preset.setName(cursor.getString(0));
                preset.setBand1(cursor.getInt(1));
                preset.setBand2(cursor.getInt(2));
                preset.setBand3(cursor.getInt(3));
                preset.setBand4(cursor.getInt(4));
                preset.setBand5(cursor.getInt(5));
                presets.add(preset);
            }
        } finally {
            // The cursor and helper are closed even when reading a row throws.
            cursor.close();
            close();
        }
        return presets;
    }

    /**
     * Throws SQLiteConstraintException ("UNIQUE constraint failed: ...") when the name is taken.
     */
    public void addPreset(EqPreset preset) {
        try {
            // Every column is written from the preset; the UNIQUE constraint on name rejects a
            // duplicate, and close still runs before the exception leaves.
            getWritableDatabase().insertOrThrow(TABLE, null, toValues(preset, preset.getName()));
        } finally {
            close();
        }
    }

    /**
     * Rewrites the row named preset.getName() with newName and the preset's bands. Throws
     * SQLiteConstraintException ("UNIQUE constraint failed: ...") when newName belongs to another row.
     */
    public void updatePreset(EqPreset preset, String newName) {
        try {
            // Rows are matched on the old name and get newName; if no row has the old name,
            // nothing changes and no error is raised.
            getWritableDatabase().update(TABLE, toValues(preset, newName), "name = ?", new String[]{preset.getName()});
        } finally {
            close();
        }
    }

    public void deletePreset(EqPreset preset) {
        try {
            // Names are unique, so at most one row is deleted; an unknown name deletes nothing.
            getWritableDatabase().delete(TABLE, "name = ?", new String[]{preset.getName()});
        } finally {
            close();
        }
    }

    /**
     * The name is passed apart from the preset so an update can write a new name while its WHERE
     * clause still uses the old one.
     */
    private static ContentValues toValues(EqPreset preset, String name) {
        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("band1", preset.getBand1());
        values.put("band2", preset.getBand2());
        values.put("band3", preset.getBand3());
        values.put("band4", preset.getBand4());
        values.put("band5", preset.getBand5());
        return values;
    }
}

package com.torridor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's store: the login answer per user id, and the quiz details that make up a user's course data. */
public class DataBase extends SQLiteOpenHelper {
    private static DataBase instance;

    public static synchronized DataBase getInstance(Context context) {
        if (instance == null) {
            instance = new DataBase(context.getApplicationContext());
        }
        return instance;
    }

    private DataBase(Context context) {
        super(context, "torridor.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Login (id TEXT PRIMARY KEY, pass TEXT, response TEXT)");
        db.execSQL("CREATE TABLE Quiz (user_id TEXT, material_id TEXT, response TEXT, PRIMARY KEY (user_id, material_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Login");
        db.execSQL("DROP TABLE IF EXISTS Quiz");
        onCreate(db);
    }

    /** Whether the table holds a row for that id. */
    public boolean isData(String id, String table) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, "id = ?", new String[]{id}) > 0;
    }

    /** Keeps the login answer; the table is keyed by id, so a newer answer replaces the row. */
    public void addLoginData(String id, String pass, String response) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("pass", pass);
        values.put("response", response);
        getWritableDatabase().replace("Login", null, values);
    }

    public void updateLoginData(String id, String pass, String response) {
        addLoginData(id, pass, response);
    }

    public void addQuizData(String userId, String materialId, String response) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("material_id", materialId);
        values.put("response", response);
        getWritableDatabase().replace("Quiz", null, values);
    }

    public void deleteCourseData(String userId) {
        getWritableDatabase().delete("Quiz", "user_id = ?", new String[]{userId});
    }
}

/*
 * Defines the SQLite schema for the app's local store: six tables (user, bluetooth, lastlink,
 * comfort, routine, alarm), each with an autoincrementing integer id and only CHAR columns.
 * SQLiteOpenHelper calls onCreate when the database has no schema yet, and calls onUpgrade when
 * DB_VERSION is higher than the stored version. An upgrade drops every table and runs onCreate
 * again, so all stored rows are lost.
 */
package com.ralvalor.ralvalor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates and upgrades the local "Ralvalor" SQLite database through SQLiteOpenHelper.
 */
public class Database extends SQLiteOpenHelper {
    public static final String DB_NAME = "Ralvalor";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes all six tables.
     */
    private static final int DB_VERSION = 1;
    /**
     * Scratch holders for the SQL text, reassigned before each execSQL call; they keep no state
     * between calls.
     */
    String INIT_TABLE, DROP_TABLE;

    public Database(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        INIT_TABLE = "CREATE TABLE IF NOT EXISTS user ( id INTEGER PRIMARY KEY AUTOINCREMENT, login CHAR, email CHAR);";
        db.execSQL(INIT_TABLE);

        INIT_TABLE = "CREATE TABLE IF NOT EXISTS bluetooth ( id INTEGER PRIMARY KEY AUTOINCREMENT, name CHAR,address CHAR,uuid CHAR);";
        db.execSQL(INIT_TABLE);

        INIT_TABLE = "CREATE TABLE IF NOT EXISTS lastlink ( id INTEGER PRIMARY KEY AUTOINCREMENT, name CHAR,address CHAR);";
        db.execSQL(INIT_TABLE);

        INIT_TABLE = "CREATE TABLE IF NOT EXISTS comfort ( id INTEGER PRIMARY KEY AUTOINCREMENT, ObjectId CHAR,Name CHAR,MassageMode CHAR,EmailAddress CHAR,HeadPosValue CHAR,FootPosValue CHAR,LumbarPosValue CHAR,HeadMassageValue CHAR,FootMassageValue CHAR,MassageTimer CHAR,RountineOnly CHAR);";
        db.execSQL(INIT_TABLE);

        INIT_TABLE = "CREATE TABLE IF NOT EXISTS routine ( id INTEGER PRIMARY KEY AUTOINCREMENT, ObjectId CHAR,Name CHAR,EmailAddress CHAR,ComfortSettings CHAR,Times CHAR);";
        db.execSQL(INIT_TABLE);

        INIT_TABLE = "CREATE TABLE IF NOT EXISTS alarm ( id INTEGER PRIMARY KEY AUTOINCREMENT, ObjectId CHAR,Time CHAR,Enabled CHAR,Days CHAR,Type CHAR,Snooze CHAR,ComfortSetting CHAR,Routine CHAR);";
        db.execSQL(INIT_TABLE);
    }

    /**
     * Drops the same six tables that onCreate makes. A table added to onCreate but left out here
     * would survive an upgrade with its old columns, because CREATE TABLE IF NOT EXISTS would then
     * skip it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DROP_TABLE = "DROP TABLE IF EXISTS user ";
        db.execSQL(DROP_TABLE);

        DROP_TABLE = "DROP TABLE IF EXISTS bluetooth ";
        db.execSQL(DROP_TABLE);

        DROP_TABLE = "DROP TABLE IF EXISTS lastlink ";
        db.execSQL(DROP_TABLE);

        DROP_TABLE = "DROP TABLE IF EXISTS comfort ";
        db.execSQL(DROP_TABLE);

        DROP_TABLE = "DROP TABLE IF EXISTS routine ";
        db.execSQL(DROP_TABLE);

        DROP_TABLE = "DROP TABLE IF EXISTS alarm ";
        db.execSQL(DROP_TABLE);

        onCreate(db);
    }
}

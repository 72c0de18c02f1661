package com.meldemex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local customer table that adminSearchCustomerActivity searches as its fields are typed in.
 */
public class DBAdapter {

    public static final String DATABASE_NAME = "meldemex.db";
    public static final String TABLE_CUSTOMER = "customer";
    private static final int DATABASE_VERSION = 1;

    private final DatabaseHelper mHelper;
    private SQLiteDatabase mDb;

    public DBAdapter(Context context) {
        mHelper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_CUSTOMER + " (customer_id TEXT, customer_code TEXT, name TEXT, "
                    + "mobile TEXT, address TEXT, area TEXT, city TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMER);
            onCreate(db);
        }
    }

    public DBAdapter open() {
        mDb = mHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mHelper.close();
    }

    /**
     * Rows whose five fields each contain the given text; an empty text matches every row.
     */
    public Cursor getCustomer(String name, String mobile, String city, String area, String address) {
        return mDb.query(TABLE_CUSTOMER, null,
                "name LIKE ? AND mobile LIKE ? AND city LIKE ? AND area LIKE ? AND address LIKE ?",
                new String[]{"%" + name + "%", "%" + mobile + "%", "%" + city + "%", "%" + area + "%", "%" + address + "%"},
                null, null, "name");
    }
}

/*
 * Keeps a local SQLite copy of customers in one table keyed by customer_id, using a private
 * SQLiteOpenHelper subclass. A caller builds the adapter and calls open, which stores the writable
 * database in mDb. It then stores rows with addCustomer and filters them with getCustomer. Both of
 * these use mDb, so open must come first. close releases the helper's database.
 */
package com.meldemex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldemex.model.customerItem;

/**
 * The local customer table that adminSearchCustomerActivity searches as its fields are typed in.
 * It holds the customers that the server's searches have returned.
 */
public class DBAdapter {

    private static final String DATABASE_NAME = "meldemex.db";
    public static final String TABLE_CUSTOMER = "customer";
    /**
     * Raising this number makes onUpgrade drop the table and create it again, which loses every
     * stored customer.
     */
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
            // customer_id is the primary key, so addCustomer's replace-on-conflict overwrites an
            // existing row instead of adding a second one.
            db.execSQL("CREATE TABLE " + TABLE_CUSTOMER + " (customer_id TEXT PRIMARY KEY, customer_code TEXT, name TEXT, "
                    + "mobile TEXT, address TEXT, area TEXT, city TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMER);
            onCreate(db);
        }
    }

    public DBAdapter open() {
        // On the first call getWritableDatabase creates the file and runs onCreate. It throws if
        // the database cannot be opened.
        mDb = mHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mHelper.close();
    }

    /**
     * Stores the customer, replacing the row with the same customer_id.
     */
    public void addCustomer(customerItem item) {
        ContentValues values = new ContentValues();
        values.put("customer_id", item.getId());
        values.put("customer_code", item.getCode());
        values.put("name", item.getName());
        values.put("mobile", item.getMobile());
        values.put("address", item.getAddress());
        values.put("area", item.getArea());
        values.put("city", item.getCity());
        // CONFLICT_REPLACE deletes the old row with the same key and inserts this one. Storing a
        // customer twice therefore leaves one row with the newer fields.
        mDb.insertWithOnConflict(TABLE_CUSTOMER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Rows whose five fields each contain the given text; an empty text matches every row.
     */
    public Cursor getCustomer(String name, String mobile, String city, String area, String address) {
        // Each term is wrapped in % wildcards, so "ram" in name matches "Ramesh". A % or _ typed
        // by the user also acts as a wildcard. A null argument becomes the text "null". A column
        // holding NULL never satisfies LIKE, so that row is dropped even when its search text is
        // empty. Results are sorted by name.
        return mDb.query(TABLE_CUSTOMER, null,
                "name LIKE ? AND mobile LIKE ? AND city LIKE ? AND area LIKE ? AND address LIKE ?",
                new String[]{"%" + name + "%", "%" + mobile + "%", "%" + city + "%", "%" + area + "%", "%" + address + "%"},
                null, null, "name");
    }
}

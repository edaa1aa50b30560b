/*
 * Reads rows of the floor table from a caller-supplied SQLiteDatabase into lists of FloorItem,
 * mapping column louceng to floor and column name to name. queryFloors returns every row, and
 * searchFloors returns the rows whose name contains the filter. Both return null when the database
 * is null or closed, and an empty list when no row matches. Each name read is also logged.
 */
package com.belrebex.hospital.shengzhong.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FloorDao
{
    private final String tag = "LoginDb";
    
    private SQLiteDatabase db;
    
    public FloorDao(SQLiteDatabase db)
    {
        this.db = db;
    }
    
    public ArrayList queryFloors()
    {
        // Null means the database is unavailable, while an empty list means it held no rows.
        if (db == null || !db.isOpen())
        {
            return null;
        }
        
        // All-null arguments select every column and every row, in the order SQLite returns them.
        Cursor cursor = db.query("floor", null, null, null, null, null, null);
        
        ArrayList<FloorItem> items = new ArrayList<FloorItem>();
        
        // A new cursor sits before the first row, so moveToNext visits each row once.
        while (cursor.moveToNext())
        {
                FloorItem floorItem = new FloorItem();
                floorItem.setFloor(cursor.getString(cursor.getColumnIndex("louceng")));
                floorItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                items.add(floorItem);
                Log.i("tu", "***" + cursor.getString(cursor.getColumnIndex("name")));
        }
        
        cursor.close();
        
        return items;
    }
    
    public List searchFloors(String filter)
    {
        if (db == null || !db.isOpen())
        {
            return null;
        }
        
        // The filter is bound as a parameter and wrapped in %, so "科" matches any name containing
        // it; a % or _ inside the filter also acts as a wildcard.
        Cursor cursor = db.query("floor", null, "name LIKE ?", new String[] { "%" + filter + "%" }, null, null, null);
        
        ArrayList<FloorItem> items = new ArrayList<FloorItem>();
        
        while (cursor.moveToNext())
        {
                FloorItem floorItem = new FloorItem();
                floorItem.setFloor(cursor.getString(cursor.getColumnIndex("louceng")));
                floorItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                
                items.add(floorItem);
                Log.i("tu", "***" + cursor.getString(cursor.getColumnIndex("name")));
        }
        
        cursor.close();
        
        return items;
    }
}

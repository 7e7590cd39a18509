/*
 * Creates the event table that EventDao writes and reads; the trailing numbers give each column's
 * index in that order.
 */
package com.calldorado.android.db.dao;

import android.database.sqlite.SQLiteDatabase;

public final class EventTable {
    public static void createTable(SQLiteDatabase database) {

        StringBuilder sql = new StringBuilder();
        sql.append("create table event(");
        // Autoincrement keeps ids rising and never reuses them, which deleteOldest relies on to
        // find the oldest rows.
        sql.append("_id integer primary key autoincrement not null, "); //0
        sql.append("screen text, "); //1
        // Holds the business flag as 1 or 0, despite the column's name.
        sql.append("type integer, "); //2
        sql.append("phonebook integer, "); //3
        sql.append("incoming integer, "); //4
        sql.append("action text, "); //5
        sql.append("date text, "); //6
        sql.append("datasource_id text, "); //7
        sql.append("phone text, "); //8
        sql.append("rating integer, "); //9
        sql.append("review text "); //10
        sql.append(");");

        database.execSQL(sql.toString());
    }
}

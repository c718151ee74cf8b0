/*
 * Plain holder that pairs a date string with a note string.
 */
package com.belmevik.healingsounds.database;

public class DateNote {
    String date;
    String note;

    public DateNote(){
    }
}

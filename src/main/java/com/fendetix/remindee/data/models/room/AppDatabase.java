/*
 * Declares the Room database and its two DAO accessors; AppDatabase_Impl supplies the instances.
 */
package com.fendetix.remindee.data.models.room;

import androidx.room.RoomDatabase;

import app.data.dao.PlaceCacheDao;
import app.data.dao.ReminderDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract PlaceCacheDao getPlaceCacheDao();

    public abstract ReminderDao getReminderDao();
}

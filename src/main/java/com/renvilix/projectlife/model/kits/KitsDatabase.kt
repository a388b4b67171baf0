/*
 * Room database holding the TagImage table of Tags rows, reached through kitsDao.
 */
package com.renvilix.projectlife.model.kits

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Tags::class], version = 1)

abstract class KitsDatabase : RoomDatabase() {
    abstract fun kitsDao(): KitsDao
}

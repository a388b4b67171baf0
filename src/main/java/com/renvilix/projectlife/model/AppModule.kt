/*
 * Supplies app-wide singletons to Hilt: one Room database built from a bundled SQLite asset, and
 * the DAO taken from that same instance, so every injection point shares them.
 */
package com.renvilix.projectlife.model

import android.content.Context

import androidx.room.Room

import com.renvilix.projectlife.model.kits.KitsDao
import com.renvilix.projectlife.model.kits.KitsDatabase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideYourDatabase(
        @ApplicationContext app: Context
    ): KitsDatabase {
        // Room copies the packaged asset into the app database file only when that file does not
        // exist yet; later launches open the existing file.
        return Room.databaseBuilder(
            app, KitsDatabase::class.java, "cardkittags.sqlite"
        )
            .createFromAsset("files/cardkittags.sqlite")
            .build()
    }

    @Provides
    @Singleton
    fun provideKitsDao(db: KitsDatabase): KitsDao {
        return db.kitsDao()
    }
}

/*
 * Room database at schema version 1 with the progress and quiz-cache tables, both served by one
 * DAO.
 */
package com.brisaro.betterainews.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [UserProgress::class, CachedQuiz::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userProgressDao(): UserProgressDao
}

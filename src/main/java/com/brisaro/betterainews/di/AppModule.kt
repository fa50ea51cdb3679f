/*
 * Hilt module that builds the app's singleton networking and storage objects. One Gson instance is
 * shared by both Retrofit converters, and each API service gets its own OkHttp client that logs
 * full request and response bodies. The Room database is a singleton, while the DAO is unscoped
 * and fetched from that database on each injection.
 */
package com.brisaro.betterainews.di

import android.content.Context
import androidx.room.Room
import com.brisaro.betterainews.interfaces.ApiService
import com.brisaro.betterainews.interfaces.QuizApiService
import com.brisaro.betterainews.room.AppDatabase
import com.brisaro.betterainews.room.UserProgressDao
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // A default Gson with no custom adapters, so JSON fields map to model properties by name.
        return GsonBuilder()
            .create()
    }

    @Provides
    @Singleton
    fun providesApiService(gson: Gson): ApiService {
        val requestInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY // Set the logging level to BODY
        }

        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(requestInterceptor)
            .build()

        // The base URL is a constant, fixed when this singleton is first built.
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiService.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()

        return retrofit.create(ApiService::class.java)
    }

    @Provides
    @Singleton
    fun providesQuizApiService(gson: Gson): QuizApiService {
        val requestInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY // Set the logging level to BODY
        }

        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(requestInterceptor)
            .build()

        // BASE_URL is read from remote config only at this moment; because the service is a
        // singleton, later config changes don't reach it.
        val retrofit = Retrofit.Builder()
            .baseUrl(QuizApiService.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()

        return retrofit.create(QuizApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase {
        // Database file name; changing it would open a new, empty database.
        return Room.databaseBuilder(context, AppDatabase::class.java, "quiz_database").build()
    }

    @Provides
    fun provideUserProgressDao(database: AppDatabase): UserProgressDao {
        return database.userProgressDao()
    }
}

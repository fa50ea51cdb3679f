/*
 * Retrofit interface that fetches the full news list with one GET, relative to BASE_URL.
 */
package com.brisaro.betterainews.interfaces

import com.brisaro.betterainews.model.AllNewsItem
import retrofit2.http.GET

interface ApiService {
    @GET("getAllPosts")
    suspend fun getAllNews(): List<AllNewsItem>

    companion object {
        const val BASE_URL = "https://news.example/"
    }


}

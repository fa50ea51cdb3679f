/*
 * Wraps the API's news fetch in a cold Flow that emits the whole list once per collection, running
 * the call on Dispatchers.IO.
 */
package com.brisaro.betterainews.repo

import com.brisaro.betterainews.interfaces.ApiService
import com.brisaro.betterainews.model.AllNewsItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import javax.inject.Inject

class NewsRepository @Inject constructor(private val apiService: ApiService){

    /**
     * Nothing is caught here, so any exception from getAllNews reaches the collector.
     */
    fun getPost(): Flow<List<AllNewsItem>>  = flow{
        emit(apiService.getAllNews())
    }.flowOn(Dispatchers.IO)

}

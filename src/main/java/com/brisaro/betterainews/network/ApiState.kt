/*
 * Sealed states for loading a list of AllNewsItem: success with items, a Throwable failure,
 * loading, or empty.
 */
package com.brisaro.betterainews.network

import com.brisaro.betterainews.model.AllNewsItem

sealed class ApiState {
    class Success(val data : List<AllNewsItem>) : ApiState()
    class Failure(val msg :Throwable) : ApiState()
    object Loading : ApiState()
    object Empty: ApiState()
}

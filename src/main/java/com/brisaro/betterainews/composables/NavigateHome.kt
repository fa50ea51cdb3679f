/*
 * Navigates to the home screen route when invoked, as a callback.
 */
package com.brisaro.betterainews.composables

import androidx.navigation.NavHostController

class NavigateHome(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // Adds a home entry without clearing the back stack.
        navController.navigate("homeScreen")
    }
}

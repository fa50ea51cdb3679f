/*
 * Pops the navigation back stack when invoked, as a back callback.
 */
package com.brisaro.betterainews.composables

import androidx.navigation.NavHostController

class NavigateBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

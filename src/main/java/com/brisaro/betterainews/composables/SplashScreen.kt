/*
 * Navigates from the splash route to the home route as soon as this screen first enters
 * composition.
 */
package com.brisaro.betterainews.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import com.brisaro.betterainews.vm.NewsViewModel

@Composable
fun SplashScreen(navController: NavController, newsViewModel: NewsViewModel) {

    LaunchedEffect(Unit) {
        navController.navigate("homeScreen") {
            // The inclusive pop also removes the splash entry, so Back never returns here.
            popUpTo("splashScreen") { inclusive = true }
        }

    }
}


private const val TAG = "SplashScreen"

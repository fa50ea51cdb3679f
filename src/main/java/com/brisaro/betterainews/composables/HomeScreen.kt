/*
 * Draws the home screen: a top bar whose one action opens the settings route, a two-item bottom
 * bar that switches a saved tab index, and a body that shows either the news list or the learn
 * catalogue. Both view models come from the caller and are passed straight down, so whatever they
 * hold outlives a tab switch.
 */
package com.brisaro.betterainews.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.brisaro.betterainews.vm.NewsViewModel
import com.brisaro.betterainews.vm.QuizViewModel

/**
 * Hosts the news feed and the quiz catalogue behind a bottom bar; the tab survives a trip to
 * another screen and back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(navController: NavHostController, newsViewModel: NewsViewModel, quizViewModel: QuizViewModel) {
    // 0 means News and any other value means Learn, as the body below decides; rememberSaveable
    // keeps it through activity recreation too, not only across recompositions.
    var selectedTab by rememberSaveable { mutableStateOf(0) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                actions = {
                    IconButton(onClick = { navController.navigate("settingsScreen") }) {
                        // Tests and accessibility find this button by its description; the text
                        // Settings appears only as the settings screen's title.
                        Icon(imageVector = Icons.Filled.Settings, contentDescription = "Settings")
                    }
                }
            )
        },
        bottomBar = {
            NavigationBar {
                NavigationBarItem(
                    selected = selectedTab == 0,
                    onClick = { selectedTab = 0 },
                    icon = { Icon(imageVector = Icons.Filled.Article, contentDescription = null) },
                    label = { Text("News") }
                )
                NavigationBarItem(
                    selected = selectedTab == 1,
                    onClick = { selectedTab = 1 },
                    icon = { Icon(imageVector = Icons.Filled.School, contentDescription = null) },
                    label = { Text("Learn") }
                )
            }
        }
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // Only the selected tab is composed, so switching disposes the other screen's
            // composition while its data stays in its view model.
            if (selectedTab == 0) {
                ArticlesScreen(navController, newsViewModel)
            } else {
                LearnScreen(navController, quizViewModel)
            }
        }
    }
}

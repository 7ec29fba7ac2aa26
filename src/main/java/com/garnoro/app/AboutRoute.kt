/*
 * Navigation destination that shows the about screen and passes it only the back callback.
 */
package com.garnoro.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnoro.app.ui.about.AboutScreen

@Composable
fun AboutRoute(navController: NavHostController, onBack: () -> Unit) {
    AboutScreen(onBack = onBack)
}

/*
 * Builds the app's navigation drawer. DrawerMenu reads the category list from CategoryViewModel,
 * asks it to load once, and drops categories whose names are in a fixed hidden set. It then
 * renders a column of DrawerItem rows, each of which navigates the NavController to a string route
 * and then calls onClose. DrawerItem swaps icon and label order when rtl is true. The Categories
 * row depends on the filtered list, so it can appear only after the loaded list arrives through
 * the state flow.
 */
package com.garnoro.app.ui.navigation

import android.util.Log

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController

import com.garnoro.app.R
import com.garnoro.app.data.models.Category
import com.garnoro.app.ui.category.CategoryViewModel
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber
import com.garnoro.app.ui.theme.isRTL

@Composable
fun DrawerMenu(
    navController: NavController,
    onClose: () -> Unit,
    viewModel: CategoryViewModel = hiltViewModel()
) {
    val colors = LocalBastakColors.current
    // Read once here and passed to every DrawerItem, so all rows use the same ordering.
    val rtl = isRTL()

    // Collection pauses while the lifecycle is below STARTED, and each new list emitted triggers
    // recomposition of this drawer.
    val categories by viewModel.categories.collectAsStateWithLifecycle()

    // Load categories when drawer opens
    LaunchedEffect(Unit) {
        Log.d("BASTAK_DRAWER", "========== LOAD DRAWER CATEGORIES ==========")
        // The Unit key runs this once each time DrawerMenu enters composition, not on every
        // recomposition, so removing and re-adding the drawer reloads the categories.
        viewModel.loadCategories()
    }

    // Filter out hidden categories: film, specials, instrumental music, chords, songs, albums
    val hiddenCategoryNames = setOf(
        "\u0641\u06cc\u0644\u0645",
        "\u0648\u06cc\u0698\u0647 \u0647\u0627",
        "\u0645\u0648\u0632\u06cc\u06a9 \u0628\u06cc \u06a9\u0644\u0627\u0645",
        "\u0622\u06a9\u0648\u0631\u062f",
        "\u0622\u0647\u0646\u06af\u200c\u0647\u0627",
        "\u0622\u0644\u0628\u0648\u0645\u200c\u0647\u0627"
    )
    // Matching is exact string equality on name, so a name differing by spacing or a joiner
    // character stays visible. Every duplicate of a hidden name is removed. For example, 8
    // categories with 2 hidden names leaves 6.
    val visibleCategories = categories.filter { it.name !in hiddenCategoryNames }
    // These logs sit in the composable body, so they run on every recomposition, including the
    // first one before the load has emitted.
    Log.d("BASTAK_DRAWER", "========== DRAWER CATEGORIES ==========")
    Log.d("BASTAK_DRAWER", "\ud83d\udcca All categories count: ${categories.size}")
    Log.d("BASTAK_DRAWER", "\ud83d\udcca All categories: ${categories.map { "${it.id}:${it.name}" }}")
    Log.d("BASTAK_DRAWER", "\ud83d\udeab Hidden categories: $hiddenCategoryNames")
    Log.d("BASTAK_DRAWER", "\u2705 Visible categories count: ${visibleCategories.size}")
    Log.d("BASTAK_DRAWER", "\u2705 Visible categories: ${visibleCategories.map { "${it.id}:${it.name}" }}")

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(colors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title uses amber directly instead of a colour from the theme palette.
        Text(
            text = stringResource(R.string.app_name),
            color = amber,
            fontSize = 22.sp,
            modifier = Modifier.padding(bottom = 24.dp)
        )

        // Home
        DrawerItem(Icons.Outlined.Home, stringResource(R.string.menu_home), rtl) {
            // popUpTo with inclusive removes the existing home entry and everything above it
            // before pushing a new one, so repeated Home taps do not grow the back stack.
            navController.navigate("home") {
                popUpTo("home") { inclusive = true }
            }
            // The drawer is closed after navigate is called, and the same order is used in every
            // row.
            onClose()
        }

        // Artists
        DrawerItem(Icons.Outlined.Person, stringResource(R.string.menu_artists), rtl) {
            // The other routes are pushed without popUpTo, so tapping the same item twice stacks a
            // duplicate destination.
            navController.navigate("artists")
            onClose()
        }

        // Search
        DrawerItem(Icons.Outlined.Search, stringResource(R.string.menu_search), rtl) {
            navController.navigate("search")
            onClose()
        }

        // Categories — only show if visible categories exist
        if (visibleCategories.isNotEmpty()) {
            // This row is left out while the filtered list is empty, either because every category
            // is hidden or because nothing has loaded yet.
            DrawerItem(Icons.Outlined.Folder, stringResource(R.string.menu_categories), rtl) {
                navController.navigate("categories")
                onClose()
            }
        }

        // Favorites
        DrawerItem(Icons.Rounded.Favorite, stringResource(R.string.menu_favorites), rtl) {
            navController.navigate("favorites")
            onClose()
        }

        // History
        DrawerItem(Icons.Outlined.History, stringResource(R.string.menu_history), rtl) {
            navController.navigate("history")
            onClose()
        }

        // Downloads
        DrawerItem(Icons.Outlined.Download, stringResource(R.string.menu_downloads), rtl) {
            navController.navigate("downloads")
            onClose()
        }

        // The column fills the full height, so this weighted spacer takes the leftover space and
        // pushes About and Settings to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // About
        DrawerItem(Icons.Outlined.Info, stringResource(R.string.menu_about), rtl) {
            navController.navigate("about")
            onClose()
        }

        // Settings
        DrawerItem(Icons.Outlined.Settings, stringResource(R.string.menu_settings), rtl) {
            navController.navigate("settings")
            onClose()
        }
    }
}

@Composable
fun DrawerItem(
    icon: ImageVector,
    label: String,
    rtl: Boolean,
    onClick: () -> Unit
) {
    val colors = LocalBastakColors.current

    // clickable comes before padding, so the touch target includes the 12dp vertical padding as
    // well as the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The label has weight 1f and takes all leftover width. In this branch that places the
        // icon at the far end of the row, after the label.
        if (rtl) {
            Text(
                text = label,
                color = colors.onSurface,
                fontSize = 16.sp,
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(16.dp))
            // The contentDescription is null, so accessibility services announce only the label
            // text.
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = colors.onSurface,
                modifier = Modifier.size(24.dp)
            )
        } else {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = colors.onSurface,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = label,
                color = colors.onSurface,
                fontSize = 16.sp,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

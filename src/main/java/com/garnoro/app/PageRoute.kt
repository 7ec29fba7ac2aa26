package com.garnoro.app

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.garnoro.app.data.models.PageContent
import com.garnoro.app.data.models.Title
import com.garnoro.app.ui.SharedViewModel
import com.garnoro.app.ui.page.PageScreen
import com.garnoro.app.ui.page.PageViewModel

/**
 * page/{pageId}: PageScreen gets the loaded post once PageViewModel has it, and until then the song
 * Home selected for this id (its title, cover and views), or just the id.
 */
@Composable
fun PageRoute(navController: NavHostController, onBack: () -> Unit) {
    val pageId = currentEntry().arguments?.getInt("pageId") ?: 0
    // GarnoRoNavGraph's SharedViewModel belongs to the activity, so this is the same instance.
    val shared: SharedViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
    val model: PageViewModel = hiltViewModel()
    val loaded by model.page.collectAsState()
    val song = shared.selectedSong.value?.takeIf { it.id == pageId }
    val page = loaded?.takeIf { it.id == pageId }
        ?: song?.let { PageContent(it.id, Title(it.songTitle), it.content, views = it.viewsCount, likes = it.likesCount, cover = it.cover) }
        ?: PageContent(pageId)
    PageScreen(page = page, onBack = onBack, model = model)
}

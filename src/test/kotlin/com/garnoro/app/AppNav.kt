package com.garnoro.app

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.garnoro.app.ui.theme.GarnoRoTheme
import java.io.File
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/** The app's routes (GarnoRoNavContent) in MainActivity, with the nav controller at hand. */
class AppNav(private val compose: AndroidComposeTestRule<*, MainActivity>) {
    lateinit var nav: NavHostController

    fun open(route: String) {
        compose.activity.setContent {
            GarnoRoTheme(darkTheme = true, isRtl = true) {
                nav = rememberNavController()
                GarnoRoNavContent(PaddingValues(), null, nav, hiltViewModel())
            }
        }
        compose.waitForIdle()
        go(route)
    }

    fun go(route: String) {
        compose.runOnUiThread { nav.navigate(route) }
        compose.waitForIdle()
    }

    fun waitFor(text: String, timeout: Long = 15_000) = compose.waitForText(text, timeout)

    fun shown(text: String, exact: Boolean = false) =
        compose.onAllNodesWithText(text, substring = !exact).fetchSemanticsNodes().isNotEmpty()
}

/** Restarts the stand-in server on a copy of stubs/data/music.json changed by edit. */
fun StandInServer.restartWith(edit: (JSONObject) -> Unit) {
    val data = JSONObject(File("stubs/data/music.json").readText()).also(edit)
    val file = File.createTempFile("music", ".json").apply { deleteOnExit(); writeText(data.toString()) }
    stop()
    System.setProperty("stub.data", file.path)
    try { start() } finally { System.clearProperty("stub.data") }
}

/** Adds n posts "Song NN" by "Artist NN" in category 1, newer than the others. */
fun JSONObject.addPosts(n: Int) {
    val posts = getJSONArray("posts")
    // Latin digits whatever the default locale (the app sets its language as the default).
    for (i in 1..n) posts.put(JSONObject().put("id", 500 + i).put("title", "Song %02d".format(Locale.ROOT, i))
        .put("artist", "Artist %02d".format(Locale.ROOT, i)).put("category", 1).put("date", "2025-01-%02d".format(Locale.ROOT, i)))
}

fun jsonArray(vararg values: Any) = JSONArray().apply { values.forEach { put(it) } }

/** Scrolls the lazy lists on screen (which load their next pages at the end) until text shows. */
fun AppNav.scrollUntil(compose: AndroidComposeTestRule<*, MainActivity>, text: String) {
    repeat(10) {
        if (shown(text)) return
        val lists = compose.onAllNodes(hasScrollToIndexAction())
        for (i in lists.fetchSemanticsNodes().indices) runCatching { lists[i].performScrollToNode(hasText(text, substring = true)) }
        runCatching { compose.waitFor(2_000) { shown(text) } }
    }
    waitFor(text)
}

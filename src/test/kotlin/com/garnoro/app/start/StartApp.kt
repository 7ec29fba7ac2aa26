package com.garnoro.app.start

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.garnoro.app.AndroidHost
import com.garnoro.app.MainActivity
import com.garnoro.app.PacedAudioTrack
import com.garnoro.app.StandInServer
import com.garnoro.app.clickDrawerItem
import com.garnoro.app.clickFirst
import com.garnoro.app.openDrawer
import com.garnoro.app.waitFor
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the host's part only. Starts the stand-in server, launches
 * MainActivity as Android would, taps the texts or icon descriptions given in -Dclick
 * (comma-separated, in order; "menu" is the top bar's menu button, and the text after it is the
 * drawer's item), prints what every window shows and saves target/screen.png.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PacedAudioTrack::class])
class StartApp {
    @get:Rule(order = 0)
    val server = StandInServer()

    @get:Rule(order = 1)
    val host = AndroidHost()

    @get:Rule(order = 2)
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            settle()
            var drawerOpen = false
            for (text in System.getProperty("click", "").split(',').filter { it.isNotBlank() }) {
                when {
                    text == "menu" -> compose.openDrawer()
                    drawerOpen -> compose.clickDrawerItem(text)
                    // A text, or the description of an icon button such as "Play".
                    else -> compose.clickFirst(hasText(text, substring = true) or hasContentDescription(text))
                }
                drawerOpen = text == "menu"
                settle()
            }
            // Every window: the screen, and a dialog open over it.
            println(compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
            val png = File("target/screen.png")
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Screenshot: ${png.absolutePath}")
        }
    }

    private fun settle() {
        val end = System.currentTimeMillis() + 3000
        compose.waitFor { host.step(); System.currentTimeMillis() > end }
    }
}

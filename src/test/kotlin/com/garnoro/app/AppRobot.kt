package com.garnoro.app

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.robolectric.Shadows.shadowOf

/**
 * Waits for a condition while the main looper runs: coroutines that resume on the main thread
 * (view models after a network call) only go on when it does.
 */
fun ComposeTestRule.waitFor(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        waitForIdle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMillis ms")
        Thread.sleep(50)
    }
}

/** What a user does on the app's screens, for the tests. */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 20_000) = waitFor(timeoutMillis) {
    onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
}

/** Waits for a node that matches, then taps the first one. */
fun ComposeTestRule.clickFirst(node: SemanticsMatcher) {
    waitFor { onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(node)[0].performClick()
    waitForIdle()
}

fun ComposeTestRule.clickText(text: String) = clickFirst(hasText(text, substring = true))

/** The top bar's menu button, beside the app's title. */
fun ComposeTestRule.openDrawer() {
    onNode(hasClickAction() and hasAnySibling(hasText("بستک موزیک") or hasText("Bastak Music"))).performClick()
    waitForIdle()
}

/** Taps the open drawer's own item (inside its pane), not the same text on the screen behind it. */
fun ComposeTestRule.clickDrawerItem(text: String) =
    clickFirst(hasText(text, substring = true) and hasClickAction() and hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.PaneTitle)))

/** Scrolls the screen's first scrollable list until the text shows. */
fun ComposeTestRule.scrollTo(text: String): SemanticsNodeInteraction =
    onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text, substring = true))

/*
 * Expands the bottom sheet when showLyricsSheet is true and hides it otherwise.
 */
package com.garnoro.app.ui.player

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.MutableState

internal suspend fun syncLyricsSheet(
    showLyricsSheet: MutableState<Boolean>,
    bottomSheetScaffoldState: BottomSheetScaffoldState,
) {
    // expand and hide are suspending animations, so this function must run inside a coroutine.
    if (showLyricsSheet.value) {
        bottomSheetScaffoldState.bottomSheetState.expand()
    } else {
        bottomSheetScaffoldState.bottomSheetState.hide()
    }
}

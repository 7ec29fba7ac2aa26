/*
 * Restores an activity's requested orientation when a Compose disposable effect ends.
 */
package com.garnoro.app.ui.video

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult

internal class OrientationRestorer(
    private val activity: Activity?,
    private val originalOrientation: Int?
) : DisposableEffectResult {
    override fun dispose() {
        // A null saved value falls back to unspecified, and a null activity makes this do nothing.
        activity?.requestedOrientation = originalOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}

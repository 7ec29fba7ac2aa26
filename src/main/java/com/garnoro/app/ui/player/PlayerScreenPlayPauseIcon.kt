/*
 * Draws the 48 dp play/pause icon in amber, showing the pause glyph while isPlayingState is true
 * and the play arrow otherwise.
 */
package com.garnoro.app.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garnoro.app.R
import com.garnoro.app.ui.theme.amber

private class PlayerScreenPlayPauseIcon(private val isPlayingState: State<Boolean>) {

    @Composable
    operator fun invoke() {
        val vector = if (isPlayingState.value) Icons.Rounded.Pause else Icons.Rounded.PlayArrow
        // The description names the action the shown glyph performs, not the current playback
        // state.
        val description = if (isPlayingState.value) {
            stringResource(R.string.player_pause)
        } else {
            stringResource(R.string.player_play)
        }
        // The tint is fixed to amber, which is why this class takes no BastakColors.
        Icon(
            imageVector = vector,
            contentDescription = description,
            modifier = Modifier.size(48.dp),
            tint = amber,
        )
    }
}

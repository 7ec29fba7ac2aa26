package com.garnoro.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Equal fields give equal palettes; copy() can override a single role.
 */
data class BastakColors(
    val background: Color,
    val surface: Color,
    val onBackground: Color,
    val onSurface: Color,
    val textSecondary: Color,
    val textHint: Color,
    val glassColor: Color,
    val glassBorder: Color
)

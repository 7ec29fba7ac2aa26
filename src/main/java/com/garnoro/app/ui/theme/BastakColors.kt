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
) {
    // Names that the screens read, joined to the palette above
    val amber: Color get() = Amber
    val surfaceVariant: Color get() = glassBorder
    val onSurfaceVariant: Color get() = textSecondary
}

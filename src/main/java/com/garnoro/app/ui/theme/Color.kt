package com.garnoro.app.ui.theme

import androidx.compose.ui.graphics.Color

// ─── Ana Palet: Black + Amber ───────────────────────────────
val Amber = Color(0xFFFF8C00)
/**
 * Values are ARGB, so the leading FF keeps every color here fully opaque.
 */
val AmberLight = Color(0xFFFFA726)
val AmberDark = Color(0xFFE65100)
val AmberGlow = Color(0xFFFFD54F)

// ─── Dark Theme ─────────────────────────────────────────────
val DarkBackground = Color(0xFF0A0A0A)
val DarkSurface = Color(0xFF1A1A1A)
/**
 * Text on both background and surface is pure white.
 */
val DarkOnBackground = Color(0xFFFFFFFF)
val DarkOnSurface = Color(0xFFFFFFFF)
val DarkTextSecondary = Color(0xFFB0B0B0)
val DarkTextHint = Color(0xFF6A6A6A)

// ─── Light Theme ────────────────────────────────────────────
val LightBackground = Color(0xFFF5F5F5)
val LightSurface = Color(0xFFFFFFFF)
/**
 * Light-theme text reuses the DarkSurface value.
 */
val LightOnBackground = Color(0xFF1A1A1A)
val LightOnSurface = Color(0xFF1A1A1A)
val LightTextSecondary = Color(0xFF666666)
val LightTextHint = Color(0xFF999999)

// ─── Semantik Renkler ───────────────────────────────────────
val Success = Color(0xFF4CAF50)
val Error = Color(0xFFCF6679)

// Lowercase names that the screens import (own JVM names: Amber and Error take getAmber/getError)
@get:JvmName("amberAlias") val amber = Amber
@get:JvmName("errorAlias") val error = Error

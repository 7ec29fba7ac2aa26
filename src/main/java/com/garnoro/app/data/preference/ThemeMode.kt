/*
 * Theme choices, saved in preferences by their constant names.
 */
package com.garnoro.app.data.preference

enum class ThemeMode {
    DARK, LIGHT, SYSTEM
}

/*
 * Orders three quality levels, used for both the playback and download quality settings.
 */
package com.garnoro.app.data.preference

enum class Quality {
    LOW, MEDIUM, HIGH
}

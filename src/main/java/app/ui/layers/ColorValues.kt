package app.ui.layers

import androidx.compose.ui.graphics.Color

/** Compose colour helpers for Java callers, which hold a colour as its packed value. */
object ColorValues {
    @JvmStatic
    fun colorEquals(a: Long, b: Long): Boolean = Color(a.toULong()) == Color(b.toULong())

    @JvmStatic
    fun colorToString(color: Long): String = Color(color.toULong()).toString()
}

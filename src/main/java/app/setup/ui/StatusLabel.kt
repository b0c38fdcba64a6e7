package app.setup.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * A small label above its value. The value takes [valueColor] when given; a countdown value is
 * shown in the regular weight, any other value in bold.
 */
@Composable
fun statusLabel(label: String, value: String, valueColor: Color? = null, isCountdown: Boolean) {
    Column {
        Text(text = label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        Text(
            text = value,
            color = valueColor ?: MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontWeight = if (isCountdown) FontWeight.Normal else FontWeight.Bold,
        )
    }
}

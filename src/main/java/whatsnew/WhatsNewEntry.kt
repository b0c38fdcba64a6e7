package whatsnew

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmetor.gpsjoystick.R

/**
 * One entry of the what's-new sheet: a title (with a "new" badge when [isNew]), a body, and a
 * button when both [ctaResId] and [onCtaClick] are given.
 */
@Composable
fun WhatsNewEntry(
    titleResId: Int,
    bodyResId: Int,
    isNew: Boolean,
    ctaResId: Int?,
    onCtaClick: (() -> Unit)?,
    buttonFillColor: Color = MaterialTheme.colorScheme.primary,
    buttonTextColor: Color = MaterialTheme.colorScheme.onPrimary,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(titleResId),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            if (isNew) {
                Spacer(Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.whats_new_badge),
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(buttonFillColor)
                        .padding(horizontal = 7.dp, vertical = 2.dp),
                    color = buttonTextColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(
            text = stringResource(bodyResId),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        if (ctaResId != null && onCtaClick != null) {
            Spacer(Modifier.height(12.dp))
            Button(
                onClick = onCtaClick,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = buttonFillColor, contentColor = buttonTextColor),
            ) {
                Text(text = stringResource(ctaResId))
            }
        }
    }
}

@file:JvmName("SetupComponents")

package app.setup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmetor.gpsjoystick.R

/** Shape of the wizard's cards. */
val cardShape = RoundedCornerShape(12.dp)

/**
 * Top bar of a wizard page: a back button that calls [onClose] and, with [showTrailing], a skip
 * link at the end that calls [onTrailingClick].
 */
@Composable
fun CloseBar(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    showTrailing: Boolean = false,
    onTrailingClick: () -> Unit = {},
    trailingPrimary: Boolean = false,
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onClose) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.setup_back_content_desc))
        }
        Spacer(Modifier.weight(1f))
        if (showTrailing) {
            TextButton(onClick = onTrailingClick) {
                Text(
                    text = stringResource(R.string.setup_skip_step),
                    color = if (trailingPrimary) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = if (trailingPrimary) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
    }
}

/** One bar segment per step; the first [current] segments are filled. */
@Composable
fun StepProgress(current: Int, total: Int, modifier: Modifier = Modifier) {
    val track = wizardColor(LocalWizardColors.current.progressTrack)
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (i in 1..total) {
            Box(
                Modifier
                    .weight(1f)
                    .height(4.dp)
                    .clip(CircleShape)
                    .background(if (i <= current) MaterialTheme.colorScheme.primary else track),
            )
        }
    }
}

/** A round badge holding a step number. */
@Composable
fun StepBadge(number: Int, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = number.toString(), color = MaterialTheme.colorScheme.onPrimary, fontWeight = FontWeight.Bold)
    }
}

/** An alert card: an emoji in a ringed circle, a title and a subtitle. */
@Composable
fun StepBadge(
    emoji: String,
    title: String,
    subtitle: String,
    badgeBg: Color,
    badgeRing: Color,
    titleColor: Color,
    subtitleColor: Color,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(badgeBg)
            .border(1.dp, badgeRing, cardShape)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = emoji, fontSize = 24.sp)
        Spacer(Modifier.width(12.dp))
        Column {
            Text(text = title, color = titleColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Text(text = subtitle, color = subtitleColor, fontSize = 13.sp, lineHeight = 18.sp)
        }
    }
}

/** The step illustration: [icon] tinted with [color] on a light disc of the same colour. */
@Composable
@JvmName("IconBadge")
fun IconBadge(icon: Painter, color: Color, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(96.dp)
            .clip(CircleShape)
            .background(color.copy(alpha = 0.15f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(painter = icon, contentDescription = null, modifier = Modifier.size(48.dp), tint = color)
    }
}

/** Why the step is needed, on the wizard's "why" card. */
@Composable
fun ExplanationSection(title: String, modifier: Modifier = Modifier) {
    val colors = LocalWizardColors.current
    Text(
        text = title,
        modifier = modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(wizardColor(colors.whyBg))
            .padding(16.dp),
        color = wizardColor(colors.whyText),
        fontSize = 14.sp,
        lineHeight = 21.sp,
    )
}

/** Numbered instructions, one line each. */
@Composable
fun InstructionList(items: List<String>, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items.forEachIndexed { index, item ->
            Row {
                StepBadge(index + 1, Modifier.size(24.dp))
                Spacer(Modifier.width(12.dp))
                Text(text = item, color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp, lineHeight = 21.sp)
            }
        }
    }
}

/** A hint on the wizard's callout card. */
@Composable
fun TipCard(text: String, modifier: Modifier, icon: String = "\uD83D\uDCA1") {
    val colors = LocalWizardColors.current
    StyledTextCard(
        text = AnnotatedString(text),
        modifier = modifier,
        prefixIcon = icon,
        backgroundColor = wizardColor(colors.calloutBg),
        borderColor = wizardColor(colors.calloutBorder),
        textColor = wizardColor(colors.calloutText),
    )
}

/** A bordered card with a leading emoji and a styled text. */
@Composable
@JvmName("StyledTextCard")
fun StyledTextCard(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    prefixIcon: String,
    backgroundColor: Color,
    borderColor: Color,
    textColor: Color,
    contentAlignment: Alignment.Vertical = Alignment.CenterVertically,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(backgroundColor)
            .border(1.dp, borderColor, cardShape)
            .padding(14.dp),
        verticalAlignment = contentAlignment,
    ) {
        Text(text = prefixIcon, fontSize = 16.sp)
        Spacer(Modifier.width(10.dp))
        Text(text = text, color = textColor, fontSize = 13.sp, lineHeight = 19.sp)
    }
}

/** A card with a title, a subtitle and a value in its own colours. */
@Composable
@JvmName("InfoCard")
fun InfoCard(
    title: String,
    subtitle: String,
    value: String,
    backgroundColor: Color,
    foregroundColor: Color,
    borderColor: Color,
    accentColor: Color,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(backgroundColor)
            .border(1.dp, borderColor, cardShape)
            .padding(14.dp),
    ) {
        Text(text = title, color = foregroundColor, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Text(text = subtitle, color = foregroundColor, fontSize = 12.sp)
        Spacer(Modifier.height(6.dp))
        Text(text = value, color = accentColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

/** A column that centres its children horizontally. */
@Composable
fun CenteredColumn(
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier, horizontalAlignment = horizontalAlignment, content = content)
}

@Composable
fun PrimaryButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp),
        enabled = enabled,
        shape = cardShape,
    ) {
        Text(text = label, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun SecondaryButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp),
        shape = cardShape,
    ) {
        Text(text = label, fontSize = 16.sp)
    }
}

@Composable
fun FilledButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    FilledTonalButton(onClick = onClick, modifier = modifier.fillMaxWidth(), shape = cardShape) {
        Text(text = label)
    }
}

@Composable
fun ContrastButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = cardShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.onBackground,
            contentColor = MaterialTheme.colorScheme.background,
        ),
    ) {
        Text(text = text)
    }
}

/** A plain text button in the muted text colour. */
@Composable
fun LabeledButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = label, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** An underlined text link. */
@Composable
fun TextLinkButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = text, color = MaterialTheme.colorScheme.onSurfaceVariant, textDecoration = TextDecoration.Underline)
    }
}

/** Asks whether to leave the wizard; [onConfirm] leaves, [onDismiss] stays. */
@Composable
fun ConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                ExitDialogButton.CONFIRM()
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                ExitDialogButton.CANCEL()
            }
        },
        icon = { Icon(Icons.Filled.Warning, stringResource(R.string.setup_exit_dialog_title)) },
        title = { Text(stringResource(R.string.setup_exit_dialog_title)) },
        text = { Text(stringResource(R.string.setup_exit_dialog_body)) },
    )
}

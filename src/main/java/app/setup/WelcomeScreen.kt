/*
 * Renders the setup wizard's welcome page inside a scrolling, centred column. WelcomePage owns the
 * icon fade: it animates a float from 0 to 1 over 500 ms and hands that animation State to
 * WelcomeScreen, whose Content reads it as the icon's alpha. Content then shows the texts and one
 * row per SetupStep, each made visible after a staggered delay by StepRevealAction and drawn by
 * AnimatedStepContent through WelcomeStepRow. Content relies on ColumnScope for its weighted
 * spacer, so it must be called inside a Column.
 */
package app.setup

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.ralmetor.gpsjoystick.R

/**
 * The welcome page: [WelcomeScreen] in a scrolling column. The app icon fades in once.
 */
@Composable
fun WelcomePage(steps: List<SetupStep>, onStart: () -> Unit, onBack: () -> Unit, onExit: () -> Unit) {
    // The target starts at 0, so the first frame draws the icon fully transparent; remember keeps
    // it at 1 afterwards.
    var targetAlpha by remember { mutableStateOf(0f) }
    val progress = animateFloatAsState(targetAlpha, tween(durationMillis = 500), label = "welcome-icon")
    // Keyed on Unit, this effect runs once when the page enters composition, and switching the
    // target to 1 starts the 500 ms tween.
    LaunchedEffect(Unit) {
        targetAlpha = 1f
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The State object itself is passed rather than its value, so Content reads the current
        // alpha each time it composes.
        WelcomeScreen(onBack, onExit, steps, onStart, progress).Content(this)
    }
}

/** One step of the welcome list: its number and title. */
@Composable
fun WelcomeStepRow(page: SetupStep, number: Int) {
    // Each row is a full-width card clipped to cardShape, with its background taken from the
    // previewStepBg field of LocalWizardColors.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .background(wizardColor(LocalWizardColors.current.previewStepBg))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The number arrives already one-based, so the first step shows 1.
        StepBadge(number)
        Spacer(Modifier.width(12.dp))
        Text(text = stringResource(page.titleRes), color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp)
    }
}

/**
 * Content of the setup wizard's welcome page: the app icon, the welcome texts,
 * the setup steps revealed one after another, and the start button.
 */
class WelcomeScreen(
    val onPrevious: Function0<Unit>,
    val onNext: Function0<Unit>,
    val items: List<SetupStep>,
    val onStart: Function0<Unit>,
    progress: State<Float>,
) {
    /**
     * This value is read on every composition and passed to the icon modifier.
     */
    val progress: State<Float> = progress

    @Composable
    fun Content(scope: ColumnScope) = with(scope) {
        // Here onNext holds the onExit callback that WelcomePage passed, and onPrevious holds
        // onBack.
        CloseBar(onPrevious, Modifier, false, onNext)
        Spacer(Modifier.height(16.dp))
        val baseCtx = LocalContext.current
        // The launcher bitmap is built once and kept for later compositions.
        val imageBitmap = remember {
            // The bitmap takes the drawable's intrinsic pixel size, so the icon is rasterised once
            // at that size and then scaled by Image.
            val drawable = ContextCompat.getDrawable(baseCtx, R.mipmap.ic_launcher_round)!!
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888,
            )
            val canvas = Canvas(bitmap)
            // A drawable paints only within its bounds, which start empty, so setting them to the
            // whole canvas makes it fill the bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap.asImageBitmap()
        }
        val createDesc = stringResource(R.string.setup_welcome_icon_desc)
        // The icon is a 120dp square whose alpha follows progress, rising from 0 to 1 while the
        // fade runs.
        val iconModifier = Modifier.size(120.dp).alpha(progress.value)
        // The painter is rebuilt only for a different imageBitmap.
        val painter = remember(imageBitmap) {
            // The source region covers the whole bitmap from its top-left corner, and low filter
            // quality is used when it is scaled.
            BitmapPainter(imageBitmap, IntOffset.Zero, IntSize(imageBitmap.width, imageBitmap.height), FilterQuality.Low)
        }
        // ContentScale.Fit keeps the icon's aspect ratio inside the 120dp box.
        Image(painter, createDesc, iconModifier, Alignment.Center, ContentScale.Fit, 1.0f)
        val sectionGap = 32.dp
        Spacer(Modifier.height(sectionGap))
        Text(
            text = stringResource(R.string.setup_welcome_title),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.setup_welcome_subtitle),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.setup_welcome_value),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(40.dp))
        // Each step gets its own visibility flag, remembered at its position in the loop and
        // starting false.
        items.forEachIndexed { index, step ->
            val visibleState: MutableState<Any> = remember { mutableStateOf(false) }
            // A new StepRevealAction is made only when the index changes.
            val revealEffect = remember(index) { StepRevealAction(index, visibleState) }
            // The effect runs StepRevealAction in its one-argument form, which waits index × 150 +
            // 200 ms and then stores true; step 0 appears at 200 ms and step 2 at 500 ms. It
            // restarts only when revealEffect changes.
            LaunchedEffect(Unit, revealEffect)
            // The state is typed Any, so it is cast back; this reveal path writes only true.
            val visible = visibleState.value as Boolean
            // Rows fade in and slide up from half their own height over 300 ms; a 48 px row starts
            // 24 px below its final place.
            AnimatedVisibility(
                visible = visible,
                enter = fadeIn(tween(300)) + slideInVertically(tween(300)) { it / 2 },
            ) {
                AnimatedStepContent(step, index)()
            }
            // The 10dp gap is added only between steps.
            if (index < items.lastIndex) {
                Spacer(Modifier.height(10.dp))
            }
        }
        // The weighted spacer takes any leftover height, and the fixed 32dp gap after it keeps at
        // least that much space above the start button.
        Spacer(Modifier.weight(1f))
        Spacer(Modifier.height(sectionGap))
        // The start button calls onStart directly; nothing else on this page moves the wizard
        // forward.
        PrimaryButton(stringResource(R.string.setup_welcome_start), onStart)
    }
}

/*
 * Builds the Compose UI for the end-of-setup summary and a GPS status card, and adds low-level
 * text layout helpers built on internal Compose foundation text classes, which is why visibility
 * errors are suppressed. SetupCompleteScreen composes ChecklistItem and HelpLinkRow rows spaced by
 * Gap. GpsStatusCard renders StatusValue inside StatusSlotLayout, which decides at measure time
 * whether the two slots share a line. AnnotatedTextLayout either draws text through a bare Layout
 * or hands it to TextWithLinksAndInlineContent, and both paths get their modifier from
 * buildTextModifier. The rest are standalone static helpers for logging, Realm transactions,
 * semantics lookup, float packing and link-range measuring.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.setup.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewPropertyAnimator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.text.EmptyMeasurePolicy
import androidx.compose.foundation.text.InlineChildren
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.LinksTextMeasurePolicy
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.TextMeasurePolicy
import androidx.compose.foundation.text.TextRangeLayoutMeasureScope
import androidx.compose.foundation.text.TextRangeLayoutModifier
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringElement
import androidx.compose.foundation.text.modifiers.hasLinks
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.foundation.text.validateMinMaxLines
import androidx.compose.foundation.text.modifiers.TextStringSimpleElement
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intersect
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import io.realm.Realm
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.roundToIntRect
import androidx.compose.ui.unit.sp
import com.ralmetor.gpsjoystick.R
import gps.GpsState
import gps.GpsStatus
import gps.formatAccuracy
import gps.formatCoordinate
import java.io.Serializable
import kotlin.jvm.internal.ClassReference
import theme.notReadyColor
import theme.readyColor
import wizard.LocalSetupColors
import wizard.SetupCompactButton
import app.setup.PrimaryButton

/**
 * Declares abstract hooks that subclasses implement: a value store keyed by ClassReference, plus
 * view, text-field and animation accessors. The companion below cannot reach instance state, so
 * all of its functions run without any subclass instance.
 */
abstract class SetupHubComposables {

    /**
     * Takes and returns the abstract type, so put calls can be chained; get takes the same
     * ClassReference key type.
     */
    abstract fun put(key: ClassReference, value: Any?): SetupHubComposables

    abstract fun setAllCaps(allCaps: Boolean)

    abstract fun setEnabled(enabled: Boolean)

    /**
     * Both the input and the result are nullable, so an absent transformation can pass through as
     * null.
     */
    abstract fun wrapTransformationMethod(method: TransformationMethod?): TransformationMethod?

    abstract fun get(key: ClassReference): Any?

    abstract fun getFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun getMargin(view: View, params: ViewGroup.MarginLayoutParams): Int

    abstract fun getCount(): Int

    abstract fun animate(view: View, offset: Int): ViewPropertyAnimator

    abstract fun isEnabled(): Boolean

    companion object {

        @JvmStatic
        fun checkHintParents(connection: InputConnection?, info: EditorInfo, view: TextView) {
            // The ancestor walk runs only when an input connection exists and the editor info
            // carries no hint text.
            if (connection != null && info.hintText == null) {
                var parent: ViewParent? = view.parent
                // The loop climbs while the parent is a View and stops at the first ancestor that
                // is not one, such as the view root.
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        /**
         * Wraps the given modifier with a TextAnnotatedStringElement that carries the text, style,
         * line limits and callbacks. That one modifier node then measures and draws the text for
         * both Layout paths below.
         */
        @JvmStatic
        fun buildTextModifier(
            modifier: Modifier,
            text: AnnotatedString,
            style: TextStyle,
            onTextLayout: ((TextLayoutResult) -> Unit)?,
            overflow: Int,
            softWrap: Boolean,
            maxLines: Int,
            minLines: Int,
            fontFamilyResolver: FontFamily.Resolver,
            placeholders: List<*>?,
            onPlaceholderLayout: ((List<*>) -> Unit)?,
            onShowTranslation: ((Any?) -> Unit)?,
        ): Modifier {
            // The placeholder list and two of the callbacks arrive untyped and are cast unchecked
            // to the element's types, so a wrong element type shows up only when the element uses
            // the value. The two nulls fill parameters that no caller here supplies.
            val element = TextAnnotatedStringElement(
                text,
                style,
                fontFamilyResolver,
                onTextLayout,
                overflow,
                softWrap,
                maxLines,
                minLines,
                placeholders as List<AnnotatedString.Range<androidx.compose.ui.text.Placeholder>>?,
                onPlaceholderLayout as ((List<androidx.compose.ui.geometry.Rect?>) -> Unit)?,
                null,
                null,
                onShowTranslation as ((androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.TextSubstitutionValue) -> Unit)?,
            )
            // Chaining the empty Modifier companion returns the chain unchanged, so the result is
            // the caller's modifier followed by the text element.
            return modifier.then(Modifier).then(element)
        }

        /**
         * Renders an AnnotatedString. With no inline-content annotation and no links, it uses a
         * bare Layout whose text element does all the work. Otherwise it defers to
         * TextWithLinksAndInlineContent, passing a remembered copy of the text that a translation
         * callback can replace. The inline scan here picks the branch, and the same test later
         * selects the ranges to lay out.
         */
        @Composable
        @JvmStatic
        fun AnnotatedTextLayout(
            text: AnnotatedString,
            modifier: Modifier,
            style: TextStyle,
            onTextLayout: ((TextLayoutResult) -> Unit)?,
            overflow: Int,
            softWrap: Boolean,
            maxLines: Int,
            minLines: Int,
            inlineContent: Map<*, *>,
        ) {
            // Rejects inconsistent minLines and maxLines values before anything is composed.
            validateMinMaxLines(minLines, maxLines)
            // These layouts throw whenever a selection registrar is provided, so they can be used
            // only where no selection container sits above them.
            if (LocalSelectionRegistrar.current != null) {
                throw ClassCastException()
            }
            val textLength = text.text.length
            val annotations = text.annotations
            var hasInlineContent = false
            // Null annotations mean there is no inline content, which leaves hasInlineContent
            // false.
            if (annotations != null) {
                for (index in annotations.indices) {
                    val range = annotations[index]
                    // An annotation counts only if its item is a String, its tag is the Compose
                    // inline-content tag, and intersect accepts its range against 0..textLength.
                    // The same test picks the ranges in TextWithLinksAndInlineContent.
                    if (range.item is String && "androidx.compose.foundation.text.inlineContent" == range.tag &&
                        intersect(0, textLength, range.start, range.end)
                    ) {
                        // One match is enough to choose the inline branch; the full list of
                        // matching ranges is rebuilt later.
                        hasInlineContent = true
                        break
                    }
                }
            }
            val hasLinks = text.hasLinks()
            // Example: styled text with neither annotation type takes this branch, while a single
            // link or a single inline-content range sends it to the else branch.
            if (!hasInlineContent && !hasLinks) {
                // EmptyMeasurePolicy has no children to place, so the text element in the modifier
                // supplies the size and the drawing. Placeholders, their callback and the
                // translation callback are all null on this path.
                Layout(
                    modifier = buildTextModifier(
                        modifier.graphicsLayer(),
                        text,
                        style,
                        onTextLayout,
                        overflow,
                        softWrap,
                        maxLines,
                        minLines,
                        LocalFontFamilyResolver.current,
                        null,
                        null,
                        null,
                    ),
                    measurePolicy = EmptyMeasurePolicy,
                )
            } else {
                // Keyed on text, so a new text from the caller resets the displayed value, while a
                // substitution written by onShowTranslation lasts until that happens.
                val displayedTextState = remember(text) { mutableStateOf(text) }
                val displayedText = displayedTextState.value
                val fontFamilyResolver = LocalFontFamilyResolver.current
                // The callback casts whatever it receives to AnnotatedString and stores it, which
                // recomposes this branch with the substituted text.
                val onShowTranslation: (Any?) -> Unit = remember(displayedTextState) {
                    { value -> displayedTextState.value = value as AnnotatedString }
                }
                TextWithLinksAndInlineContent(
                    modifier,
                    displayedText,
                    onTextLayout,
                    hasInlineContent,
                    inlineContent,
                    style,
                    overflow,
                    softWrap,
                    maxLines,
                    minLines,
                    fontFamilyResolver,
                    onShowTranslation,
                )
            }
        }

        /**
         * Renders a plain String through TextStringSimpleElement. It runs the same line-limit and
         * selection checks as AnnotatedTextLayout but has no layout callback, links or inline
         * content.
         */
        @Composable
        @JvmStatic
        fun PlainTextLayout(
            text: String,
            modifier: Modifier,
            style: TextStyle,
            overflow: Int,
            softWrap: Boolean,
            maxLines: Int,
            minLines: Int,
        ) {
            validateMinMaxLines(minLines, maxLines)
            if (LocalSelectionRegistrar.current != null) {
                throw ClassCastException()
            }
            // The default graphicsLayer puts the text in its own draw layer before the text
            // element is chained on.
            val textModifier = modifier.graphicsLayer().then(
                TextStringSimpleElement(
                    text,
                    style,
                    LocalFontFamilyResolver.current,
                    overflow,
                    softWrap,
                    maxLines,
                    minLines,
                    null,
                ),
            )
            // There are no children here: the text element in textModifier does the measuring and
            // drawing.
            Layout(modifier = textModifier, measurePolicy = EmptyMeasurePolicy)
        }

        /**
         * Shows the end-of-setup summary: an animated badge, and a title and subtitle chosen by
         * whether every step passed. Below them come a collapsible checklist with fix buttons for
         * failed steps, three help links and a finish button. stepResults supplies the step order
         * and each outcome, skippedSteps changes the fix-button label, and onFixStep and onFinish
         * report taps back to the caller.
         */
        @Composable
        @JvmStatic
        fun SetupCompleteScreen(
            stepResults: LinkedHashMap<Any, Boolean>,
            animate: Boolean,
            onFixStep: (Any) -> Unit,
            onFinish: () -> Unit,
            skippedSteps: Set<Any>,
            showFixNow: Boolean,
            onDismiss: (() -> Unit)?,
        ) {
            val scrollState = rememberScrollState()
            val colors = LocalSetupColors.current
            // With animate, the badge starts at scale 0 and the one-time LaunchedEffect sets the
            // target to 1, so the badge grows over 500 ms. Without animate, the scale starts at 1
            // and no effect is launched. The state is remembered without a key, so a later change
            // of animate does not restart it.
            var targetScale by remember { mutableStateOf(if (animate) 0f else 1f) }
            val scale by animateFloatAsState(targetScale, tween(durationMillis = 500), label = "check-bounce")
            if (animate) {
                LaunchedEffect(Unit) {
                    targetScale = 1f
                }
            }
            // all() on an empty map returns true, so a screen with no steps shows the completed
            // state.
            val allDone = stepResults.values.all { it }
            // The order of priority is all done, then any skipped step, then needs attention. For
            // example, results {A=true, B=false} with B skipped pick the skipped banner; the same
            // results with nothing skipped pick needs-attention.
            val summaryRes = if (allDone) {
                R.string.setup_hub_all_done
            } else if (skippedSteps.isNotEmpty()) {
                R.string.setup_complete_skipped_banner
            } else {
                R.string.setup_hub_needs_attention
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .verticalScroll(scrollState)
                    .padding(horizontal = 24.dp, vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Gap(Modifier.height(24.dp))
                // The badge colour and icon follow allDone, and scale applies the bounce before
                // the box is clipped to a circle.
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .scale(scale)
                        .clip(CircleShape)
                        .background(if (allDone) colors.success else colors.warning),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(
                            if (allDone) R.drawable.ic_wizard_checkmark else R.drawable.ic_wizard_warning_small,
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = colorResource(R.color.on_primary),
                    )
                }
                Gap(Modifier.height(28.dp))
                Text(
                    text = stringResource(
                        if (allDone) R.string.setup_complete_title else R.string.setup_complete_incomplete_title,
                    ),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                Gap(Modifier.height(10.dp))
                Text(
                    text = stringResource(
                        if (allDone) R.string.setup_complete_subtitle else R.string.setup_complete_incomplete_subtitle,
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                )
                Gap(Modifier.height(24.dp))
                // Starts expanded only when some step failed. It is remembered without a key, so
                // later changes to the results neither reopen nor close it.
                var expanded by remember { mutableStateOf(!allDone) }
                val chevronRotation by animateFloatAsState(
                    if (expanded) 180f else 0f,
                    tween(durationMillis = 300),
                    label = "chevron-rotation",
                )
                // indication = null removes the ripple from the summary row. A tap only toggles
                // expanded, which drives both the chevron rotation and the checklist visibility.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (allDone) colors.successContainer else colors.warningContainer)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { expanded = !expanded },
                        )
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(
                            if (allDone) R.drawable.ic_wizard_check_small else R.drawable.ic_wizard_close_small,
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = if (allDone) colors.success else colors.warning,
                    )
                    Gap(Modifier.width(12.dp))
                    Text(
                        text = stringResource(summaryRes),
                        modifier = Modifier.weight(1f),
                        color = if (allDone) colors.onSuccessContainer else colors.onWarningContainer,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Gap(Modifier.width(8.dp))
                    // Rotates 180 degrees over 300 ms while expanded, so the glyph points the
                    // other way.
                    Text(
                        text = "\u25bc",
                        modifier = Modifier.rotate(chevronRotation),
                        color = if (allDone) colors.onSuccessContainer else colors.onWarningContainer,
                        fontSize = 12.sp,
                    )
                }
                Gap(Modifier.height(16.dp))
                AnimatedVisibility(
                    visible = expanded,
                    enter = expandVertically(animationSpec = tween(durationMillis = 300)),
                    exit = shrinkVertically(animationSpec = tween(durationMillis = 300)),
                ) {
                    // Each row gets an empty subtitle. A fix callback is attached only for failed
                    // steps, so passed steps show no button, and steps in skippedSteps get the
                    // fix-now label. Steps that are not SetupStep use toString() as their title.
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // LinkedHashMap iterates in insertion order, so the checklist follows the
                        // order the steps were added. The title is the step's own title.
                        stepResults.forEach { (step, done) ->
                            ChecklistItem(
                                title = if (step is app.setup.SetupStep) stringResource(step.titleRes) else step.toString(),
                                done = done,
                                subtitle = "",
                                onFix = if (done) null else { { onFixStep(step) } },
                                fixNow = step in skippedSteps,
                            )
                        }
                    }
                }
                Gap(Modifier.height(24.dp))
                // A 1 dp outline-coloured divider separates the checklist from the help section.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(MaterialTheme.colorScheme.outline),
                )
                Gap(Modifier.height(24.dp))
                Text(
                    text = stringResource(R.string.setup_hub_help_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                Gap(Modifier.height(12.dp))
                // Each help row opens a URL taken from a string resource; the FAQ row uses the
                // faq_link resource instead of a setup_help URL.
                HelpLinkRow(
                    stringResource(R.string.setup_help_user_guide),
                    stringResource(R.string.setup_help_user_guide_url),
                )
                Gap(Modifier.height(8.dp))
                HelpLinkRow(
                    stringResource(R.string.setup_help_troubleshooting),
                    stringResource(R.string.setup_help_troubleshooting_url),
                )
                Gap(Modifier.height(8.dp))
                HelpLinkRow(stringResource(R.string.setup_help_faq), stringResource(R.string.faq_link))
                Gap(Modifier.weight(1f))
                Gap(Modifier.height(24.dp))
                // Tapping the button calls onFinish directly.
                PrimaryButton(stringResource(R.string.setup_complete_button), onFinish)
            }
        }

        /**
         * Shows a GPS fix as a tinted card with a 4 dp primary-coloured bar on the left. The start
         * slot holds the coordinates and the optional accuracy, and the end slot holds the state
         * name. The values are tinted with readyColor or notReadyColor depending on whether the
         * state is READY.
         */
        @Composable
        @JvmStatic
        fun GpsStatusCard(
            status: GpsStatus,
            modifier: Modifier = Modifier,
            accuracy: Double? = status.accuracy,
        ) {
            val latitudeText = formatCoordinate(status.latitude)
            val longitudeText = formatCoordinate(status.longitude)
            // A null accuracy, whether passed in or taken from status.accuracy, drops both the
            // accuracy text and the separator before it.
            val accuracyText = if (accuracy != null) formatAccuracy(accuracy) else null
            val stateColor = if (status.state == GpsState.READY) {
                readyColor()
            } else {
                notReadyColor()
            }
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.08f)),
            ) {
                // matchParentSize sizes this layer to the card once the slot layout is measured,
                // without adding to the card's size, so the bar spans the card's full height.
                Box(modifier = Modifier.matchParentSize()) {
                    Box(
                        Modifier
                            .align(Alignment.CenterStart)
                            .width(4.dp)
                            .fillMaxHeight()
                            .background(MaterialTheme.colorScheme.primary),
                    )
                }
                // The latitude text goes in StatusValue's label slot and the longitude in its
                // value slot, so only the longitude takes stateColor. showSeparator adds the dot
                // only when accuracy text follows.
                StatusSlotLayout(
                    start = {
                        StatusValue(
                            label = latitudeText,
                            value = longitudeText,
                            valueColor = stateColor,
                            showSeparator = accuracyText != null,
                        )
                        if (accuracyText != null) {
                            Text(text = accuracyText, color = stateColor, fontSize = 11.sp)
                        }
                    },
                    end = {
                        Text(
                            text = status.state.name,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 11.sp,
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 12.dp),
                )
            }
        }

        /**
         * Builds one annotated string: the label in the muted variant colour, a space, the value
         * in semibold with valueColor or onSurface, and an optional faded separator. The whole
         * string is drawn as one Text at 11 sp.
         */
        @Composable
        @JvmStatic
        fun StatusValue(
            label: String,
            value: String,
            modifier: Modifier = Modifier,
            valueColor: Color? = null,
            showSeparator: Boolean,
        ) {
            val labelColor = MaterialTheme.colorScheme.onSurfaceVariant
            val defaultValueColor = MaterialTheme.colorScheme.onSurface
            // A null valueColor falls back to onSurface.
            val resolvedValueColor = valueColor ?: defaultValueColor
            val separatorColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
            val text = buildAnnotatedString {
                withStyle(SpanStyle(color = labelColor)) {
                    append(label)
                }
                append(" ")
                withStyle(SpanStyle(color = resolvedValueColor, fontWeight = FontWeight.SemiBold)) {
                    append(value)
                }
                if (showSeparator) {
                    withStyle(SpanStyle(color = separatorColor)) {
                        // Two spaces precede the separator glyph to keep it apart from the value.
                        append("  \u00b7")
                    }
                }
            }
            Text(text = text, modifier = modifier, fontSize = 11.sp)
        }

        /** Places [start] and [end] side by side, or [end] below [start] when they do not fit in one line. */
        @Composable
        @JvmStatic
        fun StatusSlotLayout(
            start: @Composable () -> Unit,
            end: @Composable () -> Unit,
            modifier: Modifier,
            horizontalSpacing: Dp = 8.dp,
            verticalSpacing: Dp = 2.dp,
        ) {
            // Both slots are measured with their minimums dropped, so each child may be narrower
            // or shorter than the incoming minimums while keeping the same maximums.
            SubcomposeLayout(modifier) { constraints ->
                val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                // Slot ids 0 and 1 keep the two subcompositions apart. Each slot may emit several
                // children, and those children are stacked vertically.
                val startPlaceables = subcompose(0, start).map { it.measure(looseConstraints) }
                val endPlaceables = subcompose(1, end).map { it.measure(looseConstraints) }
                val gapX = horizontalSpacing.roundToPx()
                val gapY = verticalSpacing.roundToPx()
                // An empty slot gives width 0 and height 0. Otherwise the width is that of the
                // widest child and the height is the sum of the children's heights, matching the
                // vertical stacking below.
                val startWidth = startPlaceables.maxOfOrNull { it.width } ?: 0
                val startHeight = startPlaceables.sumOf { it.height }
                val endWidth = endPlaceables.maxOfOrNull { it.width } ?: 0
                val endHeight = endPlaceables.sumOf { it.height }
                // Example with maxWidth 300 px, a gap of 8 px and a start width of 180 px: an end
                // width of 60 px gives 248, which fits side by side. An end width of 130 px gives
                // 318, which moves the end slot below the start slot. With unbounded width,
                // maxWidth is Constraints.Infinity, so the check passes for any realistic widths.
                val sideBySide = startWidth + gapX + endWidth <= constraints.maxWidth
                // Bounded width always takes the full maximum, so the end slot sits at the right
                // edge; only unbounded width shrinks to the content.
                val width = if (constraints.hasBoundedWidth) {
                    constraints.maxWidth
                } else if (sideBySide) {
                    startWidth + gapX + endWidth
                } else {
                    maxOf(startWidth, endWidth)
                }
                // Example: start 30 px tall, end 14 px tall and gapY 2 px. Side by side gives 30;
                // stacked gives 30 + 2 + 14 = 46.
                val height = if (sideBySide) maxOf(startHeight, endHeight) else startHeight + gapY + endHeight
                layout(width, height) {
                    var startY = 0
                    startPlaceables.forEach {
                        it.placeRelative(0, startY)
                        startY += it.height
                    }
                    // Side by side, end children start at width minus endWidth, e.g. 300 - 60 =
                    // 240, which right-aligns the widest end child. Stacked, they start at x 0,
                    // below the start slot plus gapY. placeRelative mirrors these positions in
                    // right-to-left layouts.
                    val endX = if (sideBySide) width - endWidth else 0
                    var endY = if (sideBySide) 0 else startHeight + gapY
                    endPlaceables.forEach {
                        it.placeRelative(endX, endY)
                        endY += it.height
                    }
                }
            }
        }

        /**
         * A full-width card row with a bold title and a trailing arrow glyph. Tapping it sends an
         * ACTION_VIEW intent for the URL through the current Context.
         */
        @Composable
        @JvmStatic
        fun HelpLinkRow(title: String, url: String) {
            val context = LocalContext.current
            val colors = LocalSetupColors.current
            // Keyed on url and context, so the click lambda is rebuilt only when one of them
            // changes.
            val onClick: () -> Unit = remember(url, context) {
                { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            }
            // Clipping before clickable keeps the press indication inside the rounded corners.
            // Padding comes last, so the whole padded area responds to taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .clickable(onClick = onClick)
                    .background(colors.card)
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = "\u203a",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 18.sp,
                )
            }
        }

        /**
         * One checklist row: a check or warning icon, then a bold title over a subtitle that turns
         * success-coloured when done. A compact fix button appears only when onFix is set, and it
         * reads fix now when fixNow is true.
         */
        @Composable
        @JvmStatic
        fun ChecklistItem(
            title: String,
            done: Boolean,
            subtitle: String,
            onFix: (() -> Unit)?,
            fixNow: Boolean,
        ) {
            val colors = LocalSetupColors.current
            val iconRes = if (done) R.drawable.ic_wizard_check_small else R.drawable.ic_wizard_warning_small
            val iconTint = if (done) colors.success else colors.warning
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(colors.card)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconTint,
                )
                Gap(Modifier.width(12.dp))
                // weight(1f) gives the text column the width left after the icon and the optional
                // button, so long titles wrap instead of pushing the button off the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = title,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 18.sp,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        text = subtitle,
                        color = if (done) colors.success else MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                    )
                }
                // A null onFix removes both the spacer and the button, so rows for done steps end
                // at the text column.
                if (onFix != null) {
                    Gap(Modifier.width(8.dp))
                    SetupCompactButton(
                        stringResource(if (fixNow) R.string.setup_complete_fix_now else R.string.setup_hub_fix),
                        onFix,
                    )
                }
            }
        }

        /**
         * Lays out text that has links, inline content or both. It builds the link scope, the
         * placeholder and inline-child lists, and a state that carries measured placeholder
         * rectangles from the text node to the measure policy. It then composes the link and
         * inline children under one Layout whose modifier is the text element.
         */
        @Composable
        @JvmStatic
        fun TextWithLinksAndInlineContent(
            modifier: Modifier,
            text: AnnotatedString,
            onTextLayout: ((TextLayoutResult) -> Unit)?,
            hasInlineContent: Boolean,
            inlineContent: Map<*, *>?,
            style: TextStyle,
            overflow: Int,
            softWrap: Boolean,
            maxLines: Int,
            minLines: Int,
            fontFamilyResolver: FontFamily.Resolver,
            onShowTranslation: ((Any?) -> Unit)?,
        ) {
            // A text scope exists only when the hasLinks check, the same one that sets hasLinks
            // above, passes. Every later link branch keys on whether it is null.
            val textScope = if (text.hasLinks()) {
                // Remembered per text, so the scope and its link children survive recomposition
                // until the text changes.
                remember(text) { TextLinkScope(text) }
            } else {
                null
            }
            // Both branches yield a provider that returns text; only the remember keys differ,
            // with textScope added as a key when links exist.
            val styledText: () -> AnnotatedString = if (text.hasLinks()) {
                remember(text, textScope) { { text } }
            } else {
                remember(text) { { text } }
            }
            // Three outcomes: no inline content gives two nulls, an empty or null map gives
            // two empty lists, and otherwise the two lists are built from the matching ranges.
            val (placeholders, inlineComposables) = if (hasInlineContent) {
                if (inlineContent != null && !inlineContent.isEmpty()) {
                    val textLength = text.text.length
                    val annotations = text.annotations
                    // Same filter as in AnnotatedTextLayout, but here every matching range is kept
                    // instead of stopping at the first.
                    val inlineRanges: List<AnnotatedString.Range<*>> = if (annotations != null) {
                        val filtered = ArrayList<AnnotatedString.Range<*>>(annotations.size)
                        for (index in annotations.indices) {
                            val range = annotations[index]
                            if (range.item is String &&
                                "androidx.compose.foundation.text.inlineContent" == range.tag &&
                                intersect(0, textLength, range.start, range.end)
                            ) {
                                filtered.add(range)
                            }
                        }
                        filtered
                    } else {
                        emptyList()
                    }
                    val placeholderList = ArrayList<Any>()
                    val composableList = ArrayList<Any>()
                    // Example: ranges keyed "icon" and "badge" with a map that holds only "icon"
                    // produce one placeholder and one child. Ranges whose key has no map entry are
                    // dropped.
                    for (index in inlineRanges.indices) {
                        val range = inlineRanges[index]
                        val content = inlineContent[range.item]
                        if (content != null) {
                            // The cast assumes the map values are InlineTextContent; a value of
                            // any other type throws ClassCastException here.
                            content as InlineTextContent
                            // The placeholder and the children share the range's start and end, so
                            // the text reserves space exactly where the inline composable is
                            // placed later.
                            placeholderList.add(AnnotatedString.Range(content.placeholder, range.start, range.end))
                            composableList.add(AnnotatedString.Range(content.children, range.start, range.end))
                        }
                    }
                    Pair<List<*>?, List<*>?>(placeholderList, composableList)
                } else {
                    Pair<List<*>?, List<*>?>(emptyList<Any>(), emptyList<Any>())
                }
            } else {
                Pair<List<*>?, List<*>?>(null, null)
            }
            // Exists only with inline content. It holds the placeholder rectangles that the text
            // element reports after layout, and it is null before the first layout.
            val measuredPlaceholderPositions = if (hasInlineContent) {
                remember { mutableStateOf<List<*>?>(null) }
            } else {
                null
            }
            // Writes the reported positions into the state, which the placements provider below
            // reads during measure.
            val onPlaceholderLayout: ((List<*>) -> Unit)? = if (hasInlineContent) {
                remember(measuredPlaceholderPositions) {
                    { positions -> measuredPlaceholderPositions?.value = positions }
                }
            } else {
                null
            }
            // Forwards each layout result to the caller's onTextLayout when one is given; with a
            // null onTextLayout the lambda does nothing.
            val onLayout: (TextLayoutResult) -> Unit = remember(onTextLayout, textScope) {
                { result -> onTextLayout?.invoke(result) }
            }
            // styledText() is invoked here, so the element receives the current text. placeholders
            // is null without inline content and a possibly empty list with it.
            val layoutModifier = buildTextModifier(
                modifier.graphicsLayer(),
                styledText(),
                style,
                onLayout,
                overflow,
                softWrap,
                maxLines,
                minLines,
                fontFamilyResolver,
                placeholders,
                onPlaceholderLayout,
                onShowTranslation,
            )
            // Without inline content, LinksTextMeasurePolicy measures link children only. With it,
            // TextMeasurePolicy also places inline children from the measured placeholder
            // rectangles. In both cases links are measured only when a scope exists.
            val measurePolicy = if (!hasInlineContent) {
                val shouldMeasureLinks: () -> Boolean = remember(textScope) { { textScope != null } }
                LinksTextMeasurePolicy(shouldMeasureLinks)
            } else {
                val shouldMeasureLinks: () -> Boolean = remember(textScope) { { textScope != null } }
                val placements: () -> List<*>? = remember(measuredPlaceholderPositions) {
                    { measuredPlaceholderPositions?.value }
                }
                // The cast types the provider as the rectangle list the policy expects; until the
                // first layout it returns null.
                TextMeasurePolicy(shouldMeasureLinks, placements as () -> List<androidx.compose.ui.geometry.Rect?>?)
            }
            // Link composables are emitted before inline children. With no link scope and no
            // inline list, the Layout has no children and the text element alone measures and
            // draws.
            Layout(
                content = {
                    textScope?.LinksComposables()
                    if (inlineComposables != null) {
                        InlineChildren(text, inlineComposables as List<AnnotatedString.Range<@Composable (String) -> Unit>>)
                    }
                },
                modifier = layoutModifier,
                measurePolicy = measurePolicy,
            )
        }

        /**
         * Puts a LazySaveableStateHolder between the current saveable registry and content. The
         * holder becomes LocalSaveableStateRegistry for content and is also passed to it, so
         * content can keep saveable state per key. The holder is saved through performSave as a
         * map of lists, and it is rebuilt, either restored or fresh, with the current parent
         * registry.
         */
        @Composable
        @JvmStatic
        fun ProvideSaveableStateHolder(content: @Composable (SaveableStateHolder) -> Unit) {
            val currentRegistry = LocalSaveableStateRegistry.current
            // currentRegistry is an input key, so a different parent registry makes
            // rememberSaveable create a new holder instead of reusing the old one.
            val holder = rememberSaveable(
                currentRegistry,
                saver = Saver<LazySaveableStateHolder, Map<String, List<Any?>>>(
                    save = { it.performSave() },
                    restore = { restored -> LazySaveableStateHolder(currentRegistry, restored) },
                ),
                init = { LazySaveableStateHolder(currentRegistry, emptyMap()) },
            )
            CompositionLocalProvider(LocalSaveableStateRegistry provides holder) {
                content(holder)
            }
        }

        /**
         * A Spacer under another name; every Gap call in this file passes its size through the
         * modifier as a height, width or weight.
         */
        @Composable
        @JvmStatic
        fun Gap(modifier: Modifier) {
            Spacer(modifier)
        }

        /** Packs two floats into one long, [first] in the high 32 bits. */
        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            // Raw IEEE bits keep NaN payloads and negative zero intact, which a numeric conversion
            // would not.
            val high = first.toRawBits().toLong()
            // The mask stops sign extension. For second = -1f, the raw bits 0xBF800000 widen to
            // 0xFFFFFFFFBF800000, which would overwrite the high word; masked, they stay
            // 0x00000000BF800000. With first = 1f, the result is 0x3F800000BF800000. The high word
            // needs no mask because shl 32 discards the upper bits.
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * A small rounded pill that shows the pro-tier label in extra-bold 9 sp text. The
         * background defaults to the green colour resource, which is resolved during composition.
         */
        @Composable
        @JvmStatic
        fun ProBadge(
            modifier: Modifier = Modifier,
            backgroundColor: Color = colorResource(R.color.green),
        ) {
            Text(
                text = stringResource(R.string.upgrade_tier_pro),
                modifier = modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(backgroundColor)
                    .padding(horizontal = 7.dp, vertical = 2.dp),
                style = TextStyle(
                    color = colorResource(R.color.on_primary),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 0.1.em,
                ),
            )
        }

        /**
         * Returns null when shouldMeasureLinks is false. Otherwise it measures each child at the
         * exact size its TextRangeLayoutModifier computes and pairs the placeable with that
         * range's place function.
         */
        @JvmStatic
        fun measureTextRanges(
            measurables: List<Measurable>,
            shouldMeasureLinks: () -> Boolean,
        ): ArrayList<Pair<Placeable, Function0<*>>>? {
            if (shouldMeasureLinks()) {
                val result = ArrayList<Pair<Placeable, Function0<*>>>(measurables.size)
                for (index in measurables.indices) {
                    val measurable = measurables[index]
                    // Every child must carry TextRangeLayoutModifier parent data; any other child
                    // throws ClassCastException at this cast.
                    val rangeLayout = (measurable.parentData as TextRangeLayoutModifier).measurePolicy
                    val measureResult = with(rangeLayout) { TextRangeLayoutMeasureScope().measure() }
                    val width = measureResult.width
                    val height = measureResult.height
                    // Min and max are equal on both axes, so the child is measured at exactly the
                    // computed size. fitPrioritizingWidth keeps the width when the pair is too
                    // large to encode in Constraints.
                    val placeable = measurable.measure(
                        Constraints.fitPrioritizingWidth(width, width, height, height),
                    )
                    result.add(Pair(placeable, measureResult.place))
                }
                return result
            }
            return null
        }

        @JvmStatic
        fun checkNotNegative(value: Int, name: String) {
            // Zero passes. For value -1 and name "count", the message reads "count cannot be
            // negative but was: -1".
            if (value < 0) {
                throw IllegalArgumentException("$name cannot be negative but was: $value")
            }
        }

        @JvmStatic
        fun logDebug(tag: String, format: String, arg: Any?) {
            // The shortened tag is used for both the loggability check and the log call, which
            // keeps it within the length limit that applies before API 26.
            val fullTag = logTag(tag)
            if (Log.isLoggable(fullTag, Log.DEBUG)) {
                // Formatting happens only after the level check passes, so disabled debug logging
                // skips the String.format work; the default locale applies.
                Log.d(fullTag, String.format(format, arg))
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String, e: Exception?) {
            // Error logging goes through the same per-tag level check. e may be null, in which
            // case only the message is logged.
            val fullTag = logTag(tag)
            if (Log.isLoggable(fullTag, Log.ERROR)) {
                Log.e(fullTag, message, e)
            }
        }

        @JvmStatic
        fun getOrNull(configuration: SemanticsConfiguration, key: SemanticsPropertyKey<*>): Any? {
            // Returns null for an absent key instead of failing the way the indexed getter does.
            return configuration.getOrElseNullable(key) { null }
        }

        /** Returns the default Realm, with a write transaction started if none is running. */
        @JvmStatic
        fun realmInTransaction(): Realm {
            // Each getDefaultInstance call opens a reference that the caller must close, and the
            // caller also owns committing or cancelling the transaction. If a transaction is
            // already open on this instance, it is joined rather than nested. The instance is
            // usable only on the calling thread.
            val realm = Realm.getDefaultInstance()
            if (!realm.isInTransaction()) {
                realm.beginTransaction()
            }
            return realm
        }

        /** Log tags were limited to 23 characters before API 26. */
        @JvmStatic
        fun logTag(tag: String): String {
            // The prefix is 9 characters, so tags longer than 14 characters get cut:
            // SetupHubComposables becomes TRuntime.SetupHubCompos, which is 23 characters. On
            // these versions Log.isLoggable throws for tags over 23 characters, and logDebug and
            // logError pass this result to it.
            if (Build.VERSION.SDK_INT < 26) {
                val prefixed = "TRuntime.$tag"
                return if (prefixed.length > 23) prefixed.substring(0, 23) else prefixed
            }
            // From API 26 on, the full prefixed tag is returned, whatever its length.
            return "TRuntime.$tag"
        }
    }
}

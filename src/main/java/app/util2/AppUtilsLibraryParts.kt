package app.util2

// Library parts of the merged AppUtils (webkit, drawable compat, Compose and Glance internals,
// okio): nothing in the app calls them. The app part stays in AppUtils.kt.

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.view.View
import android.webkit.WebView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceNode
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.createUniqueRemoteUiName
import androidx.glance.appwidget.protobuf.InvalidProtocolBufferException
import androidx.glance.state.GlanceState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.glance.text.EmittableText
import androidx.glance.text.TextStyle
import annotatedtext.AnnotatedText
import annotatedtext.LinkAnnotation
import annotatedtext.Ranges
import annotatedtext.SpanRange
import bytes.DataBuffer
import bytes.PeekSource
import changelist.OperationStack
import colorutil.ColorMath
import com.ralmetor.gpsjoystick.R
import content.ContextColors
import drawablecompat.DrawableApi23
import drawablewrap.TintAwareDrawable
import drawablewrap.WrappedDrawable
import drawablewrap.WrappedDrawableImpl
import java.io.EOFException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.logging.Level
import java.util.logging.Logger
import lazylayout.PinnableItem
import lazylayout.PinnedItemList
import presenter.UpgradePresenter
import resources.DrawableManager
import runtime.RuntimeErrors
import sources.SourceUtils
import units.PackedConstraints
import webview.WebViewApi28
import whatsnew.WhatsNewEntry

abstract class AppUtilsLibraryParts {

    companion object {

        @JvmStatic
        @Throws(
            ClassNotFoundException::class, IllegalAccessException::class,
            NoSuchMethodException::class, InvocationTargetException::class
        )
        /**
         * Finds the class loader of the system WebView provider, then calls the static
         * createWebViewProviderFactory on a class loaded through it.
         */
        fun getWebViewFactoryHandler(): InvocationHandler {
            val supportLibLoader: ClassLoader? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebViewApi28.getWebViewClassLoader()
            } else {
                val webViewFactory: Any
                try {
                    val getFactory = WebView::class.java.getDeclaredMethod("getFactory")
                    getFactory.setAccessible(true)
                    // getFactory is static, hence invoke(null). A null factory throws
                    // NullPointerException, which is not wrapped like the reflective failures.
                    webViewFactory = getFactory.invoke(null)!!
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
                webViewFactory.javaClass.classLoader
            }

            // initialize = false loads the class without running static initializers; the first
            // static call below initializes it.
            val handlerClazz = Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil", false, supportLibLoader
            )
            val createProvider = handlerClazz.getDeclaredMethod(
                "createWebViewProviderFactory"
            )
            return createProvider.invoke(null) as InvocationHandler
        }

        @JvmField
        var setLayoutDirectionMethod: Method? = null

        @JvmField
        var setLayoutDirectionChecked = false

        @JvmStatic
        fun setLayoutDirectionCompat(drawable: Drawable, layoutDirection: Int): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return DrawableApi23.setLayoutDirection(drawable, layoutDirection)
            }
            // The lookup runs at most once. The checked flag is set even when the method is
            // missing, so later calls skip straight to returning false. The flag and field are not
            // synchronized, so two threads can both do the lookup; that only repeats the same
            // work.
            if (!setLayoutDirectionChecked) {
                try {
                    setLayoutDirectionMethod = Drawable::class.java.getDeclaredMethod(
                        "setLayoutDirection", Int::class.javaPrimitiveType
                    )
                    setLayoutDirectionMethod?.setAccessible(true)
                } catch (e: NoSuchMethodException) {
                    // Silently fail...
                }
                setLayoutDirectionChecked = true
            }
            val method = setLayoutDirectionMethod
            if (method != null) {
                try {
                    method.invoke(drawable, layoutDirection)
                    return true
                } catch (ignored: Exception) {
                    // After any failure the cached method is dropped while the checked flag stays
                    // true, so every later call returns false without trying again.
                    setLayoutDirectionMethod = null
                }
            }
            return false
        }

        @JvmField
        var getLayoutDirectionMethod: Method? = null

        @JvmField
        var getLayoutDirectionChecked = false

        @JvmStatic
        fun getDrawableLayoutDirection(drawable: Drawable): Int {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return DrawableApi23.getLayoutDirection(drawable)
            }
            if (!getLayoutDirectionChecked) {
                try {
                    getLayoutDirectionMethod = Drawable::class.java.getDeclaredMethod("getLayoutDirection")
                    getLayoutDirectionMethod?.setAccessible(true)
                } catch (e: NoSuchMethodException) {
                    // Silently fail...
                }
                getLayoutDirectionChecked = true
            }
            val method = getLayoutDirectionMethod
            if (method != null) {
                try {
                    // A result that is not an Int throws inside the try, so it also disables the
                    // reflective path.
                    return method.invoke(drawable) as Int
                } catch (ignored: Exception) {
                    getLayoutDirectionMethod = null
                }
            }
            // 0 is the value of View.LAYOUT_DIRECTION_LTR, so an unknown direction reads as
            // left-to-right.
            return 0
        }

        @JvmStatic
        fun wrapTintableDrawable(drawable: Drawable): Drawable {
            // Below M, a drawable that is not already a TintAwareDrawable comes back as a new
            // wrapper; otherwise the same instance is returned. Callers must use the returned
            // drawable.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && drawable !is TintAwareDrawable) {
                val wrappedDrawable = WrappedDrawableImpl()
                wrappedDrawable.state = wrappedDrawable.mutateState()
                wrappedDrawable.wrap(drawable)
                WrappedDrawableImpl.afterWrap()
                wrappedDrawable
            } else {
                drawable
            }
        }

        @JvmStatic
        fun setDrawableTint(drawable: Drawable, tint: Int) {
            drawable.setTint(tint)
        }

        /**
         * The four fields are passed in the same order as rotateLongInsets uses for rotation 1.
         */
        @JvmStatic
        fun mirrorInsets(insets: Long): Long = com.bumptech.glide.e_2.a(
            PackedConstraints.minWidth(insets),
            PackedConstraints.maxWidth(insets),
            PackedConstraints.minHeight(insets),
            PackedConstraints.maxHeight(insets)
        )

        // Orientation 1 keeps width and height in place, any other value swaps them.
        @JvmStatic
        fun rotateLongInsets(rotation: Int, insets: Long): Long = com.bumptech.glide.e_2.a(
            if (rotation == 1) PackedConstraints.minWidth(insets) else PackedConstraints.minHeight(insets),
            if (rotation == 1) PackedConstraints.maxWidth(insets) else PackedConstraints.maxHeight(insets),
            if (rotation == 1) PackedConstraints.minHeight(insets) else PackedConstraints.minWidth(insets),
            if (rotation == 1) PackedConstraints.maxHeight(insets) else PackedConstraints.maxWidth(insets)
        )

        /**
         * The first field is always 0, and the max fields pass through. minHeight is kept only
         * when bit 0x4 of dp is set: dp = 5 keeps it, dp = 3 sends 0.
         */
        @JvmStatic
        fun padLongInsets(dp: Int, longIntInsets: Long): Long {
            return com.bumptech.glide.e_2.a(
                0,
                PackedConstraints.maxWidth(longIntInsets),
                if (dp and 0x4 != 0) PackedConstraints.minHeight(longIntInsets) else 0,
                PackedConstraints.maxHeight(longIntInsets)
            )
        }

        /**
         * From M on, only this drawable is cleared. Below M, the clear also goes to an inset
         * drawable's inner drawable, a wrapped drawable's target and every non-null child of a
         * container.
         */
        @JvmStatic
        fun clearColorFilterRecursive(drawable: Drawable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.clearColorFilter()
            } else {
                drawable.clearColorFilter()
                when (drawable) {
                    is InsetDrawable -> clearColorFilterRecursive(drawable.drawable!!)
                    is WrappedDrawable -> clearColorFilterRecursive((drawable as WrappedDrawableImpl).wrapped)
                    is DrawableContainer -> {
                        // A container without constant state has no reachable children, so only
                        // the container itself is cleared.
                        val state = drawable.constantState as DrawableContainer.DrawableContainerState?
                        if (state != null) {
                            val N = state.childCount
                            for (i in 0 until N) {
                                val d = state.getChild(i)
                                if (d != null) {
                                    clearColorFilterRecursive(d)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only bits 32..39 are tested, so bits above 39 are ignored. 0x1_0000_0000 gives false and
         * 0xFFFF_FFFF gives true.
         */
        @JvmStatic
        fun hasZeroHighByte(x: Long): Boolean = (x and 0xff00000000L) == 0L

        @JvmStatic
        fun hasClickableLink(text: AnnotatedText): Boolean {
            val length = text.text.length
            text.ranges?.let { spans ->
                for (i in spans.indices) {
                    val attr = spans[i] as SpanRange
                    if (attr.item is LinkAnnotation && Ranges.intersect(0, length, attr.start, attr.end)) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Each parameter index owns one bit of pushedIntMask, so the same parameter can be pushed
         * only once per operation. Kotlin's shl uses only the low 5 bits of the shift, so
         * parameter must be 0..31; 32 would reuse bit 0.
         */
        @JvmStatic
        fun pushIntArgument(operations: OperationStack, parameter: Int, value: Int) {
            val bit = 1 shl parameter
            val mask = operations.pushedIntMask
            if ((mask and bit) != 0) {
                RuntimeErrors.fail("Already pushed argument ${operations.topOperation().intParamName(parameter)}")
            }
            operations.pushedIntMask = bit or mask
            // The top operation's int arguments fill the last `ints` slots before intArgsSize.
            // With intArgsSize 10, ints 3 and parameter 1, the value goes to index 8.
            val index = operations.intArgsSize - operations.topOperation().ints + parameter
            operations.intArgs[index] = value
        }

        @JvmStatic
        fun pushObjectArgument(operations: OperationStack, parameter: Int, value: Any?) {
            val bit = 1 shl parameter
            val mask = operations.pushedObjectMask
            if ((mask and bit) != 0) {
                RuntimeErrors.fail("Already pushed argument ${operations.topOperation().objectParamName(parameter)}")
            }
            operations.pushedObjectMask = bit or mask
            // Same layout as the int arguments: objects 2, objectArgsSize 6 and parameter 0 give
            // index 4.
            val index = operations.objectArgsSize - operations.topOperation().objects + parameter
            operations.objectArgs[index] = value
        }

        /**
         * Each "%s" takes the next argument. Leftover arguments are appended in brackets, and
         * leftover placeholders stay literal. For example, ("a%sb%s", 1) gives "a1b%s", and
         * ("x%s", 1, 2, 3) gives "x1 [2, 3]". Only the exact two-character "%s" is recognized.
         */
        @JvmStatic
        fun formatTemplate(template: String, vararg args: Any?): String {
            // the arguments are replaced in place by their string forms
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            for (i in values.indices) {
                val s = values[i]
                values[i] = if (s == null) {
                    "null"
                } else {
                    try {
                        s.toString()
                    } catch (e: Exception) {
                        // A toString that throws is logged as a warning. Its output is replaced by
                        // the class name and identity hash, so formatting never fails because of
                        // one argument.
                        val d = s.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(s))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $d", e)
                        "<$d threw ${e.javaClass.name}>"
                    }
                }
            }
            // The capacity is only a sizing hint of 16 characters per argument. A 20-character
            // template with 3 arguments starts at 68.
            val builder = StringBuilder(template.length + 16 * values.size)
            var templateStart = 0
            var i = 0
            // start substituting the arguments into the '%s' placeholders
            while (i < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[i])
                // Skip both characters of "%s" so the next search starts after the placeholder.
                templateStart = placeholderStart + 2
                i++
            }
            // no more placeholders; append the remainder of the string
            builder.append(template, templateStart, template.length)
            // add any unused arguments
            if (i < values.size) {
                builder.append(" [")
                builder.append(values[i])
                i++
                while (i < values.size) {
                    builder.append(", ")
                    builder.append(values[i])
                    i++
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /**
         * min is checked first, so when min > max, values below min give min and all others give
         * max.
         */
        @JvmStatic
        fun clampInt(v: Int, min: Int, max: Int): Int {
            return when {
                v < min -> min
                v > max -> max
                else -> v
            }
        }

        /**
         * Bit 32, set above the 32 float bits by packDoubleAsLong and packIntAsLong.
         */
        internal const val DOUBLE_MARKER = 1L shl 32

        /**
         * Masks away the sign extension of Int-to-Long. -1.0f has bits 0xBF800000; without the
         * mask the upper half would become all ones and hide the marker bit.
         */
        internal const val BITS_32 = (1L shl 32) - 1L

        /**
         * Alpha is ignored. Only Color.TRANSPARENT (0) is skipped, so 0x00FFFFFF is still judged
         * by its RGB. The result is true only when Y is above 50. White gives Y ≈ 100, so true.
         * Mid gray 0x808080 gives Y ≈ 21.6, so false.
         */
        @JvmStatic
        fun isDarkColor(@ColorInt color: Int): Boolean {
            if (color != Color.TRANSPARENT) {
                // The scratch array is stored back through tempArray.set, so later calls reuse it
                // instead of allocating.
                val tempArray = ColorMath.tempArray
                var outXyz: DoubleArray? = tempArray.get()
                if (outXyz == null) {
                    outXyz = DoubleArray(3)
                    tempArray.set(outXyz)
                }
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                require(outXyz.size == 3) { "outXyz must have a length of 3." }

                val r = red / 255.0
                // The sRGB transfer function turns each 0..1 channel into linear light before the
                // sRGB-to-XYZ matrix below.
                val sr = if (r < 0.04045) r / 12.92 else Math.pow((r + 0.055) / 1.055, 2.4)
                val g = green / 255.0
                val sg = if (g < 0.04045) g / 12.92 else Math.pow((g + 0.055) / 1.055, 2.4)
                val b = blue / 255.0
                val sb = if (b < 0.04045) b / 12.92 else Math.pow((b + 0.055) / 1.055, 2.4)

                outXyz[0] = 100 * (0.4124 * sr + 0.3576 * sg + 0.1805 * sb)
                outXyz[1] = 100 * (0.2126 * sr + 0.7152 * sg + 0.0722 * sb)
                outXyz[2] = 100 * (0.0193 * sr + 0.1192 * sg + 0.9505 * sb)
                // Y is the relative luminance scaled to 0..100
                if (outXyz[1] / 100 > 0.5) {
                    return true
                }
            }
            return false
        }

        /**
         * The application context is preferred so the preferences are not tied to a shorter-lived
         * context. The file name is fixed, so any code that opens the same name shares this data.
         */
        @JvmStatic
        fun getMessagingPreferences(context: Context): SharedPreferences {
            val applicationContext = context.applicationContext
            return (applicationContext ?: context).getSharedPreferences(
                "com.google.firebase.messaging",
                Context.MODE_PRIVATE
            )
        }

        // Lays the overlay color, with its alpha scaled, over the background color.
        @JvmStatic
        @ColorInt
        fun normalizeBackgroundColorAlpha(
            alpha: Float,
            @ColorInt backgroundColor: Int,
            @ColorInt overlayColor: Int
        ): Int {
            // The overlay's own alpha is scaled. Alpha 200 with 0.5 becomes 100 before
            // compositing.
            return ColorMath.compositeColors(
                ColorMath.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * alpha)),
                backgroundColor
            )
        }

        @JvmStatic
        fun resolveThemeColor(context: Context, @AttrRes attr: Int, fallbackColor: Int): Int {
            val value = com.bumptech.glide.c_2.G(attr, context)
            if (value != null) {
                // A resource id means the value points at a color resource, which is loaded.
                // Otherwise data already holds the color.
                return if (value.resourceId != 0) ContextColors.getColor(context, value.resourceId)
                else value.data
            }
            return fallbackColor
        }

        @JvmStatic
        fun resolveViewThemeColor(view: View, attr: Int): Int {
            // Unlike resolveThemeColor there is no fallback; whatever is returned is read
            // directly.
            val context = view.context
            val typedValue =
                com.bumptech.glide.c_2.I(
                    view.context,
                    attr,
                    view.javaClass.canonicalName
                )
            return if (typedValue.resourceId != 0) ContextColors.getColor(context, typedValue.resourceId)
            else typedValue.data
        }

        /**
         * The value is narrowed to Float first. packIntAsLong(1) gives 0x1_3F80_0000, and ints
         * above 2^24 lose precision: 16777217 packs as 16777216.
         */
        @JvmStatic
        fun packDoubleAsLong(value: Double): Long =
            packLongWithFloat(DOUBLE_MARKER, value.toFloat())

        @JvmStatic
        fun packIntAsLong(value: Int): Long =
            packLongWithFloat(DOUBLE_MARKER, value.toFloat())

        // The float's raw bits go into the low 32 bits.
        @JvmStatic
        fun packLongWithFloat(bits: Long, value: Float): Long =
            bits or (java.lang.Float.floatToIntBits(value).toLong() and BITS_32)

        /**
         * At most 16 code points are checked. An empty buffer returns true. Tab, newline and other
         * whitespace pass; any other ISO control character returns false.
         */
        @JvmStatic
        fun isPrintableUtf8(buffer: DataBuffer): Boolean {
            try {
                val source = SourceUtils.buffer(PeekSource(buffer))
                var i = 0L
                while (i < 16L && !source.exhausted()) {
                    // The lead byte fixes the sequence length: 110xxxxx needs 2 bytes, 1110xxxx
                    // needs 3, 11110xxx needs 4. Requiring them first means a sequence cut off at
                    // the end throws EOFException and returns false.
                    source.require(1L)
                    val prefix = source.buffer
                    val b = prefix.getByte(0L).toInt()
                    if ((b and 0xE0) == 0xC0) {
                        // 2-byte char
                        source.require(2L)
                    } else if ((b and 0xF0) == 0xE0) {
                        // 3-byte char
                        source.require(3L)
                    } else if ((b and 0xF8) == 0xF0) {
                        // 4-byte char
                        source.require(4L)
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                    i += 1L
                }
                return true
            } catch (e: EOFException) {
            }
            return false
        }

        @JvmStatic
        suspend fun updateGlanceState(
            context: Context,
            glanceId: GlanceId,
            block: suspend (MutablePreferences) -> Unit,
        ) {
            // Only app widget ids are accepted, because the state key is built from the numeric
            // widget id.
            if (glanceId !is AppWidgetId) {
                throw IllegalArgumentException("The glance ID is not the one of an App Widget")
            }
            // The block edits a mutable copy, and that copy is returned as the new stored value.
            GlanceState.updateValue(
                context,
                PreferencesGlanceStateDefinition,
                createUniqueRemoteUiName(glanceId.appWidgetId)
            ) { prefs ->
                prefs.toMutablePreferences().apply { block(this) }
            }
        }

        @JvmStatic
        @Composable
        fun CollectStateHolder(
            key: Any?,
            index: Int,
            pinnedItemList: PinnedItemList,
            content: @Composable () -> Unit,
        ) {
            // A new PinnableItem is created whenever key or pinnedItemList changes. The index is
            // refreshed on every composition.
            val pinnableItem = remember(key, pinnedItemList) { PinnableItem(key, pinnedItemList) }
            pinnableItem.index.intValue = index
            val parentContainer = LocalPinnableContainer.current
            // Reads inside this block do not subscribe the composition to parentPinnableContainer,
            // so writing it right after reading does not trigger another recomposition.
            Snapshot.withoutReadObservation {
                if (parentContainer !== pinnableItem.parentPinnableContainer.value) {
                    pinnableItem.parentPinnableContainer.value = parentContainer
                    // While this item is pinned, move the pin from the old parent to the new one.
                    if (pinnableItem.pinsCount.intValue > 0) {
                        pinnableItem.parentHandle.value?.release()
                        // The new handle is null when there is no parent container.
                        pinnableItem.parentHandle.value = parentContainer?.pin()
                    }
                }
            }
            DisposableEffect(pinnableItem) {
                onDispose { pinnableItem.onDisposed() }
            }
            // Content below this point pins through this item instead of the outer container.
            CompositionLocalProvider(LocalPinnableContainer provides pinnableItem, content = content)
        }

        @JvmStatic
        @Composable
        fun ProvideLayoutNode(
            text: String,
            modifier: GlanceModifier = GlanceModifier,
            style: TextStyle?,
            maxLines: Int = Int.MAX_VALUE,
        ) {
            // Each set runs its lambda only when the value differs from the last composition.
            GlanceNode(
                factory = ::EmittableText,
                update = {
                    this.set(text) { this.text = it }
                    this.set(modifier) { this.modifier = it }
                    this.set(style) { this.style = it }
                    this.set(maxLines) { this.maxLines = it }
                }
            )
        }
    }

    abstract fun applyFloatProperty(scope: UpgradePresenter, value: Float)

    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeUtf8(bytes: ByteArray, index: Int, size: Int): String

    abstract fun encodeUtf8(input: String, output: ByteArray, offset: Int, length: Int): Int

    abstract fun getFloatValue(scope: UpgradePresenter): Float
}

package app.setup

import android.os.Handler
import androidx.compose.runtime.DisposableEffectResult
import androidx.glance.appwidget.lazy.LazyListScope
import androidx.glance.unit.ColorProvider
import androidx.lifecycle.Lifecycle
import app.widget.WidgetItem
import app.widget.WidgetItemRow

/**
 * kind picks the behaviour: 0 observes the lifecycle, 1 cancels a posted Runnable, and any other
 * value fills a Glance list. first and second must have the types that kind casts to, or invoke
 * throws ClassCastException. arg is only read for the list case.
 */
class WizardLambda(private val kind: Int, private val first: Any?, private val second: Any?) : (Any?) -> Any {
    /** Adds an observer for [viewModel] to [lifecycle]; it is removed again on dispose. */
    private fun resumeObserverEffect(lifecycle: Lifecycle, viewModel: SetupViewModel): DisposableEffectResult {
        val observer = SetupLifecycleObserver(viewModel)
        lifecycle.addObserver(observer)
        return object : DisposableEffectResult {
            override fun dispose() {
                // The same observer instance that was added must be removed.
                lifecycle.removeObserver(observer)
            }
        }
    }

    /** Drops the still pending [block] from the dispatcher's handler. */
    private fun removePendingCallback(handler: Handler, block: Runnable) {
        handler.removeCallbacks(block)
    }

    /** Adds one row per entry of [colors] to the Glance list. */
    private fun colorItemsContent(colors: List<*>, textColor: ColorProvider, scope: LazyListScope) {
        scope.items(colors.size) { index -> WidgetItemRow(colors as List<WidgetItem>, textColor)(index) }
    }

    override fun invoke(arg: Any?): Any = when (kind) {
        0 -> resumeObserverEffect(first as Lifecycle, second as SetupViewModel)
        // This branch returns Unit.
        1 -> removePendingCallback(first as Handler, second as Runnable)
        else -> colorItemsContent(first as List<*>, second as ColorProvider, arg as LazyListScope)
    }

}

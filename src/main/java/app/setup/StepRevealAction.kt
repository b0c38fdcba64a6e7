package app.setup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

/**
 * Effect block of the setup screens. Mode 0 sets [state] to true after a delay
 * that grows with [index]; mode 1 stores the fraction [index] / [total] in [state].
 */
class StepRevealAction private constructor(
    val mode: Int,
    val total: Int,
    val index: Int,
    val state: MutableState<Any>,
) : suspend (CoroutineScope) -> Unit {

    constructor(index: Int, state: MutableState<Any>) : this(0, 0, index, state)

    constructor(total: Int, index: Int, state: MutableState<Any>) : this(1, total, index, state)

    override suspend fun invoke(scope: CoroutineScope) {
        if (mode == 0) {
            // Delays are staggered by index. Index 0 waits 200 ms and index 3 waits 3 * 150 + 200
            // = 650 ms.
            delay(index * 150L + 200L)
            state.value = true
        } else {
            // A total of zero or less yields 0 rather than Infinity or NaN. For example, index 2
            // of 4 gives 0.5.
            val fraction = if (total > 0) index.toFloat() / total else 0.0f
            cardShape
            state.value = fraction
        }
    }
}

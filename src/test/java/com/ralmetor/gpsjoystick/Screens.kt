package com.ralmetor.gpsjoystick

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** What a user sees and taps on a screen, in views and in Compose content alike. */
object Screens {

    /** The texts shown under [root], in drawing order: text views, Compose text nodes, unlaid lists' items. */
    @JvmStatic
    fun texts(root: View): List<String> {
        settle()
        val texts = mutableListOf<String>()
        collect(root, texts)
        return texts
    }

    /** Taps the clickable Compose node that shows [text]; fails if none does. */
    @JvmStatic
    fun click(root: View, text: String) {
        settle()
        val node = composeNodes(root).firstOrNull { nodeText(it).contains(text) && SemanticsActions.OnClick in it.config }
            ?: throw AssertionError("nothing to tap shows \"$text\" in ${texts(root)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /**
     * Runs the main looper frame by frame until nothing is scheduled (at most 2 s), so Compose's
     * recompositions and effects finish: one left pending when Robolectric resets the looper would
     * stall Compose in the tests that follow.
     */
    private fun settle() {
        rearm()
        val looper = shadowOf(Looper.getMainLooper())
        for (frame in 0 until 125) {
            looper.idle()
            if (looper.nextScheduledTaskTime == Duration.ZERO) return
            looper.idleFor(Duration.ofMillis(16))
        }
    }

    /**
     * Robolectric drops the main looper's messages between tests: when a test ends with Compose's main
     * dispatcher waiting for its posted dispatch, the dispatcher never posts again and nothing recomposes.
     * Posting its callback once more runs what it holds and clears its flags.
     */
    private fun rearm() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
        Handler(Looper.getMainLooper()).post(callback as Runnable)
        dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is ViewRootForTest) {
            composeNodes(view).forEach { node -> nodeText(node).takeIf { it.isNotEmpty() }?.let { texts.add(it) } }
            return
        }
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
        // A list that was never laid out (a widget's RemoteViews): its items, from its adapter.
        if (view is AdapterView<*> && view.childCount == 0) {
            view.adapter?.let { adapter -> for (i in 0 until adapter.count) collect(adapter.getView(i, null, view), texts) }
        }
    }

    private fun composeNodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(true)
        is ViewGroup -> (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodeText(node: SemanticsNode): String =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: ""
}

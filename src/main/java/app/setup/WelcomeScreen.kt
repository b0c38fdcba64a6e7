package app.setup

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.setup.ui.SetupHubComposables
import com.ralmetor.gpsjoystick.R
import u0.o2_2
import u0.o_2
import u0.y0_2

/**
 * Content of the setup wizard's welcome page: the app icon, the welcome texts,
 * the setup steps revealed one after another, and the start button.
 */
class WelcomeScreen(
    val onPrevious: Function0<Unit>,
    val onNext: Function0<Unit>,
    val items: List<SetupStep>,
    val onStart: Function0<Unit>,
    progress: a0.i0_2,
) : Function3<e0.s_2, o_2, Int, Unit> {
    /**
     * This value is read on every composition, converted to a Float, and passed to the icon
     * modifier.
     */
    val progress: o2_2 = progress

    override fun invoke(scope: e0.s_2, composer: o_2, flags: Int) {
        var dirty = flags
        // If bits 0x6 are unset, this records whether composer.f(scope) reported a change: 4 if it
        // did, 2 if not.
        if ((dirty and 0x6) == 0) {
            dirty = dirty or if (composer.f(scope)) 4 else 2
        }
        // When the masked bits equal 18 and composer.x() is true, the whole body is replaced by
        // composer.L().
        if ((dirty and 0x13) == 18 && composer.x()) {
            composer.L()
        } else {
            val modifier = g1.i_2.a
            val barModifier = androidx.compose.foundation.layout.b_2.h(modifier, 0f, 0.0f, 2)
            SetupComponents.CloseBar(onPrevious, barModifier, false, onNext, false, composer, 48, 16)
            SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, 16f), composer)
            val baseCtx = composer.k(AndroidCompositionLocals_androidKt.b) as Context
            composer.R(131070997)
            // The launcher bitmap is built once and kept in this slot. Later compositions reuse it
            // as long as the slot no longer holds u0.l_2.a.
            var bitmapSlot = composer.G()
            val empty = u0.l_2.a
            if (bitmapSlot == empty) {
                // The !! throws if the round launcher drawable cannot be loaded.
                val drawable = n3.b_2.getDrawable(baseCtx, R.mipmap.ic_launcher_round)!!
                // The bitmap takes the drawable's intrinsic size, so it throws if either dimension
                // is zero or negative. The bounds below match the canvas so the whole icon is
                // drawn.
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888,
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                val createdBitmap = n1.h_2(bitmap)
                composer.b0(createdBitmap)
                bitmapSlot = createdBitmap
            }
            val imageBitmap = bitmapSlot as n1.h_2
            // This closes the group opened by composer.R(131070997). Every R in this method is
            // paired with a later p(false).
            composer.p(false)
            val createDesc = ga.b_2.v(R.string.setup_welcome_icon_desc, composer)
            val iconModifier = com.bumptech.glide.c_2.J(
                androidx.compose.foundation.layout.c_2.c(modifier, 120f),
                (progress.value as Number).toFloat(),
            )
            val bitmapChanged = composer.f(imageBitmap)
            var painterSlot = composer.G()
            // The painter is rebuilt whenever composer.f reports a different imageBitmap.
            // Otherwise the stored painter is reused.
            if (bitmapChanged || painterSlot == empty) {
                val size = gi.b_2.b(imageBitmap.a.width, imageBitmap.a.height)
                val bitmapPainter = s1.a_2(imageBitmap, size)
                bitmapPainter.g = 1
                composer.b0(bitmapPainter)
                painterSlot = bitmapPainter
            }
            fa.a_2.f(painterSlot as s1.a_2, createDesc, iconModifier, g1.a_2.e, d2.j_2.a, 1.0f, composer, 0, 0)
            val sectionGap = 32f
            SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, sectionGap), composer)
            val title = ga.b_2.v(R.string.setup_welcome_title, composer)
            val titleSize = oh.g_2.t(26)
            val bold = r2.m_2.u
            val colorScheme = r0.u_2.a
            r0.t1_2.b(
                title, null, (composer.k(colorScheme) as r0.s_2).o, titleSize, bold, null, 0L, x2.f_2(3), 0L,
                0, false, 0, 0, null, composer, 199680, 0, 130514,
            )
            SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, 12f), composer)
            val subtitle = ga.b_2.v(R.string.setup_welcome_subtitle, composer)
            val subtitleSize = oh.g_2.t(15)
            val subtitleColor = (composer.k(colorScheme) as r0.s_2).s
            val subtitleLineHeight = oh.g_2.t(24)
            r0.t1_2.b(
                subtitle, null, subtitleColor, subtitleSize, null, null, 0L, x2.f_2(3), subtitleLineHeight,
                0, false, 0, 0, null, composer, 3072, 6, 129522,
            )
            SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, 8f), composer)
            val valueText = ga.b_2.v(R.string.setup_welcome_value, composer)
            val valueSize = oh.g_2.t(13)
            r0.t1_2.b(
                valueText, null, (composer.k(colorScheme) as r0.s_2).a, valueSize, bold, null, 0L, x2.f_2(3), 0L,
                0, false, 0, 0, null, composer, 199680, 0, 130514,
            )
            SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, 40f), composer)
            composer.R(131124101)
            // Each step gets its own visibility flag, starting as false. The effect below sets it
            // to true after a delay that grows with the index, so steps appear one after another.
            items.forEachIndexed { index, step ->
                composer.R(-2068602808)
                var visibleSlot = composer.G()
                if (visibleSlot == empty) {
                    visibleSlot = u0.d_2.v(false, u0.z0_2.e)
                    composer.b0(visibleSlot)
                }
                val visibleState = visibleSlot as y0_2
                composer.p(false)
                composer.R(-2068600577)
                // A new StepRevealAction is stored only when the index changes. Otherwise the
                // existing action is reused across recompositions.
                val indexChanged = composer.d(index)
                var effectSlot = composer.G()
                if (indexChanged || effectSlot == empty) {
                    effectSlot = StepRevealAction(index, visibleState)
                    composer.b0(effectSlot)
                }
                val revealEffect = effectSlot as StepRevealAction
                composer.p(false)
                u0.i0_2.e(Unit, revealEffect, composer)
                val visible = visibleState.value as Boolean
                val fadeIn = z.n_2.b(a0.e_2.f(300, 6, null), 2)
                val slideSpec = a0.e_2.f(300, 6, null)
                composer.R(-2068593232)
                var offsetSlot = composer.G()
                // The offset function is created once and reused for every later composition of
                // this step.
                if (offsetSlot == empty) {
                    offsetSlot = eh.b_2(3)
                    composer.b0(offsetSlot)
                }
                val initialOffsetY = offsetSlot as Function1<*, *>
                composer.p(false)
                val slideOffset = e0.x0_2(initialOffsetY, 2)
                // The (dirty and 0xe) term forwards the scope change bits computed at the top.
                androidx.compose.animation.a_2.b(
                    scope,
                    visible,
                    null,
                    fadeIn.a(z.r_2(z.y_2(null, z.w_2(slideOffset, slideSpec), null, null, 61))),
                    null,
                    null,
                    c1.c_2.d(-1689235792, AnimatedStepContent(step, index), composer),
                    composer,
                    (dirty and 0xe) or 0x180c00,
                    26,
                )
                composer.R(131138413)
                // The 10f gap is added only while index is below com.bumptech.glide.e_2.B(items).
                if (index < com.bumptech.glide.e_2.B(items)) {
                    SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, 10f), composer)
                }
                composer.p(false)
            }
            composer.p(false)
            SetupHubComposables.spacerBox(com.google.crypto.tink.aead.d_2.D(scope), composer)
            SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, sectionGap), composer)
            SetupComponents.PrimaryButton(
                ga.b_2.v(R.string.setup_welcome_start, composer),
                onStart,
                null,
                false,
                composer,
                0,
            )
        }
    }
}

package app.setup

import androidx.compose.foundation.layout.FillElement
import app.setup.ui.SetupHubComposables
import com.ralmetor.gpsjoystick.R
import app.ads2.l1_2
import u0.o_2

/**
 * Setup page shown when the location permission was denied: explains how to
 * grant it manually and offers to open the app settings or skip the step.
 */
class LocationDeniedScreen(
    val onBack: Function0<Unit>,
    val onNext: Function0<Unit>,
    val titleRes: Int,
    val bodyRes: Int,
    val state: WizardColors,
    val showError: Boolean,
    val onOpenSettings: Function0<Unit>,
    val onSkip: Function0<Unit>,
) : Function3<e0.s_2, o_2, Int, Unit> {
    override fun invoke(scope: e0.s_2, composer: o_2, flags: Int) {
        var dirty = flags
        if ((dirty and 0x6) == 0) {
            dirty = dirty or if (composer.f(scope)) 4 else 2
        }
        // When the masked bits equal 18 and composer.x() is true, this returns after composer.L()
        // without drawing anything.
        if ((dirty and 0x13) == 18 && composer.x()) {
            composer.L()
            return
        }
        SetupComponents.CloseBar(onBack, null, true, onNext, false, composer, 0, 18)
        val modifier = g1.i_2.a
        SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, 4f), composer)
        SetupComponents.StepProgress(titleRes, bodyRes, null, composer, 0)
        val sectionGap = 24f
        SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, sectionGap), composer)
        // Centered box holding the location icon.
        val fillMax: FillElement = androidx.compose.foundation.layout.c_2.a
        val measurePolicy = e0.l_2.e(g1.a_2.e, false)
        val keyHash = composer.P
        val localMap = composer.m()
        val boxModifier = g1.m_2.c(fillMax, composer)
        val factory = f2.k.b
        // The box node is emitted inline. composer.l(factory) runs while composer.O is true;
        // otherwise composer.e0() runs.
        composer.V()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.e0()
        }
        u0.d_2.B(measurePolicy, f2.k.f, composer)
        u0.d_2.B(localMap, f2.k.e, composer)
        val setKeyHash = f2.k.g
        // The key hash is written only on the composer.O path or when the stored slot differs from
        // composer.P.
        if (composer.O || composer.G() != keyHash) {
            ud.t_2.x(keyHash, composer, keyHash, setKeyHash)
        }
        u0.d_2.B(boxModifier, f2.k.d, composer)
        val painter = l1_2.u(R.drawable.ic_wizard_location, composer, 6)
        SetupComponents.IconBadge(painter, state.iconTint, null, composer, 0)
        // This closes the box opened by composer.V(), so the following items are placed outside
        // it.
        composer.p(true)
        SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, sectionGap), composer)
        val explanationTitle = ga.b_2.v(R.string.setup_location_denied_title, composer)
        val explanationItem = ga.b_2.v(R.string.setup_location_denied_text, composer)
        // All three entries are overwritten with the step strings below before InstructionList
        // receives them.
        val items = Array(3) { i -> "" }
        SetupComponents.ExplanationSection(
            "\uD83D\uDD0D",
            explanationTitle,
            explanationItem,
            state.cardBackground,
            state.textColor,
            state.subTextColor,
            state.accentColor,
            null,
            composer,
            6,
        )
        SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, 16f), composer)
        val manualTitle = ga.b_2.v(R.string.setup_location_denied_manual_title, composer)
        val manualTitleSize = oh.g_2.t(19)
        val bold = r2.m_2.u
        val colorScheme = r0.u_2.a
        r0.t1_2.b(
            manualTitle, null, (composer.k(colorScheme) as r0.s_2).o, manualTitleSize, bold, null, 0L, null, 0L,
            0, false, 0, 0, null, composer, 199680, 0, 131026,
        )
        val smallGap = 12f
        SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, smallGap), composer)
        val instructions = ga.b_2.v(R.string.setup_location_denied_instructions, composer)
        val instructionsSize = oh.g_2.t(13)
        r0.t1_2.b(
            instructions, null, (composer.k(colorScheme) as r0.s_2).s, instructionsSize, null, null, 0L, null,
            oh.g_2.t(20), 0, false, 0, 0, null, composer, 3072, 6, 130034,
        )
        SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, smallGap), composer)
        // The order here is the order in which InstructionList shows the manual steps.
        items[0] = ga.b_2.v(R.string.setup_location_denied_step_1, composer)
        items[1] = ga.b_2.v(R.string.setup_location_denied_step_2, composer)
        items[2] = ga.b_2.v(R.string.setup_location_denied_step_3, composer)
        SetupComponents.InstructionList(com.bumptech.glide.e_2.I(items), null, composer, 0)
        SetupHubComposables.spacerBox(com.google.crypto.tink.aead.d_2.D(scope), composer)
        composer.R(452527411)
        // The error line is placed in its own R/p group and appears only when showError is true.
        // Its text reports that opening the settings failed.
        if (showError) {
            SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, smallGap), composer)
            val errorText = ga.b_2.v(R.string.setup_settings_open_failed, composer)
            val errorSize = oh.g_2.t(13)
            r0.t1_2.b(
                errorText, null, (composer.k(colorScheme) as r0.s_2).w, errorSize, null, null, 0L, null,
                oh.g_2.t(18), 0, false, 0, 0, null, composer, 3072, 6, 130034,
            )
        }
        composer.p(false)
        SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, sectionGap), composer)
        // This calls onOpenSettings. The error line above is shown only when the caller passes
        // showError as true.
        SetupComponents.PrimaryButton(
            ga.b_2.v(R.string.setup_open_app_settings, composer),
            onOpenSettings,
            null,
            false,
            composer,
            0,
        )
        SetupHubComposables.spacerBox(androidx.compose.foundation.layout.c_2.b(modifier, 8f), composer)
        val skipText = ga.b_2.v(R.string.setup_skip_step, composer)
        // The skip link is aligned inside scope with g1.a_2.n instead of filling the width.
        val skipModifier = scope.a(modifier, g1.a_2.n)
        SetupComponents.TextLinkButton(skipText, onSkip, skipModifier, composer, 0)
    }
}

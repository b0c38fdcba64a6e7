package app.setup

import com.ralmetor.gpsjoystick.R
import e0.k1_2
import r0.t1_2
import u0.o_2

/**
 * Mode 0 renders the confirm label and also passes r2.m_2.u. Every other mode renders the cancel
 * label. Use the shared CONFIRM and CANCEL instances.
 */
class ExitDialogButton(val mode: Int) : Function3<k1_2, o_2, Int, Unit> {
    override fun invoke(button: k1_2, composer: o_2, flags: Int) {
        if (mode != 0) {
            // When the masked flags equal 16 and composer.x() is true, only composer.L() runs and
            // no text is emitted.
            if ((flags and 0x11) == 16 && composer.x()) {
                composer.L()
            } else {
                t1_2.b(
                    ga.b_2.v(R.string.setup_exit_dialog_cancel, composer), null, 0L, 0L,
                    null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                )
            }
        } else if ((flags and 0x11) == 16 && composer.x()) {
            composer.L()
        } else {
            t1_2.b(
                ga.b_2.v(R.string.setup_exit_dialog_confirm, composer), null, 0L, 0L,
                r2.m_2.u, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131038,
            )
        }
    }

    companion object {
        val CONFIRM = ExitDialogButton(0)
        val CANCEL = ExitDialogButton(1)
    }
}

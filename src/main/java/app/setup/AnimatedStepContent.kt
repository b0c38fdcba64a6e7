package app.setup

import u0.o_2

/**
 * index is zero-based, as WelcomeScreen passes it from forEachIndexed.
 */
class AnimatedStepContent(val page: SetupStep, val index: Int) : Function3<z.f_2, o_2, Int, Unit> {
    override fun invoke(scope: z.f_2, composer: o_2, flags: Int) {
        // Steps are shown with one-based numbers.
        val number = index + 1
        com.bumptech.glide.c_2.g(page, number, composer, 0)
    }
}

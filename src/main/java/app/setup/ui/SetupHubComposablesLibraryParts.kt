package app.setup.ui

import java.io.Serializable

/**
 * Library code that R8 had merged into SetupHubComposables' companion: a memoizing-supplier
 * factory of a collections library, under its obfuscated names. Nothing in the app calls it. It is
 * kept here as it was, out of the build.
 */
internal object SetupHubComposablesLibraryParts {

        /** Wraps a supplier so that its value is computed once; already memoizing suppliers are returned as they are. */
        @JvmStatic
        fun memoize(delegate: ca.e_2): ca.e_2 {
            if (delegate !is ca.g_2) {
                if (delegate is ca.f_2) {
                    return delegate
                }
                // Checked only after both wrapper types, so a wrapper that is also Serializable is
                // returned as it is, not wrapped again.
                if (delegate is Serializable) {
                    return ca.f_2(delegate)
                }
                // Every other delegate is stored in a new ca.g_2 through its p field.
                val supplier = ca.g_2()
                supplier.p = delegate
                return supplier
            }
            return delegate
        }
}

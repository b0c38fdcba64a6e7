/*
 * Immutable values for one widget list entry, either a favorite or a route.
 */
package app.widget

data class WidgetItem(
    val id: String,
    val name: String,
    val isRoute: Boolean,
    val lat: Double,
    val lng: Double,
    val alt: Double
)

package screen

/** A status message shown as one list item. */
class StatusScreenState(val message: String?)

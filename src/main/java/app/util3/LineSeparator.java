package app.util3;

/**
 * Line separators.
 */
public enum LineSeparator {
    /** Carriage return.*/
    CR,
    /** Carriage return followed by line feed. */
    CRLF,
    /** Line feed.*/
    LF
}

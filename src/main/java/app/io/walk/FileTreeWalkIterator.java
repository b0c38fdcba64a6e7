/*
 * Extends Kotlin's AbstractIterator for a FileTreeWalk and keeps a public ArrayDeque stack.
 * computeNext throws ClassCastException when the stack has a top element, and otherwise sets the
 * inherited field p to 2.
 */
package app.io.walk;

import java.util.ArrayDeque;

import kotlin.collections.AbstractIterator;
import kotlin.io.FileTreeWalk;

public final class FileTreeWalkIterator extends AbstractIterator {
    public final ArrayDeque stack = new ArrayDeque<>();

    public FileTreeWalkIterator(FileTreeWalk fileTreeWalk) {
        // Always fails with a NullPointerException
        throw null;
    }

    @Override // kotlin.collections.AbstractIterator
    public final void computeNext() {
        if (stack.peek() != null) {
            throw new ClassCastException();
        }
        p = 2;
    }
}

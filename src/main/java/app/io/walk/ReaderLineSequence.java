/*
 * Presents a BufferedReader's lines as a Kotlin Sequence of Strings. iterator() hands this object
 * to Kotlin's line-sequence iterator, so every iterator draws from the one reader field.
 */
package app.io.walk;

import java.io.BufferedReader;
import java.util.Iterator;

import kotlin.io.LinesSequence$iterator$1;
import kotlin.sequences.Sequence;

public final class ReaderLineSequence implements Sequence<String> {

    public final BufferedReader reader;

    public ReaderLineSequence(BufferedReader bufferedReader) {
        this.reader = bufferedReader;
    }

    @Override // kotlin.sequences.Sequence
    public Iterator<String> iterator() {
        return new LinesSequence$iterator$1(this);
    }
}

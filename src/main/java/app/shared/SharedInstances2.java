/*
 * Holds a single process-wide FlagBox, created when this class is first initialized.
 */
package app.shared;

import app.ads2.FlagBox;

public abstract class SharedInstances2 {

    public static final FlagBox instance = new FlagBox();
}

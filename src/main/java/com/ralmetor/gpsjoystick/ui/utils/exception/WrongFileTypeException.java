package com.ralmetor.gpsjoystick.ui.utils.exception;

/**
 * The picked file is not of the type the import expects.
 */
public class WrongFileTypeException extends Exception {
}

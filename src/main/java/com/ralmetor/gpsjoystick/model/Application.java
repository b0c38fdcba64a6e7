package com.ralmetor.gpsjoystick.model;

import app.model.ApplicationBuilder;

/**
 * An installed app: its label and package name.
 */
public abstract class Application {

    public abstract String getName();

    public abstract String getPackageName();

    public abstract ApplicationBuilder toBuilder();
}

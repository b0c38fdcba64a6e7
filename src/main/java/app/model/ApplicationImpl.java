/*
 * Immutable value pairing a name with a package name. It is compared by value against any
 * Application and can be turned back into an ApplicationBuilderImpl to make a changed copy.
 */
package app.model;

import com.ralmetor.gpsjoystick.model.Application;

public final class ApplicationImpl extends Application {
    public final String name;
    public final String packageName;

    public ApplicationImpl(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any Application subtype and compares through its getters, not its fields.
        if (!(obj instanceof Application)) {
            return false;
        }
        Application app = (Application) obj;
        // Dereferences name and packageName, so both must be non-null;
        // ApplicationBuilderImpl.build enforces that.
        if (!this.name.equals(app.getName()) || !this.packageName.equals(app.getPackageName())) {
            return false;
        }
        return true;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public final int hashCode() {
        // Mixes the two string hashes with the multiplier 1000003 in the same field order as
        // equals, so equal values hash alike.
        return ((this.name.hashCode() ^ 1000003) * 1000003) ^ this.packageName.hashCode();
    }

    @Override
    public final ApplicationBuilder toBuilder() {
        // Copies the current values into a fresh builder, so callers can change fields and rebuild
        // without altering this instance.
        ApplicationBuilderImpl applicationBuilderImpl = new ApplicationBuilderImpl();
        applicationBuilderImpl.name = getName();
        applicationBuilderImpl.packageName = getPackageName();
        return applicationBuilderImpl;
    }

    @Override
    public final String toString() {
        return "Application{name=" + this.name + ", packageName=" + this.packageName + "}";
    }
}

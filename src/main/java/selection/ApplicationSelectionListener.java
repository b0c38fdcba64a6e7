package selection;

import com.ralmetor.gpsjoystick.model.Application;

/**
 * Listener of ApplicationListAdapter: the tapped application.
 */
public interface ApplicationSelectionListener {
    void onApplicationClicked(Application application);
}

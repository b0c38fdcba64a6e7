/*
 * Runs one of ten static RouteMapView tasks on the captured view, chosen by the selector, so a
 * single Runnable class can be posted for any of them.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

public final class RouteMapRunnable implements Runnable {
    public final int selector;
    public final RouteMapView view;

    public RouteMapRunnable(RouteMapView view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    @Override
    public final void run() {
        // Selectors 0 through 8 map to the first through ninth tasks; 9 and any other value,
        // negatives included, run runTenthTask.
        switch (selector) {
            case 0: { RouteMapView.runFirstTask(view); break; }
            case 1: { RouteMapView.runSecondTask(view); break; }
            case 2: { RouteMapView.runThirdTask(view); break; }
            case 3: { RouteMapView.runFourthTask(view); break; }
            case 4: { RouteMapView.runFifthTask(view); break; }
            case 5: { RouteMapView.runSixthTask(view); break; }
            case 6: { RouteMapView.runSeventhTask(view); break; }
            case 7: { RouteMapView.runEighthTask(view); break; }
            case 8: { RouteMapView.runNinthTask(view); break; }
            default: { RouteMapView.runTenthTask(view); break; }
        }
    }
}

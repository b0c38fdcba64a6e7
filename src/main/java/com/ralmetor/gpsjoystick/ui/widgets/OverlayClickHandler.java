/*
 * Turns one OverlayView into many click listeners by tagging each instance with an int selector.
 * onClick maps selectors 0 through 17 to the matching static OverlayView button handler and sends
 * any other value to the nineteenth handler, passing both the overlay and the clicked View.
 */
package com.ralmetor.gpsjoystick.ui.widgets;

import android.view.View;

public final class OverlayClickHandler implements View.OnClickListener {
    /**
     * Selects the handler: selector n calls the (n+1)th method, so 3 calls onFourthButtonClick.
     */
    public final int selector;
    public final OverlayView view;

    public OverlayClickHandler(OverlayView view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // The parameter view shadows the field, so this.view is the overlay and view is the
        // clicked widget; swapping them would hand each handler the wrong objects.
        switch (selector) {
            case 0: OverlayView.onFirstButtonClick(this.view, view); return;
            case 1: OverlayView.onSecondButtonClick(this.view, view); return;
            case 2: OverlayView.onThirdButtonClick(this.view, view); return;
            case 3: OverlayView.onFourthButtonClick(this.view, view); return;
            case 4: OverlayView.onFifthButtonClick(this.view, view); return;
            case 5: OverlayView.onSixthButtonClick(this.view, view); return;
            case 6: OverlayView.onSeventhButtonClick(this.view, view); return;
            case 7: OverlayView.onEighthButtonClick(this.view, view); return;
            case 8: OverlayView.onNinthButtonClick(this.view, view); return;
            case 9: OverlayView.onTenthButtonClick(this.view, view); return;
            case 10: OverlayView.onEleventhButtonClick(this.view, view); return;
            case 11: OverlayView.onTwelfthButtonClick(this.view, view); return;
            case 12: OverlayView.onThirteenthButtonClick(this.view, view); return;
            case 13: OverlayView.onFourteenthButtonClick(this.view, view); return;
            case 14: OverlayView.onFifteenthButtonClick(this.view, view); return;
            case 15: OverlayView.onSixteenthButtonClick(this.view, view); return;
            case 16: OverlayView.onSeventeenthButtonClick(this.view, view); return;
            case 17: OverlayView.onEighteenthButtonClick(this.view, view); return;
            // Catches 18 and also out-of-range values such as -1 or 42, so every click reaches
            // some handler.
            default: OverlayView.onNineteenthButtonClick(this.view, view); return;
        }
    }
}

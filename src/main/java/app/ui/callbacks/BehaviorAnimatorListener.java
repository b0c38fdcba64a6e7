/*
 * Adapts one animator listener to many targets: the constructor stores an untyped target and an
 * integer kind, and each callback casts the target to the type that kind expects before resetting
 * its state. The end callback handles the most kinds, by clearing stored animator references,
 * restoring translation or background, or settling sheet behaviors into state 5 and requesting a
 * relayout. Cancel acts only for kind 4, and start acts only for kind 2. A kind paired with the
 * wrong target type fails with ClassCastException at its first callback.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import i6.s_2;

import java.lang.ref.Reference;
import java.util.ArrayList;

// Animator listener shared by several views and behaviors; {@code kind} picks what to reset
// when the animation starts, ends or is cancelled.
public final class BehaviorAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    /**
     * Cast to a different type in each branch, so it must match the kind passed with it.
     */
    public final Object target;

    public BehaviorAnimatorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (this.kind) {
            case 4:
                // Clears the same fields as the kind 4 end branch, so the layout drops its
                // animator whether the animation finished or was cancelled.
                ActionBarOverlayLayout layout = (ActionBarOverlayLayout) this.target;
                layout.mCurrentActionBarTopAnimator = null;
                layout.mAnimatingForFling = false;
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                View view = (View) obj;
                view.setBackgroundResource(android.R.color.transparent);
                break;
            case 1:
                s_2 animated = (s_2) obj;
                animated.m();
                // Removing this listener keeps it from firing again on a later run of the same
                // animator.
                animation.removeListener(this);
                break;
            case 2:
                j6.e_2 drawable = (j6.e_2) obj;
                // Iterates a copy of drawable.t, so changes to that collection during setTintList
                // do not disturb the loop; when several entries carry a tint list, the last
                // non-null one is what remains set.
                ArrayList entries = new ArrayList(drawable.t);
                int size = entries.size();
                for (int i = 0; i < size; i++) {
                    ColorStateList tintList = ((b9.a_2) entries.get(i)).b.D;
                    if (tintList != null) {
                        drawable.setTintList(tintList);
                    }
                }
                break;
            case 3:
                k9.f_2 slide = (k9.f_2) obj;
                slide.b.setTranslationY(0.0f);
                slide.b(0.0f);
                break;
            case 4:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
                actionBarOverlayLayout.mCurrentActionBarTopAnimator = null;
                actionBarOverlayLayout.mAnimatingForFling = false;
                break;
            case 5:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) obj;
                // The state is set before the relayout is requested, so the relayout sees the new
                // state; the view is skipped when the reference is null or already cleared.
                sideSheetBehavior.setStateInternal(5);
                Reference reference = sideSheetBehavior.viewRef;
                if (reference != null && reference.get() != null) {
                    ((View) sideSheetBehavior.viewRef.get()).requestLayout();
                }
                break;
            case 6:
                u9.j_2 sheet = (u9.j_2) obj;
                sheet.p();
                sheet.r.start();
                break;
            case 7:
                ((HideBottomViewOnScrollBehavior) obj).currentAnimator = null;
                break;
            case 8:
                ((HideViewOnScrollBehavior) obj).currentAnimator = null;
                break;
            case 9:
                ((ExpandableTransformationBehavior) obj).currentAnimation = null;
                break;
            // Kind 10 and any other unmatched value treat the target as a BottomSheetBehavior.
            default:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) obj;
                bottomSheetBehavior.setStateInternal(5);
                Reference reference2 = bottomSheetBehavior.viewRef;
                if (reference2 != null && reference2.get() != null) {
                    ((View) bottomSheetBehavior.viewRef.get()).requestLayout();
                }
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 2:
                j6.e_2 drawable = (j6.e_2) this.target;
                ArrayList entries = new ArrayList(drawable.t);
                for (int i = 0; i < entries.size(); i++) {
                    b9.c_2 state = ((b9.a_2) entries.get(i)).b;
                    ColorStateList tintList = state.D;
                    if (tintList != null) {
                        // At start the tint resolves to one color for the entry's state H, falling
                        // back to the default color, whereas the end branch restores the full
                        // ColorStateList.
                        drawable.setTint(tintList.getColorForState(state.H, tintList.getDefaultColor()));
                    }
                }
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}

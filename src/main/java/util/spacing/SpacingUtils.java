/*
 * Runs a pass/fail spacing test over a list of placed elements. Lists with fewer than two elements
 * pass at once. Otherwise each neighbouring pair yields a TimeSpan packing the absolute x and y
 * offsets of their positions. These are folded left to right with TimeSpan.combine, and the result
 * is true only when the folded y component is below the folded x component.
 */
package util.spacing;

import collections.CollectionUtils;

import app.tasks2.DistancePacker;

import com.bumptech.glide.e_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;

import layout.PlacedElement;

import units.TimeSpan;

public abstract class SpacingUtils {
    /**
     * Every element must be a PlacedElement, because each one is cast when its pair is measured.
     */
    public final static boolean hasMinimumSpacing(ArrayList contextList) {
        if (contextList.size() < 2) {
            return true;
        }
        List it;
        if (contextList.size() == 0 || contextList.size() == 1) {
            it = EmptyList.INSTANCE;
        } else {
            // absolute offsets between each pair of neighbouring elements
            Collection items = new ArrayList();
            it = (List) items;
            Object previous = contextList.get(0);
            int lastOffset = e_2.B(contextList);
            int counter = 0;
            // Each pass measures the current element against the one before it and then advances
            // previous, so offsets are taken between neighbours, not against the first element.
            while (counter < lastOffset) {
                counter++;
                Object next = contextList.get(counter);
                PlacedElement ctx2 = (PlacedElement) next;
                PlacedElement ctx1 = (PlacedElement) previous;
                float dx = Math.abs(TimeSpan.getX(ctx1.getPlacement().getPosition()) - TimeSpan.getX(ctx2.getPlacement().getPosition()));
                float dy = Math.abs(TimeSpan.getY(ctx1.getPlacement().getPosition()) - TimeSpan.getY(ctx2.getPlacement().getPosition()));
                items.add(new TimeSpan(DistancePacker.pack(dx, dy)));
                previous = next;
            }
        }
        long distance;
        // A single pair needs no folding, so its packed offsets are used as they are.
        if (((Collection) it).size() == 1) {
            distance = ((TimeSpan) CollectionUtils.first(it)).packedValue;
        } else {
            if (it.isEmpty()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }
            Object accumulator = CollectionUtils.first(it);
            int lastOffset = e_2.B(it);
            int counter = 1;
            if (counter <= lastOffset) {
                while (true) {
                    long currentValue = ((TimeSpan) it.get(counter)).packedValue;
                    long nextAccumulator = TimeSpan.combine(((TimeSpan) accumulator).packedValue, currentValue);
                    accumulator = new TimeSpan(nextAccumulator);
                    if (counter != lastOffset) {
                        counter++;
                    } else {
                        break;
                    }
                }
            }
            distance = ((TimeSpan) accumulator).packedValue;
        }
        float distanceX = TimeSpan.getX(distance);
        boolean isSmaller = TimeSpan.getY(distance) < distanceX;
        return isSmaller;
    }
}

package app.ads2;

import mathutil.FloatMath;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Library code that R8 had merged into PurchaseValidator: ConstraintLayout's DependencyGraph
 * (runs, groups and direct measuring), which reused PurchaseValidator's fields. Nothing in the app
 * calls it. Kept here as it was, out of the build (exclude list), so that PurchaseValidator builds
 * with the receipt validation alone.
 */
final class PurchaseValidatorLibraryParts {
    public Object disposablesOrMeasure;
    public Object settingsOrContainer;
    public Object serviceOrContainer;
    public Serializable packageNameOrRuns;
    public Object listenerOrMeasurer;
    public Object billingOrGroups;

    /**
     * Flood-fills from node and puts every reachable run without a group into group. The group is
     * created on first use and appended to groups. A run that already has a group stops the walk,
     * which ends recursion on cycles. The container's own two runs are never grouped. Recursion
     * depth grows with the length of connected chains.
     */
    public void collectGroup(g3.e_2 node, int orientation, ArrayList groups, g3.k group) {
        g3.n_2 run = node.d;
        g3.k runGroup = run.c;
        g3.e_2 endNode = run.i;
        g3.e_2 startNode = run.h;
        if (runGroup == null) {
            f3.d_2 container = (f3.e_2) settingsOrContainer;
            if (run != container.d && run != container.e) {
                if (group == null) {
                    group = new g3.k();
                    group.a = null;
                    group.b = new ArrayList<>();
                    group.a = run;
                    groups.add(group);
                }
                // Assigned before recursing, so any path back to this run stops at the runGroup
                // check.
                run.c = group;
                group.b.add(run);
                // Entries in k are followed only when they are g3.e_2; other entries are skipped.
                ArrayList startDependents = startNode.k;
                int startCount = startDependents.size();
                int extraIndex = 0;
                int startIndex = 0;
                while (startIndex < startCount) {
                    Object item = startDependents.get(startIndex);
                    startIndex++;
                    g3.d_2 dependent = (g3.d_2) item;
                    if (dependent instanceof g3.e_2) {
                        collectGroup((g3.e_2) dependent, orientation, groups, group);
                    }
                }
                ArrayList endDependents = endNode.k;
                int endCount = endDependents.size();
                int endIndex = 0;
                while (endIndex < endCount) {
                    Object item = endDependents.get(endIndex);
                    endIndex++;
                    g3.d_2 dependent = (g3.d_2) item;
                    if (dependent instanceof g3.e_2) {
                        collectGroup((g3.e_2) dependent, orientation, groups, group);
                    }
                }
                if (orientation == 1 && run instanceof g3.l_2) {
                    ArrayList extraDependents = ((g3.l_2) run).k_2.k;
                    int extraCount = extraDependents.size();
                    int extraDependentIndex = 0;
                    while (extraDependentIndex < extraCount) {
                        Object item = extraDependents.get(extraDependentIndex);
                        extraDependentIndex++;
                        g3.d_2 dependent = (g3.d_2) item;
                        if (dependent instanceof g3.e_2) {
                            collectGroup((g3.e_2) dependent, orientation, groups, group);
                        }
                    }
                }
                // Entries in l are cast without a check, so each one must be a g3.e_2 or a
                // ClassCastException follows.
                ArrayList startDependencies = startNode.l;
                int startDependencyCount = startDependencies.size();
                int startDependencyIndex = 0;
                while (startDependencyIndex < startDependencyCount) {
                    Object item = startDependencies.get(startDependencyIndex);
                    startDependencyIndex++;
                    collectGroup((g3.e_2) item, orientation, groups, group);
                }
                ArrayList endDependencies = endNode.l;
                int endDependencyCount = endDependencies.size();
                int endDependencyIndex = 0;
                while (endDependencyIndex < endDependencyCount) {
                    Object item = endDependencies.get(endDependencyIndex);
                    endDependencyIndex++;
                    collectGroup((g3.e_2) item, orientation, groups, group);
                }
                if (orientation == 1 && run instanceof g3.l_2) {
                    ArrayList extraDependencies = ((g3.l_2) run).k_2.l;
                    int extraDependencyCount = extraDependencies.size();
                    while (extraIndex < extraDependencyCount) {
                        Object item = extraDependencies.get(extraIndex);
                        extraIndex++;
                        collectGroup((g3.e_2) item, orientation, groups, group);
                    }
                }
            }
        }
    }

    /**
     * A single pass that measures every child whose size can be fixed without solving and marks it
     * done (a = true). Children left with a false are handled later by measureUnresolved.
     */
    public void resolveDimensions(f3.e_2 container) {
        ArrayList children = container.p0;
        int[] containerBehaviors = container.o0;
        int size = children.size();
        int i = 0;
        while (i < size) {
            Object item = children.get(i);
            i++;
            f3.d_2 widget = (f3.d_2) item;
            int[] behaviors = widget.o0;
            f3.c_2[] anchors = widget.P;
            f3.c_2 bottomAnchor = widget.K;
            f3.c_2 topAnchor = widget.I;
            f3.c_2 rightAnchor = widget.J;
            f3.c_2 leftAnchor = widget.H;
            int horizontalBehavior = behaviors[0];
            int verticalBehavior = behaviors[1];
            // Widgets with f0 == 8 are marked done and never measured.
            if (widget.f0 == 8) {
                widget.a = true;
                continue;
            }
            float widthPercent = widget.v;
            if (widthPercent < 1.0F && horizontalBehavior == 3) {
                widget.q = 2;
            }
            float heightPercent = widget.y;
            if (heightPercent < 1.0F && verticalBehavior == 3) {
                widget.r = 2;
            }
            // A positive ratio V switches the behavior-3 side to strategy 3 when the other side is
            // 1 or 2. When both sides are 3, only a strategy that is still 0 changes.
            if (widget.V > 0.0F) {
                if (horizontalBehavior == 3 && (verticalBehavior == 2 || verticalBehavior == 1)) {
                    widget.q = 3;
                } else if (verticalBehavior == 3 && (horizontalBehavior == 2 || horizontalBehavior == 1)) {
                    widget.r = 3;
                } else if (horizontalBehavior == 3 && verticalBehavior == 3) {
                    if (widget.q == 0) {
                        widget.q = 3;
                    }
                    if (widget.r == 0) {
                        widget.r = 3;
                    }
                }
            }
            // Strategy 1 needs both anchors connected. If either f is null, the side is treated as
            // behavior 2. Only the local copy changes; widget.o0 keeps its value.
            if (horizontalBehavior == 3 && widget.q == 1 && (leftAnchor.f == null || rightAnchor.f == null)) {
                horizontalBehavior = 2;
            }
            if (verticalBehavior == 3 && widget.r == 1 && (topAnchor.f == null || bottomAnchor.f == null)) {
                verticalBehavior = 2;
            }
            // Copied into the runs only after the adjustments above, so the runs see the final
            // values.
            g3.n_2 horizontalRun = widget.d;
            horizontalRun.d = horizontalBehavior;
            int horizontalStrategy = widget.q;
            horizontalRun.a = horizontalStrategy;
            g3.n_2 verticalRun = widget.e;
            verticalRun.d = verticalBehavior;
            int verticalStrategy = widget.r;
            verticalRun.a = verticalStrategy;
            if (horizontalBehavior != 4 && horizontalBehavior != 1 && horizontalBehavior != 2 || verticalBehavior != 4 && verticalBehavior != 1 && verticalBehavior != 2) {
                if (horizontalBehavior == 3 && (verticalBehavior == 2 || verticalBehavior == 1)) {
                    if (horizontalStrategy == 3) {
                        if (verticalBehavior == 2) {
                            measure(2, 0, 2, 0, widget);
                        }
                        int height = widget.k();
                        // Width comes from height times ratio, rounded: a height of 100 with V 1.5
                        // gives (int)(150 + 0.5) = 150.
                        measure(1, (int) (height * widget.V + 0.5F), 1, height, widget);
                        widget.d.e.d(widget.n());
                        widget.e.e.d(widget.k());
                        widget.a = true;
                        continue;
                    }
                    if (horizontalStrategy == 1) {
                        measure(2, 0, verticalBehavior, 0, widget);
                        // Strategy 1 records the measured width in m without resolving it, so the
                        // widget stays undone.
                        widget.d.e.m = widget.n();
                        continue;
                    }
                    if (horizontalStrategy == 2) {
                        int parentBehavior = containerBehaviors[0];
                        // A percent width resolves only when the parent's horizontal behavior is 1
                        // or 4; otherwise the widget falls through to the later checks. For
                        // example, 0.5 of 301 gives (int)(150.5 + 0.5) = 151.
                        if (parentBehavior == 1 || parentBehavior == 4) {
                            measure(1, (int) (widthPercent * container.n() + 0.5F), verticalBehavior, widget.k(), widget);
                            widget.d.e.d(widget.n());
                            widget.e.e.d(widget.k());
                            widget.a = true;
                            continue;
                        }
                    } else if (anchors[0].f == null || anchors[1].f == null) {
                        measure(2, 0, verticalBehavior, 0, widget);
                        widget.d.e.d(widget.n());
                        widget.e.e.d(widget.k());
                        widget.a = true;
                        continue;
                    }
                }
                if (verticalBehavior == 3 && (horizontalBehavior == 2 || horizontalBehavior == 1)) {
                    if (verticalStrategy == 3) {
                        if (horizontalBehavior == 2) {
                            measure(2, 0, 2, 0, widget);
                        }
                        int width = widget.n();
                        float ratio = widget.V;
                        // W == -1 inverts the ratio: V 2.0 becomes 0.5, so a width of 200 gives a
                        // height of 100.
                        if (widget.W == -1) {
                            ratio = 1.0F / ratio;
                        }
                        measure(1, width, 1, (int) (width * ratio + 0.5F), widget);
                        widget.d.e.d(widget.n());
                        widget.e.e.d(widget.k());
                        widget.a = true;
                        continue;
                    }
                    if (verticalStrategy == 1) {
                        measure(horizontalBehavior, 0, 2, 0, widget);
                        widget.e.e.m = widget.k();
                        continue;
                    }
                    if (verticalStrategy == 2) {
                        int parentBehavior = containerBehaviors[1];
                        if (parentBehavior == 1 || parentBehavior == 4) {
                            measure(horizontalBehavior, widget.n(), 1, (int) (heightPercent * container.k() + 0.5F), widget);
                            widget.d.e.d(widget.n());
                            widget.e.e.d(widget.k());
                            widget.a = true;
                            continue;
                        }
                    } else if (anchors[2].f == null || anchors[3].f == null) {
                        measure(horizontalBehavior, 0, 2, 0, widget);
                        widget.d.e.d(widget.n());
                        widget.e.e.d(widget.k());
                        widget.a = true;
                        continue;
                    }
                }
                if (horizontalBehavior == 3 && verticalBehavior == 3) {
                    // With both sides 3, strategy 1 on either side measures as wrap and records m
                    // only. The percent sizes resolve only when the parent is behavior 1 on both
                    // axes.
                    if (horizontalStrategy != 1 && verticalStrategy != 1) {
                        if (verticalStrategy == 2 && horizontalStrategy == 2 && containerBehaviors[0] == 1 && containerBehaviors[1] == 1) {
                            measure(1, (int) (widthPercent * container.n() + 0.5F), 1, (int) (heightPercent * container.k() + 0.5F), widget);
                            widget.d.e.d(widget.n());
                            widget.e.e.d(widget.k());
                            widget.a = true;
                        }
                    } else {
                        measure(2, 0, 2, 0, widget);
                        widget.d.e.m = widget.n();
                        widget.e.e.m = widget.k();
                    }
                }
            } else {
                int width = widget.n();
                if (horizontalBehavior == 4) {
                    // Behavior 4 fills the parent minus both anchors' g values and is then
                    // measured as 1: 400 - 16 - 16 = 368.
                    width = container.n() - leftAnchor.g - rightAnchor.g;
                    horizontalBehavior = 1;
                }
                int height = widget.k();
                if (verticalBehavior == 4) {
                    height = container.k() - topAnchor.g - bottomAnchor.g;
                    verticalBehavior = 1;
                }
                measure(horizontalBehavior, width, verticalBehavior, height, widget);
                widget.d.e.d(widget.n());
                widget.e.e.d(widget.k());
                widget.a = true;
            }
        }
    }

    /**
     * Rebuilds the run list from scratch and regroups it. Chain runs are added after all
     * per-widget runs. Every run is cleared before any d() is called, so none sees stale state. A
     * second call discards the earlier runs and groups.
     */
    public void buildRuns() {
        f3.d_2 rootWidget = (f3.e_2) settingsOrContainer;
        ArrayList groups = (ArrayList) this.billingOrGroups;
        ArrayList runs = (ArrayList) packageNameOrRuns;
        runs.clear();
        f3.e_2 container = (f3.e_2) serviceOrContainer;
        container.d.f();
        container.e.f();
        runs.add(container.d);
        runs.add(container.e);
        ArrayList children = container.p0;
        int size = children.size();
        HashSet chains = null;
        int i = 0;
        while (i < size) {
            Object item = children.get(i);
            i++;
            f3.d_2 widget = (f3.d_2) item;
            // f3.h_2 widgets get one g3.h_2 run in place of their d and e runs, which are cleared
            // but not listed.
            if (widget instanceof f3.h_2) {
                g3.n_2 run = new g3.h_2(widget);
                widget.d.f();
                widget.e.f();
                run.f = ((f3.h_2) widget).t0;
                runs.add(run);
                continue;
            }
            // The HashSet adds each c_2 object once, even when several widgets hold it. Its
            // iteration order decides where the chains land in runs.
            if (widget.u()) {
                if (widget.b == null) {
                    widget.b = new g3.c_2(widget, 0);
                }
                if (chains == null) {
                    chains = new HashSet<>();
                }
                chains.add(widget.b);
            } else {
                runs.add(widget.d);
            }
            if (widget.v()) {
                if (widget.c == null) {
                    widget.c = new g3.c_2(widget, 1);
                }
                if (chains == null) {
                    chains = new HashSet<>();
                }
                chains.add(widget.c);
            } else {
                runs.add(widget.e);
            }
            if (widget instanceof f3.i_2) {
                runs.add(new g3.i_2(widget));
            }
        }
        if (chains != null) {
            runs.addAll(chains);
        }
        int runCount = runs.size();
        int clearIndex = 0;
        while (clearIndex < runCount) {
            Object item = runs.get(clearIndex);
            clearIndex++;
            ((g3.n_2) item).f();
        }
        int updateCount = runs.size();
        int updateIndex = 0;
        while (updateIndex < updateCount) {
            Object item = runs.get(updateIndex);
            updateIndex++;
            g3.n_2 run = (g3.n_2) item;
            // Runs whose b is the container skip d().
            if (run.b == container) {
                continue;
            }
            run.d();
        }
        groups.clear();
        collectGroups(rootWidget.d, 0, groups);
        collectGroups(rootWidget.e, 1, groups);
        // finished is left false after every rebuild.
        finished = false;
    }

    /**
     * Returns the largest extent any group's head run needs along the given orientation, measured
     * against the container's start and end nodes. Groups headed by a run of the other orientation
     * count as 0. An empty group list returns 0. The long maximum is truncated to int.
     */
    public int computeWrapSize(f3.e_2 container, int orientation) {
        ArrayList groups = (ArrayList) this.billingOrGroups;
        int size = groups.size();
        long wrapSize = 0L;
        for (int index = 0; index < size; index++) {
            g3.n_2 run = ((g3.k) groups.get(index)).a;
            long runSize;
            if (run instanceof g3.c_2 ? ((g3.c_2) run).f != orientation : orientation == 0 ? !(run instanceof g3.j_2) : !(run instanceof g3.l_2)) {
                runSize = 0L;
            } else {
                g3.e_2 containerStart = (orientation == 0 ? container.d : container.e).h;
                g3.e_2 containerEnd = (orientation == 0 ? container.d : container.e).i;
                g3.e_2 runStart = run.h;
                g3.e_2 runEnd = run.i;
                boolean startLinked = runStart.l.contains(containerStart);
                boolean endLinked = runEnd.l.contains(containerEnd);
                long dimension = run.j();
                // Linked to both container edges, the gap is split by bias. For example, a gap of
                // 100 with bias 0.3 gives a start part of (long)(30 + 0.5) = 30.
                if (startLinked && endLinked) {
                    long maxPosition = g3.k.b(runStart, 0L);
                    long minPosition = g3.k.a(runEnd, 0L);
                    long endGap = maxPosition - dimension;
                    int endMargin = runEnd.f;
                    if (endGap >= -endMargin) {
                        endGap += (long) endMargin;
                    }
                    long startOffset = -minPosition - dimension;
                    long startMargin = runStart.f;
                    long startGap = startOffset - startMargin;
                    if (startGap >= startMargin) {
                        startGap -= startMargin;
                    }
                    f3.d_2 widget = run.b;
                    float bias;
                    if (orientation == 0) {
                        bias = widget.c0;
                    } else if (orientation == 1) {
                        bias = widget.d0;
                    } else {
                        bias = -1.0F;
                    }
                    // A bias of 0 or less yields a gap of 0 and avoids dividing by bias.
                    float gap = bias > 0.0F ? (long) (endGap / (1.0F - bias) + startGap / bias) : 0L;
                    long startPart = (long) (gap * bias + 0.5F);
                    long total = startPart + dimension + (long) FloatMath.subtractMultiplyAdd(1.0F, bias, gap, 0.5F);
                    runSize = runStart.f + total - runEnd.f;
                } else if (startLinked) {
                    runSize = Math.max(g3.k.b(runStart, runStart.f), runStart.f + dimension);
                } else if (endLinked) {
                    runSize = Math.max(-g3.k.a(runEnd, runEnd.f), -runEnd.f + dimension);
                } else {
                    long startMarginValue = runStart.f;
                    runSize = run.j() + startMarginValue - runEnd.f;
                }
            }
            wrapSize = Math.max(wrapSize, runSize);
        }
        return (int) wrapSize;
    }

    /**
     * Starts grouping from a root run on one orientation, with a null group so each unvisited
     * component becomes its own group. Orientation 1 casts run to g3.l_2, so that root run must be
     * one.
     */
    public void collectGroups(g3.n_2 run, int orientation, ArrayList groups) {
        g3.e_2 startNode = run.h;
        g3.e_2 endNode = run.i;
        ArrayList startDependents = startNode.k;
        int startCount = startDependents.size();
        int extraIndex = 0;
        int startIndex = 0;
        while (startIndex < startCount) {
            Object item = startDependents.get(startIndex);
            startIndex++;
            g3.d_2 dependent = (g3.d_2) item;
            if (dependent instanceof g3.e_2) {
                collectGroup((g3.e_2) dependent, orientation, groups, null);
                continue;
            }
            // A dependent run is entered through its start node h here, and through its end node i
            // in the loop below.
            if (dependent instanceof g3.n_2) {
                collectGroup(((g3.n_2) dependent).h, orientation, groups, null);
            }
        }
        ArrayList endDependents = endNode.k;
        int endCount = endDependents.size();
        int endIndex = 0;
        while (endIndex < endCount) {
            Object item = endDependents.get(endIndex);
            endIndex++;
            g3.d_2 dependent = (g3.d_2) item;
            if (dependent instanceof g3.e_2) {
                collectGroup((g3.e_2) dependent, orientation, groups, null);
                continue;
            }
            if (dependent instanceof g3.n_2) {
                collectGroup(((g3.n_2) dependent).i, orientation, groups, null);
            }
        }
        if (orientation == 1) {
            ArrayList extraDependents = ((g3.l_2) run).k_2.k;
            int extraCount = extraDependents.size();
            while (extraIndex < extraCount) {
                Object item = extraDependents.get(extraIndex);
                extraIndex++;
                g3.d_2 dependent = (g3.d_2) item;
                if (dependent instanceof g3.e_2) {
                    collectGroup((g3.e_2) dependent, orientation, groups, null);
                }
            }
        }
    }

    /**
     * Uses one shared g3.b_2: the inputs are written into it, the callback fills the outputs, and
     * those are copied to the widget at once. A nested or concurrent call would overwrite the
     * values in between.
     */
    public void measure(int horizontalBehavior, int width, int verticalBehavior, int height, f3.d_2 widget) {
        g3.b_2 measure = (g3.b_2) this.disposablesOrMeasure;
        measure.a = horizontalBehavior;
        measure.b = verticalBehavior;
        measure.c = width;
        measure.d = height;
        ((i3.f_2) listenerOrMeasurer).b(widget, measure);
        widget.J(measure.e);
        widget.G(measure.f);
        widget.D = measure.h;
        widget.D(measure.g);
    }

    /**
     * Second pass: measures children not yet done from their resolved dimensions. Children with
     * neither side resolved, or with only one side resolved and the other not wrapping, are left
     * as they are.
     */
    public void measureUnresolved() {
        ArrayList children = ((f3.e_2) settingsOrContainer).p0;
        int size = children.size();
        int i = 0;
        while (i < size) {
            Object item = children.get(i);
            i++;
            f3.d_2 widget = (f3.d_2) item;
            if (!widget.a) {
                int[] behaviors = widget.o0;
                int horizontalBehavior = behaviors[0];
                int verticalBehavior = behaviors[1];
                int horizontalStrategy = widget.q;
                int verticalStrategy = widget.r;
                // 1 when the side is behavior 2, or behavior 3 with strategy 1; otherwise 0.
                int horizontalWraps = horizontalBehavior != 2 && (horizontalBehavior != 3 || horizontalStrategy != 1) ? 0 : 1;
                int verticalWraps = verticalBehavior != 2 && (verticalBehavior != 3 || verticalStrategy != 1) ? 0 : 1;
                g3.e_2 horizontalDimension = widget.d.e;
                boolean horizontalResolved = horizontalDimension.j;
                g3.e_2 verticalDimension = widget.e.e;
                boolean verticalResolved = verticalDimension.j;
                if (horizontalResolved && verticalResolved) {
                    measure(1, horizontalDimension.g, 1, verticalDimension.g, widget);
                    widget.a = true;
                } else if (horizontalResolved && verticalWraps != 0) {
                    measure(1, horizontalDimension.g, 2, verticalDimension.g, widget);
                    // Behavior 3 only records the measured size in m and leaves the widget undone.
                    if (verticalBehavior == 3) {
                        widget.e.e.m = widget.k();
                    } else {
                        widget.e.e.d(widget.k());
                        widget.a = true;
                    }
                } else if (verticalResolved && horizontalWraps != 0) {
                    measure(2, horizontalDimension.g, 1, verticalDimension.g, widget);
                    if (horizontalBehavior == 3) {
                        widget.d.e.m = widget.n();
                    } else {
                        widget.d.e.d(widget.n());
                        widget.a = true;
                    }
                }
                // The baseline is set from Z only once the widget is fully done.
                if (widget.a) {
                    g3.f_2 baseline = widget.e.l;
                    if (baseline != null) {
                        baseline.d(widget.Z);
                    }
                }
            }
        }
    }
}

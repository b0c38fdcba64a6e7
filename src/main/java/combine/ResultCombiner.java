package combine;

import java.util.List;

/**
 * Holds the widget's saved order of favorite and route keys while their rows load; the zip function
 * ({@code MigrationHelper} type 22) puts the loaded rows back in this order.
 */
public final class ResultCombiner {

    public final List items;

    public final int kind;

    public ResultCombiner(List items, int kind) {
        this.items = items;
        this.kind = kind;
    }
}

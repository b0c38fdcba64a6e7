/*
 * Collects route fields and produces a Route2 once id, name, coordinates and sort order are set,
 * with folderId optional. name and coordinates reject null in their setters, while id and folderId
 * have no setter and are assigned directly.
 */
package app.model;

import java.util.List;

public final class RouteBuilderImpl extends RouteBuilder {
    /**
     * Raw List, stored as given without being copied here.
     */
    public List coordinates;
    public String folderId;
    public String id;
    public String name;
    public Integer sortOrder;

    @Override
    public final Route2 build() {
        // A builder with only a name and coordinates, for example, reports " id sortOrder".
        String str = "";
        if (this.id == null) {
            str = " id";
        }
        if (this.name == null) {
            str = str + " name";
        }
        if (this.coordinates == null) {
            str = str + " coordinates";
        }
        if (this.sortOrder == null) {
            str = str + " sortOrder";
        }
        if (str.isEmpty()) {
            // sortOrder is unboxed here, after the null check above; folderId may still be null.
            return new Route2(this.id, this.name, this.coordinates, this.sortOrder.intValue(), this.folderId);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override
    public final RouteBuilderImpl setName(String name) {
        if (name != null) {
            this.name = name;
            return this;
        }
        throw new NullPointerException("Null name");
    }

    @Override
    public final RouteBuilderImpl setSortOrder(int sortOrder) {
        this.sortOrder = Integer.valueOf(sortOrder);
        return this;
    }

    @Override
    public final RouteBuilderImpl setCoordinates(List coordinates) {
        if (coordinates != null) {
            this.coordinates = coordinates;
            return this;
        }
        throw new NullPointerException("Null coordinates");
    }
}

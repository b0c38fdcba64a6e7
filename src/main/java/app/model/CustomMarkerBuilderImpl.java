/*
 * Holds boxed marker fields that CustomMarkerImpl.toBuilder copies an existing marker into.
 */
package app.model;

public final class CustomMarkerBuilderImpl extends CustomMarkerBuilder {
    public Integer id;
    public String name;
    public Integer typeId;
    public String typeName;
    public Double latitude;
    public Double longitude;
}

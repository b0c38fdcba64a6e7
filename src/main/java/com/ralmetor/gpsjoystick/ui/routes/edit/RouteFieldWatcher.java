/*
 * Text watcher on the header fields that marks the activity dirty on user typing and copies the
 * field into adapter.route. Index 0 copies the name and any other index copies the sort order.
 */
package com.ralmetor.gpsjoystick.ui.routes.edit;

import app.text.SimpleTextWatcher;

public final class RouteFieldWatcher extends SimpleTextWatcher {

    public final int                fieldIndex;
    public final EditRouteAdapter adapter;

    public RouteFieldWatcher(EditRouteAdapter adapter, int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.adapter = adapter;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.fieldIndex) {
            case 0:
                if (adapter.activity != null && adapter.bindingActive) {
                    adapter.activity.dirty = true;
                }
                // adapter.route changes only while the whole header group is valid, so an invalid
                // edit leaves the last valid value in place.
                if (adapter.routeHolder.group.isValid()) {
                    adapter.route = adapter.route.toBuilder().setName(
                            adapter.routeHolder.name.getText().toString()).build();
                }
                break;
            default:
                if (adapter.activity != null && adapter.bindingActive) {
                    adapter.activity.dirty = true;
                }
                if (adapter.routeHolder.group.isValid()) {
                    // The typed sort order is 1-based and stored 0-based, so typing 3 stores 2.
                    adapter.route = adapter.route.toBuilder().setSortOrder(
                            Integer.valueOf(adapter.routeHolder.sortOrder.getText()
                                    .toString()) - 1).build();
                }
                break;
        }
    }
}

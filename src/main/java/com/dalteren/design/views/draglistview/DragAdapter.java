package com.dalteren.design.views.draglistview;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of a DragListView: holds the shared data list so a drop can reorder it.
 */
public abstract class DragAdapter extends BaseAdapter {
    protected List list;

    public DragAdapter(List<?> list) {
        this.list = list;
    }

    /**
     * 把startPosition的项移到endPosition (same list the caller passed in), then redraws.
     */
    @SuppressWarnings("unchecked")
    public void change(int startPosition, int endPosition) {
        if (list == null || startPosition < 0 || startPosition >= list.size()
                || endPosition < 0 || endPosition >= list.size()) {
            return;
        }
        Object item = list.remove(startPosition);
        list.add(endPosition, item);
        notifyDataSetChanged();
    }
}

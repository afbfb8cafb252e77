package com.jaltatix.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter for the settings spinners. Subclasses override getView to style the closed
 * spinner text.
 */
public class MyArrayAdapter<T> extends ArrayAdapter<T> {

    public MyArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public MyArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}

/*
 * Wraps a list of candidate strings in an ArrayAdapter that renders each one as a
 * simple_list_item_1 row.
 */
package com.telbevan.input.draw;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows each handwriting candidate of the list as text; the list stays the adapter's own.
 */
public class ResultGridAdapter extends ArrayAdapter<String> {

    public ResultGridAdapter(ArrayList<String> results, Context context) {
        super(context, android.R.layout.simple_list_item_1, results);
    }
}

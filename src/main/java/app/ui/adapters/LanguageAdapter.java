/*
 * Adapter for a language Spinner. ArrayAdapter counts the rows from names, while getView inflates
 * or reuses a row and fills in the flag and name at the same position. With fewer flags than
 * names, the extra rows throw.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvebex.migrationapp.R;

/**
 * Language picker rows: each language's flag beside its name. names and flags are read at the
 * same index, so they must be of equal length.
 */
public class LanguageAdapter extends ArrayAdapter<String> {
    /**
     * A layout resource that must contain img_flag and txt_language.
     */
    private int rowLayout;
    private String[] names;
    /**
     * Drawable resource ids, one per name.
     */
    private Integer[] flags;
    private LayoutInflater inflater;

    public LanguageAdapter(Context context, int rowLayout, String[] names, Integer[] flags) {
        super(context, rowLayout, names);
        this.rowLayout = rowLayout;
        this.names = names;
        this.flags = flags;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated only when no view is offered for reuse; a recycled row is refilled below.
            view = this.inflater.inflate(this.rowLayout, parent, false);
        }
        ((ImageView) view.findViewById(R.id.img_flag)).setImageResource(this.flags[position]);
        ((TextView) view.findViewById(R.id.txt_language)).setText(this.names[position]);
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // The open list draws its rows the same way as the closed spinner.
        return getView(position, view, parent);
    }
}

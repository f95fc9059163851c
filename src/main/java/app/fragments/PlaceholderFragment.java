/*
 * Shows the fragment_useful_info layout with no data bound to it; every lifecycle override only
 * calls its superclass method. newInstance returns a plain new instance with no arguments.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalvebex.migrationapp.R;

public class PlaceholderFragment extends Fragment {


    /**
     * Takes no arguments and sets none, so a fragment created again by the system is the same as
     * one made here.
     */
    public static PlaceholderFragment newInstance() {
        return new PlaceholderFragment();
    }

    public PlaceholderFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        View rootView = inflater.inflate(R.layout.fragment_useful_info, container, false);
        return rootView;
    }
}

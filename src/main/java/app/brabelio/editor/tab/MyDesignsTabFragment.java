/*
 * Builds the tab's view from the saved-posters layout, gives its list a three-column grid and
 * fills it with what the database helper returns for type USER.
 */
package app.brabelio.editor.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.data.DatabaseHelper;

/**
 * The "My Designs" tab: the same three-column list of the designs saved as "USER" that
 * MyPosterActivity shows.
 */
public class MyDesignsTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_my_poster, container, false);
        RecyclerView recycler = view.findViewById(R.id.se_recycler);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The query runs once per onCreateView; nothing here reruns it while the view lives.
        recycler.setAdapter(new PosterAdapter(getActivity(), DatabaseHelper.getInstance(getActivity()).getTemplatesByType("USER")));
        return view;
    }
}

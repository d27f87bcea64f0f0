/*
 * Shows the store's new-release apps as a one-column list of icon, name and description. When its
 * view is created, it requests the whole category listing through RetrofitClient, hides the
 * progress bar on any outcome, and gives the apps of the matching category to an inner adapter.
 * The adapter binds each AppInfo to a row and passes the app's URL to whatever app handles it when
 * the icon is tapped. Being inner classes, the adapter and holder use the fragment's getActivity
 * and startActivity.
 */
package app.brabelio.editor.adsutil;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brabelio.editor.R;
import app.brabelio.editor.api.ApiInterface;
import app.brabelio.editor.api.RetrofitClient;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewReleaseFragment extends Fragment{

    /**
     * Looked up in onCreateView and used later by the asynchronous callbacks.
     */
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Stays null until a response contains the matching category.
     */
    NewReleaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All three store tabs inflate this same layout, so it must hold the progress bar and
        // recycler view found below.
        View view = inflater.inflate(R.layout.fragment_store_ads,container,false);
        progressBar = (ProgressBar)view.findViewById(R.id.pbHeaderProgress);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each view creation starts a fresh request; enqueue runs it in the background and reports
        // back through this callback.
        RetrofitClient.getTimeoutRetrofit().create(ApiInterface.class).getAppList().enqueue(new Callback<AppListResponse>(){

            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                progressBar.setVisibility(View.GONE);
                // An error answer has no body, and a body may lack its category list: the page
                // then stays empty.
                if (response.body() == null || response.body().getCategories() == null) {
                    return;
                }
                List<AppCategory> categories = response.body().getCategories();
                int size = categories.size();
                // Only the "New Relieses" category is listed here
                for (int i = 0; i < size; i++) {
                    // If several categories carry this name, each match replaces the adapter, so
                    // the last one is shown; no match leaves the list empty.
                    if (categories.get(i).getName().equals("New Relieses")) {
                        ArrayList<AppInfo> newReleases = categories.get(i).getApps();
                        // One span in vertical orientation gives one row per app, the same shape
                        // as the LinearLayoutManager set earlier.
                        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
                        adapter = new NewReleaseAdapter(newReleases);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                // On failure the bar goes and a message shows; nothing retries.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(progressBar.getContext(), "Fail to get the data..", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    /**
     * Binds each AppInfo of one category to a store_item row; the item count is the size of the
     * list.
     */
    public class NewReleaseAdapter extends RecyclerView.Adapter<NewReleaseAdapter.NewReleaseViewHolder> {
        protected List<AppInfo> apps;

        public NewReleaseAdapter(List<AppInfo> apps) {
            this.apps = apps;
        }

        @Override
        public NewReleaseAdapter.NewReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_item, parent, false);
            return new NewReleaseAdapter.NewReleaseViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public void onBindViewHolder(NewReleaseViewHolder viewHolder, int position) {
            final AppInfo appInfo = apps.get(position);
            // Glide.with(getActivity()) ties the load to the activity's lifecycle; thumbnail(0.1f)
            // first shows the image at a tenth of its size, e.g. 20 by 20 pixels for 200 by 200.
            Glide.with(getActivity())
                    .load(appInfo.getIconUrl())
                    .thumbnail(0.1f)
                    .into(viewHolder.icon);
            viewHolder.name.setText(appInfo.getAppName());
            viewHolder.description.setText(appInfo.getDescription());
            // A new listener is set at every bind and captures this position's appInfo, so a
            // recycled holder opens the app it now shows.
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing URL, or one no installed app can open, leaves the tap without
                    // effect.
                    if (appInfo.getAppUrl() == null) {
                        return;
                    }
                    // ACTION_VIEW lets the system choose an app for the URI's scheme, for instance
                    // a browser for an https link.
                    Uri uri = Uri.parse(appInfo.getAppUrl());
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,uri));
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
        }

        /**
         * Looks up the row's three views once, when created, so each bind only sets their
         * contents.
         */
        public class NewReleaseViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView name;
            public TextView description;

            public NewReleaseViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.appIcon);
                name = (TextView) itemView.findViewById(R.id.appName);
                description = (TextView) itemView.findViewById(R.id.appDesc);
            }
        }
    }
}

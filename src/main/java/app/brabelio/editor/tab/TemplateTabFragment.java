/*
 * Shows downloadable poster templates grouped by category and opens the chosen one in
 * EditActivity. loadPosterList fetches the categories through Retrofit, and each response builds a
 * new CategoryAdapter, whose constructor stores the list in the fragment's categories field. Each
 * category row then gets a CatImageAdapter strip of up to four thumbnails, while "see more" reuses
 * one dialog with a two-column MoreAdapter grid built from that same field, so it depends on a
 * completed load. Every template launch passes the post id through the static
 * SamplePosterUrls.posterJsonUrl instead of the intent and uses request code 1124. The status read
 * in onCreateView decides interstitial ads and which see-more items are locked.
 */
package app.brabelio.editor.tab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.brabelio.editor.R;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.activity.EditActivity;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.api.ApiInterface;
import app.brabelio.editor.api.RetrofitClient;
import app.brabelio.editor.api.SamplePosterUrls;
import app.brabelio.editor.catmodel.cat_list;
import app.brabelio.editor.catmodel.cat_sub_list;
import app.brabelio.editor.catmodel.sub_list;
import app.brabelio.editor.utils.NetworkUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplateTabFragment extends Fragment {
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private TextView headerText;
    private TextView subHeaderText;
    private ImageView headerImage;
    private Button newPosterButton;
    /**
     * currentSubItems, currentCategory and catImageAdapter hold whatever CategoryAdapter bound
     * last and are overwritten on every row bind.
     */
    ArrayList<cat_sub_list> currentSubItems;
    /**
     * Created once per view and reused by every showSeeMore call, which replaces its content each
     * time.
     */
    Dialog seeMoreDialog;
    CategoryAdapter categoryAdapter;
    CatImageAdapter catImageAdapter;
    sub_list currentCategory;
    /**
     * Set by the CategoryAdapter constructor and indexed by showSeeMore; null until the first
     * successful load.
     */
    List<sub_list> categories;
    /**
     * Read once in onCreateView from the "postamaker" preferences, defaulting to "free"; it gates
     * the interstitial on the new poster button and the locks in MoreAdapter.
     */
    String status;
    /**
     * Assigned only on the free path of showSeeMore.
     */
    private RecyclerView.Adapter moreAdapter;

    public TemplateTabFragment() {
    }


    /**
     * Starts the spinner and fetches the category list asynchronously; Retrofit delivers both
     * callbacks on the main thread, so views are touched directly. Each successful call replaces
     * the adapter, so a pull to refresh rebuilds every row.
     */
    private void loadPosterList() {
        this.refreshLayout.setRefreshing(true);
        RetrofitClient.getMainRetrofit().create(ApiInterface.class).getPosterList().enqueue(new Callback<cat_list>() {
            @Override
            public void onResponse(Call<cat_list> call, Response<cat_list> response) {
                TemplateTabFragment.this.refreshLayout.setRefreshing(false);
                // An error status has no body; the previous content stays.
                if (response.body() == null) {
                    return;
                }
                ArrayList<sub_list> categoryList = response.body().getData();
                // One vertical span makes this a plain vertical list.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(TemplateTabFragment.this.getActivity(), 1, GridLayoutManager.VERTICAL, false);
                // Building the adapter also reassigns the fragment's categories, which showSeeMore
                // indexes by row position.
                TemplateTabFragment.this.categoryAdapter = TemplateTabFragment.this.new CategoryAdapter(categoryList);
                TemplateTabFragment.this.recycler.setLayoutManager(gridLayoutManager);
                TemplateTabFragment.this.recycler.setItemAnimator(new DefaultItemAnimator());
                TemplateTabFragment.this.recycler.setAdapter(TemplateTabFragment.this.categoryAdapter);
                // The header text and image are hidden once templates are shown; a failed load or
                // an empty body leaves them as they were.
                TemplateTabFragment.this.headerText.setVisibility(View.GONE);
                TemplateTabFragment.this.subHeaderText.setVisibility(View.GONE);
                TemplateTabFragment.this.headerImage.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<cat_list> call, Throwable throwable) {
                // A failed request only stops the spinner, and any earlier list stays on screen.
                TemplateTabFragment.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Closes the see-more dialog; MoreAdapter calls it before opening the editor or after the
     * prompt's Yes.
     */
    public void dismissDialog() {
        this.seeMoreDialog.dismiss();
    }

    /**
     * position must index categories as stored by CategoryAdapter; categoryName is the category title,
     * shown upper-cased.
     */
    public void showSeeMore(int position, String categoryName) {
        Log.e("position list", "====" + position);
        // Setting the layout again on each call gives fresh views, so the previous category's back
        // listener and adapter are dropped.
        this.seeMoreDialog.setContentView(R.layout.dialog_see_more);
        TextView categoryNameText = this.seeMoreDialog.findViewById(R.id.tv_cat_name);
        ((ImageView) this.seeMoreDialog.findViewById(R.id.tv_back)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateTabFragment.this.seeMoreDialog.dismiss();
            }
        });
        // E.g. "Sale" is shown as "SALE".
        categoryNameText.setText("" + categoryName.toUpperCase());
        RecyclerView recyclerView = (RecyclerView) this.seeMoreDialog.findViewById(R.id.rv_sub_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        MoreAdapter adapter;
        // Integer.parseInt throws NumberFormatException when category_id is not numeric, before
        // the dialog shows. Both branches build the same adapter over the category's full item
        // list; only the free branch keeps it in moreAdapter.
        if (this.status.equals("free")) {
            adapter = new MoreAdapter(Integer.parseInt(this.categories.get(position).getCategory_id()), this.categories.get(position).getCategory_list(), getActivity());
            this.moreAdapter = adapter;
        } else {
            adapter = new MoreAdapter(Integer.parseInt(this.categories.get(position).getCategory_id()), this.categories.get(position).getCategory_list(), getActivity());
        }
        recyclerView.setAdapter(adapter);
        this.seeMoreDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab2, container, false);
        // One dialog per view, styled by DialogTheme.
        this.seeMoreDialog = new Dialog(getActivity(), R.style.DialogTheme);
        this.status = getActivity().getSharedPreferences("postamaker", 0).getString("status", "free");
        this.status.equals("free");
        this.recycler = (RecyclerView) view.findViewById(R.id.recycler);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Pull to refresh runs the same load as the first open.
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TemplateTabFragment.this.loadPosterList();
            }
        });
        this.headerText = (TextView) view.findViewById(R.id.text_int);
        this.subHeaderText = (TextView) view.findViewById(R.id.text_int2);
        this.headerImage = (ImageView) view.findViewById(R.id.text_int03);
        this.newPosterButton = (Button) view.findViewById(R.id.newposter);
        // Free users who are online see the second interstitial and reach CreateNewPoster when it
        // is dismissed; everyone else goes there at once.
        this.newPosterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TemplateTabFragment.this.status.equals("free")) {
                    if (AdManager.getInstance().isNetworkConnected(getActivity())) {
                        AdManager.getInstance().showSecondInterstitialAd(getActivity(), new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                startActivity(new Intent(getActivity(), CreateNewPoster.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(getActivity(), CreateNewPoster.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), CreateNewPoster.class));
                }
            }
        });

        // Posting defers the first load until the layout is attached to the window, so the refresh
        // indicator set here shows; loadPosterList sets it again itself.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                TemplateTabFragment.this.refreshLayout.setRefreshing(true);
                TemplateTabFragment.this.loadPosterList();
            }
        });
        return view;
    }


    /**
     * Keeps no list of its own and reads the fragment's categories, so its rows follow that field
     * as last assigned.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView categoryName;
            public TextView seeMoreText;
            public RecyclerView subRecycler;

            public CategoryViewHolder(View view) {
                super(view);
                this.categoryName = view.findViewById(R.id.snapTextView);
                this.subRecycler = view.findViewById(R.id.recyclerView);
                this.seeMoreText = view.findViewById(R.id.seeMoreTextView);
            }
        }

        public CategoryAdapter(List<sub_list> list) {
            TemplateTabFragment.this.categories = list;
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
            // Writes the shared current* fields, so after binding they describe the last bound
            // row, not any particular visible one.
            TemplateTabFragment.this.currentCategory = TemplateTabFragment.this.categories.get(position);
            holder.categoryName.setText(TemplateTabFragment.this.currentCategory.getCategory_name());
            TemplateTabFragment.this.currentSubItems = TemplateTabFragment.this.currentCategory.getCategory_list();
            // A new CatImageAdapter and layout manager are set on each bind, so a recycled row
            // never keeps the previous category's strip.
            TemplateTabFragment.this.catImageAdapter = TemplateTabFragment.this.new CatImageAdapter(TemplateTabFragment.this.currentSubItems);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TemplateTabFragment.this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
            holder.subRecycler.setLayoutManager(linearLayoutManager);
            holder.subRecycler.setAdapter(TemplateTabFragment.this.catImageAdapter);
            // The click passes the bind position and the title as displayed; showSeeMore
            // upper-cases the title.
            holder.seeMoreText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TemplateTabFragment.this.showSeeMore(position, holder.categoryName.getText().toString());
                }
            });
        }

        @Override
        public int getItemCount() {
            return TemplateTabFragment.this.categories.size();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_adapter, parent, false));
        }
    }

    /**
     * Horizontal preview strip for one category; a tap opens the template directly, with no lock
     * or ad check.
     */
    public class CatImageAdapter extends RecyclerView.Adapter<CatImageAdapter.CatImageViewHolder> {
        protected List<cat_sub_list> items;

        public class CatImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public CatImageViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.imageView);
            }
        }

        public CatImageAdapter(List<cat_sub_list> list) {
            this.items = list;
        }

        @Override
        public CatImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CatImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_image, parent, false));
        }

        // shows at most four previews per category
        @Override
        public int getItemCount() {
            // E.g. seven items give 4 cells and two items give 2.
            return this.items.size() > 4 ? 4 : this.items.size();
        }

        @Override
        public void onBindViewHolder(CatImageViewHolder holder, final int position) {
            final cat_sub_list subList = this.items.get(position);
            Glide.with(TemplateTabFragment.this.getActivity()).load(subList.getThumb_url()).thumbnail(0.1f).dontAnimate().into(holder.imageView);
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TemplateTabFragment.this.getActivity(), EditActivity.class);
                    // The post id is not put in the intent; it is written to the static field just
                    // before the launch, while pos_id 1 and cat_id 2 are the same for every
                    // template.
                    SamplePosterUrls.posterJsonUrl = subList.getPost_id();
                    intent.putExtra("pos_id", 1);
                    intent.putExtra("cat_id", 2);
                    intent.putExtra("loadUserFrame", false);
                    intent.putExtra("Temp_Type", "MY_TEMP");
                    TemplateTabFragment.this.startActivityForResult(intent, 1124);
                }
            });
        }
    }

    /**
     * Full grid of one category's templates in the see-more dialog, where items past the fifth can
     * be locked for free users who are offline.
     */
    public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreViewHolder> {
        private Context context;
        private ArrayList<cat_sub_list> items;
        private String tag = MoreAdapter.class.getSimpleName();

        public class MoreViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            ImageView image;
            ImageView lockIcon;
            ImageView rateUsIcon;

            public MoreViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.iv_image);
                this.rateUsIcon = (ImageView) view.findViewById(R.id.iv_rate_us);
                this.lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
                this.cardView = (CardView) view.findViewById(R.id.cv_image);
            }
        }

        public MoreAdapter(int categoryId, ArrayList<cat_sub_list> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_poster, parent, false));
        }

        @Override
        public int getItemCount() {
            Log.i(this.tag, "getItemCount: -->" + this.items.size());
            return this.items.size();
        }

        /**
         * Position serves as both id and view type; with a distinct view type per position,
         * RecyclerView only reuses a holder at the same position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final MoreViewHolder holder, final int i) {
            final cat_sub_list item = this.items.get(i);
            Glide.with(this.context).load(item.getThumb_url()).thumbnail(0.1f).dontAnimate().into(holder.image);
            // The lock shows only when status is "free", the index is above 4 and no network is
            // reported. E.g. for a free user offline, i = 4 stays unlocked and i = 5 is locked;
            // online, every item is unlocked.
            if (!TemplateTabFragment.this.status.equals("free") || i <= 4) {
                holder.lockIcon.setVisibility(View.GONE);
            } else if (NetworkUtils.isNetworkAvailable()) {
                holder.lockIcon.setVisibility(View.GONE);
            } else {
                holder.lockIcon.setVisibility(View.VISIBLE);
            }
            holder.cardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Lock visibility at click time picks the path; an unlocked item closes the
                    // see-more dialog and opens the editor.
                    if (holder.lockIcon.getVisibility() == View.GONE) {
                        TemplateTabFragment.this.dismissDialog();
                        intent = new Intent(TemplateTabFragment.this.getActivity(), EditActivity.class);
                    } else if (!TemplateTabFragment.this.status.equals("free")) {
                        Toast.makeText(TemplateTabFragment.this.getActivity(), "free", Toast.LENGTH_LONG).show();
                        intent = new Intent(TemplateTabFragment.this.getActivity(), EditActivity.class);
                    } else {
                        // Otherwise a non-cancelable prompt built from the ad_view layout is
                        // shown. Yes opens the template only when status is not "free", and in
                        // every case closes both the prompt and the see-more dialog; No closes
                        // only the prompt.
                        final Dialog dialog = new Dialog(TemplateTabFragment.this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                        dialog.setContentView(R.layout.ad_view);
                        dialog.setTitle(TemplateTabFragment.this.getResources().getString(R.string.permission).toString());
                        dialog.setCancelable(false);
                        ((Button) dialog.findViewById(R.id.yes)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TemplateTabFragment.this.status.equals("free")) {
                                    TemplateTabFragment.this.dismissDialog();
                                    Intent intent = new Intent(TemplateTabFragment.this.getActivity(), EditActivity.class);
                                    SamplePosterUrls.posterJsonUrl = item.getPost_id();
                                    intent.putExtra("pos_id", 1);
                                    intent.putExtra("cat_id", 2);
                                    intent.putExtra("loadUserFrame", false);
                                    intent.putExtra("Temp_Type", "MY_TEMP");
                                    TemplateTabFragment.this.startActivityForResult(intent, 1124);
                                }
                                TemplateTabFragment.this.dismissDialog();
                                dialog.dismiss();
                            }
                        });
                        ((Button) dialog.findViewById(R.id.no)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // Returning here leaves intent unassigned, and Java's definite-assignment
                        // rule needs this exit to skip the shared launch code below.
                        return;
                    }
                    // Shared launch for the first two branches, with the same static post id,
                    // extras and request code 1124 as the preview strip.
                    SamplePosterUrls.posterJsonUrl = item.getPost_id();
                    intent.putExtra("pos_id", 1);
                    intent.putExtra("cat_id", 2);
                    intent.putExtra("loadUserFrame", false);
                    intent.putExtra("Temp_Type", "MY_TEMP");
                    TemplateTabFragment.this.startActivityForResult(intent, 1124);
                }
            });
        }
    }
}

/*
 * Shows the home screen: it fetches poster categories over Retrofit, shows them as tiles, and
 * walks the user from a tile to a poster carousel dialog and from a poster to EditActivity. The
 * status read once from shared preferences ("free" unless stored otherwise) decides whether ads
 * appear: native and banner ads on the home layout, a banner in the dialog, and interstitials
 * before navigation. Interstitials for several taps are rationed by the static counter
 * AppConfig.posterClickCount, which these handlers share. The static categoryList is filled by the
 * network callback and read by showSeeMoreDialog, so a tile's position must index that same list.
 * The dialog is built once and its content is rebuilt on every open.
 */
package app.brabelio.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.brabelio.editor.R;
import app.brabelio.editor.SnappingRecyclerView;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.activity.newactivity.CreatePosterActivityNew;
import app.brabelio.editor.activity.newactivity.MyWork;
import app.brabelio.editor.activity.newactivity.RadyMatePoster;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.api.ApiInterface;
import app.brabelio.editor.api.RetrofitClient;
import app.brabelio.editor.api.SamplePosterUrls;
import app.brabelio.editor.catmodel.cat_list;
import app.brabelio.editor.catmodel.cat_sub_list;
import app.brabelio.editor.catmodel.sub_list;
import app.brabelio.editor.RatingUtilityAllTime;
import app.brabelio.editor.utils.AppConfig;
import app.brabelio.editor.utils.NetworkUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivty extends AppCompatActivity {
    ImageView readyMatePosterButton;
    ImageView settingsButton;
    ImageView createPosterButton;
    ImageView removeAdsButton;
    LinearLayout myWorkLayout;
    LinearLayout draftPosterLayout;
    LinearLayout savedPosterLayout;
    LinearLayout customPosterLayout;
    /**
     * Static, so it is shared by every instance of this activity. It is null until the first
     * category response arrives and is replaced by each later response.
     */
    public static List<sub_list> categoryList;
    RelativeLayout adTextLayout;
    AdView bannerAdView;
    RecyclerView catNameRecycler;

    private ProgressBar catProgressBar;
    /**
     * Read once in onCreate. Only the exact value "free" turns on ad behaviour; any other string
     * is treated as a paying user. A status change therefore takes effect only when the activity
     * is created again.
     */
    String userStatus;
    /**
     * Created once in onCreate and reused. Tiles only exist after the category response, so it is
     * always built before a tap can reach showSeeMoreDialog.
     */
    Dialog seeMoreDialog;
    /**
     * Holds the most recent progress sheet. A new one is built for each poster tap by a free user,
     * and this field points at the latest.
     */
    Dialog showAdsDialog;
    private RecyclerView.Adapter subListAdapter;

    /**
     * applyDimension multiplies dp by the display density and the cast truncates the result. For
     * example, 16dp at density 1.5 gives 24.0, so 24px; at density 2.625 it gives 42.0, so 42px.
     */
    public static int dpToPx(Activity activity, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    /**
     * When offline it exits at once. When online it starts ExitActivity only inside the dismiss
     * callback, so the exit screen follows the interstitial rather than racing it.
     */
    private void showExitAdThenExit() {
        if (!AdManager.getInstance().isNetworkConnected(this)) {
            goToExitActivity();
        } else {
            AdManager.getInstance().showThirdInterstitialAd(this, new AdManager.DismissCallback() {
                @Override
                public void onDismissed() {
                    goToExitActivity();
                }
            });
        }
    }

    /**
     * Starts ExitActivity without calling finish(), so this activity stays on the back stack
     * beneath it.
     */
    public void goToExitActivity() {
        startActivity(new Intent(HomeActivty.this, ExitActivity.class));
    }

    /**
     * Rebuilds the category dialog each time by calling setContentView on the one shared Dialog,
     * which replaces any banner or adapter from a previous call. position must be a valid index
     * into categoryList.
     */
    public void showSeeMoreDialog(final int position, String tvCatName) {
        Log.e("position list", "====" + position);
        seeMoreDialog.setContentView(R.layout.dialog_see_more_new);
        TextView tvCatNameLabel = seeMoreDialog.findViewById(R.id.tv_cat_name);
        // Repoints the shared adTextLayout field at the dialog's placeholder, so the banner
        // listener below hides the dialog's text rather than the home screen's.
        adTextLayout = seeMoreDialog.findViewById(R.id.adtext);

        if (userStatus.equals("free")) {
            try {
                // Banner Ad
                bannerAdView = new AdView(HomeActivty.this);
                bannerAdView.setAdSize(AdSize.BANNER);
                bannerAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
                LinearLayout linearLayout = seeMoreDialog.findViewById(R.id.banner_container);
                linearLayout.addView(bannerAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);
            } catch (Exception e) {
            }
            // The listener is attached after loadAd is called. The placeholder stays visible until
            // a banner actually loads and is hidden only then, so a failed load leaves the text
            // showing.
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adTextLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Paid users never see the ad placeholder in the dialog.
            adTextLayout.setVisibility(View.GONE);
        }


        // Dismisses rather than dismantles the dialog, because the same Dialog object is filled
        // again on the next tile tap.
        seeMoreDialog.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                seeMoreDialog.dismiss();
            }
        });
        tvCatNameLabel.setText("" + tvCatName.toUpperCase());
        final SnappingRecyclerView snappingRecycler = seeMoreDialog.findViewById(R.id.rv_sub_list);
        snappingRecycler.setScalingEnabled(true);
        // A horizontal, non-reversed layout, so posters run left to right and the scale maths
        // below measures distances from the left edges.
        snappingRecycler.setLayoutManager(new LinearLayoutManager(HomeActivty.this, LinearLayoutManager.HORIZONTAL, false));
        snappingRecycler.setListener(new SnappingRecyclerView.Listener() {
        });
        snappingRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            // Scales each visible poster by its distance from the centre slot. centreLeft is the left
            // edge a centred child would have; it assumes every child is as wide as the first.
            // Example: recycler 1000px, child 600px gives centreLeft = 200. A child at left 200 scales
            // to 1.0, at left -400 or 800 to 0.9, and at left 500 to 0.95.
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = snappingRecycler.getChildCount();
                int width = snappingRecycler.getChildAt(0).getWidth();
                int centreLeft = (snappingRecycler.getWidth() - width) / 2;
                for (int i = 0; i < childCount; i++) {
                    View childAt = recyclerView.getChildAt(i);
                    float scale;
                    // Left-side branch. The fraction is the child's distance left of the centre
                    // slot divided by its width, and it is clamped to 1 once the child is more
                    // than one width away. With recycler 1000px and child 600px (centreLeft 200),
                    // a child at left 50 gives 150/600 = 0.25 and scales to 0.975.
                    if (childAt.getLeft() <= centreLeft) {
                        if (childAt.getLeft() >= centreLeft - childAt.getWidth()) {
                            scale = ((float) (centreLeft - childAt.getLeft())) * 1.0f / ((float) childAt.getWidth());
                        } else {
                            scale = 1.0f;
                        }
                        scale = 1.0f - (scale * 0.1f);
                        childAt.setScaleY(scale);
                        childAt.setScaleX(scale);
                    } else if (childAt.getLeft() <= recyclerView.getWidth() - centreLeft) {
                        scale = (((float) (((recyclerView.getWidth() - centreLeft) - childAt.getLeft()))) * 1.0f) / ((float) childAt.getWidth());
                        scale = (0.1f * scale) + 0.9f;
                        childAt.setScaleY(scale);
                        childAt.setScaleX(scale);
                    } else {
                        scale = 0.9f + (0.1f * 0.0f);
                        childAt.setScaleY(scale);
                        childAt.setScaleX(scale);
                    }
                }
            }
        });

        // Sets the starting scales after each layout, before any scroll event, so side posters are
        // already shrunk when the dialog first appears.
        snappingRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                View sideChild;
                // With fewer than three children, the centre item is child 0 or child 1. If
                // getCurrentPosition() is 0, child 1 is the neighbour. Otherwise child 0 is. A
                // single child has no neighbour, so the method returns.
                if (snappingRecycler.getChildCount() < 3) {
                    if (snappingRecycler.getChildAt(1) == null) {
                        return;
                    }
                    if (snappingRecycler.getCurrentPosition() == 0) {
                        sideChild = snappingRecycler.getChildAt(1);
                    } else {
                        sideChild = snappingRecycler.getChildAt(0);
                    }
                } else {
                    // With three or more children, child 1 is taken as the centred poster:
                    // children 0 and 2 are shrunk and child 1 keeps whatever scale it already has.
                    if (snappingRecycler.getChildAt(0) != null) {
                        snappingRecycler.getChildAt(0).setScaleY(0.9f);
                        snappingRecycler.getChildAt(0).setScaleX(0.9f);
                    }
                    if (snappingRecycler.getChildAt(2) == null) {
                        return;
                    }
                    sideChild = snappingRecycler.getChildAt(2);
                }
                sideChild.setScaleY(0.9f);
                sideChild.setScaleX(0.9f);
            }
        });
        // Both branches build the same adapter. Only the free branch also stores it in
        // subListAdapter.
        SubListAdapter adapter;
        if (userStatus.equals("free")) {
            // The constructor does not keep the parsed id, but parsing still runs. A category_id
            // that is not numeric therefore throws NumberFormatException here, before the dialog
            // is shown.
            adapter = new SubListAdapter(Integer.parseInt(categoryList.get(position).getCategory_id()), categoryList.get(position).getCategory_list(), HomeActivty.this);
            subListAdapter = adapter;
        } else {
            adapter = new SubListAdapter(Integer.parseInt(categoryList.get(position).getCategory_id()), categoryList.get(position).getCategory_list(), HomeActivty.this);
        }
        snappingRecycler.setAdapter(adapter);
        seeMoreDialog.show();
    }

    /**
     * super.onBackPressed() is not called, so Back never closes this screen directly. It always
     * goes through the exit-ad flow to ExitActivity.
     */
    public void onBackPressed() {
        showExitAdThenExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_activty);
        // Mode 0 is MODE_PRIVATE. A missing "status" key yields "free", so a fresh install gets
        // ads.
        userStatus = getSharedPreferences("postamaker", 0).getString("status", "free");
        seeMoreDialog = new Dialog(HomeActivty.this, R.style.DialogTheme);
        if (userStatus.equals("free")) {
            // A flag equal to 1 asks AdManager to load a native ad into fb_native and passes
            // adtext_native along with it. Any other value hides the container and shows only the
            // placeholder text.
            if (AppConfig.nativeAdFlag.equals(1)) {
                RelativeLayout nativeAdText = findViewById(R.id.adtext_native);
                FrameLayout nativeContainer = findViewById(R.id.fb_native);
                AdManager.getInstance().loadNativeAd(HomeActivty.this, nativeContainer, nativeAdText);
            } else {
                FrameLayout nativeContainer = findViewById(R.id.fb_native);
                nativeContainer.setVisibility(View.GONE);
                RelativeLayout nativeAdText = findViewById(R.id.adtext_native);
                nativeAdText.setVisibility(View.VISIBLE);
            }
            // A banner flag equal to 1 adds AdManager's banner view to banner_container. Otherwise
            // the whole ll_ad row is hidden. For paid users neither block runs, so these views
            // keep the visibility set in the layout.
            if (AppConfig.bannerAdFlag.equals(1)) {
                RelativeLayout bannerAdText = findViewById(R.id.adtext);
                LinearLayout linearLayout = findViewById(R.id.banner_container);
                linearLayout.addView(AdManager.getInstance().createBannerAd(HomeActivty.this, bannerAdText));
            } else {
                RelativeLayout adRow = findViewById(R.id.ll_ad);
                adRow.setVisibility(View.GONE);
            }
        }
        catProgressBar = findViewById(R.id.pro_cat);
        // Tints the loading spinner. The null check skips tinting when the bar has no
        // indeterminate drawable.
        if (catProgressBar.getIndeterminateDrawable() != null) {
            catProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.textcolorr), PorterDuff.Mode.SRC_IN);
        }
        customPosterLayout = this.findViewById(R.id.customposter);
        createPosterButton = this.findViewById(R.id.brabelio);
        readyMatePosterButton = this.findViewById(R.id.redymateposter);
        myWorkLayout = this.findViewById(R.id.mywork);
        removeAdsButton = this.findViewById(R.id.removeads);
        settingsButton = this.findViewById(R.id.setting);
        savedPosterLayout = this.findViewById(R.id.savedposter);
        draftPosterLayout = this.findViewById(R.id.draftposter);
        // Free users step the shared counter on each tap and navigate at once. When it reads 3, it
        // is reset to 2 and an interstitial is shown first. From 0, taps 1 to 3 go straight
        // through, tap 4 shows an ad, and after that every second tap does. A counter already
        // above 3 is never reset here and keeps growing.
        savedPosterLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (userStatus.equals("free")) {
                    if (AppConfig.posterClickCount == 3) {
                        AppConfig.posterClickCount = 2;
                        // Offline, the ad is skipped but the counter has already been reset, so
                        // the ad slot is used up.
                        if (AdManager.getInstance().isNetworkConnected(HomeActivty.this)) {
                            AdManager.getInstance().showSecondInterstitialAd(HomeActivty.this, new AdManager.DismissCallback() {
                                @Override
                                public void onDismissed() {
                                    startActivity(new Intent(HomeActivty.this, MyPosterActivity.class));
                                }
                            });
                        } else {
                            startActivity(new Intent(HomeActivty.this, MyPosterActivity.class));
                        }
                    } else {
                        int count = AppConfig.posterClickCount;
                        AppConfig.posterClickCount = count + 1;
                        startActivity(new Intent(HomeActivty.this, MyPosterActivity.class));
                    }
                } else {
                    startActivity(new Intent(HomeActivty.this, MyPosterActivity.class));
                }
            }
        });
        // Follows the same counter rule as saved posters, leading to MyPosterDesign.
        draftPosterLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (userStatus.equals("free")) {
                    if (AppConfig.posterClickCount == 3) {
                        AppConfig.posterClickCount = 2;
                        if (AdManager.getInstance().isNetworkConnected(HomeActivty.this)) {
                            AdManager.getInstance().showSecondInterstitialAd(HomeActivty.this, new AdManager.DismissCallback() {
                                @Override
                                public void onDismissed() {
                                    startActivity(new Intent(HomeActivty.this, MyPosterDesign.class));
                                }
                            });
                        } else {
                            startActivity(new Intent(HomeActivty.this, MyPosterDesign.class));
                        }
                    } else {
                        int count = AppConfig.posterClickCount;
                        AppConfig.posterClickCount = count + 1;
                        startActivity(new Intent(HomeActivty.this, MyPosterDesign.class));
                    }
                } else {
                    startActivity(new Intent(HomeActivty.this, MyPosterDesign.class));
                }
            }
        });
        myWorkLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(HomeActivty.this, MyWork.class));
            }
        });
        // Opens RatingUtilityAllTime for every user, with no status or counter check.
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivty.this, RatingUtilityAllTime.class);
                startActivity(intent);
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivty.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
        // Follows the same counter rule as saved posters, leading to CreateNewPoster.
        customPosterLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (userStatus.equals("free")) {
                    if (AppConfig.posterClickCount == 3) {
                        AppConfig.posterClickCount = 2;
                        if (AdManager.getInstance().isNetworkConnected(HomeActivty.this)) {
                            AdManager.getInstance().showSecondInterstitialAd(HomeActivty.this, new AdManager.DismissCallback() {
                                @Override
                                public void onDismissed() {
                                    startActivity(new Intent(HomeActivty.this, CreateNewPoster.class));
                                }
                            });
                        } else {
                            startActivity(new Intent(HomeActivty.this, CreateNewPoster.class));
                        }
                    } else {
                        int count = AppConfig.posterClickCount;
                        AppConfig.posterClickCount = count + 1;
                        startActivity(new Intent(HomeActivty.this, CreateNewPoster.class));
                    }
                } else {
                    startActivity(new Intent(HomeActivty.this, CreateNewPoster.class));
                }
            }
        });
        // This button ignores the counter: every tap by a free, connected user shows the
        // interstitial before CreatePosterActivityNew, and the counter is not changed.
        createPosterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (userStatus.equals("free")) {
                    if (AdManager.getInstance().isNetworkConnected(HomeActivty.this)) {
                        AdManager.getInstance().showSecondInterstitialAd(HomeActivty.this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                startActivity(new Intent(HomeActivty.this, CreatePosterActivityNew.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(HomeActivty.this, CreatePosterActivityNew.class));
                    }
                } else {
                    startActivity(new Intent(HomeActivty.this, CreatePosterActivityNew.class));
                }
            }
        });
        // Like the create button, every tap by a free, connected user shows an interstitial first
        // and leaves the counter unchanged.
        readyMatePosterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (userStatus.equals("free")) {
                    if (AdManager.getInstance().isNetworkConnected(HomeActivty.this)) {
                        AdManager.getInstance().showSecondInterstitialAd(HomeActivty.this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                startActivity(new Intent(HomeActivty.this, RadyMatePoster.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(HomeActivty.this, RadyMatePoster.class));
                    }
                } else {
                    startActivity(new Intent(HomeActivty.this, RadyMatePoster.class));
                }
            }
        });
        catNameRecycler = (RecyclerView) findViewById(R.id.rv_catname);
        // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
        // main thread, so they can touch views directly. There is no retry, and tiles appear only
        // after a successful body arrives.
        RetrofitClient.getMainRetrofit().create(ApiInterface.class).getPosterList().enqueue(new Callback<cat_list>() {
            @Override
            public void onResponse(Call<cat_list> call, Response<cat_list> response) {
                // An unsuccessful status has no body; like a failure it leaves the spinner.
                if (response.body() == null) {
                    return;
                }
                catProgressBar.setVisibility(View.GONE);
                // Replaces the static categoryList that showSeeMoreDialog reads.
                categoryList = response.body().getData();
                // The adapter gets the same list object as categoryList, so tile position N maps
                // to categoryList index N. showSeeMoreDialog relies on that mapping.
                CategoryAdapter categoryAdapter = new CategoryAdapter(categoryList);
                catNameRecycler.setAdapter(categoryAdapter);
                // Nested scrolling is turned off so this grid does not join a scrolling parent's
                // nested scroll.
                catNameRecycler.setNestedScrollingEnabled(false);
                // Three horizontal spans: category tiles fill three rows and
                // scroll sideways.
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
                catNameRecycler.setLayoutManager(staggeredGridLayoutManager);
            }

            @Override
            public void onFailure(Call<cat_list> call, Throwable t) {
                // A failed request keeps the spinner visible indefinitely, since nothing else
                // reacts to the failure.
                catProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Category tiles on the home screen. Tapping one opens the dialog for the category at the same
     * position in categoryList.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        // Define a ViewHolder class to hold the views for each item
        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            public LinearLayout cardLayout;


            public CategoryViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.name_cat);
                cardLayout = itemView.findViewById(R.id.cardview);
            }
        }


        /**
         * Holds the list reference passed in, which is the same object as categoryList.
         */
        protected List<sub_list> categories;

        public CategoryAdapter(List<sub_list> categories) {
            this.categories = categories;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_name, parent, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            sub_list category = categories.get(position);
            // The index modulo 14 cycles through the gradients, so position 15 gets gradienttwo
            // and position 27 gets gradient15. Every remainder 0 to 13 has a case, so a recycled
            // holder always has its background replaced.
            switch (position % 14) {
                case 0:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradientone));
                    break;
                case 1:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradienttwo));
                    break;
                case 2:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradientthree));
                    break;
                case 3:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradientfour));
                    break;
                case 4:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradientfive));
                    break;
                case 5:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradientsix));

                    break;
                case 6:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradientseven));

                    break;
                case 7:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradienteight));

                    break;
                case 8:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradientnine));

                    break;
                case 9:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradientten));


                    break;
                case 10:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradient11));
                    break;

                case 11:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradient12));
                    break;

                case 12:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradient13));
                    break;

                case 13:
                    holder.cardLayout.setBackground(getResources().getDrawable(R.drawable.gradient15));
                    break;

            }

            // This label is read back on tap and upper-cased as the dialog title.
            holder.nameText.setText(category.getCategory_name());
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The counter is shared with the home buttons. Here it resets to 1 instead of
                    // 2 after an ad, so two plain taps separate ads: from 3 an ad shows and sets
                    // 1, the next taps set 2 and then 3, and the one after shows an ad.
                    if (userStatus.equals("free")) {
                        if (AppConfig.posterClickCount == 3) {
                            AppConfig.posterClickCount = 1;
                            if (AdManager.getInstance().isNetworkConnected(HomeActivty.this)) {
                                AdManager.getInstance().showSecondInterstitialAd(HomeActivty.this, new AdManager.DismissCallback() {
                                    @Override
                                    public void onDismissed() {
                                        // The dialog opens only after the interstitial is
                                        // dismissed, so it never appears under the ad.
                                        showSeeMoreDialog(position, holder.nameText.getText().toString());
                                    }
                                });
                            } else {
                                showSeeMoreDialog(position, holder.nameText.getText().toString());
                            }
                        } else {
                            int count = AppConfig.posterClickCount;
                            AppConfig.posterClickCount = count + 1;
                            showSeeMoreDialog(position, holder.nameText.getText().toString());
                        }
                    } else {
                        showSeeMoreDialog(position, holder.nameText.getText().toString());
                    }
                }
            });


        }


    }

    /**
     * Adapter for the poster carousel in the dialog. Each item loads a thumbnail and opens
     * EditActivity for its post.
     */
    public class SubListAdapter extends RecyclerView.Adapter<SubListAdapter.SubListViewHolder> {
        private Context context;
        private String logTag = SubListAdapter.class.getSimpleName();
        private ArrayList<cat_sub_list> items;

        /**
         * categoryId is accepted but not kept. The context must be an Activity, because
         * onBindViewHolder casts it to one.
         */
        public SubListAdapter(int categoryId, ArrayList<cat_sub_list> categoryLists, Context activity) {
            this.items = categoryLists;
            this.context = activity;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each position its own view type, so RecyclerView reuses
            // a holder only for the same position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Item ids simply equal adapter positions.
            return position;
        }

        @Override
        public int getItemCount() {
            Log.i(this.logTag, "getItemCount: -->" + this.items.size());
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(final SubListViewHolder holder, final int position) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
            int devicewidth = displayMetrics.widthPixels / 2;
            int dp = dpToPx((Activity) context, 16f);
            holder.thumbImage.getLayoutParams();
            final cat_sub_list cat = this.items.get(position);
            // Glide first shows a preview at 10% of the target size and then the full image, with
            // animations turned off. The url comes from the item at this position.
            Glide.with(this.context).load(cat.getThumb_url()).thumbnail(0.1f).dontAnimate().into(holder.thumbImage);


            // The lock icon shows only for free users, from the sixth poster on (position > 4),
            // and only while NetworkUtils reports no connection.
            if (userStatus.equals("free") && position > 4 && !NetworkUtils.isNetworkAvailable()) {
                holder.lockImage.setVisibility(View.VISIBLE);
            } else holder.lockImage.setVisibility(View.GONE);

            // A poster tap does not use the click counter. A free user sees a fresh progress
            // sheet, then an interstitial if connected, and only then EditActivity. Paid users go
            // straight through.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent();
                    if (userStatus.equals("free")) {
                        showAdsDialog = new Dialog(HomeActivty.this, R.style.ios_sheet_style);
                        showAdsDialog.setContentView(R.layout.show_ads_dialog);
                        ProgressBar pro = showAdsDialog.findViewById(R.id.progress);
                        if (pro.getIndeterminateDrawable() != null) {
                            pro.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.textcolorr), PorterDuff.Mode.SRC_IN);
                        }
                        showAdsDialog.show();
                        if (AdManager.getInstance().isNetworkConnected(HomeActivty.this)) {
                            AdManager.getInstance().showSecondInterstitialAd(HomeActivty.this, new AdManager.DismissCallback() {
                                @Override
                                public void onDismissed() {
                                    // The only per-poster value is the post id, stored in the
                                    // static SamplePosterUrls.posterJsonUrl. The extras are the
                                    // same constants for every poster, so this field must be set
                                    // before the activity starts.
                                    intent.setClass(context, EditActivity.class);
                                    SamplePosterUrls.posterJsonUrl = cat.getPost_id();
                                    intent.putExtra("pos_id", 1);
                                    intent.putExtra("cat_id", 2);
                                    intent.putExtra("loadUserFrame", false);
                                    intent.putExtra("Temp_Type", "MY_TEMP");
                                    // Starts EditActivity with request code 1124, then closes both
                                    // the progress sheet and the carousel dialog, so returning
                                    // lands on the home screen.
                                    startActivityForResult(intent, 1124);
                                    showAdsDialog.dismiss();
                                    seeMoreDialog.dismiss();

                                }
                            });
                        } else {
                            // The offline path skips the ad but otherwise runs the same launch and
                            // dismiss sequence.
                            intent.setClass(context, EditActivity.class);
                            SamplePosterUrls.posterJsonUrl = cat.getPost_id();
                            intent.putExtra("pos_id", 1);
                            intent.putExtra("cat_id", 2);
                            intent.putExtra("loadUserFrame", false);
                            intent.putExtra("Temp_Type", "MY_TEMP");
                            startActivityForResult(intent, 1124);
                            showAdsDialog.dismiss();
                            seeMoreDialog.dismiss();
                        }
                    } else {
                        intent.setClass(context, EditActivity.class);
                        SamplePosterUrls.posterJsonUrl = cat.getPost_id();
                        intent.putExtra("pos_id", 1);
                        intent.putExtra("cat_id", 2);
                        intent.putExtra("loadUserFrame", false);
                        intent.putExtra("Temp_Type", "MY_TEMP");
                        startActivityForResult(intent, 1124);
                        // the ads dialog is only created for free users
                        if (showAdsDialog != null) {
                            showAdsDialog.dismiss();
                        }
                        seeMoreDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public SubListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_poster_new, parent, false);
            return new SubListViewHolder(view);
        }

        /**
         * Holds one carousel item's views. Bind uses the thumbnail image, lock icon and card click
         * target.
         */
        public class SubListViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbImage;
            ProgressBar progressBar;
            ImageView rateUsImage;

            CardView cardView;
            ImageView lockImage;

            public SubListViewHolder(View itemView) {
                super(itemView);
                thumbImage = itemView.findViewById(R.id.iv_image);
                rateUsImage = itemView.findViewById(R.id.iv_rate_us);
                lockImage = itemView.findViewById(R.id.iv_lock);

                cardView = itemView.findViewById(R.id.cv_image);
                progressBar = itemView.findViewById(R.id.progress);

                // Tints each item's spinner with the same colour as the home spinner. The null
                // check avoids tinting when the bar has no indeterminate drawable.
                if (progressBar.getIndeterminateDrawable() != null) {
                    progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.textcolorr), PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }
}

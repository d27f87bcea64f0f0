/*
 * Shows a screen of ready-made poster templates, alongside tiles that start a poster from a plain
 * color, a gradient, a gallery image or a camera photo. At start and on each pull-down,
 * loadPosters fetches the category list through Retrofit and hands it to CategoryAdapter. Each
 * category row nests a horizontal ThumbnailAdapter, and its see-more link opens a reused dialog
 * that lists the whole category through CategoryItemAdapter. Tapping any template stores its post
 * id in SamplePosterUrls.posterJsonUrl and opens EditActivity, after an interstitial when the
 * stored status is "free" and a network is available. The color and camera paths build a bitmap,
 * place it in PosterUtils.cachedBitmap and open CropActivity.
 */
package app.brabelio.editor.activity.newactivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.brabelio.editor.R;
import app.brabelio.editor.activity.BaseActivity;
import app.brabelio.editor.activity.CropActivity;
import app.brabelio.editor.activity.EditActivity;
import app.brabelio.editor.activity.GalleryImageActivity;
import app.brabelio.editor.activity.GradientColorPickerActivity;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.api.ApiInterface;
import app.brabelio.editor.api.RetrofitClient;
import app.brabelio.editor.api.SamplePosterUrls;
import app.brabelio.editor.catmodel.cat_list;
import app.brabelio.editor.catmodel.cat_sub_list;
import app.brabelio.editor.catmodel.sub_list;
import app.brabelio.editor.image.BitmapScaler;
import app.brabelio.editor.utils.PosterUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Registered as the swipe layout's refresh listener in onCreate, so a pull-down calls onRefresh
 * and reloads the category list.
 */
public class RadyMatePoster extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the CategoryAdapter constructor on each successful load, and read by both
     * CategoryAdapter and showSeeMoreDialog, so a row position indexes the same list in both
     * places.
     */
    List<sub_list> categoryList;
    private ImageView noNetworkImage;

    /**
     * currentCategoryList, currentCategory and thumbnailAdapter are overwritten on every row bind,
     * so they hold the last row bound, which need not be the row the user sees or taps.
     */
    ArrayList<cat_sub_list> currentCategoryList;
    LinearLayout colorLayout, gradientLayout;

    sub_list currentCategory;

    CategoryAdapter categoryAdapter;
    ThumbnailAdapter thumbnailAdapter;
    /**
     * Display size in pixels, measured in onCreate; the color and camera backgrounds are passed to
     * BitmapScaler with these values before cropping.
     */
    float screenHeight, screenWidth;

    LinearLayout cameraLayout, galleryLayout;

    private RelativeLayout nonet;
    /**
     * Starting color of the picker. Nothing assigns it again, so every opening of the picker
     * starts from this value, whatever was chosen before.
     */
    private int defaultColor = Color.parseColor("#4149b6");
    private Button newPosterButton;
    private RecyclerView recycler;
    private TextView noNetworkText, retryHintText;
    private RecyclerView.Adapter seeMoreAdapter;
    /**
     * Equals the literal 100 that both permission dialogs pass to requestPermissions, which routes
     * their results to the first branch of onRequestPermissionsResult.
     */
    private int permissionRequestCode = 100;
    /**
     * Built once in onCreate and reused; showSeeMoreDialog resets its content view on each
     * opening, and template taps inside it dismiss it.
     */
    Dialog seeMoreDialog;
    /**
     * Only the exact value "free" takes the ad paths; any other stored value opens screens with no
     * ad.
     */
    String userStatus;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rady_mate_poster);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.galleryLayout = (LinearLayout) findViewById(R.id.gallery);
        this.colorLayout = (LinearLayout) findViewById(R.id.color);
        this.gradientLayout = (LinearLayout) findViewById(R.id.gradient);
        this.cameraLayout = (LinearLayout) findViewById(R.id.camera);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = (float) displayMetrics.widthPixels;
        this.screenHeight = (float) displayMetrics.heightPixels;
        this.galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gallery needs both storage permissions. Without them a dialog asks for them, and
                // the user must tap the tile again after granting, because the permission result
                // only shows a toast.
                if (hasStoragePermissions()) {

                    RadyMatePoster.this.startActivity(new Intent(RadyMatePoster.this, GalleryImageActivity.class));
                     return;

                }
                showGalleryPermissionDialog();
            }
        });
        // The gradient tile needs no permission and builds no bitmap here; it only opens the
        // picker screen.
        this.gradientLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadyMatePoster.this.startActivity(new Intent(RadyMatePoster.this, GradientColorPickerActivity.class));
            }
        });
        this.colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadyMatePoster.this.showColorPicker(false);
            }
        });
        this.cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


               // Only CAMERA has to be granted to pass this check, although the dialog shown
               // otherwise also requests both storage permissions.
               if (hasCameraPermission()) {
                   RadyMatePoster.this.openCamera();
                   return;
               }
               showCameraPermissionDialog();
            }
        });
        this.seeMoreDialog = new Dialog(this, R.style.DialogTheme);
        // Status comes from the private "postamaker" preferences and defaults to "free" when
        // nothing is stored.
        SharedPreferences sharedPref = getSharedPreferences("postamaker", Context.MODE_PRIVATE);
        userStatus = sharedPref.getString("status", "free");
        if (userStatus.equals("free")) {
            showAds();
        }
        this.recycler = (RecyclerView) findViewById(R.id.recycler);
        this.nonet = (RelativeLayout) findViewById(R.id.nonet);
        this.noNetworkText = findViewById(R.id.text_int);
        this.retryHintText = findViewById(R.id.text_int2);
        this.noNetworkImage = findViewById(R.id.text_int03);
        this.nonet.setVisibility(View.GONE);
        this.newPosterButton = findViewById(R.id.newposter);
        this.newPosterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Free users with a network see an interstitial first, and the new-poster screen
                // opens only from its dismissal callback. Offline free users and all other users
                // go straight there.
                if (userStatus.equals("free")) {
                    if (AdManager.getInstance().isNetworkConnected(RadyMatePoster.this)) {
                        AdManager.getInstance().showSecondInterstitialAd(RadyMatePoster.this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                RadyMatePoster.this.startActivity(new Intent(RadyMatePoster.this, CreateNewPoster.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(RadyMatePoster.this, CreateNewPoster.class));
                    }
                } else {
                    startActivity(new Intent(RadyMatePoster.this, CreateNewPoster.class));
                }
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.textcolorr, R.color.colorEnd,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // Posted to the view's queue so that the first load runs after onCreate returns. The
        // spinner is turned on by hand because no swipe started it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);

                loadPosters();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadPosters();
    }

    private void showColorPicker(boolean supportsAlpha) {
        // The boolean is the dialog's alpha flag, and the only caller in this class passes false.
        // A confirmed choice reaches applyPickedColor through ColorPickerListener.onOk.
        AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(this, this.defaultColor, supportsAlpha, new ColorPickerListener());
        colorDialog.show();
    }

    private void applyPickedColor(int color) {
        // A fixed 720 by 1280 canvas is filled with the picked color, then handed to BitmapScaler
        // together with the measured screen size.
        Bitmap colorBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        colorBitmap.eraseColor(color);
        Log.e("BackgrounImageActivity", "updateColor: ");
        try {
            // CropActivity receives the bitmap through this static field, not through the intent.
            // The "image" extra is the same one the camera path sends.
            PosterUtils.cachedBitmap = BitmapScaler.scaleBitmap(colorBitmap, (int) this.screenWidth, (int) this.screenHeight);
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("value", "image");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when both read and write storage are granted; if either one is missing it
     * returns false.
     */
    private boolean hasStoragePermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readPermission == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public void openCamera() {
        // The action string and the "output" extra are the raw values of
        // MediaStore.ACTION_IMAGE_CAPTURE and MediaStore.EXTRA_OUTPUT, so the camera app writes
        // the full photo into tempImageFile.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Reset to the same path as the field's initial value, so onActivityResult reads the file
        // written here.
        this.tempImageFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        // getUriForFile needs a FileProvider registered under the package name plus ".provider"
        // that covers this path; otherwise it throws IllegalArgumentException.
        intent.putExtra("output", FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", this.tempImageFile));
        // 800 is the only request code that onActivityResult acts on.
        startActivityForResult(intent, 800);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Decodes the captured photo from the same temp file, scales it, rotates it and passes it
        // to CropActivity through PosterUtils.cachedBitmap. A cancelled capture leaves the temp
        // file as it was, so only RESULT_OK reads it.
        if (requestCode == 800 && resultCode == RESULT_OK) {
            try {
                // The result intent is not read. The photo is reached again through the file and
                // the same authority that openCamera used.
                Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", this.tempImageFile);
                // The photo is scaled to fit the screen, as every other background is.
                Bitmap scaledBitmap = BitmapScaler.scaleBitmap(PosterUtils.decodeScaledBitmap(this, imageUri, this.screenWidth, this.screenHeight), (int) this.screenWidth, (int) this.screenHeight);
                // The rotation is read from the file path, because a decoded Bitmap keeps no
                // orientation of its own.
                int imageRotation = BaseActivity.getImageRotation(this.tempImageFile.getPath());
                Matrix matrix = new Matrix();
                matrix.postRotate((float) imageRotation);
                // Rotating by 90 or 270 degrees swaps the sides, so a 600 by 1000 bitmap comes out
                // 1000 by 600. A rotation of 0 keeps the size, and the true flag filters the
                // resampling.
                PosterUtils.cachedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                Intent cropIntent = new Intent(this, CropActivity.class);
                cropIntent.putExtra("value", "image");
                startActivity(cropIntent);
                // Returns after launching the crop screen. Any exception in decoding, scaling or
                // rotating is printed and told to the user, and no screen opens.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Uses the shared permissions layout with its camera row hidden. The dialog cannot be
     * cancelled, so only the OK button closes it.
     */
    public void showGalleryPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.ios_dialog_style);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setCancelable(false);
        Button button = (Button) dialog.findViewById(R.id.ok);
        ((LinearLayout) dialog.findViewById(R.id.cameraa)).setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests both storage permissions under code 100, and the dialog closes right
                // after the request is made.
                RadyMatePoster.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same layout with the camera row left visible. OK requests camera plus both storage
     * permissions under code 100.
     */
    public void showCameraPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.ios_dialog_style);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setCancelable(false);
        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                RadyMatePoster.this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Both callbacks stop the refresh indicator. Success replaces the adapter, while failure,
     * or an error status (which has no body), keeps the old list and shows the no-network view.
     */
    private void loadPosters() {
        // Reached both from the posted start-up runnable and from onRefresh, so the spinner is
        // switched on here for either path.
        swipeRefreshLayout.setRefreshing(true);
        // Retrofit on Android delivers these callbacks on the main thread, which is why the views
        // below are changed directly.
        RetrofitClient.getMainRetrofit().create(ApiInterface.class).getPosterList().enqueue(new Callback<cat_list>() {
            @Override
            public void onResponse(Call<cat_list> call, Response<cat_list> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.body() == null) {
                    nonet.setVisibility(View.VISIBLE);
                    return;
                }
                ArrayList<sub_list> categories = response.body().getData();
                // A grid with one span lays the categories out as a single vertical column.
                GridLayoutManager mLayoutManager = new GridLayoutManager(RadyMatePoster.this, 1, GridLayoutManager.VERTICAL, false);
                // The constructor stores the new list in categoryList, which showSeeMoreDialog
                // indexes later.
                categoryAdapter = new CategoryAdapter(categories);

                recycler.setLayoutManager(mLayoutManager);
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setAdapter(categoryAdapter);
                nonet.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<cat_list> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                nonet.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Passes a confirmed color to applyPickedColor. Cancelling does nothing, so no screen opens.
     */
    class ColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
        ColorPickerListener() {
        }

        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            applyPickedColor(color);
        }

        @Override
        public void onCancel(AmbilWarnaDialog dialog) {
        }
    }

    /**
     * Backs the horizontal strip in each category row. It keeps the list reference it is given,
     * and getItemCount limits how much of it shows.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
        protected List<cat_sub_list> items;


        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            ProgressBar progressBar;

            public ThumbnailViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageView);
                progressBar = view.findViewById(R.id.progress);
            }
        }

        public ThumbnailAdapter(List<cat_sub_list> list) {
            this.items = list;
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ThumbnailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_image, viewGroup, false));
        }

        // Only the first four thumbnails are shown in a category row
        @Override
        public int getItemCount() {
            // For example, seven templates give 4 items, three give 3 and an empty list gives 0.
            if (this.items.size() <= 4) {
                return this.items.size();
            }
            return 4;
        }

        @Override
        public void onBindViewHolder(final ThumbnailViewHolder thumbnailViewHolder, int position) {
            final cat_sub_list item = this.items.get(position);
            // Tints the loading spinner on every bind, and only when the bar has an indeterminate
            // drawable.
            if (thumbnailViewHolder.progressBar.getIndeterminateDrawable() != null) {
                thumbnailViewHolder.progressBar.getIndeterminateDrawable().setColorFilter(RadyMatePoster.this.getResources().getColor(R.color.textcolorr), PorterDuff.Mode.SRC_IN);
            }

            // Glide first shows a copy at one tenth of the size, then the full thumbnail.
            Glide.with(RadyMatePoster.this).load(item.getThumb_url()).thumbnail(0.1f).into(thumbnailViewHolder.imageView);
            thumbnailViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same ad rule as the new-poster button: a free user who is online waits for
                    // the ad to be dismissed, and every other case opens the editor at once.
                    if (userStatus.equals("free")) {
                        if (AdManager.getInstance().isNetworkConnected(RadyMatePoster.this)) {
                            AdManager.getInstance().showSecondInterstitialAd(RadyMatePoster.this, new AdManager.DismissCallback() {
                                @Override
                                public void onDismissed() {
                                    Intent intent = new Intent(RadyMatePoster.this, EditActivity.class);
                                    // The chosen template reaches EditActivity only through this
                                    // static field. The extras carry the same fixed values for
                                    // every item.
                                    SamplePosterUrls.posterJsonUrl = item.getPost_id();
                                    intent.putExtra("pos_id", 1);
                                    intent.putExtra("cat_id", 2);
                                    intent.putExtra("loadUserFrame", false);
                                    intent.putExtra("Temp_Type", "MY_TEMP");
                                    // onActivityResult here acts only on request code 800, so a
                                    // result for 1124 goes no further than the superclass.
                                    RadyMatePoster.this.startActivityForResult(intent, 1124);
                                }
                            });
                        } else {
                            Intent intent = new Intent(RadyMatePoster.this, EditActivity.class);
                            SamplePosterUrls.posterJsonUrl = item.getPost_id();
                            intent.putExtra("pos_id", 1);
                            intent.putExtra("cat_id", 2);
                            intent.putExtra("loadUserFrame", false);
                            intent.putExtra("Temp_Type", "MY_TEMP");
                            startActivityForResult(intent, 1124);
                        }
                    } else {
                        Intent intent = new Intent(RadyMatePoster.this, EditActivity.class);
                        SamplePosterUrls.posterJsonUrl = item.getPost_id();
                        intent.putExtra("pos_id", 1);
                        intent.putExtra("cat_id", 2);
                        intent.putExtra("loadUserFrame", false);
                        intent.putExtra("Temp_Type", "MY_TEMP");
                        startActivityForResult(intent, 1124);
                    }
                }
            });
        }
    }

    /**
     * Builds one row per category: a colored header, a see-more link and a nested thumbnail strip.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView thumbnailList;
            public TextView titleText, seeMoreText;
            public View dividerView;

            public CategoryViewHolder(View view) {
                super(view);
                this.titleText = view.findViewById(R.id.snapTextView);
                this.thumbnailList = view.findViewById(R.id.recyclerView);
                this.seeMoreText = view.findViewById(R.id.seeMoreTextView);
                this.dividerView = view.findViewById(R.id.vieww);
            }
        }

        public CategoryAdapter(List<sub_list> list) {
            // The list is kept in the activity field rather than in the adapter, so each new
            // adapter also replaces the list that showSeeMoreDialog indexes.
            RadyMatePoster.this.categoryList = list;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_adapter, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return RadyMatePoster.this.categoryList.size();
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder categoryViewHolder, final int position) {
            // Header backgrounds cycle through ten gradients by position
            int gradientIndex = position % 10;
            if (gradientIndex == 0) {
                categoryViewHolder.titleText.setBackgroundResource(R.drawable.gradient11);
                categoryViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradient11);
                categoryViewHolder.dividerView.setBackgroundResource(R.drawable.gradient11);
            } else if (gradientIndex == 1) {
                categoryViewHolder.titleText.setBackgroundResource(R.drawable.gradient12);
                categoryViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradient12);
                categoryViewHolder.dividerView.setBackgroundResource(R.drawable.gradient12);
            } else if (gradientIndex == 2) {
                categoryViewHolder.titleText.setBackgroundResource(R.drawable.gradienteight);
                categoryViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradienteight);
                categoryViewHolder.dividerView.setBackgroundResource(R.drawable.gradienteight);
            } else if (gradientIndex == 3) {
                categoryViewHolder.titleText.setBackgroundResource(R.drawable.gradient15);
                categoryViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradient15);
                categoryViewHolder.dividerView.setBackgroundResource(R.drawable.gradient15);
            } else if (gradientIndex == 4) {
                categoryViewHolder.titleText.setBackgroundResource(R.drawable.gradientfirst);
                categoryViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradientfirst);
                categoryViewHolder.dividerView.setBackgroundResource(R.drawable.gradientfirst);
            } else if (gradientIndex == 5) {
                categoryViewHolder.titleText.setBackgroundResource(R.drawable.gradienttwo);
                categoryViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradienttwo);
                categoryViewHolder.dividerView.setBackgroundResource(R.drawable.gradienttwo);
            } else if (gradientIndex == 6) {
                categoryViewHolder.titleText.setBackgroundResource(R.drawable.gradientone);
                categoryViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradientone);
                categoryViewHolder.dividerView.setBackgroundResource(R.drawable.gradientone);
            } else if (gradientIndex == 7) {
                categoryViewHolder.titleText.setBackgroundResource(R.drawable.gradientseven);
                categoryViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradientseven);
                categoryViewHolder.dividerView.setBackgroundResource(R.drawable.gradientseven);
            } else if (gradientIndex == 8) {
                categoryViewHolder.titleText.setBackgroundResource(R.drawable.gradient15);
                categoryViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradient15);
                categoryViewHolder.dividerView.setBackgroundResource(R.drawable.gradient15);
            } else if (gradientIndex == 9) {
                categoryViewHolder.titleText.setBackgroundResource(R.drawable.gradienteight);
                categoryViewHolder.seeMoreText.setBackgroundResource(R.drawable.gradienteight);
                categoryViewHolder.dividerView.setBackgroundResource(R.drawable.gradienteight);
            }
            // Each bind overwrites these activity fields and then gives the row a new horizontal
            // adapter over that category's list.
            currentCategory = categoryList.get(position);
            categoryViewHolder.titleText.setText(currentCategory.getCategory_name());
            currentCategoryList = currentCategory.getCategory_list();
            thumbnailAdapter = new ThumbnailAdapter(currentCategoryList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RadyMatePoster.this, LinearLayoutManager.HORIZONTAL, false);
            categoryViewHolder.thumbnailList.setLayoutManager(linearLayoutManager);
            categoryViewHolder.thumbnailList.setAdapter(thumbnailAdapter);
            categoryViewHolder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed at bind time and the title is read back from the view, so
                    // the dialog opens on the category this row was last bound to.
                    RadyMatePoster.this.showSeeMoreDialog(position, categoryViewHolder.titleText.getText().toString());
                }
            });
        }
    }

    /**
     * Rebuilds the reused dialog's content for one category: a back button, the uppercased name
     * and a two-column staggered grid of every template in that category.
     */
    public void showSeeMoreDialog(int position, String categoryName) {
        Log.e("position list", "====" + position);
        this.seeMoreDialog.setContentView(R.layout.dialog_see_more);
        TextView textView = (TextView) this.seeMoreDialog.findViewById(R.id.tv_cat_name);
        ((ImageView) this.seeMoreDialog.findViewById(R.id.tv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadyMatePoster.this.seeMoreDialog.dismiss();
            }
        });
        textView.setText("" + categoryName.toUpperCase());
        RecyclerView recyclerView = (RecyclerView) this.seeMoreDialog.findViewById(R.id.rv_sub_list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        if (userStatus.equals("free")) {
            // getCategory_id must be numeric text, because Integer.parseInt throws
            // NumberFormatException otherwise and the dialog never opens. Both branches build the
            // same adapter, and only the free branch also keeps it in seeMoreAdapter.
            seeMoreAdapter=new CategoryItemAdapter(Integer.parseInt(categoryList.get(position).getCategory_id()),
                    categoryList.get(position).getCategory_list(), RadyMatePoster.this);
            recyclerView.setAdapter(seeMoreAdapter);
        } else {
            recyclerView.setAdapter(new CategoryItemAdapter(Integer.parseInt(categoryList.get(position).getCategory_id()),
                    categoryList.get(position).getCategory_list(), RadyMatePoster.this));
        }
        this.seeMoreDialog.show();
    }

    /**
     * Lists every template of one category inside the see-more dialog, with no cap, unlike
     * ThumbnailAdapter.
     */
    public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.CategoryItemViewHolder> {
        private String tag = CategoryItemAdapter.class.getSimpleName();
        private ArrayList<cat_sub_list> items;
        private Context context;

        public CategoryItemAdapter(int categoryId, ArrayList<cat_sub_list> list, Context context) {
            this.items = list;
            this.context = context;
        }

        public class CategoryItemViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            CardView cardView;
            ImageView rateUsIcon;
            ImageView lockIcon;
            ProgressBar progressBar;

            public CategoryItemViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.iv_image);
                this.rateUsIcon = view.findViewById(R.id.iv_rate_us);
                this.lockIcon = view.findViewById(R.id.iv_lock);
                this.cardView = view.findViewById(R.id.cv_image);
                progressBar = view.findViewById(R.id.progress);
                // Tints the spinner once per holder, whereas ThumbnailAdapter does it on every
                // bind.
                if (progressBar.getIndeterminateDrawable() != null) {
                    progressBar.getIndeterminateDrawable().setColorFilter(RadyMatePoster.this.getResources().getColor(R.color.textcolorr), PorterDuff.Mode.SRC_IN);
                }

            }
        }

        @Override
        public CategoryItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new CategoryItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more_poster, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            // Logs the size on every call, and RecyclerView calls this often during layout.
            String logTag = this.tag;
            StringBuilder message = new StringBuilder();
            message.append("getItemCount: -->");
            ArrayList<cat_sub_list> list = this.items;
            message.append(list.size());
            Log.i(logTag, message.toString());
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each item its own view type, so a holder is only ever
            // reused for the same position. onCreateViewHolder ignores the type and inflates the
            // same layout.
            return position;
        }

        @Override
        public void onBindViewHolder(CategoryItemViewHolder categoryItemViewHolder, int position) {
            final cat_sub_list item = this.items.get(position);
            Glide.with(this.context).load(item.getThumb_url()).thumbnail(0.1f).into(categoryItemViewHolder.imageView);
            // A tap closes the dialog before the editor opens. On the ad path the dialog stays up
            // until the ad is dismissed.
            categoryItemViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userStatus.equals("free")) {
                        if (AdManager.getInstance().isNetworkConnected(RadyMatePoster.this)) {
                            AdManager.getInstance().showSecondInterstitialAd(RadyMatePoster.this, new AdManager.DismissCallback() {
                                @Override
                                public void onDismissed() {
                                    seeMoreDialog.dismiss();
                                    Intent intent = new Intent(RadyMatePoster.this, EditActivity.class);
                                    SamplePosterUrls.posterJsonUrl = item.getPost_id();
                                    intent.putExtra("pos_id", 1);
                                    intent.putExtra("cat_id", 2);
                                    intent.putExtra("loadUserFrame", false);
                                    intent.putExtra("Temp_Type", "MY_TEMP");
                                    RadyMatePoster.this.startActivityForResult(intent, 1124);
                                }
                            });
                        } else {
                            seeMoreDialog.dismiss();
                            Intent intent = new Intent(RadyMatePoster.this, EditActivity.class);
                            SamplePosterUrls.posterJsonUrl = item.getPost_id();
                            intent.putExtra("pos_id", 1);
                            intent.putExtra("cat_id", 2);
                            intent.putExtra("loadUserFrame", false);
                            intent.putExtra("Temp_Type", "MY_TEMP");
                            startActivityForResult(intent, 1124);
                        }
                    } else {
                        seeMoreDialog.dismiss();
                        Intent intent = new Intent(RadyMatePoster.this, EditActivity.class);
                        SamplePosterUrls.posterJsonUrl = item.getPost_id();
                        intent.putExtra("pos_id", 1);
                        intent.putExtra("cat_id", 2);
                        intent.putExtra("loadUserFrame", false);
                        intent.putExtra("Temp_Type", "MY_TEMP");
                        startActivityForResult(intent, 1124);
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar up arrow enabled in onCreate. It closes this
        // screen.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    public void showAds() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The fixed file openCamera hands the camera, known from the start so that a screen recreated
     * while the camera was open still finds the photo.
     */
    private File tempImageFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String deniedMessage = "Oops you just denied the permission";
        // Only the first grant result is checked. That is CAMERA for the camera dialog and read
        // storage for the gallery dialog, so a camera grant with storage denied still shows the
        // granted toast.
        if (requestCode == this.permissionRequestCode) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, deniedMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Permission granted.", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 3) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, deniedMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Permission granted.", Toast.LENGTH_LONG).show();
            }
        }
    }
}

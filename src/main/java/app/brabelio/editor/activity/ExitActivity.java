/*
 * Shows an exit prompt. It loads a native ad or shows a fallback text view, depending on
 * AppConfig.nativeAdFlag. Yes closes every activity in the task, No goes back through
 * onBackPressed, and any change to the rating bar opens the app's store page.
 */
package app.brabelio.editor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.brabelio.editor.R;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.utils.AppConfig;

public class ExitActivity extends AppCompatActivity {


    TextView noButton;
    TextView yesButton;
    private RelativeLayout adGoneLayout;
    FrameLayout nativeAdFrame;
    RelativeLayout adTextLayout;
    private RatingBar ratingBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        adGoneLayout =  findViewById(R.id.adgone);
        ratingBar =  findViewById(R.id.ratingBar1);
        // With the flag at 1, AdManager fills nativeAdFrame and is given adTextLayout; otherwise
        // the frame is hidden and the text layout is shown.
        if (AppConfig.nativeAdFlag.equals(1)){

            nativeAdFrame =  findViewById(R.id.fb_native);
            adTextLayout =  findViewById(R.id.adtext_native);
            AdManager.getInstance().loadNativeAd(ExitActivity.this,nativeAdFrame, adTextLayout);


        }else {
            nativeAdFrame =  findViewById(R.id.fb_native);
            adTextLayout =  findViewById(R.id.adtext_native);
            nativeAdFrame.setVisibility(View.GONE);
            adTextLayout.setVisibility(View.VISIBLE);

        }
        noButton =  findViewById(R.id.btn_no);
      yesButton =  findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitActivity.this.finishAffinity(); // finishes every activity of this task, so the app exits
            }
        });

        // The rating value is not read, so any change, whether from the user or not, opens the
        // store.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

                // The link is built from getPackageName, so it always points to the listing of the
                // installed package.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent myAppsLink = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppsLink);

            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




    }


}

/*
 * Hub screen with three entry points: saved posters, my designs and creating a new poster.
 * onCreate asks for storage permissions, wires the three buttons and the premium icon, and then
 * reads the purchase status from the "postamaker" preferences, defaulting to "free". Each entry
 * button follows one rule: a free user with a network connection sees an interstitial ad, and the
 * target activity opens once the ad is dismissed. Offline free users and users with any other
 * status go straight there. The listeners read status only when tapped, which cannot happen before
 * onCreate has assigned it.
 */
package app.brabelio.editor.activity.newactivity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.brabelio.editor.R;
import app.brabelio.editor.ads.AdManager;
import app.brabelio.editor.activity.MyPosterDesign;
import app.brabelio.editor.activity.MyPosterActivity;
import app.brabelio.editor.activity.design.CreateNewPoster;
import app.brabelio.editor.RatingUtilityAllTime;

public class MyWork extends AppCompatActivity {
    private CardView savedPosterCard,myDesignCard;
    private ImageView premiumIcon;

    Button createbtn;

    /**
     * Asks for both storage permissions, with code 100, while either is missing. The rationale
     * answers are not used.
     */
    private void requestStoragePermissions() {
        ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If either permission is missing, both are requested. The request is asynchronous, so
        // onCreate carries on without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * Null until the end of onCreate, then compared against "free" by every click handler.
     */
    String status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        requestStoragePermissions();

        premiumIcon = findViewById(R.id.prem);
        savedPosterCard = findViewById(R.id.saved_poster);
        myDesignCard = findViewById(R.id.mydesign);

        savedPosterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than "free" takes the else branch and opens MyPosterActivity
                // with no ad.
                if (status.equals("free"))
                {
                    // Offline free users skip the ad, so the tap still opens the screen.
                    if(AdManager.getInstance().isNetworkConnected(MyWork.this)){
                        // startActivity runs only inside onDismissed, so the screen opens after
                        // the ad closes.
                        AdManager.getInstance().showSecondInterstitialAd(MyWork.this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                startActivity(new Intent(MyWork.this, MyPosterActivity.class));
                            }
                        });
                    }
                    else {
                        startActivity(new Intent(MyWork.this, MyPosterActivity.class));
                    }
                }
                else
                {
                    startActivity(new Intent(MyWork.this, MyPosterActivity.class));
                }

            }
        });
        // Same ad gate as the saved-poster card, leading to MyPosterDesign.
        myDesignCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status.equals("free"))
                {
                    if(AdManager.getInstance().isNetworkConnected(MyWork.this)){
                        AdManager.getInstance().showSecondInterstitialAd(MyWork.this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                startActivity(new Intent(MyWork.this, MyPosterDesign.class));
                            }
                        });
                    }
                    else {
                        startActivity(new Intent(MyWork.this, MyPosterDesign.class));
                    }
                }
                else
                {
                    startActivity(new Intent(MyWork.this,MyPosterDesign.class));
                }
            }
        });

        // Opens RatingUtilityAllTime; the icon is made visible only for free users below.
        premiumIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWork.this, RatingUtilityAllTime.class));
            }
        });
        SharedPreferences pref = getSharedPreferences("postamaker", MODE_PRIVATE);
        status =  pref.getString("status", "free");
        // Any other status leaves the icon at the visibility set in the layout.
        if(status.equals("free")){
            premiumIcon.setVisibility(View.VISIBLE);
        }
        // Same ad gate again, leading to CreateNewPoster.
        createbtn=findViewById(R.id.button11);
        createbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status.equals("free"))
                {
                    if(AdManager.getInstance().isNetworkConnected(MyWork.this)){
                        AdManager.getInstance().showSecondInterstitialAd(MyWork.this, new AdManager.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                startActivity(new Intent(MyWork.this, CreateNewPoster.class));
                            }
                        });
                    }
                    else {
                        startActivity(new Intent(MyWork.this, CreateNewPoster.class));
                    }
                }
                else
                {
                    startActivity(new Intent(MyWork.this,CreateNewPoster.class));
                }

            }
        });
    }
}

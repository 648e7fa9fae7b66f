/*
 * Runs a three-page onboarding wizard in a pager the user cannot swipe, so only the one button
 * moves between pages. Page 0 advances once the stored agreement flag is true. Page 1 checks the
 * runtime permissions in PERMISSIONS: if any is missing it requests a larger set through Dexter,
 * and if all are granted it shows page 2 on a few manufacturers or else goes straight to the
 * splash screen. Page 2 turns the button into a one-shot Done action. The page checks run in
 * sequence within one click, so a single click can cross more than one page.
 */
package com.privano.OnAppStart;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.privano.Act_Home;
import com.privano.Act_Splash_Screen;
import com.privano.Other.Constants;
import com.privano.Other.NonSwipeableViewPager;
import com.privano.Other.Sp;
import com.privano.R;

import java.util.List;

public class GuideActivity extends AppCompatActivity {


    NonSwipeableViewPager viewPager;
    SimpleFragmentPagerAdapter pagerAdapter; //viewpager adaptor
    Button btn_next;
    private int currentPage;
    Boolean isAllPermissionGranted = false;

    int PERMISSION_ALL = 1;
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        btn_next = findViewById(R.id.button2_2233);

        //create viewpager
        viewPager = findViewById(R.id.view_pager_789);
        // The adapter is an inner class, so it can reach this activity; it gets the application
        // context rather than the activity.
        pagerAdapter = new SimpleFragmentPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The true flag draws pages in reverse order while the scale transform animates page
        // changes.
        viewPager.setPageTransformer(true, new ScaleInOutTransformer());

        //---------------------- ON PAGE CHANGE LISTENER ----------------------
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //---------------------------------------------------------------------


        //----------------------- BUTTON CLICK LISTENARS----------------------------------------------------------------------
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //wen page 1 next click move to page2
                if (viewPager.getCurrentItem() == 0 && Sp.getBoolPref(getApplicationContext(), Constants.Pref_is_user_agree, false)) {

                    viewPager.setCurrentItem(1);
                    // Asks the pager to re-read the adapter after the page change.
                    pagerAdapter.notifyDataSetChanged();
                }


                //when page 2 next click
                if (viewPager.getCurrentItem() == 1) {

                    // This checks only the five entries of PERMISSIONS, not the nine that
                    // requestAllPermission asks for.
                    if (hasPermissions(getApplicationContext(), PERMISSIONS)) {

                        // The manufacturer name is compared without regard to case, so "Xiaomi"
                        // and "XIAOMI" both match. Only these brands see page 2; every other
                        // device leaves the guide here.
                        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("oppo") || Build.MANUFACTURER.equalsIgnoreCase("vivo") || Build.MANUFACTURER.equalsIgnoreCase("oneplus") || Build.MANUFACTURER.equalsIgnoreCase("Honor")) {
                            viewPager.setCurrentItem(2);
                            pagerAdapter.notifyDataSetChanged();
                        } else {
                            completeFinishCurrent();
                        }

                    } else {
                        // Granting permissions does not move the pager, so the user must press the
                        // button again to pass this check.
                        requestAllPermission();
                    }

                }

                //when page  3 clicck next
                if (viewPager.getCurrentItem() == 2) {
                    Log.e("Guide", "2");

                    btn_next.setText("Done");
                    // Replaces the page-based listener, so from now on every click only leaves the
                    // guide.
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            completeFinishCurrent();
                        }
                    });

                }

            }
        });

        //---------------------------------------------------------------------------------------------------------------------

    }


    /**
     * Finishing after the start removes the guide from the back stack, so Back from the splash
     * screen does not return here.
     */
    public void completeFinishCurrent() {
        startActivity(new Intent(GuideActivity.this, Act_Splash_Screen.class));
        finish();
    }


    /**
     * Returns true without checking anything when context or permissions is null, and also for an
     * empty list. Otherwise it returns false on the first permission not granted; for example, if
     * only RECORD_AUDIO is denied, the loop stops at the third entry.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Asks for nine permissions, a superset of PERMISSIONS that also includes normal ones such as
     * INTERNET and WAKE_LOCK. The listener runs on the calling thread because of onSameThread.
     */
    private void requestAllPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.INTERNET,
                        android.Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WAKE_LOCK,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CONTACTS
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A denied result asks again straight away. A permanently denied one would
                        // be refused again at once, so the user is sent to Settings instead.
                        if (report.areAllPermissionsGranted()) {
                            // Only this branch sets the flag to true; the denied branch and the
                            // error listener both reset it to false.
                            isAllPermissionGranted = true;
                            Log.i("Permission", "All permissions are granted!");

                            //create folder
                            Act_Home.createAppFolder(getResources().getString(R.string.APP_FOLDER_NAME));
                            Act_Home.createBackupFolder(Constants.Hidden_Directory_Name);

                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            isAllPermissionGranted = false;
                            Toast.makeText(GuideActivity.this, "Please allow the permissions in Settings", Toast.LENGTH_LONG).show();
                        } else {
                            requestAllPermission();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system dialog without showing the user any
                        // rationale.
                        token.continuePermissionRequest();

                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        isAllPermissionGranted = false;
                        Log.e("Permission", "Error Occured " + error.toString());
                    }
                })
                .onSameThread()
                .check();
    }

















    /**
     * Supplies the three fixed wizard pages; a new fragment is built each time getItem is called
     * for a position.
     */
    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager);
            mContext = context;
        }


        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new Fr_Privacy_Policy();
            } else if (position == 1) {
                return new Fr_Permission_Allow();
            } else {
                // Any position other than 0 or 1 falls here, which with getCount of 3 means only
                // position 2.
                return new Fr_DisableOtherRecordings();

            }

        }


        @Override
        public int getCount() {
            // Must match the highest page index used by the button logic, which goes up to 2.
            return 3;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 2 each have a title; any other position has none.
            switch (position) {
                case 0:
                    return "All";
                case 1:
                    return "Incoming";
                case 2:
                    return "Outgoing";
                default:
                    return null;
            }
        }
    }

}

/*
 * Hosts the call lists as three swipeable pages, All, Incoming and Outgoing, under a
 * SmartTabLayout strip. The base class is given fragment_tab as its stub layout, and the inflated
 * view is then wired to a ViewPager whose adapter creates the page fragments through the child
 * fragment manager. Every scroll callback resets the shared home title to the app name.
 */
package com.privano.Frags;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.privano.Act_Home;
import com.privano.R;

public class TabFragment extends Fr_BaseViewStubFragment {

    @Override
    protected void onCreateViewAfterViewStubInflated(View inflatedView, Bundle savedInstanceState) {
        ViewPager viewPager = inflatedView.findViewById(R.id.view_pager);
        // The child fragment manager keeps the page fragments nested inside this fragment rather
        // than in the activity.
        pagerAdapter = new SimpleFragmentPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // true draws the pages in reverse order while RotateUpTransformer animates them.
        viewPager.setPageTransformer(true, new RotateUpTransformer());
        SmartTabLayout viewPagerTab = inflatedView.findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a single swipe, so the static Act_Home
                // title is rewritten to the app name on each frame.
                Act_Home.mTitle.setText(getResources().getString(R.string.app_name));
            }
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected int getViewStubLayoutResource() {
        return R.layout.fragment_tab;
    }


    SimpleFragmentPagerAdapter pagerAdapter;

    /**
     * Pager adapter for the All, Incoming and Outgoing call tabs.
     */
    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Context of the app
         */
        private Context mContext;

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        /**
         * FragmentPagerAdapter calls this only for pages that have no fragment yet. Position 2,
         * and any other value, gets Fr_Out_Call.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new Fr_All_Call();
            } else if (position == 1) {
                return new Fr_Inc_Call();
            } else {
                return new Fr_Out_Call();
            }
        }


        @Override
        public int getCount() {
            // Must match the positions handled in getItem and getPageTitle, and getPageTitle
            // returns null outside 0 to 2.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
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

/*
 * Checks where the splash screen sends a user in each starting state, and walks the onboarding
 * guide as a new user does. Tests drive screens with taps and checkbox changes. They check each
 * step by the activity it starts (read one at a time through nextActivity), by the guide's pager
 * page, and by what lands on storage and in preferences. Permissions come from the host: granting
 * them on the application stands for the user's answer, and the Dexter activity the guide starts
 * is built from its intent so that it sees that answer.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.privano.OnAppStart.Act_Privacy_Policy;
import com.privano.OnAppStart.GuideActivity;
import com.privano.Other.NonSwipeableViewPager;
import com.privano.Other.Sp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

/** The launcher routes a new user through the guide, and a known one home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Every permission the walk grants at once; CAMERA is not among them, which the consent test
     * relies on.
     */
    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS};

    /**
     * Takes the next started activity the shadow has not yet handed out and loads its class, so
     * tests can compare it with class literals; gives null when none is left.
     */
    private static Class<?> nextActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : ReflectionHelpers.loadClass(StartTest.class.getClassLoader(), next.getComponent().getClassName());
    }

    /**
     * Runs the main looper's queued work, so that effects of a tap that are posted rather than
     * done at once can be checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Walks the guide the way a new user does; returns the guide after its last "next". */
    private GuideActivity walkGuide() {
        // The folder checks below need storage that holds no Ucall folder left from another test.
        Recordings.emptyStorage();
        // With no consent given and no permissions granted, the splash screen sends the user to
        // the guide.
        Act_Splash_Screen splash = Robolectric.setupActivity(Act_Splash_Screen.class);
        assertEquals(GuideActivity.class, nextActivity(splash));
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        idle();
        NonSwipeableViewPager pager = guide.findViewById(R.id.view_pager_789);
        Button next = guide.findViewById(R.id.button2_2233);

        next.performClick();
        // Next is refused until both consent boxes are ticked.
        assertEquals("no consent, no page 2", 0, pager.getCurrentItem());
        ((CheckBox) guide.findViewById(R.id.check_1)).setChecked(true);
        ((CheckBox) guide.findViewById(R.id.check_2)).setChecked(true);
        next.performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());

        // Page 2 asks through Dexter; the host's grant is the user's tap.
        next.performClick();
        Intent dexter = shadowOf(guide).getNextStartedActivity();
        assertEquals("com.karumi.dexter.DexterActivity", dexter.getComponent().getClassName());
        // Granting on the application before the Dexter activity is built makes it see the
        // permissions as given; after it runs, the app folder and its .backup folder exist.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL_PERMISSIONS);
        Robolectric.buildActivity(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                dexter.getComponent().getClassName()).asSubclass(Activity.class), dexter).setup();
        idle();
        File app = new File(Environment.getExternalStorageDirectory(), "Ucall");
        assertTrue(app.isDirectory());
        assertTrue(new File(app, ".backup").isDirectory());

        // The last next either leaves the guide for the splash screen, or shows a third page for
        // some makers; each caller checks which.
        next.performClick();
        idle();
        return guide;
    }

    @Test
    public void newUserIsGuidedThenLandsHome() {
        GuideActivity guide = walkGuide();
        assertEquals(Act_Splash_Screen.class, nextActivity(guide));
        assertTrue(guide.isFinishing());
        // The consent the guide stored, together with the granted permissions, makes a second
        // splash screen go straight home.
        assertEquals(Act_Home.class, nextActivity(Robolectric.setupActivity(Act_Splash_Screen.class)));
    }

    @Test
    public void makerWithOwnRecorderGetsThirdPage() {
        String maker = Build.MANUFACTURER;
        // Build.MANUFACTURER is a static field, so the finally block puts it back even when an
        // assertion fails, keeping the change out of other tests.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        try {
            makerPage();
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
    }

    private void makerPage() {
        GuideActivity guide = walkGuide();
        NonSwipeableViewPager pager = guide.findViewById(R.id.view_pager_789);
        // For this maker the last next shows page index 2 with the maker's name and its guide, and
        // nothing starts until Done is tapped.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Xiaomi", ((TextView) guide.findViewById(R.id.uniq_4566)).getText().toString());
        assertTrue(guide.findViewById(R.id.mi_guide).isShown());
        assertNull(nextActivity(guide));
        Button done = guide.findViewById(R.id.button2_2233);
        assertEquals("Done", done.getText().toString());
        done.performClick();
        assertEquals(Act_Splash_Screen.class, nextActivity(guide));
    }

    @Test
    public void grantedWithoutConsentAsksForConsent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL_PERMISSIONS);
        // Permissions alone are not enough: without the stored consent, the splash screen sends
        // the user to the privacy policy.
        assertEquals(Act_Privacy_Policy.class, nextActivity(Robolectric.setupActivity(Act_Splash_Screen.class)));

        Act_Privacy_Policy policy = Robolectric.setupActivity(Act_Privacy_Policy.class);
        policy.findViewById(R.id.uniq_7_8).performClick();
        // Accepting before both boxes are ticked starts nothing; once they are ticked, accepting
        // goes home and stores the consent.
        assertNull(nextActivity(policy));
        policy.findViewById(R.id.uniq_7_48).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(policy).getNextStartedActivity().getAction());
        ((CheckBox) policy.findViewById(R.id.check_1)).setChecked(true);
        ((CheckBox) policy.findViewById(R.id.check_2)).setChecked(true);
        policy.findViewById(R.id.uniq_7_8).performClick();
        assertEquals(Act_Home.class, nextActivity(policy));
        assertTrue(Sp.getBoolPref(policy, "is_user_agree_privacy_policy", false));
        // CAMERA was never granted, so hasPermissions reports false for it.
        assertFalse(GuideActivity.hasPermissions(policy, Manifest.permission.CAMERA));
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedAgain() {
        Recordings.emptyStorage();
        // Built directly, without the splash screen, and driven only as far as the permission
        // request.
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        idle();
        ((CheckBox) guide.findViewById(R.id.check_1)).setChecked(true);
        ((CheckBox) guide.findViewById(R.id.check_2)).setChecked(true);
        guide.findViewById(R.id.button2_2233).performClick();
        idle();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        // Drains any further starts, so that the check below sees only requests made after the
        // denial.
        while (shadowOf(guide).getNextStartedActivity() != null) {
            // the user answers this request only
        }
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Each requested permission is answered as denied, in an array the same length as the
        // request.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        // After the denial the guide asks no more and points the user to Settings with a toast.
        assertNull("no new request", shadowOf(guide).getNextStartedActivity());
        assertEquals("Please allow the permissions in Settings", ShadowToast.getTextOfLatestToast());
    }
}

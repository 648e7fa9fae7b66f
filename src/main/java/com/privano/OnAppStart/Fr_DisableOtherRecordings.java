/*
 * Guides the user to let the app start in the background on devices whose manufacturer restricts
 * that. On view creation it reads Build.MANUFACTURER, shows it, and picks which guide cards are
 * visible. The matching load method fills that guide's images with Glide. A button builds an
 * explicit intent for the manufacturer's auto-start settings screen and starts it only if the
 * package manager resolves it.
 */
package com.privano.OnAppStart;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.R;

import java.util.List;

public class Fr_DisableOtherRecordings extends Fragment {

    public String TAG = "DisableOtherRecordings";

    CardView card_oppo, card_mi, card_vivo, card_one_plus, card_other,card_mi_autostart;
    LinearLayout btn_allow_now;
    /**
     * Set once from Build.MANUFACTURER in onViewCreated and compared case-insensitively when
     * choosing cards.
     */
    String menufactor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up in onViewCreated and the load methods.
        // findViewById returns null for a missing id, and the next call on that view throws.
        return inflater.inflate(R.layout.fragment_fr__disable_other_recordings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        menufactor = Build.MANUFACTURER;
        TextView tv_set = view.findViewById(R.id.uniq_4566);
        tv_set.setText(menufactor);

        card_oppo = view.findViewById(R.id.oppo_guide);
        card_mi = view.findViewById(R.id.mi_guide);
        card_mi_autostart = view.findViewById(R.id.mi_autostart_guide);
        card_vivo = view.findViewById(R.id.vivo_guide);
        card_one_plus = view.findViewById(R.id.oneplus_guide);
        card_other = view.findViewById(R.id.other_guide);
        btn_allow_now = view.findViewById(R.id.uniq_236);

        // Opens the vendor's auto-start settings screen, if the device has one
        btn_allow_now.setOnClickListener(view1 -> {
            try {
                // Starts empty. Only the five manufacturer strings below give it a component;
                // otherwise it has no action and no target.
                Intent intent = new Intent();
                // Read again at tap time. equalsIgnoreCase lets a value that differs only in
                // letter case still take its branch.
                String manufacturer = Build.MANUFACTURER;
                if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                }

                // Confirms that an installed activity matches the explicit component before
                // starting it. A missing settings screen gives an empty list, so startActivity is
                // skipped instead of throwing ActivityNotFoundException.
                List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Any exception from the lookup or the launch is only logged, and the user stays
                // on this screen.
                Log.e("exc", String.valueOf(e));
            }
        });

        // Each branch sets all six cards, so none keeps its layout default. Three branches show
        // their own guide plus the auto-start card. The one-plus branch shows only its guide. The
        // last tested string shows the generic card plus the auto-start card. Any other
        // manufacturer sees only the generic card.
        if (menufactor.equalsIgnoreCase("oppo")) {
            loadOppoGuide(view);
            card_oppo.setVisibility(View.VISIBLE);
            card_mi.setVisibility(View.GONE);
            card_mi_autostart.setVisibility(View.VISIBLE);
            card_vivo.setVisibility(View.GONE);
            card_one_plus.setVisibility(View.GONE);
            card_other.setVisibility(View.GONE);
        } else if (menufactor.equalsIgnoreCase("xiaomi")) {
            loadMiGuide(view);
            card_oppo.setVisibility(View.GONE);
            card_mi.setVisibility(View.VISIBLE);
            card_mi_autostart.setVisibility(View.VISIBLE);
            card_vivo.setVisibility(View.GONE);
            card_one_plus.setVisibility(View.GONE);
            card_other.setVisibility(View.GONE);
        } else if (menufactor.equalsIgnoreCase("vivo")) {
            loadVivoGuide(view);
            card_oppo.setVisibility(View.GONE);
            card_mi.setVisibility(View.GONE);
            card_mi_autostart.setVisibility(View.VISIBLE);
            card_vivo.setVisibility(View.VISIBLE);
            card_one_plus.setVisibility(View.GONE);
            card_other.setVisibility(View.GONE);
        } else if (menufactor.equalsIgnoreCase("oneplus")) {
            loadOnePlusGuide(view);
            card_oppo.setVisibility(View.GONE);
            card_mi.setVisibility(View.GONE);
            card_mi_autostart.setVisibility(View.GONE);
            card_vivo.setVisibility(View.GONE);
            card_one_plus.setVisibility(View.VISIBLE);
            card_other.setVisibility(View.GONE);
        } else if (menufactor.equalsIgnoreCase("Honor")) {
            card_oppo.setVisibility(View.GONE);
            card_mi.setVisibility(View.GONE);
            card_mi_autostart.setVisibility(View.VISIBLE);
            card_vivo.setVisibility(View.GONE);
            card_one_plus.setVisibility(View.GONE);
            card_other.setVisibility(View.VISIBLE);
        } else {
            card_oppo.setVisibility(View.GONE);
            card_mi.setVisibility(View.GONE);
            card_mi_autostart.setVisibility(View.GONE);
            card_vivo.setVisibility(View.GONE);
            card_one_plus.setVisibility(View.GONE);
            card_other.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Loads four bundled drawables into the four image views of its guide card. Within this class
     * it is called only from the matching branch, so hidden guides load no images.
     */
    public void loadOppoGuide(View view) {
        ImageView img_oppo_1, img_oppo_2, img_oppo_3, img_oppo_4;
        img_oppo_1 = view.findViewById(R.id.img_oppo_1);
        img_oppo_2 = view.findViewById(R.id.img_oppo_2);
        img_oppo_3 = view.findViewById(R.id.img_oppo_3);
        img_oppo_4 = view.findViewById(R.id.img_oppo_4);

        // Glide.with(getActivity()) ties each request to the host activity's lifecycle, so pending
        // loads stop when that activity is destroyed.
        Glide.with(getActivity()).load(R.drawable.oppo_1).into(img_oppo_1);
        Glide.with(getActivity()).load(R.drawable.oppo_2).into(img_oppo_2);
        Glide.with(getActivity()).load(R.drawable.oppo_3).into(img_oppo_3);
        Glide.with(getActivity()).load(R.drawable.oppo_4).into(img_oppo_4);
    }


    public void loadMiGuide(View view) {

        ImageView img_mi_1, img_mi_2, img_mi_3, img_mi_4;
        img_mi_1 = view.findViewById(R.id.img_mi_1);
        img_mi_2 = view.findViewById(R.id.img_mi_2);
        img_mi_3 = view.findViewById(R.id.img_mi_3);
        img_mi_4 = view.findViewById(R.id.img_mi_4);

        Glide.with(getActivity()).load(R.drawable.mi_1).into(img_mi_1);
        Glide.with(getActivity()).load(R.drawable.mi_2).into(img_mi_2);
        Glide.with(getActivity()).load(R.drawable.mi_3).into(img_mi_3);
        Glide.with(getActivity()).load(R.drawable.mi_4).into(img_mi_4);

    }

    /**
     * Same pattern as the other guides, with three images.
     */
    public void loadVivoGuide(View view) {
        ImageView img_vivo_1, img_vivo_2, img_vivo_3;
        img_vivo_1 = view.findViewById(R.id.img_vivo_1);
        img_vivo_2 = view.findViewById(R.id.img_vivo_2);
        img_vivo_3 = view.findViewById(R.id.img_vivo_3);

        Glide.with(getActivity()).load(R.drawable.vivo_1).into(img_vivo_1);
        Glide.with(getActivity()).load(R.drawable.vivo_2).into(img_vivo_2);
        Glide.with(getActivity()).load(R.drawable.vivo_3).into(img_vivo_3);

    }

    /**
     * Fills the single image view on the one-plus card.
     */
    public void loadOnePlusGuide(View view) {
        ImageView img_one_plus_1;
        img_one_plus_1 = view.findViewById(R.id.img_one_plus_1);

        Glide.with(getActivity()).load(R.drawable.mi_1).into(img_one_plus_1);
    }

}

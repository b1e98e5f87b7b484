/*
 * Shows a product's packages as a tab strip above an area for child fragments. The first two
 * packages become tabs, and any others are reached through a trailing "..." tab that opens a
 * bottom dialog listing them. newInstance stores the packages as a Serializable list in the
 * arguments, and onCreate reads them back. onCreateView then reads display metrics, finds the
 * views and builds the tabs, clicking the first tab view so the first package shows at once.
 * Selecting a normal tab swaps in a PackageItemFragment tagged by its position, and onDestroy
 * dismisses the last opened dialog.
 */
package com.dorsania.productdetail.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorsania.productdetail.customview.CustomTabStrip;
import com.dorsania.productdetail.entity.Package;
import com.dorsania.productdetail.ui.popupwindow.PackageItemDialog;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageFrament extends BasicFragment {
    private CustomTabStrip mTab;
    private LinearLayout mVp;
    private View mContain;
    /**
     * Starts at -1, so the first selection of position 0 is not ignored as a repeat.
     */
    private int currentPositionSelected = -1;
    private List<Package> packages;
    private PackageItemDialog packageItemDialog;
    /**
     * Set in onCreateView before initView, because initTabView converts its dp and sp sizes with
     * it.
     */
    private DisplayMetrics dm;

    private void initTabView() {
        mTab.setDividerColor(Color.TRANSPARENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mTab.setDividerPadding(0);
        }
        // Converts 1dp, 10dp and 16sp to pixels with the screen's metrics.
        mTab.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        mTab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        mTab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        mTab.setIndicatorColor(Color.parseColor("#2D8EF3"));
        mTab.setSelectedTextColor(Color.parseColor("#ffffff"));
        mTab.setIndicatorMODE(2);
    }

    private void initView() {
        initVp();
    }

    private void initVp() {
        initTabView();
        final List<Package> tabPackages = new ArrayList<>();
        final List<Package> popPackages = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            Package pack = packages.get(i);
            // Splits by index. Example: 5 packages give tabs p0, p1 and "...", and popup entries
            // p2, p3 and p4. With 2 packages there is no "..." tab.
            if (i < 2) {
                tabPackages.add(pack);
            } else {
                popPackages.add(pack);
            }
        }
        // The sizes differ only when some packages went to the popup, which is the only case that
        // adds the "..." tab.
        if (packages.size() != tabPackages.size()) {
            Package pack = new Package();
            pack.setSubtitle("...");
            tabPackages.add(pack);
        }
        mTab.setAdapter(tabPackages);
        mTab.setTabSelectedLisenter(new CustomTabStrip.TabSelectedLisenter() {
            @Override
            public void tabSelected(int position, boolean ismore) {
                // The "..." tab opens the dialog and leaves currentPositionSelected unchanged.
                if (ismore) {
                    showPackagePop(popPackages);
                } else {
                    if (currentPositionSelected == position) {
                        return;
                    }
                    currentPositionSelected = position;
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    // Child fragments are found by the simple class name plus the tab position,
                    // the same tag used when they are added.
                    Fragment fragment = getChildFragmentManager().findFragmentByTag
                            (PackageItemFragment
                                    .class
                                    .getSimpleName() +
                                    position);
                    // A tab without a fragment gets a new PackageItemFragment, placed with slide
                    // animations and added to the back stack.
                    if (fragment == null) {
                        fragment = PackageItemFragment.newInstance(tabPackages.get(position), position);
                        ft.setCustomAnimations(R.anim.fragment_enter_from_right,
                                R.anim.fragment_exit_from_left)
                                .replace(R.id.module_package_vp, fragment,
                                        PackageItemFragment.class.getSimpleName() + position)
                                .addToBackStack(null);
                    } else {
                        // For a tab whose fragment already exists, the back stack is popped
                        // instead, and the transaction that follows commits with no operations.
                        getChildFragmentManager().popBackStack();
                    }
                    // Committing while allowing state loss does not throw after the state is
                    // saved, but the change may not be restored.
                    ft.commitAllowingStateLoss();
                }
            }
        });
        // Clicks the strip's first child view to trigger the first tab selection.
        mTab.getChildAt(0).performClick();
    }

    public static final PackageFrament newInstance(List<Package> packages) {
        PackageFrament packageFrament = new PackageFrament();
        // A null list leaves the fragment without arguments, and onCreate then uses an empty list.
        if (packages != null) {
            Bundle msg = new Bundle();
            // The cast throws ClassCastException if the given List implementation is not
            // Serializable.
            msg.putSerializable("packages", (Serializable) packages);
            packageFrament.setArguments(msg);
        }
        return packageFrament;
    }

    private void showPackagePop(List<Package> popPackages) {
        // A new dialog is built on each "..." click. The field keeps only the latest one, for
        // onDestroy.
        packageItemDialog = new PackageItemDialog
                (getActivity(), R.style.dialog);
        packageItemDialog.setPackageList(popPackages);
        if (packageItemDialog.getWindow() != null) {
            WindowManager.LayoutParams wl = packageItemDialog.getWindow().getAttributes();
            if (wl != null) {
                // Sets the dialog's window attributes to sit at the bottom at full width.
                wl.gravity = Gravity.BOTTOM;
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        packageItemDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty list when the arguments or the "packages" entry are missing.
        packages = (getArguments() != null && ((List<Package>) getArguments()
                .getSerializable
                        ("packages"))
                != null) ? ((List<Package>) getArguments().getSerializable("packages"))
                : new ArrayList<Package>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        dm = getResources().getDisplayMetrics();
        // Inflated against the container with attachToRoot false, so the layout parameters apply
        // and the fragment manager does the attaching.
        mContain = inflater.inflate(R.layout.module_fragment_package, container, false);
        mTab = (CustomTabStrip) mContain.findViewById(R.id.module_package_tab);
        mVp = (LinearLayout) mContain.findViewById(R.id.module_package_vp);
        initView();
        return mContain;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the most recent package dialog, if any, when the fragment is destroyed.
        if (packageItemDialog != null) {
            packageItemDialog.dismiss();
            packageItemDialog = null;
        }
    }
}

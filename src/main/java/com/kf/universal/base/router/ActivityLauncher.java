/*
 * Starts activities for a result and hands that result to a callback instead of a requestCode
 * switch in the host. It does this by adding a headless fragment to the host under one fixed tag
 * and routing each launch through it. The `from` overload is picked by the argument's static type.
 * A FragmentActivity gets an androidx LauncherFragment, and any other Activity gets a platform
 * RouterFragment. The fragment is found by tag and reused, so repeated `from` calls on one
 * activity share it.
 */
package com.kf.universal.base.router;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ActivityLauncher {

    private Context context;

    private static final String FRAGMENT_TAG = "ActivityLauncher";

    private RouterFragment routerFragment;

    private LauncherFragment launcherFragment;

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * The fragment must be attached, because its activity is what hosts the launcher fragment.
     */
    public static ActivityLauncher from(Fragment fragment) {
        return from(fragment.getActivity());
    }

    public static ActivityLauncher from(FragmentActivity activity) {
        return new ActivityLauncher(activity);
    }

    /**
     * A FragmentActivity passed through a variable typed as Activity resolves here and uses the
     * platform RouterFragment.
     */
    public static ActivityLauncher from(Activity activity) {
        return new ActivityLauncher(activity);
    }

    private ActivityLauncher(FragmentActivity activity) {
        context = activity;
        launcherFragment = ensureLauncherFragment(activity);
    }

    private ActivityLauncher(Activity activity) {
        context = activity;
        routerFragment = ensureRouterFragment(activity);
    }


    private RouterFragment ensureRouterFragment(Activity activity) {
        // Reusing an existing fragment keeps the callbacks of launches already in flight.
        RouterFragment routerFragment = findRouterFragment(activity);
        if (routerFragment == null) {
            routerFragment = RouterFragment.newInstance();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(routerFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            // This forces the add to happen now, so the fragment is attached before
            // startActivityForResult is called on it. A second lookup in the same frame then finds
            // it by tag instead of adding a duplicate.
            fragmentManager.executePendingTransactions();
        }
        return routerFragment;
    }

    private LauncherFragment ensureLauncherFragment(FragmentActivity activity) {
        LauncherFragment launcherFragment = findLauncherFragment(activity);
        if (launcherFragment == null) {
            launcherFragment = LauncherFragment.newInstance();
            // The support manager is separate from the platform one, so both kinds of fragment can
            // use the same tag without clashing.
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(launcherFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return launcherFragment;
    }

    private LauncherFragment findLauncherFragment(FragmentActivity activity) {
        return (LauncherFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    private RouterFragment findRouterFragment(Activity activity) {
        return (RouterFragment) activity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * Builds an explicit intent for the target class, using the host activity as context.
     */
    public void startForResult(Class<?> clazz, ResultCallback callback) {
        startForResult(new Intent(context, clazz), callback);
    }

    public void startForResult(Intent intent, ResultCallback callback) {
        // Only one of the two fragments is set, depending on which constructor ran.
        if (launcherFragment != null) {
            launcherFragment.startForResult(intent, callback);
        } else if (routerFragment != null) {
            routerFragment.startForResult(intent, callback);
        } else {
            throw new RuntimeException("please do init first!");
        }

    }


}

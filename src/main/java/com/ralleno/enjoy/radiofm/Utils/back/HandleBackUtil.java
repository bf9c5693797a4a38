package com.ralleno.enjoy.radiofm.Utils.back;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Hands Back to the fragment the user sees, if it implements HandleBackInterface.
 */
public class HandleBackUtil {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    /**
     * @return true when a shown fragment took the press.
     */
    private static boolean handleBackPress(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            // A pager keeps its other pages added but marks them not visible to the user.
            if (fragment.isVisible() && fragment.getUserVisibleHint()
                    && fragment instanceof HandleBackInterface
                    && ((HandleBackInterface) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}

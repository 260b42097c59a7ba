package com.app.hubert.guide;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

/**
 * Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: lays a guide over
 * the screen beside a highlighted view, shows each label only as often as set, and goes away on a
 * tap.
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}

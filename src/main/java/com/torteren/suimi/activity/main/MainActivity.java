/*
 * Decides at start whether to continue: with no stored user name it starts the activity that
 * Navigator's startMainActivity opens and then closes itself; otherwise it wires the bottom bar
 * and shows a tab. Tabs are fragments in main_content. The FragmentManager finds each one by its
 * tag, and newTab creates each only once, so switching tabs hides and shows fragments rather than
 * recreating them. The tab comes from the Intent, both on creation and in onNewIntent, and from
 * taps on the bar. currentTab remembers the last tab shown, so a second tap on the same tab posts
 * a refresh event instead of switching.
 */
package com.torteren.suimi.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.suimi.R;
import com.torteren.suimi.activity.fragment.MineFragmentNew;
import com.torteren.suimi.activity.fragment.VideoFragment;
import com.torteren.suimi.activity.fragment.ZQFragment;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.RefreshTypeEntity;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher. Without a stored login it hands over to the login page; otherwise it shows the
 * tabs of the bottom bar, each a fragment kept while the others are shown. The bar's views carry
 * their tab index ("0" home, "1" video, "4" mine) as tag; the Intent's extra "tab" picks one.
 */
public class MainActivity extends BaseActivity {
    private ViewGroup tabBar;
    private String currentTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty default makes a missing key and a stored empty name alike count as no login.
        if (PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "").equals("")) {
            Navigator.getInstance().startMainActivity(this);
            finish();
            // finish() does not end this method; the return keeps the layout and the bar from
            // being set up on a closing activity.
            return;
        }
        setContentView(R.layout.activity_main);
        initStatusBar(-1);
        tabBar = (ViewGroup) findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Every child of the bar gets the click listener, so each must carry a String tag:
            // onClickView casts the tag of the tapped view.
            tabBar.getChildAt(i).setOnClickListener(this);
        }
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls see this Intent rather than the one
        // that created the activity.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        String tab = intent.getStringExtra("tab");
        // No extra means the home tab: a bare launch shows "0".
        selectTab(tab == null ? "0" : tab);
    }

    private Fragment newTab(String tab) {
        switch (tab) {
            case "0":
                return new ZQFragment();
            case "1":
                return new VideoFragment();
            case "4":
                return new MineFragmentNew();
            default:
                return null;
        }
    }

    private void selectTab(String tab) {
        FragmentManager manager = getSupportFragmentManager();
        // Looking up by tag first reuses a fragment the manager already holds, including one it
        // restored after the activity was recreated; only when none exists is a new one made.
        Fragment fragment = manager.findFragmentByTag(tab);
        if (fragment == null) {
            fragment = newTab(tab);
            if (fragment == null) {
                // An unknown tag such as "2" leaves everything as it was, currentTab and the bar
                // included.
                return;
            }
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment other : manager.getFragments()) {
            if (other != fragment) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment, tab);
        }
        // Runs at once, so the next selectTab sees this fragment as added and in getFragments;
        // allowing state loss avoids the IllegalStateException that commit throws once the state
        // is saved.
        transaction.commitNowAllowingStateLoss();
        currentTab = tab;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Only the child whose tag equals the tab is selected; for "1" the video child lights
            // and all others are cleared.
            tabBar.getChildAt(i).setSelected(tab.equals(tabBar.getChildAt(i).getTag()));
        }
    }

    /** A reward a page inside the Mine tab reports (the JS bridge's showRewardColorDialog). */
    public void showRewardDialog(String reward) {
        addJifeiView(reward);
    }

    @Override
    protected void onClickView(View view) {
        String tab = (String) view.getTag();
        // A different tab switches; tapping the current tab posts a refresh event for "0" or "1",
        // and does nothing for "4".
        if (!tab.equals(currentTab)) {
            selectTab(tab);
        } else if (tab.equals("0")) {
            EventBus.getDefault().post(new RefreshTypeEntity("zq"));
        } else if (tab.equals("1")) {
            EventBus.getDefault().post(new RefreshTypeEntity("video"));
        }
    }
}

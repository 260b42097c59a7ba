package com.torteren.suimi.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.torteren.suimi.R;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.PreferenceUtils;

/**
 * The launcher. Without a stored login it hands over to the login page.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "").equals("")) {
            Navigator.getInstance().startMainActivity(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        initStatusBar(-1);
    }

    @Override
    protected void onClickView(View paramView) {
    }
}

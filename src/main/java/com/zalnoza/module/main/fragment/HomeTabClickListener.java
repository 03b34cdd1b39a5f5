/*
 * Routes the home screen's four tab buttons. The first two switch pages directly, and the third
 * opens LoginActivity when there is no current ParamTO and otherwise shows page 2. The fourth
 * opens MembersActivity or LoginActivity. The current params are read once per click, and a null
 * value is the only signal used to require login.
 */
package com.zalnoza.module.main.fragment;

import android.content.Intent;
import android.view.View;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.members.MembersActivity;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;

class HomeTabClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;

    HomeTabClickListener(HomeFragment theHomeFragment) {
        homeFragment = theHomeFragment;
    }

    @Override
    public void onClick(View v) {
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(homeFragment.getActivity());
        switch (v.getId()) {
            case R.id.btn_community_fragment_one:
                homeFragment.setCurrentItem(0);
                break;
            case R.id.btn_community_fragment_two:
                homeFragment.setCurrentItem(1);
                break;
            case R.id.btn_community_fragment_there:
                // Login for this tab uses request code 0, separate from the 1101 used by the
                // fourth tab.
                if (paramTO == null) {
                    Intent intent = new Intent(homeFragment.getActivity(), LoginActivity.class);
                    homeFragment.startActivityForResult(intent, 0);
                } else {
                    homeFragment.setCurrentItem(2);
                }
                break;
            case R.id.btn_community_fragment_four:
                // The network check runs before the click guard, so a click without network shows
                // a toast and leaves ClickGuard.lastClickTime unchanged.
                if (!NetworkUtil.isNetworkAvailable(homeFragment.getActivity())) {
                    ToastUtil.showToast(homeFragment.getActivity(), homeFragment.getString(R.string.network_unavailabe));
                } else {
                    // lastClickTime is a static value also written by other screens. For example,
                    // a pass at 10000 ms blocks this tab until after 12000 ms, and a search click
                    // elsewhere restarts that window too.
                    if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
                        ClickGuard.lastClickTime = System.currentTimeMillis();
                        if (paramTO == null) {
                            Intent intent = new Intent(homeFragment.getActivity(), LoginActivity.class);
                            homeFragment.startActivityForResult(intent, 1101);
                        } else {
                            Intent intent = new Intent(homeFragment.getActivity(), MembersActivity.class);
                            intent.putExtra("email", paramTO.getEmail());
                            intent.putExtra("activityType", 1);
                            intent.putExtra(AppConstants.INDEX_KEY, 0);

                            homeFragment.startActivityForResult(intent, 10003);
                        }
                    }
                }
                break;
        }
    }
}

/*
 * Hosts up to three member-list fragments behind radio-button tabs, swapping them inside
 * R.id.fragmentContent. The activityType extra picks the mode: 0 shows followers and following of
 * one user titled with the name extra, any other value shows recommended, popular and new members.
 * The start index and every tab tap go through showFragment, which hides all created fragments,
 * then shows the chosen one or builds it on first use. Fragments report back through
 * FollowCallback, setting operation and type, which showFragment reads on the next switch to
 * decide whether to rebuild a list.
 */
package com.zalnoza.module.members;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.members.Fragment.FollowFragment;
import com.zalnoza.module.members.Fragment.FollowesFragment;
import com.zalnoza.module.members.Fragment.FollowingFragment;
import com.zalnoza.module.members.Fragment.MemberNewFragment;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.UserAccountService;

public class MembersActivity extends TitleBaseActivity implements View.OnClickListener, FollowFragment.FollowCallback {
    /**
     * Static reference, assigned only inside getInstance.
     */
    private static MembersActivity instance;
    /**
     * 0 selects the two-tab follow mode, any other value the three-tab member mode; it also goes
     * into each fragment's arguments.
     */
    private int activityType;
    FollowesFragment followesFragment;
    FollowingFragment followingFragment;
    private RadioButton tabOne;
    private RadioButton tabTwo;
    private RadioButton tabThree;
    private FragmentManager fragmentManager;
    private String name;
    private String email;
    /**
     * Index last passed to showFragment, read back at start only when restoreTab is true.
     */
    private int currentTab;
    private boolean restoreTab = false;
    /**
     * Set through sendOperation; a value of 1 with a matching type makes showFragment rebuild the
     * target fragment, and every fragment build sets it back to 0.
     */
    private int operation;
    /**
     * Set through sendType; "following" marks the first tab for rebuild, "follower" the second and
     * third tabs.
     */
    private String type;
    /**
     * Time of the last title tap in milliseconds, read and written by ActionTitleClickListener.
     */
    long lastClickTime = 0;
    MemberNewFragment memberNewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initParams();
    }

    /**
     * Puts nothing into outState, so a recreated activity takes its tab from the intent again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Reads the extras, finds the three tab buttons, sets labels and title for the chosen mode,
     * wires the listeners, and finally shows the starting tab.
     */
    private void initParams() {
        this.activityType = this.getIntent().getIntExtra("activityType", 0);
        this.email = this.getIntent().getStringExtra("email");
        this.tabOne = (RadioButton) this.findViewById(R.id.fragment_main_tab_one);
        this.tabTwo = (RadioButton) this.findViewById(R.id.fragment_main_tab_two);
        this.tabThree = (RadioButton) this.findViewById(R.id.fragment_main_tab_three);
        this.fragmentManager = this.getSupportFragmentManager();
        if (this.activityType == 0) {
            this.tabThree.setVisibility(View.GONE);
            this.tabOne.setText(this.getResources().getString(R.string.followes));
            this.tabTwo.setText(this.getResources().getString(R.string.following));
            this.name = this.getIntent().getStringExtra("name");
            this.setActionTitle(this.name);
        } else {
            this.setActionTitle(R.string.members);
            this.tabThree.setVisibility(View.VISIBLE);
            this.tabOne.setText(this.getResources().getString(R.string.members_recommended));
            this.tabTwo.setText(this.getResources().getString(R.string.popular));
            this.tabThree.setText(this.getResources().getString(R.string.members_new));
        }

        this.tabOne.setOnClickListener(this);
        this.tabTwo.setOnClickListener(this);
        this.tabThree.setOnClickListener(this);
        this.prepareActionBar();
        this.getActionTitleTX().setOnClickListener(new ActionTitleClickListener(this));
        // The starting tab comes from the INDEX_KEY extra, defaulting to 0. Only 0 and 1 check a
        // radio button, so index 2 shows the third list without checking its tab.
        int index = this.getIntent().getIntExtra(AppConstants.INDEX_KEY, 0);
        // When restoreTab is set, the tab last shown replaces the intent's index.
        if (this.restoreTab) {
            index = this.currentTab;
        }

        if (index == 0) {
            this.tabOne.setChecked(true);
        } else if (index == 1) {
            this.tabTwo.setChecked(true);
        }

        this.showFragment(index);
    }

    private void prepareActionBar() {
        this.setupActionBarRightIcon(false, false);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_follow;
    }

    @Override
    public void onClick(View v) {
        // Maps the three tab buttons to indexes 0, 1 and 2; other view ids change nothing.
        switch (v.getId()) {
            case R.id.fragment_main_tab_one:
                this.showFragment(0);
                break;
            case R.id.fragment_main_tab_two:
                this.showFragment(1);
                break;
            case R.id.fragment_main_tab_three:
                this.showFragment(2);
        }

    }

    /**
     * Each fragment gets the email and activityType extras; the name extra is used only for the
     * title.
     */
    private Bundle prepareBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("email", this.email);
        bundle.putInt("activityType", this.activityType);
        return bundle;
    }

    /**
     * Hides every created fragment, then either shows the chosen one, rebuilds it when a fragment
     * reported a follow change, or creates it on first use; the whole switch is committed as one
     * transaction.
     */
    public void showFragment(int i) {
        ParamTO param = UserAccountService.getInstance().getCurrentParams(this);
        this.currentTab = i;
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        this.hideFragments(transaction);
        switch (i) {
            case 0:
                Bundle bundle;
                FragmentTransaction followesTransaction;
                if (this.followesFragment != null) {
                    // With no current params from UserAccountService the existing fragment is only
                    // shown, whatever operation and type hold.
                    if (param == null) {
                        transaction.show(this.followesFragment);
                    } else if (this.operation == 1 && "following".equals(this.type)) {
                        // The stale fragment is removed in its own transaction, committed before
                        // the new one is added in the outer transaction.
                        followesTransaction = this.fragmentManager.beginTransaction();
                        followesTransaction.remove(this.followesFragment);
                        followesTransaction.commit();
                        bundle = this.prepareBundle();
                        this.followesFragment = new FollowesFragment();
                        this.followesFragment.setArguments(bundle);
                        transaction.add(R.id.fragmentContent, this.followesFragment);
                        this.operation = 0;
                    } else {
                        transaction.show(this.followesFragment);
                    }
                } else {
                    bundle = this.prepareBundle();
                    this.followesFragment = new FollowesFragment();
                    this.followesFragment.setArguments(bundle);
                    transaction.add(R.id.fragmentContent, this.followesFragment);
                    // Building any fragment for the first time also clears operation, so a rebuild
                    // pending for another tab no longer happens.
                    this.operation = 0;
                }
                break;
            case 1:
                FragmentTransaction followingTransaction;
                Bundle bundle1;
                if (this.followingFragment != null) {
                    if (param == null) {
                        transaction.show(this.followingFragment);
                    } else if (this.operation == 1 && "follower".equals(this.type)) {
                        followingTransaction = this.fragmentManager.beginTransaction();
                        followingTransaction.remove(this.followingFragment);
                        followingTransaction.commit();
                        bundle1 = this.prepareBundle();
                        this.followingFragment = new FollowingFragment();
                        this.followingFragment.setArguments(bundle1);
                        transaction.add(R.id.fragmentContent, this.followingFragment);
                        this.operation = 0;
                    } else {
                        transaction.show(this.followingFragment);
                    }
                } else {
                    bundle1 = this.prepareBundle();
                    this.followingFragment = new FollowingFragment();
                    this.followingFragment.setArguments(bundle1);
                    transaction.add(R.id.fragmentContent, this.followingFragment);
                    this.operation = 0;
                }
                break;
            case 2:
                FragmentTransaction totalTransaction;
                if (this.memberNewFragment != null) {
                    if (param == null) {
                        transaction.show(this.memberNewFragment);
                    } else if (this.operation == 1 && "follower".equals(this.type)) {
                        totalTransaction = this.fragmentManager.beginTransaction();
                        totalTransaction.remove(this.memberNewFragment);
                        totalTransaction.commit();
                        Bundle bundlenewMember = this.prepareBundle();
                        this.memberNewFragment = new MemberNewFragment();
                        this.memberNewFragment.setArguments(bundlenewMember);
                        transaction.add(R.id.fragmentContent, this.memberNewFragment);
                        this.operation = 0;
                    } else {
                        transaction.show(this.memberNewFragment);
                    }
                } else {
                    Bundle bundlenewMember = this.prepareBundle();
                    this.memberNewFragment = new MemberNewFragment();
                    this.memberNewFragment.setArguments(bundlenewMember);
                    transaction.add(R.id.fragmentContent, this.memberNewFragment);
                    this.operation = 0;
                }
        }

        // A single commit covers the hides, the show or add, and the currentTab switch made above.
        transaction.commit();
    }

    /**
     * Hides each fragment created so far; null ones were never added and are skipped.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (this.followesFragment != null) {
            transaction.hide(this.followesFragment);
        }

        if (this.followingFragment != null) {
            transaction.hide(this.followingFragment);
        }

        if (this.memberNewFragment != null) {
            transaction.hide(this.memberNewFragment);
        }
    }

    /**
     * Creates the shared instance with the constructor on the first call and returns that same
     * object afterwards.
     */
    public static MembersActivity getInstance() {
        if (instance == null) {
            instance = new MembersActivity();
        }

        return instance;
    }

    /**
     * FollowCallback hook; the value is only stored here and takes effect on the next showFragment
     * call.
     */
    @Override
    public void sendOperation(int operation) {
        this.operation = operation;
    }

    /**
     * Stored for showFragment, which compares it with "following" or "follower" to pick the tab to
     * rebuild.
     */
    @Override
    public void sendType(String type) {
        this.type = type;
    }
}

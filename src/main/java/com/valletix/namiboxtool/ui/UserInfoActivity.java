/*
 * Hosts the profile editor fragment and swaps the banner picker or text editor in over it. Each
 * swap goes on the back stack, so back or popBackStack returns to the editor. The editor registers
 * itself in userInfoFragment when attached, which is how the banner picker hands back its choice.
 */
package com.valletix.namiboxtool.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

/**
 * Edits the profile: hosts UserInfoFragment and, on top of it, the system banner list and the
 * text editor.
 */
public class UserInfoActivity extends BaseActivity {
    UserInfoFragment userInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // After recreation the fragment manager restores the editor itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UserInfoFragment())
                    .commit();
        }
    }

    /**
     * The current banner URL goes in as the argument, so the list opens with that row checked.
     */
    void showSysBanner(String defaultUrl) {
        SysBannerFragment fragment = new SysBannerFragment();
        Bundle args = new Bundle();
        args.putString(SysBannerFragment.ARG_URL, defaultUrl);
        fragment.setArguments(args);
        showFragment(fragment);
    }

    void showModifyText(int type, String text) {
        ModifyTextFragment fragment = new ModifyTextFragment();
        Bundle args = new Bundle();
        args.putInt(ModifyTextFragment.ARG_TYPE, type);
        args.putString(ModifyTextFragment.ARG_TEXT, text);
        fragment.setArguments(args);
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, popping the picker or text editor before leaving the
        // screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

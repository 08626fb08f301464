/*
 * Network callback that parses the statistics JSON into StatsInfo with Gson and fills the home
 * fragment's three header texts with formatted strings.
 */
package com.valletix.namiboxtool.ui;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.model.StatsInfo;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Shows the maker, work and reader counts in the three header texts.
 */
class StaticsInfoCallback extends AjaxCallBack<String> {
    final HuibenFragment fragment;

    StaticsInfoCallback(HuibenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String body) {
        // The answer can arrive after the fragment has left its activity or lost its views; then
        // nothing is touched.
        if (fragment.getActivity() == null || fragment.titleText == null) {
            return;
        }
        StatsInfo info;
        try {
            info = new Gson().fromJson(body, StatsInfo.class);
        } catch (JsonSyntaxException e) {
            info = null;
        }
        if (info != null) {
            fragment.titleText.setText(fragment.getString(R.string.main_stat_makers, info.stat_makers));
            fragment.subtitleText.setText(fragment.getString(R.string.main_stat_works, info.stat_works));
            fragment.descriptionText.setText(fragment.getString(R.string.main_stat_readers, info.stat_readers));
        }
    }
}

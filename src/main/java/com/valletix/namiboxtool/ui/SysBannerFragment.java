/*
 * Loads the system banners from the API and lists them with a check mark on the selected URL,
 * which a tap can move. The selection starts from the url argument and changes through openBanner.
 * handleMenuClick passes it to the activity's UserInfoFragment and pops this fragment off the back
 * stack.
 */
package com.valletix.namiboxtool.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.Banner;

import java.util.List;

/**
 * Lists the system banners; the checked one is handed back to the profile editor from the menu.
 */
public class SysBannerFragment extends Fragment {
    static final String ARG_URL = "url";
    RecyclerView recyclerView;
    View progress;
    View emptyView;
    View rootView;
    List<Banner> banners;
    /**
     * Checked banner URL. When it is null or empty, handleMenuClick leaves the profile's banner
     * unchanged.
     */
    private String selectedUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the Done item never appears.
        setHasOptionsMenu(true);
        selectedUrl = getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sys_banner, container, false);
        // Binding must come before the layout manager and retry, which use the bound recyclerView,
        // progress and emptyView.
        ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        retry();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item = menu.add(R.string.done);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new SysBannerMenuItemListener(this));
    }

    void retry() {
        // The loading state is set before the request, so a repeated retry hides an earlier empty
        // view first.
        emptyView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        ApiClient.createService(getActivity()).getSysBanners(new SysBannerLoadCallback(this));
    }

    void openBanner(Banner banner) {
        // Only the URL is stored. Rebinding every row is what moves the check mark, since
        // onBindViewHolder compares each banner's URL with it.
        selectedUrl = banner.url;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    void handleMenuClick() {
        UserInfoActivity activity = (UserInfoActivity) getActivity();
        // The host must be UserInfoActivity. An empty selection leaves the banner as it was, but
        // the fragment is popped either way.
        if (!TextUtils.isEmpty(selectedUrl)) {
            activity.userInfoFragment.setSysBanner(selectedUrl);
        }
        activity.getSupportFragmentManager().popBackStack();
    }

    static class VH extends RecyclerView.ViewHolder {
        ImageView bannerView;
        View checkView;
        TextView titleView;
        SysBannerFragment fragment;
        /**
         * Set on each bind, so the row's click listener knows which banner the reused holder
         * shows.
         */
        Banner item;

        VH(View itemView, SysBannerFragment fragment) {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new SysBannerItemClickListener(this));
        }
    }

    class BannerAdapter extends RecyclerView.Adapter<VH> {

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sys_banner_item, parent, false);
            return new VH(view, SysBannerFragment.this);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            Banner banner = banners.get(position);
            holder.item = banner;
            holder.titleView.setText(banner.name);
            // TextUtils.equals counts two nulls as equal, so a banner without a URL is checked
            // when nothing is selected. INVISIBLE keeps the check's space so rows do not shift.
            holder.checkView.setVisibility(TextUtils.equals(banner.url, selectedUrl) ? View.VISIBLE : View.INVISIBLE);
            // An empty URL loads null, which Picasso answers with the placeholder, so such rows
            // show the default banner.
            Picasso.with(getActivity()).load(TextUtils.isEmpty(banner.url) ? null : CommonUtils.urlEncode(banner.url))
                    .placeholder(R.drawable.default_banner).error(R.drawable.default_banner).into(holder.bannerView);
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }
    }
}

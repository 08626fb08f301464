/*
 * Shows the home tab as a RecyclerView grid: one header with three stats, then one tile for each
 * entry of the static titles array. The static titles, enabledFlags and urls arrays line up by
 * index, and launchItem() relies on that to turn a tapped title into a page. Stats are first drawn
 * from the stored JSON, then the API call runs with MainInfoCallback. showStats() stores the
 * numbers and redraws only the header.
 */
package com.valletix.namiboxtool.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.AppUrls;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.StatsInfo;

import java.util.Arrays;

/**
 * Home tab: a stats header over a grid of menu entries.
 */
public class MainFragment extends MainActivity.MainActivityFragment {
    /**
     * Order matters: urls uses the same index, and adapter positions are one past it because of
     * the header.
     */
    static String[] titles = {"阅读", "英语阅读", "绘本", "有声作品", "视频作品", "粉丝秀", "新手必看"};
    static boolean[] enabledFlags = {true, true, true, true, true, true, true};
    /**
     * A null url marks an entry with no page here; launchItem() shows the disabled toast for it.
     */
    static String[] urls = {AppUrls.readingUrl, AppUrls.ereadingUrl, AppUrls.picbookUrl, null, null,
            AppUrls.fanshowUrl, null};

    /**
     * Three columns; how many cells each item spans is left to MainSpanSizeLookup.
     */
    int spanCount = 3;
    RecyclerView.Adapter adapter;
    private int makers;
    private int works;
    private int readers;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        layoutManager.setSpanSizeLookup(new MainSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the activity field, which is set here because this runs between attach and detach.
        String json = PreferenceHelper.getDefaultString(activity, "main_info", "");
        if (!TextUtils.isEmpty(json)) {
            StatsInfo info = new Gson().fromJson(json, StatsInfo.class);
            showStats(info.stat_makers, info.stat_works, info.stat_readers);
        }
        ApiClient.createService(activity).getStaticsInfo(new MainInfoCallback(this));
    }

    void showStats(int makers, int works, int readers) {
        this.makers = makers;
        this.works = works;
        this.readers = readers;
        // Only position 0, the header, is redrawn; the tiles keep their views.
        adapter.notifyItemChanged(0);
    }

    void refreshVideo() {
        activity.getVideo();
    }

    void launchItem(String title, boolean enabled) {
        // The lookup is by title text, so equal titles would all map to the first one, and an
        // unknown title gives -1 and the toast.
        int index = Arrays.asList(titles).indexOf(title);
        // An enabled title with a null url, such as index 3, is treated like a disabled one.
        if (!enabled || index < 0 || urls[index] == null) {
            activity.toast(getString(R.string.main_item_disabled, title));
        } else {
            activity.openView(urls[index]);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView makersView;
        final TextView worksView;
        final TextView readersView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            makersView = (TextView) itemView.findViewById(R.id.stat_makers);
            worksView = (TextView) itemView.findViewById(R.id.stat_works);
            readersView = (TextView) itemView.findViewById(R.id.stat_readers);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        int position;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the header at position 0; every other position is a tile of type 0.
            return position == 0 ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 1) {
                return new HeaderViewHolder(inflater.inflate(R.layout.layout_main_header, parent, false));
            }
            ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.layout_main_item, parent, false));
            // The listener is given the holder, whose position field is set again at each bind.
            holder.itemView.setOnClickListener(new MainMenuClickListener(holder, MainFragment.this));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder header = (HeaderViewHolder) holder;
                header.makersView.setText(getString(R.string.main_stat_makers, makers));
                header.worksView.setText(getString(R.string.main_stat_works, works));
                header.readersView.setText(getString(R.string.main_stat_readers, readers));
            } else {
                ItemViewHolder item = (ItemViewHolder) holder;
                // Adapter position 1 maps to titles[0], and position 7, the last, maps to
                // titles[6].
                item.position = position - 1;
                item.titleView.setText(titles[item.position]);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the number of titles, for the header: 7 titles give 8 items.
            return titles.length + 1;
        }
    }
}

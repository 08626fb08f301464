/*
 * Builds a book-category screen with a cover image and a three-item grid of icons and labels. It
 * posts a statistics request each time the fragment starts. The cover is picked by the "count"
 * extra of the host activity's intent, which is read in onCreate before onCreateView uses it. The
 * request sends the cookies saved in preferences, and its response is passed to
 * StaticsInfoCallback together with this fragment. When there is no network, a toast is shown
 * instead.
 */
package com.valletix.namiboxtool.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.PreferencesCookieStore;

import com.valletix.namiboxtool.R;

import util.NetworkUtils;

public class HuibenFragment extends Fragment {
   
private GridView gridView;
private ArrayList<HashMap<String, Object>> items;
private ItemClickListener itemClickListener;

/**
 * A new FinalHttp is built for each call and shares the preference-backed cookie store, so any
 * session cookies saved earlier go out with the POST. The Log line opens a second store only to
 * print how many cookies it holds.
 */
private  void requestData(String url){
    FinalHttp finalHttp = new FinalHttp();
    finalHttp.configCookieStore(new PreferencesCookieStore(getActivity()));
 	Log.e("store", String.valueOf(new PreferencesCookieStore(getActivity()).getCookies().size()));
    finalHttp.post(url, new StaticsInfoCallback(this));
}
 TextView titleText, subtitleText, descriptionText;
 /**
  * Indexes coverIds, which has six entries, so only 0 to 5 work. Any other value makes
  * setImageResource in onCreateView throw. A missing extra gives 0, which is the first cover.
  */
 private int count = 0;
	

@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The null check means count stays 0 if the fragment is created while it is detached.
    if (getActivity() != null)
        count = getActivity().getIntent().getIntExtra("count", 0);
}

private ImageView coverImage;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

	// Order must match iconIds: entry i pairs labels[i] with iconIds[i]. If iconIds grows past three
	// entries, the loop below throws.
	String[] labels = new String[]{getResources().getString(R.string.my_reserve),
			getResources().getString(R.string.listen),getResources().getString(R.string.reading)};

	View view = inflater.inflate(R.layout.fragment_book, container, false);
	titleText = (TextView) view.findViewById(R.id.txt_title);
    subtitleText = (TextView) view.findViewById(R.id.txt_subtitle);
    descriptionText = (TextView) view.findViewById(R.id.txt_desc);
    gridView = (GridView) view.findViewById(R.id.grid_item);
    coverImage = (ImageView) view.findViewById(R.id.img_cover);
    coverImage.setImageResource(coverIds[count]);	

    // One listener instance serves every grid cell and keeps a reference to this fragment.
    itemClickListener = new ItemClickListener(this);
    //定义GridView显示的数据
    items = new ArrayList<HashMap<String, Object>>();
    //准备GridView资源并装配数据
    for(int i = 0; i < iconIds.length; i++){
        // The keys "image" and "text" must match the from-array passed to SimpleAdapter, which
        // maps them in order onto R.id.img and R.id.text in grid_item.
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("image", iconIds[i]);
        item.put("text", labels[i]);
        items.add(item);
    }
    //Adapt的相关属性完成数据和GridView的绑定
    SimpleAdapter adapter = new SimpleAdapter(
            getActivity(), items, R.layout.grid_item, 
            new String[]{"image", "text"}, 
            new int[]{R.id.img, R.id.text});
    //完成界面效果
    gridView.setAdapter(adapter);
    //注册对GridView项按键的事件监听
    gridView.setOnItemClickListener(itemClickListener);
	return view;
	
}

@Override
public void onPause() {
	super.onPause();
}

@Override
public void onResume() {
   super.onResume();
}


@Override
public void onStart() {
    super.onStart();
    // onStart runs on every return to the foreground, so the statistics are fetched again each
    // time and not cached.
    if (NetworkUtils.isNetworkAvailable(getActivity())) {
        String site = "http://reading.example/api/app/reading/get_statics_info";
        requestData(site);
    } else {
        if (getActivity() != null) {
            Toast.makeText(getActivity(),getResources().
                    getString(R.string.network_load_error), Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when there is no network and no activity, because a toast needs a
            // Context.
            Log.e("HuiBenActivity", "HuiBenActivity not attach");
        }
    }
}

//各个选项的图标
private int[] iconIds = new int[]{
                R.drawable.un_reserve,
                R.drawable.listen,
                R.drawable.reading};
/**
 * Six cover drawables chosen by count. Adding or removing entries changes the range of count that
 * is accepted.
 */
private int[] coverIds = new int[]{
            R.drawable.category_01,
            R.drawable.category_02,
            R.drawable.category_03,
            R.drawable.category_04,
            R.drawable.category_05,
            R.drawable.category_06};

}

/*
 * Shows the user's works in four tabs: works still being made, read from local book folders, and
 * works under review, blocked or passed, fetched from the server. openTab clears the list, shows
 * the progress bar and starts a LoadTask for currentTab on the thread pool. The task builds one
 * flat list of section headers and work rows off the main thread and hands it to onLoadDone, which
 * stores it in data and refreshes WorkAdapter. Row and delete taps come back through itemClick and
 * itemDelete, whose behaviour depends on currentTab. A successful local delete, a repeat intent
 * for the same tab and some results from the save-audio screen reload the tab through openTab.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valletix.namibox.common.app.PlayAudioActivity;
import com.valletix.namibox.common.app.ReadBookActivity;
import com.valletix.namibox.common.task.ActivityAsyncTask;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.LogUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.BookConfig;
import com.valletix.namiboxtool.model.WorkList;
import com.valletix.namiboxtool.util.AppHelper;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品页面
 */
public class MyWorkActivity extends BaseActivity {
	/**
	 * Tab indices; they match the order in which onCreate adds the four tabs, are the value handed
	 * to LoadTask, and are read by the adapter to decide which row views to show.
	 */
	public static final int TAB_MAKING = 0;
	public static final int TAB_CHECKING = 1;
	public static final int TAB_BLOCK = 2;
	public static final int TAB_PASS = 3;
	static final String TAG = "MyWorkActivity";
	/**
	 * Intent extra holding the tab index to open; when it is missing the making tab is used.
	 */
	public static final String ARG_TAB = "tab";

	@Bind(R.id.tabs) TabLayout tabLayout;
	@Bind(R.id.recyclerview) RecyclerView recyclerView;
	@Bind(R.id.progress) ProgressBar progressBar;
	@Bind(R.id.empty_view) TextView emptyView;
	@Bind(R.id.swipyrefreshlayout) SwipyRefreshLayout swipyrefreshlayout;
	private WorkAdapter adapter;
	private LoadTask loadTask;
	/**
	 * Flat list of section headers and work rows shown by the adapter; it is null while a load
	 * runs, which makes the adapter report zero rows.
	 */
	private List<WorkItem> data;
	/**
	 * Read by the adapter, itemClick and itemDelete, so it must match the tab whose list is
	 * currently in data.
	 */
	int currentTab;
	private TabLayout.OnTabSelectedListener tabSelectedListener = new MyWorkTabListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any view exists so the right tab can be preselected below.
		currentTab = getIntent().getIntExtra(ARG_TAB, TAB_MAKING);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// The layout must be set before ButterKnife.bind, which looks up the bound views inside
		// the content view.
		setContentView(R.layout.activity_my_work);
		ButterKnife.bind(this);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.addTab(tabLayout.newTab().setText(R.string.my_work_tab1));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.my_work_tab2));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.my_work_tab3));
		tabLayout.addTab(tabLayout.newTab().setText(R.string.my_work_tab4));

		// The tab is selected before the listener is attached, so this selection does not reach
		// the listener and onCreate loads the tab itself at the end.
		tabLayout.getTabAt(currentTab).select();
		tabLayout.setOnTabSelectedListener(tabSelectedListener);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new WorkAdapter();
		recyclerView.setAdapter(adapter);

		swipyrefreshlayout.setOnRefreshListener(new MyWorkRefreshListener(this));

		// Starts the first load for the preselected tab.
		openTab();
	}

	/**
	 * Shows data as two kinds of rows: view type 0 inflates a section header and any other type a
	 * work row.
	 */
	private class WorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder;
			if (viewType == 0) {
				View view = LayoutInflater.from(MyWorkActivity.this).inflate(R.layout.layout_work_section, parent, false);
				holder = new SectionViewHolder(view);
			} else {
				View view = LayoutInflater.from(MyWorkActivity.this).inflate(R.layout.layout_work_item, parent, false);
				holder = new ItemViewHolder(view, MyWorkActivity.this);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			// Section items carry only a title, so only the header text is bound.
			WorkItem item = data.get(position);
			if (item.isSection) {
				((SectionViewHolder)viewHolder).sectionView.setText(item.title);
			} else {
				ItemViewHolder holder = (ItemViewHolder) viewHolder;
				holder.workItem = item;
				// Every case sets the visibility of each optional view because recycled holders
				// keep whatever an earlier row left. The making tab reads title and introduce from
				// the local item, while the other tabs read them from the server work.
				switch (currentTab) {
				case TAB_MAKING:
					holder.stateView.setVisibility(View.GONE);
					holder.deleteView.setVisibility(View.VISIBLE);
					holder.infoView.setVisibility(View.GONE);
					holder.introduceView.setVisibility(View.VISIBLE);
					holder.ratingBar.setVisibility(View.GONE);
					holder.titleView.setText(item.title);
					holder.introduceView.setText(item.introduce);
					// Local audio and video works prefer the cover file on disk, then the encoded
					// icon URL, and show the default icon when both are missing; local books
					// always load the encoded icon URL.
					if (item.isAudio || item.isVideo) {
						if (item.jFile.exists()) {
							Picasso.with(MyWorkActivity.this).load(item.jFile).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(holder.iconView);
						} else if (!TextUtils.isEmpty(item.iconUrl)){
							Picasso.with(MyWorkActivity.this).load(CommonUtils.urlEncode(item.iconUrl)).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(holder.iconView);
						} else {
							Picasso.with(MyWorkActivity.this).load(R.drawable.default_icon).into(holder.iconView);
						}
					} else {
						Picasso.with(MyWorkActivity.this).load(CommonUtils.urlEncode(item.iconUrl)).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(holder.iconView);
					}
					break;
				case TAB_CHECKING:
					holder.stateView.setVisibility(View.VISIBLE);
					holder.stateView.setText(item.work.status);
					holder.deleteView.setVisibility(View.GONE);
					holder.infoView.setVisibility(View.GONE);
					holder.introduceView.setVisibility(View.VISIBLE);
					holder.ratingBar.setVisibility(View.GONE);
					holder.titleView.setText(item.work.title);
					holder.introduceView.setText(item.work.introduce);
					Picasso.with(MyWorkActivity.this).load(CommonUtils.urlEncode(item.work.img_src)).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(holder.iconView);
					break;
				case TAB_BLOCK:
					holder.stateView.setVisibility(View.GONE);
					holder.deleteView.setVisibility(View.VISIBLE);
					holder.infoView.setVisibility(View.GONE);
					holder.introduceView.setVisibility(View.VISIBLE);
					holder.ratingBar.setVisibility(View.GONE);
					holder.titleView.setText(item.work.title);
					holder.introduceView.setText(item.work.introduce);
					Picasso.with(MyWorkActivity.this).load(CommonUtils.urlEncode(item.work.img_src)).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(holder.iconView);
					break;
				case TAB_PASS:
					holder.stateView.setVisibility(View.VISIBLE);
					holder.stateView.setText(item.work.status);
					holder.deleteView.setVisibility(View.GONE);
					holder.introduceView.setVisibility(View.VISIBLE);
					holder.introduceView.setText(item.work.introduce);
					holder.infoView.setVisibility(View.VISIBLE);
					// A star value of zero or less hides the rating bar instead of showing empty
					// stars.
					if (item.work.star > 0) {
						holder.ratingBar.setVisibility(View.VISIBLE);
						holder.ratingBar.setRating(item.work.star);
					} else {
						holder.ratingBar.setVisibility(View.GONE);
					}
					// Both counts are formatted first and then filled into the comment and read
					// text template.
					String commentCount = CommonUtils.formatCount(MyWorkActivity.this, item.work.commentcount);
					String readCount = CommonUtils.formatCount(MyWorkActivity.this, item.work.readcount);
					holder.infoView.setText(getString(R.string.workers_comment, commentCount, readCount));
					holder.titleView.setText(item.work.title);
					Picasso.with(MyWorkActivity.this).load(CommonUtils.urlEncode(item.work.img_src)).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(holder.iconView);
					break;
				}
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Must agree with onCreateViewHolder: section items give 0 and get a
			// SectionViewHolder, work items give 1 and get an ItemViewHolder.
			return data.get(position).isSection ? 0 : 1;
		}

		@Override
		public int getItemCount() {
			// data is null between openTab and onLoadDone, so the list is empty while loading.
			return data == null ? 0 : data.size();
		}
	}

	/**
	 * Builds the row list for one tab into items off the main thread, then passes it to the
	 * activity in onPostExecute. The single Integer parameter is the tab index, and the activity
	 * arrives as a parameter of each callback.
	 */
	static class LoadTask extends ActivityAsyncTask<Integer, Void, Void, MyWorkActivity> {
		List<WorkItem> items;

		public LoadTask(MyWorkActivity activity) {
			super(activity);
		}

		@Override
		protected Void doInBackground(MyWorkActivity activity, Integer... params) {
			LogUtils.logDebug(TAG, "start doInBackground");
			Context context = activity.getApplicationContext();
			// A fresh list each run, so a tab index outside the four cases yields an empty list
			// and the empty view.
			items = new ArrayList<>();
			switch (params[0]) {
			case TAB_MAKING:
				loadLocalWorks(context);
				break;
			case TAB_CHECKING:
				loadRemoteWorks(context, "doing");
				break;
			case TAB_BLOCK:
				loadRemoteWorks(context, "block");
				break;
			case TAB_PASS:
				loadRemoteWorks(context, "pass");
				break;
			}
			LogUtils.logDebug(TAG, "pauseAndSeek doInBackground");
			return null;
		}

		/**
		 * Scans each folder in the user data dir, one per book id, and sorts what it finds into
		 * five groups that are later emitted in a fixed order, each under its own header.
		 */
		private void loadLocalWorks(Context context) {
			File userDataDir = AppHelper.getUserDataDir(context);
			File[] files = userDataDir.listFiles();
			String userId = CommonUtils.getUserIdString(context);
			List<WorkItem> audiobookItems = new ArrayList<>();
			List<WorkItem> englishbookItems = new ArrayList<>();
			List<WorkItem> lianhuanhuaItems = new ArrayList<>();

			List<WorkItem> freeAudioItems = new ArrayList<>();
			List<WorkItem> freeVideoItems = new ArrayList<>();
			if (files != null) {
				for (File file : files) {
					String bookId = file.getName();
					File tempDir = AppHelper.getTempDir(context, bookId);

					// A book counts as in progress when its record state is false and either its
					// folder or its temp folder holds segment files; its group then comes from the
					// content type in its config file.
					boolean recordBookState = PreferenceHelper.getRecordBookState(context, userId, bookId);
					File []pFiles = file.listFiles(new SegmentFileFilter(this));
					File []tpFiles = tempDir.listFiles(new SegmentFileFilter(this));
					if (!recordBookState &&(pFiles != null && pFiles.length > 0 || tpFiles != null && tpFiles.length > 0)) {
						File config = AppHelper.getConfigFile(context, bookId);
						BookConfig bookConfig = CacheFiles.readJsonFile(config, BookConfig.class);
						if (bookConfig != null) {
							switch (bookConfig.content_type) {
								case "lianhuanhua":
									lianhuanhuaItems.add(new WorkItem(bookId, bookConfig.icon, bookConfig.bookname, bookConfig.subtitle));
									break;
								case "englishbook":
									englishbookItems.add(new WorkItem(bookId, bookConfig.icon, bookConfig.bookname, bookConfig.subtitle));
									break;
								case "audiobook":
									audiobookItems.add(new WorkItem(bookId, bookConfig.icon, bookConfig.bookname, bookConfig.subtitle));
									break;
								// Books whose config reads as null or whose content type is none
								// of the three are not listed.
								default:
									break;
							}
						}
					}

					// Names of three underscore-separated parts with freevideo in the middle are
					// video shows: a_freevideo_b splits into a, freevideo, b, and b becomes the
					// title when the config has no name. A folder with no temp video files is
					// deleted, and continue keeps video folders out of the audio check below.
					String[] split = bookId.split("_");
					if (split.length == 3 && split[1].equals("freevideo")) {
						File[] tempFiles = file.listFiles(new TempVideoFileFilter(this));
						if (tempFiles != null && tempFiles.length > 0) {
							File bookConfigFile = new File(file, bookId + ".config");
							BookConfig bookConfig = CacheFiles.readJsonFile(bookConfigFile, BookConfig.class);
							if (bookConfig != null) {
								String title = TextUtils.isEmpty(bookConfig.bookname) ? split[2] : bookConfig.bookname;
								String introduce = TextUtils.isEmpty(bookConfig.subtitle) ? "制作中的视频秀" : bookConfig.subtitle;
								WorkItem item = new WorkItem(bookId, "", title, introduce);
								item.isVideo = true;
								// The first temp video file's name is stored so itemClick can pass
								// it to SaveVideoActivity.
								item.videoFileName = tempFiles[0].getName();
								item.jFile = new File(file, bookId + ".j");
								item.iconUrl = bookConfig.icon;
								freeVideoItems.add(item);
							} else {
								WorkItem item = new WorkItem(bookId, "", split[2], "制作中的视频秀");
								item.isVideo = true;
								item.videoFileName = tempFiles[0].getName();
								item.jFile = new File(file, bookId + ".j");
								freeVideoItems.add(item);
							}
						} else {
							CacheFiles.deleteFile(file);
						}
						continue;
					}

					split = bookId.split("_");
					// Any other folder holding <bookId>.p is an audio show; its title falls back
					// to split[2] and its introduction to a fixed placeholder when the config
					// lacks them.
					File pFile = new File(file, bookId + ".p");
					if (pFile.exists()) {
						File bookConfigFile = new File(file, bookId + ".config");
						BookConfig bookConfig = CacheFiles.readJsonFile(bookConfigFile, BookConfig.class);
						if (bookConfig != null) {
							String title = TextUtils.isEmpty(bookConfig.bookname) ? split[2] : bookConfig.bookname;
							String introduce = TextUtils.isEmpty(bookConfig.subtitle) ? "制作中的故事秀" : bookConfig.subtitle;
							WorkItem item = new WorkItem(bookId, "", title, introduce);
							item.isAudio = true;
							item.jFile = new File(file, bookId + ".j");
							item.iconUrl = bookConfig.icon;
							freeAudioItems.add(item);
						} else {
							WorkItem item = new WorkItem(bookId, "", split[2], "制作中的故事秀");
							item.isAudio = true;
							item.jFile = new File(file, bookId + ".j");
							freeAudioItems.add(item);
						}
					} else {
						split = bookId.split("_");
						//没有.p文件的freeaudio目录直接删除
						if (split.length == 3 && split[1].equals("freeaudio")) {
							CacheFiles.deleteFile(file);
						}
					}
				}
			}
			// Groups are appended in a fixed order, each after its own header, and an empty group
			// adds no header.
			if (!audiobookItems.isEmpty()) {
				items.add(new WorkItem(context.getString(R.string.book_type1)));
				items.addAll(audiobookItems);
			}
			if (!englishbookItems.isEmpty()) {
				items.add(new WorkItem(context.getString(R.string.book_type2)));
				items.addAll(englishbookItems);
			}
			if (!lianhuanhuaItems.isEmpty()) {
				items.add(new WorkItem(context.getString(R.string.book_type3)));
				items.addAll(lianhuanhuaItems);
			}
			if (!freeAudioItems.isEmpty()) {
				items.add(new WorkItem(context.getString(R.string.book_type4)));
				items.addAll(freeAudioItems);
			}
			if (!freeVideoItems.isEmpty()) {
				items.add(new WorkItem(context.getString(R.string.book_type5)));
				items.addAll(freeVideoItems);
			}
		}

		/**
		 * Fetches the user's works with the given status from the server; any exception is printed
		 * and leaves list null, which adds no rows, and onLoadDone then reports a network error if
		 * offline.
		 */
		private void loadRemoteWorks(Context context, String content_type) {
			WorkList list = null;
			try {
				list = ApiClient.createService(context).getMyWorks(content_type);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (list != null && list.works != null) {
				for (WorkList.WorkSection section : list.works) {
					// Sections with a null or empty work list are skipped; otherwise the header is
					// added first and removed again if no work in it passes the record-state
					// check, so no header appears with nothing beneath it.
					if (section.section != null && section.section.size() > 0) {
						boolean added = false;
						WorkItem item = new WorkItem(section.sectionname);
						items.add(item);
						for (WorkList.Work w : section.section) {
							String bookId = w.bookid;
							// Only works whose record state for this user reads true are listed.
							boolean selected = PreferenceHelper.getRecordBookStateDefaultTrue(context, CommonUtils.getUserIdString(context), bookId);
							if (selected) {
								WorkItem workItem = new WorkItem(w);
								items.add(workItem);
								added = true;
							}
						}
						if (!added) {
							items.remove(item);
						}
					}
				}
			}
		}

		@Override
		protected void onPostExecute(MyWorkActivity activity, Void result) {
			// Drops the result when the activity is gone or finishing, so no views are touched
			// after the screen closes.
			if (activity == null || activity.isFinishing()) return;
			activity.onLoadDone(items);
		}
	}

	/**
	 * Stops both the pull-refresh spinner and the first-load progress bar before swapping in the
	 * new list.
	 */
	void onLoadDone(List<WorkItem> list) {
		swipyrefreshlayout.setRefreshing(false);
		progressBar.setVisibility(View.GONE);
		if (list.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			boolean net =  CommonUtils.isNetworkAvailable(this);
			// The making tab reads only local files, so an empty list there always means no works;
			// on a server tab an empty list while offline is shown as a network error.
			if (currentTab == TAB_MAKING || net) {
				emptyView.setText(R.string.no_work);
			} else {
				emptyView.setText(R.string.error_network);
			}
		}
		data = list;
		adapter.notifyDataSetChanged();
	}


	/**
	 * Resets the screen to a loading state for currentTab and starts a new LoadTask; callers must
	 * set currentTab first.
	 */
	final void openTab() {
		LogUtils.logDebug(TAG, "openTab: " + currentTab);
		if (loadTask != null) {
			// Only the newest task is tracked, so any earlier load is asked to stop before it is
			// replaced.
			loadTask.cancel(true);
		}
		data = null;
		adapter.notifyDataSetChanged();
		progressBar.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		loadTask = new LoadTask(this);
		// Runs the task on the thread pool through an instrumentation wrapper, passing currentTab
		// as its only parameter.
		NBSAsyncTaskInstrumentation.executeOnExecutor(loadTask, AsyncTask.THREAD_POOL_EXECUTOR, currentTab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int tab = intent.getIntExtra(ARG_TAB, TAB_MAKING);
		// A different tab is selected through the TabLayout, so the change goes through the tab
		// listener; the same tab is simply reloaded.
		if (currentTab != tab) {
			tabLayout.getTabAt(tab).select();
		} else {
			openTab();
		}
	}

	/**
	 * Holds one work row; workItem is replaced on each bind, so the listeners attached once in the
	 * constructor act on whatever item the row shows now.
	 */
	static class ItemViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.icon)
		ImageView iconView;
		@Bind(R.id.title)
		TextView titleView;
		@Bind(R.id.state)
		TextView stateView;
		@Bind(R.id.introduce)
		TextView introduceView;
		@Bind(R.id.delete)
		TextView deleteView;
		@Bind(R.id.info)
		TextView infoView;
		@Bind(R.id.ratingbar)
		RatingBar ratingBar;
		WorkItem workItem;

		public ItemViewHolder(View itemView, final MyWorkActivity activity) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(new MyWorkItemClick(this,activity));
			deleteView.setOnClickListener(new MyWorkItemDeleteClick(this, activity));
		}
	}

	static class SectionViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.section) TextView sectionView;

		public SectionViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Opens RecordActivity for the given book, marked as being made and needing a check.
	 */
	private void openRecord(String bookId, boolean editMode) {
		Intent intent = new Intent(this, RecordActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("is_making", true);
		intent.putExtra("need_check", true);
		startActivity(intent);
	}

	/**
	 * Chooses what to open by tab. Making-tab works open their save or record screen by local id.
	 * Under review and passed works without a link show a toast; others open a view or a native
	 * player depending on openview and content type. Blocked works only open their link.
	 */
	void itemClick(WorkItem item) {
		switch (currentTab) {
			case TAB_MAKING:
				if (item.isAudio) {
					Intent intent = new Intent(this, SaveAudioActivity.class);
					intent.putExtra("audioId", item.workId);
					// Request code 0 lets onActivityResult reload the list when this screen
					// returns result 1, 2 or 3.
					startActivityForResult(intent, 0);
				} else if (item.isVideo) {
					SaveVideoActivity.openSaveVideo(this, item.workId, item.videoFileName);
				} else {
					openRecord(item.workId, false);
				}
				break;

			case TAB_CHECKING:
			case TAB_PASS:
				if (item.work == null || TextUtils.isEmpty(item.work.link_url)) {
					toast("作品待审核,请下拉刷新");
					break;
				}
				if (item.work.openview) {
					if (item.work.content_type.equals("freevideo")) {
						openView(item.work.link_url, "video", item.work.template_ratio, item.work.title, "", "", item.work.keeplight, item.work.lighteness);
					} else {
						openView(item.work.link_url);
					}
				} else {
					if(item.work.content_type.equals("freeaudio")) {
						Intent intent = new Intent(this, PlayAudioActivity.class);
						intent.putExtra("json_url", item.work.link_url);
						startActivity(intent);
					}else if(item.work.content_type.equals("freevideo")){
						// Devices above API level 15 play the HLS stream; older ones play the MP4
						// URL.
						if (android.os.Build.VERSION.SDK_INT > 15) {
							onVideoPlay(item.work.hls_url, item.work.title, true, true, 0, null);
						} else {
							onVideoPlay(item.work.mp4_url, item.work.title, false, true, 0, null);
						}
					} else {
						Intent intent = new Intent(this, ReadBookActivity.class);
						intent.putExtra("json_url", item.work.link_url);
						startActivity(intent);
						MobclickAgent.onEvent(this, "open_read");
					}
				}
				break;
			case TAB_BLOCK:
				if (item.work != null && !TextUtils.isEmpty(item.work.link_url)) {
					openView(item.work.link_url);
				}
				break;
		}
	}

	/**
	 * Only the making and blocked tabs show the delete view, so other tabs do nothing here; local
	 * works are deleted by local id, blocked works by book id and server work id.
	 */
	void itemDelete(WorkItem item) {
		switch (currentTab) {
			case TAB_MAKING:
				deleteWorkDialog(item.workId);
				break;
			case TAB_BLOCK:
				if (item.work != null) {
					deleteWorkDialog(item.work.bookid, item.work.id);
				}
				break;
		}
	}

	/**
	 * Asks for confirmation; the positive button deletes the local work with this id, and cancel
	 * just closes the dialog.
	 */
	private void deleteWorkDialog(final String id) {
		new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.work_delete_message)
				.setPositiveButton(R.string.done, new MyWorkLocalDeleteClick(this, id)).setNegativeButton(R.string.cancel, null).create().show();
	}

	/**
	 * Same confirmation for a blocked server work; the positive button's listener carries both ids
	 * to the deletion.
	 */
	private void deleteWorkDialog(final String bookId, final String workId) {
		new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.work_delete_message)
				.setPositiveButton(R.string.done, new MyWorkDeleteClick(this,bookId, workId)).setNegativeButton(R.string.cancel, null).create().show();
	}

	/**
	 * Deletes the folder AppHelper.getNoMediaDir gives for this id, then reloads the tab and
	 * toasts on success or shows an error dialog on failure; an empty id is logged and ignored.
	 */
	final void deleteLocalWork(String id) {
		if (TextUtils.isEmpty(id)) {
			LogUtils.logError(TAG, "delete local work fail, videoId is empty!");
			return;
		}
		File file = AppHelper.getNoMediaDir(this, id);
		if (CacheFiles.deleteFile(file)) {
			openTab();
			toast(getString(R.string.work_delete_success));
		} else {
			showErrorDialog(getString(R.string.work_delete_fail), false);
		}
	}

	/**
	 * Shows a progress dialog, then asks the server to delete the blocked work by work id; the
	 * callback, built with the book id, receives the outcome.
	 */
	final void deleteWork(String bookId, String workId) {
		showProgress(getString(R.string.work_deleting));
		ApiClient.createService(this).deleteBlockWorks(workId, new MyWorkDeleteCallback(this, bookId));
	}

	/**
	 * Returns the first file in dir accepted by JFileFilter, or a file named unknown.j inside dir
	 * when none matches.
	 */
	private static File getJFile(File dir) {
		File[] files = dir.listFiles(new JFileFilter());
		if (files.length > 0) {
			return files[0];
		}
		return new File(dir, "unknown.j");
	}

	/**
	 * One list row: a section header with only a title, a server work held in work, or a local
	 * work described by workId, title, introduce and the audio or video fields.
	 */
	static class WorkItem {
		String title;
		String introduce;
		boolean isSection;
		boolean isAudio = false;
		boolean isVideo = false;
		File jFile;
		String iconUrl;
		WorkList.Work work;
		String workId;
		String videoFileName;

		public WorkItem(WorkList.Work work) {
			this.isSection = false;
			this.work = work;
		}

		public WorkItem(String title) {
			this.isSection = true;
			this.title = title;
		}

		public WorkItem(String workId, String iconUrl, String title, String introduce) {
			this.isSection = false;
			this.workId = workId;
			this.iconUrl = iconUrl;
			this.title = title;
			this.introduce = introduce;
		}
	}

	/**
	 * Only request code 0, used when opening SaveAudioActivity, is handled: result codes 1, 2 and
	 * 3 reload the current tab, and any other code leaves the list as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			switch (resultCode) {
				case 1:
				case 2:
				case 3:
					openTab();
					break;
				default:
					return;
			}
		}
	}
}

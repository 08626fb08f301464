/*
 * Settings screen built from the pref_general preference XML, handling clicks for feedback,
 * download location, cache cleanup, the update check and two info pages. On creation it starts a
 * background measurement of the cache directory and sets isCalculating, which blocks the storage
 * and cache actions until the size arrives. Changing storage and cleaning the cache each run an
 * ActivityAsyncTask that shows a non-cancelable progress dialog, works off the main thread, then
 * hides the dialog and updates the matching preference summary. The task callbacks receive the
 * activity, possibly null, and touch it only when it is present and not finishing.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.annotation.NonNull;
import android.support.v4.os.EnvironmentCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valletix.namibox.common.app.AppCompatPreferenceActivity;
import com.valletix.namibox.common.app.ProgressAlertDialog;
import com.valletix.namibox.common.task.ActivityAsyncTask;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namiboxtool.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.ArrayList;

public class SettingsActivity extends AppCompatPreferenceActivity {
	/**
	 * These keys must match the keys in R.xml.pref_general: findPreference returns null for an
	 * unknown key, and the code below calls methods on the result directly.
	 */
	public static final String UPDATE="pref_update";
	public static final String CLEAN_CACHE="pref_clean_cache";
	public static final String DOWNLOAD_PATH="pref_download_path";
	public static final String DISCLA = "pref_disclaimer";
	public static final String AGREE = "pref_agreement";
    public static final String FEEDBACK = "pref_feedback";
	/**
	 * One dialog field is shared by both tasks. showProgress replaces it on each call, so
	 * hideProgress can dismiss only the latest dialog.
	 */
	private ProgressAlertDialog mDialog;
	private Preference cache;
	private Preference path;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		addPreferencesFromResource(R.xml.pref_general);

		findPreference(UPDATE).setSummary("2.2");


		path = findPreference(DOWNLOAD_PATH);
		path.setSummary(CacheFiles.getStoragePath(this));

		cache = findPreference(CLEAN_CACHE);
		cache.setSummary(getString(R.string.size_calculate));

		// Raised before the task starts, so a click that arrives in between is already ignored;
		// CacheSizeTask clears it.
		isCalculating=true;
		new CacheSizeTask(this).execute();

		// With the auto popup off, update check results are delivered to SettingsUpdateListener
		// rather than shown by the update agent.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new SettingsUpdateListener(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	private void showProgress(int resid) {
		mDialog =  new ProgressAlertDialog(this);
		mDialog.setMessage(getString(resid));
		// Non-cancelable, so the dialog stays until the task's onPostExecute calls hideProgress.
		mDialog.setCancelable(false);
		mDialog.show();
	}
	private void hideProgress() {
		// Does nothing when no dialog was created or the dialog is already gone.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	protected void openView(String url) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, @NonNull Preference preference) {
		if (preference.getKey().equals(FEEDBACK)) {
            openView("http://portal.example/dict/feedback?type=示例cp&item=用户反馈");
		} else if (preference.getKey().equals(DOWNLOAD_PATH)) {
			// Returning true consumes the click while the cache size is still being computed.
			if(isCalculating) return true;

			String[] paths = CacheFiles.getStoragePaths(this);
			if (paths != null) {
				ArrayList<StorageOption> options = new ArrayList<>();
				// A root is offered only if it is mounted or in an unknown state, and writable;
				// its label shows free and total space. Roots that CacheFiles.isAppStorage accepts
				// are used as they are, and the rest get the app's storage suffix appended, so
				// each option path is the directory that would be stored.
				for(String root:paths) {
					File file = new File(root);
					String state = EnvironmentCompat.getStorageState(file);
					if(state.equals(Environment.MEDIA_UNKNOWN) || state.equals(Environment.MEDIA_MOUNTED)) {
						if(file.canWrite()) {
							String total = CommonUtils.formatFileSize(file.getTotalSpace());
							String free = CommonUtils.formatFileSize(file.getFreeSpace());
							String label = getString(R.string.storage_size, free, total);
							if(CacheFiles.isAppStorage(file)) {
								options.add(new StorageOption(root, label));

							} else {
								String path = root + CacheFiles.getStorageSuffix(this);
								options.add(new StorageOption(path, label));
							}
						}
					}

				}
				// The adapter marks the row whose path equals the current path, and the listener
				// gets that current path and the same option list.
				if(!options.isEmpty()) {
					String curPath = CacheFiles.getStoragePath(this);
					new AlertDialog.Builder(this)
							.setTitle(R.string.download_path)
							.setSingleChoiceItems(new StorageOptionAdapter(this, options, curPath), 0,
									new SettingsStorageDialogListener(this, curPath, options))
							.create().show();

					return true;
				}

			}
			// Reached when no storage paths are returned or none passes the checks; the click then
			// falls through to the superclass.
			Toast.makeText(this, R.string.storage_error, Toast.LENGTH_SHORT).show();
		} else if (preference.getKey().equals(CLEAN_CACHE)) {
			if (isCalculating)  return true;

			new AlertDialog.Builder(this)
					.setTitle(R.string.clean_cache)
					.setMessage(R.string.clean_cache_message)
					.setPositiveButton(R.string.done, new SettingsClearCacheDialogListener(this))
					.setNegativeButton(R.string.cancel, null)
					.create().show();
		} else if (preference.getKey().equals(UPDATE)) {
			// Delta updates are turned off and a check is forced on this click; results go to the
			// listener set in onCreate.
			UmengUpdateAgent.setDeltaUpdate(false);
			UmengUpdateAgent.forceUpdate(this);
		} else if (preference.getKey().equals(DISCLA)) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", "http://portal.example/app/responsible");
			startActivity(intent);
		} else if (preference.getKey().equals(AGREE)) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", "http://portal.example/app/protocol");
			startActivity(intent);
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	final void changeStorage(String curPath, String path) {
		// Choosing the current location again does nothing. Otherwise a dialog confirms the
		// switch, and its positive button is handled by SettingsTaskDialogListener with the new
		// path.
		if(!curPath.equals(path)) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.tips)
					.setMessage(R.string.change_storage_message)
					.setPositiveButton(R.string.done, new SettingsTaskDialogListener(this, path))
					.setNegativeButton(R.string.cancel, null)
					.create().show();

		}
	}

	static class ChangeStorageTask extends ActivityAsyncTask<String, Void, Boolean, SettingsActivity> {

		public ChangeStorageTask(SettingsActivity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecute(SettingsActivity activity) {
			if(activity!=null) {
				activity.showProgress(R.string.change_storage_ing);
			}
		}

		@Override
		protected Boolean doInBackground(SettingsActivity activity, String... vals) {
			// orig and oldDir are read before the new path is saved, and newDir is read after, so
			// the two directories come from the old and new settings.
			String orig = CacheFiles.getStoragePath(activity);
			String path = vals[0];
			File oldDir = CacheFiles.getDownloadDirectory(activity);
			CacheFiles.setStoragePath(activity, path);
			File newDir = CacheFiles.getDownloadDirectory(activity);

			try {
				// The old directory is deleted only after the move returns. An exception from
				// either call restores the old path and yields false.
				CacheFiles.moveDirectory(oldDir, newDir);
				CacheFiles.deleteFile(oldDir);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// restore the previous storage path when moving fails
				CacheFiles.setStoragePath(activity, orig);
			}
			return false;
		}

		@Override
		protected void onPostExecute(SettingsActivity activity, Boolean result) {
			if(activity != null && !activity.isFinishing()) {
				// The summary is read back from storage, so after a failure it shows the restored
				// original path.
				String path = CacheFiles.getStoragePath(activity);
				activity.path.setSummary(path);
				activity.hideProgress();
				Toast.makeText(activity, result ? R.string.change_storage_success:R.string.change_storage_fail,
						Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	static class CleanCacheTask extends ActivityAsyncTask<File, Void, Boolean, SettingsActivity> {

		CleanCacheTask(SettingsActivity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecute(SettingsActivity activity) {
			if(activity!=null) {
				activity.showProgress(R.string.clean_ing);
			}
		}

		@Override
		protected Boolean doInBackground(SettingsActivity activity, File... params) {
			try {
				File dir = params[0];
				// A null or non-directory argument, or an exception, yields false; otherwise the
				// result of deleteFile is returned.
				if(dir != null && dir.isDirectory()) {
					return CacheFiles.deleteFile(dir);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(SettingsActivity activity, Boolean result) {
			if(activity != null && !activity.isFinishing()) {
				activity.hideProgress();
				Toast.makeText(activity, result ? R.string.clean_success: R.string.clean_fail,
						Toast.LENGTH_SHORT)
						.show();

				// On success the summary is set to a zero size instead of measuring the directory
				// again.
				if (result) {
					activity.cache.setSummary(activity.getString(R.string.cache_size,"0B"));

				}
			}
		}
	}

	/**
	 * True while CacheSizeTask runs, and storage and cache clicks are ignored during that time. It
	 * is cleared only if the activity is still alive and not finishing when the task completes.
	 */
	private boolean isCalculating;
	private static class CacheSizeTask extends ActivityAsyncTask<Void, Void, Long, SettingsActivity> {

		CacheSizeTask(SettingsActivity activity) {
			super(activity);
		}

		@Override
		protected Long doInBackground(SettingsActivity activity, Void... params) {
			return  CacheFiles.getDirectorySize(activity.getCacheDir());
		}

		@Override
		protected void onPostExecute(SettingsActivity activity, Long result) {
			if(activity != null && !activity.isFinishing()) {
				activity.isCalculating=false;
				if (activity.cache != null) {
					activity.cache.setSummary(activity.getString(R.string.cache_size,
							CommonUtils.formatFileSize(result)));
				}

			}
		}
	}

	static class StorageOption  {
		String path;
		String label;
		StorageOption(String path, String label) {
			this.path = path;
			this.label = label;
		}

	}

	/**
	 * List adapter for the storage dialog. selectedPath is fixed at construction and decides which
	 * radio button is checked.
	 */
	static class StorageOptionAdapter extends BaseAdapter {
		Context context;
		ArrayList<StorageOption> items;
		String selectedPath;

		StorageOptionAdapter(Context context, ArrayList<StorageOption> items, String selectedPath) {
			this.context = context;
			this.items = items;
			this.selectedPath = selectedPath;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is given; otherwise it inflates
			// layout_select_storage_item, which must contain the four android ids looked up below.
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_select_storage_item, parent, false);
			}
			TextView title = (TextView) convertView.findViewById(android.R.id.text1);
			TextView path = (TextView) convertView.findViewById(android.R.id.text2);
			TextView summary = (TextView) convertView.findViewById(android.R.id.summary);
			RadioButton radio = (RadioButton) convertView.findViewById(android.R.id.checkbox);

			// Titles are numbered from one, so position 0 shows the storage string with 1. The
			// radio is checked by comparing paths: with options A and B and current path B, only
			// the second row is checked.
			title.setText(context.getString(R.string.storage, position+1));
			path.setText(items.get(position).path);
			summary.setText(items.get(position).label);
			radio.setChecked(selectedPath.equals(items.get(position).path));
			return convertView;
		}
	}
}

/*
 * Shows and edits a user's profile (avatar image, alias and self-introduction), pre-filled from
 * the launching intent's "avatar", "alias" and "profile" extras. A new avatar comes from a content
 * picker (request 100) or from a camera capture into a fixed external file (request 101). Both
 * paths go through ImagePreviewActivity (request 102). Its returned URI is decoded into the avatar
 * view and resolved to a local file path kept in avatarPath. saveProfile then posts that file with
 * the alias and introduction as a multipart request and hands the response to
 * SaveResponseCallback. Click and focus handling lives in separate listener classes that each
 * receive this activity.
 */
package com.valletix.namiboxtool.ui;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.valletix.namiboxtool.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.PreferencesCookieStore;

import util.BitmapMemoryCache;
import util.CommonUtils;
import util.HashUtils;
import util.NetworkUtils;

public class PersonInfoActivity extends Activity{


	private RelativeLayout avatarLayout;
	LinearLayout introduceLayout;
	LinearLayout genderLayout;
	EditText introduceEdit;
	private Button saveButton;
	private DrawImageView avatarView;
	TextView aliasText;
	private RelativeLayout aliasLayout;

	/**
	 * Local file path of the avatar chosen in this session. It stays empty until a preview result
	 * arrives, and while empty saveProfile sends no avatar part. The onCreate local of the same
	 * name holds the remote URL and does not set this field.
	 */
	private String avatarPath;
	private String alias;
	EditText aliasEdit;

	private String profile;
	/**
	 * Each showLoadingDialog call replaces this reference, so dismissLoadingDialog closes only the
	 * most recently shown dialog.
	 */
	private AlertDialog progressDialog;
	
	/**
	 * Pending file-chooser callbacks in single-URI and multi-URI form; onFileChosen answers
	 * whichever is set and then clears it, so a callback is answered at most once.
	 */
	private ValueCallback<Uri> filePathCallback;
	private ValueCallback<Uri[]> filePathCallbacks;

	final void showLoadingDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.loading_dialog, null);
		TextView textView = (TextView) layout.findViewById(R.id.text2);
		textView.setTextColor(getResources().getColor(R.color.text_color_hint));
		textView.setText(R.string.msg_oper_waiting);
		// No dialog is shown while the activity is finishing; progressDialog then keeps whatever
		// it referenced before.
		if(!isFinishing())
		{
			progressDialog = new AlertDialog.Builder(this)
					.setView(layout)
					.create();
			progressDialog.setCancelable(false);
			progressDialog.show();
		}	
	}
	
	private void startPreview(Uri data) {
		Intent intent=new Intent(this, ImagePreviewActivity.class);
		intent.setData(data);
		// The preview writes its output to a cache file named from a hash of the source path, so
		// the same source maps to the same file and a repeated pick overwrites it.
		intent.putExtra("output_file", cacheFileFor(data).getAbsolutePath()); 
		startActivityForResult(intent, 102);
	}
	
	private File cacheFileFor(Uri uri) {
		return new File(getCacheDir(), HashUtils.hashKey(uri.getPath()) + 
				".jpg");
	}
	
	
	final void dismissLoadingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Builds a multipart form with an avatar stream only when avatarPath is non-empty, plus the
	 * alias and the introduction. The alias is read from the displayed aliasText, not from
	 * aliasEdit. Opening the avatar file is the only step here that throws IOException. In that
	 * case no request is sent, the loading dialog is closed and a failure toast is shown.
	 */
	final void saveProfile() {
		FinalHttp finalHttp = new FinalHttp();
		
		try {
			AjaxParams params = new AjaxParams();
			if(!TextUtils.isEmpty(avatarPath)){
				FileInputStream fi = new FileInputStream(avatarPath);
				params.put("avatar", fi);
				
			} 
			String aliasName = aliasText.getText().toString();
			params.put("alias", aliasName);
			String introduceMsg = introduceEdit.getText().toString();
			params.put("introduce", introduceMsg);
			
			// Cookies are persisted in shared preferences, so cookies stored there by earlier
			// requests through the same store go out with this post.
			finalHttp.configCookieStore(new PreferencesCookieStore(this));
			finalHttp.post("http://oms.example/api/app/reading/personalSaving",
					params, new SaveResponseCallback(this, aliasName));
		} catch (IOException e) {
					dismissLoadingDialog();
					Toast.makeText(PersonInfoActivity.this, getResources().getString(R.string.load_failure), Toast.LENGTH_SHORT).show();
					Log.e("change picture", e.getMessage());
				}
		}
	
	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, 100);
	}

	final void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the photo to the fixed photo.jpg in the app's external Pictures
		// directory; request 101 then previews that same URI.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
		startActivityForResult(intent, 101);
	}

	final void showPictureSourceDialog() {
		new AlertDialog.Builder(this)
				.setItems(R.array.picture_sources_array, 
						new PictureSourceListener(PersonInfoActivity.this))
				.create().show();
	}

	private Uri getPhotoUri() {
		return Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"photo.jpg"));
	}
	
	/**
	 * The single-URI form gets the first URI, or null when the array is null or empty; the array
	 * form gets the array as is, or null. When both callbacks are set, only the single form is
	 * answered on this call.
	 */
	public void onFileChosen(Uri[] uris) {
		if (filePathCallback != null) {
			filePathCallback.onReceiveValue(uris == null || uris.length == 0?
					null : uris[0]);
			filePathCallback = null;
		} else if (filePathCallbacks != null) {
			filePathCallbacks.onReceiveValue(uris == null? null: uris);
			filePathCallbacks = null;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				try {
					// The picked content URI goes through the preview step before it is used.
					startPreview(intent.getData());
				} catch (Exception e) {
					// If the preview cannot be started, the picked URI is resolved to a file path
					// and handed to any pending chooser callback instead.
					onFileChosen(new Uri[] {Uri.fromFile(new File(CommonUtils.getPath(
							PersonInfoActivity.this, intent.getData())))});
				}
			} else {
				// A cancelled pick answers a pending callback with null, so it is not left
				// waiting.
				onFileChosen(null);
			}
		} else if (requestCode == 102){
			Uri imageUri = null;
			Bitmap bitmap = null;
			if (resultCode == RESULT_OK) {
				ContentResolver resolver = getContentResolver();
				// try-with-resources closes the stream once decoding and the view update finish.
				try (InputStream in = resolver.openInputStream(intent.getData())) {
					bitmap = BitmapFactory.decodeStream(in);
					
					avatarView.setImageBitmap(bitmap);
					imageUri = intent.getData();
					// Keeps a filesystem path (from CommonUtils.getPath, wrapped in a file URI and
					// read back with getPath), because saveProfile opens it with FileInputStream.
					avatarPath = Uri.fromFile(new File(CommonUtils.getPath(
							PersonInfoActivity.this, intent.getData()))).getPath();
					
				} catch (IOException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					// If memory runs out, any bitmap already obtained is recycled.
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}
		} else if (requestCode == 101) {
				if (resultCode == RESULT_OK) {
					try {
						// The camera result carries the photo at the fixed URI the capture intent
						// wrote to.
						startPreview(getPhotoUri());
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
		} else {
			// Codes other than 100, 101 and 102 fall through to the default handling.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_layout);	
		// Custom action bar with a back button and a fixed title.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.action_bar_market_layout);
		ImageButton home = (ImageButton) actionBar.getCustomView()
				.findViewById(R.id.actionbar_home);
		TextView markView = (TextView) actionBar.getCustomView()
				.findViewById(R.id.actionbar_mark);
		markView.setText("个人信息");
		home.setOnClickListener(new PersonInfoBackListener(this));
		
		avatarLayout = (RelativeLayout) findViewById(R.id.headimglayout);
		introduceLayout = (LinearLayout) findViewById(R.id.introducelayout);
		aliasLayout = (RelativeLayout) findViewById(R.id.aliaslayout);
		genderLayout = (LinearLayout) findViewById(R.id.genderlayout);
		aliasEdit = (EditText) findViewById(R.id.nicknameedit);
		aliasText = (TextView) findViewById(R.id.nicknametext);
		introduceEdit = (EditText) findViewById(R.id.introducemessage);
		saveButton = (Button) findViewById(R.id.savebutton);
		avatarLayout.setOnClickListener(new AvatarClickListener(this));
		
		aliasText.setOnClickListener(new AliasClickListener(this));
		
		
		saveButton.setOnClickListener(new SaveButtonListener(this));
		avatarView = (DrawImageView) findViewById(R.id.headimgview);

		aliasEdit.setOnFocusChangeListener(new AliasFocusListener(this));

		introduceEdit.setOnFocusChangeListener(new IntroduceFocusListener(this));
		
		Intent intent = getIntent();
		String avatarPath = intent.getStringExtra("avatar");
		alias = intent.getStringExtra("alias");
		
		profile = intent.getStringExtra("profile");
		// A remote avatar URL is loaded through Volley's ImageLoader into avatarView, limited to
		// 300x300, with no default or error image (0, 0).
		if(!TextUtils.isEmpty(avatarPath)){
			BitmapMemoryCache imageCache = new BitmapMemoryCache(0.5f);
			ImageLoader imageLoader = new ImageLoader(NetworkUtils.getRequestQueue(this), imageCache);
			imageLoader.get(avatarPath,
					ImageLoader.getImageListener(avatarView, 0, 0), 300, 300);
	
		}
		// Null extras show as empty text.
		aliasText.setText(alias);
		introduceEdit.setText(profile);
		
		
		
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

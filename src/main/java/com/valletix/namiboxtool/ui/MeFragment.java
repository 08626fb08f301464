/*
 * Shows the signed-in user's profile and menu entries for history, favorites and settings, and
 * lets the user tap the avatar or log out. Whenever the fragment starts, it posts to the
 * personal-info endpoint using the cookies saved in preferences. The response goes to
 * PersonalInfoCallback together with this fragment, which fills the text and avatar views. A
 * result of RESULT_OK for request codes 0 to 3 loads the info again, and logout sends a GET whose
 * result is handled by MeLogoutCallback.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.cmd.LoginCmd;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.PreferencesCookieStore;

import util.NetworkUtils;

public class MeFragment extends Fragment {
   
    private LinearLayout menuHistory, menuFavorites, menuSettings;
    LoginCmd loginInfo;

	String userId, userName, userToken, userEmail, userPhone, userAvatarUrl;
	TextView nameText, emailText, levelText, phoneText;
	DrawImageView avatarView;
	Button logoutButton;

	/**
	 * The activity is passed in rather than taken from getActivity(), so the cookie store is built
	 * from the caller's Context.
	 */
	void logout(Activity activity) {
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configCookieStore(new PreferencesCookieStore(activity));
	    finalHttp.get("http://reading.example/api/app/reading/loginout", new MeLogoutCallback(this));
	}

/**
 * A new FinalHttp is built for each call, and the preference cookie store supplies the session.
 * The Log line opens a second store only to report its cookie count.
 */
private void requestPersonalInfo(String url) { 	
	FinalHttp finalHttp = new FinalHttp();
	finalHttp.configCookieStore(new PreferencesCookieStore(getActivity()));
	Log.e("store", String.valueOf(new PreferencesCookieStore(getActivity()).getCookies().size()));
    finalHttp.post(url, new PersonalInfoCallback(this));
  }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only codes 0 to 3 with RESULT_OK trigger a refresh. A cancelled result or any other code
		// leaves the shown data as it is.
		if ((requestCode == 0 || requestCode == 1 || requestCode == 2 || requestCode == 3)
				&& resultCode == Activity.RESULT_OK)
		    requestPersonalInfo("http://reading.example/api/app/reading/get_personal_info");
		super.onActivityResult(requestCode, resultCode, intent);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_me, container, false);
		nameText = (TextView) view.findViewById(R.id.txt_username);
		avatarView = (DrawImageView) view.findViewById(R.id.img_avatar);
		emailText = (TextView) view.findViewById(R.id.txt_email);
		phoneText = (TextView) view.findViewById(R.id.txt_phone);
		levelText = (TextView) view.findViewById(R.id.txt_level);
		menuHistory = (LinearLayout) view.findViewById(R.id.menu_history);
		menuFavorites = (LinearLayout) view.findViewById(R.id.menu_favorites);
		menuSettings = (LinearLayout) view.findViewById(R.id.menu_settings);
		// All four click listeners share this single Intent object instead of each getting its
		// own.
		Intent intent = new Intent();
		
		menuHistory.setOnClickListener(new HistoryClickListener(this, intent));
		menuFavorites.setOnClickListener(new FavoritesClickListener(this, intent));
		menuSettings.setOnClickListener(new SettingsClickListener(this, intent));
		avatarView.setOnClickListener(new AvatarClickListener(this, intent));
		logoutButton = (Button) view.findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(new MeLogoutClickListener(this));
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The request repeats on every start. With no network, a toast needs an attached activity,
		// and otherwise only a log line is written.
		if(NetworkUtils.isNetworkAvailable(getActivity())) {
			String site = "http://reading.example/api/app/reading/get_personal_info";
			requestPersonalInfo(site);
		} else {
			 if (getActivity() != null) 
				 Toast.makeText(getActivity(),getResources().
		                 getString(R.string.network_load_error), Toast.LENGTH_SHORT).show();
			 	else 
			 		Log.e("MeActivity", "MeActivity not attach");
		}
	}
 
  
  
}

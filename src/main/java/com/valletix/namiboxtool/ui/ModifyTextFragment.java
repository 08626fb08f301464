/*
 * Lets the user edit one text, either the user name or the introduction, chosen by the "type"
 * argument and prefilled from the "text" argument. The done menu item leads to modifyText, which
 * trims and validates the text. Invalid text gets an alert. Valid text is written into the hosting
 * UserInfoActivity's userInfoFragment, and the back stack is then popped to return there.
 */
package com.valletix.namiboxtool.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valletix.namiboxtool.R;

/**
 * Edits the user name or the introduction; the menu item hands the text back to the profile
 * editor.
 */
public class ModifyTextFragment extends Fragment {
    /**
     * Argument keys and type values; the caller must supply the arguments bundle, since onCreate
     * reads it without a null check.
     */
    static final String ARG_TYPE = "type";
    static final String ARG_TEXT = "text";
    static final int TYPE_NAME = 0;
    static final int TYPE_INFO = 1;
    EditText editText;
    TextView tipsTextView;
    TextView sampleTextView;
    View sampleView;
    private int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A missing "type" reads as 0, so the fragment then behaves as the name editor.
        type = getArguments().getInt(ARG_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_text, container, false);
        // Fills editText and the other view fields; they are null until this runs, so it must come
        // before the setText calls below.
        ButterKnife.bind(this, view);
        editText.setText(getArguments().getString(ARG_TEXT));
        // The name editor hides the sample block, while the introduction editor shows its tips and
        // sample text.
        if (type == TYPE_NAME) {
            tipsTextView.setText(R.string.modify_name_tips);
            sampleView.setVisibility(View.GONE);
        } else {
            tipsTextView.setText(R.string.modify_info_tips);
            sampleTextView.setText(R.string.modify_info_sample);
            sampleView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item = menu.add(R.string.done);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The listener holds this fragment, and the item stays visible in the action bar.
        item.setOnMenuItemClickListener(new ModifyTextMenuListener(this));
    }

    void modifyText() {
        String text = editText.getText().toString().trim();
        // An error of 0 means valid. Example: "   " trims to "" and gives please_write_something.
        // An introduction of 201 characters gives not_out_two_hundred. Names have no length limit
        // here.
        int error = 0;
        if (TextUtils.isEmpty(text)) {
            error = R.string.please_write_something;
        } else if (type == TYPE_INFO && text.length() > 200) {
            error = R.string.not_out_two_hundred;
        }
        if (error != 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.tips)
                    .setMessage(error)
                    .setPositiveButton(R.string.done, new ModifyTextDialogClick(this))
                    .create().show();
            return;
        }
        // The cast requires the host to be UserInfoActivity. popBackStack then leaves this editor,
        // so the new text shows on the previous fragment.
        UserInfoActivity activity = (UserInfoActivity) getActivity();
        activity.userInfoFragment.setText(type, text);
        activity.getSupportFragmentManager().popBackStack();
    }
}

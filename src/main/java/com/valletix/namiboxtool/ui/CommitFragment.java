/*
 * Builds the description screen from its arguments and checks the typed description before handing
 * it to the host activity. onCreateView fills the title, subtitle, text and icon, and gives the
 * toolbar and the root view listeners built around this fragment. commit() checks the trimmed text
 * and then opens a confirm dialog whose listener also gets this fragment. onDialogConfirmed() puts
 * the trimmed text in the result intent and closes the activity.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namiboxtool.R;

/**
 * Shows the book (arguments icon, title, subtitle) and takes the work's description; once
 * confirmed the description goes back to the host as the "introduce" result extra.
 */
public class CommitFragment extends Fragment {
    Toolbar toolbar;
    ImageView imageView;
    TextView titleView;
    TextView subtitleView;
    EditText introduceEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commit, container, false);
        // The view fields are bound here, so they stay null until onCreateView has run; commit()
        // and onDialogConfirmed() both read introduceEdit.
        ButterKnife.bind(this, view);
        toolbar.setNavigationOnClickListener(new CommitDoneClickListener(this));
        view.setOnClickListener(new CommitTraceClickListener(this));
        Bundle args = getArguments();
        if (args != null) {
            titleView.setText(args.getString("title"));
            subtitleView.setText(args.getString("subtitle"));
            introduceEdit.setText(args.getString("introduce"));
            // An empty or missing icon keeps the layout's own image, and a failing load falls back
            // to the default icon.
            if (!TextUtils.isEmpty(args.getString("icon"))) {
                Picasso.with(getActivity()).load(CommonUtils.urlEncode(args.getString("icon")))
                        .placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(imageView);
            }
        }
        return view;
    }

    void commit() {
        // This counts the characters of the trimmed text, so surrounding spaces don't count: "
        // hello  " gives 5 and is rejected as under ten.
        int length = introduceEdit.getText().toString().trim().length();
        // Zero means no error; Android resource ids are never zero, so any set value marks a
        // failure.
        int error = 0;
        if (length == 0) {
            error = R.string.please_write_something;
        } else if (length < 10) {
            error = R.string.at_least_ten_words;
        } else if (length > 200) {
            error = R.string.not_out_two_hundred;
        }
        if (error != 0) {
            // A null button listener only closes the message, leaving the text in place for
            // editing.
            new AlertDialog.Builder(getActivity()).setMessage(error).setPositiveButton(R.string.done, null).show();
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tips)
                .setMessage(R.string.commit_confirm_message)
                .setPositiveButton(R.string.confirm, new CommitConfirmListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The keyboard is hidden before the activity finishes. The text is trimmed again here, so the
     * result matches what commit() checked.
     */
    void onDialogConfirmed() {
        CommonUtils.hideSoftKeyboard(getActivity(), introduceEdit);
        Intent data = new Intent();
        data.putExtra("introduce", introduceEdit.getText().toString().trim());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}

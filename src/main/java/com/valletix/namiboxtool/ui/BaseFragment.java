/*
 * Gives subclass fragments two dialog helpers built on the support AlertDialog: a two-button
 * confirmation and a one-button alert, each created and shown at once.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

public abstract class BaseFragment extends Fragment {

    /**
     * The negative button has no listener, so it only closes the dialog; getActivity() supplies
     * the context, so call this only while the fragment is attached.
     */
    void showConfirmDialog(String title, String msg, boolean cancelable, String positive,
                           DialogInterface.OnClickListener onPositive, String negative) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, null)
                .create().show();
    }

    /**
     * setCancelable is not called, so the dialog keeps the builder's default and can be dismissed
     * with back; the button only closes it.
     */
    void showAlert(String title, String msg, String button) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(button, null)
                .create().show();
    }
}

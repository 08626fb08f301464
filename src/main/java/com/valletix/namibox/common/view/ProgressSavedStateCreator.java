/*
 * Parcelable creator that rebuilds a ProgressButton.ProgressSavedState through its Parcel
 * constructor and makes typed arrays of it for the parcel framework.
 */
package com.valletix.namibox.common.view;

import android.os.Parcel;
import android.os.Parcelable;

class ProgressSavedStateCreator implements Parcelable.Creator<ProgressButton.ProgressSavedState> {
    @Override
    public ProgressButton.ProgressSavedState createFromParcel(Parcel in) {
        return new ProgressButton.ProgressSavedState(in);
    }

    @Override
    public ProgressButton.ProgressSavedState[] newArray(int size) {
        return new ProgressButton.ProgressSavedState[size];
    }
}

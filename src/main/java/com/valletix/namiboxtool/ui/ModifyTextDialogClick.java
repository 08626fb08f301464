/*
 * Dialog button listener for the modify-text fragment whose click handler has an empty body, so
 * the press triggers nothing here.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;

class ModifyTextDialogClick implements DialogInterface.OnClickListener {
  final ModifyTextFragment fragment;

  ModifyTextDialogClick(ModifyTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
  }
}

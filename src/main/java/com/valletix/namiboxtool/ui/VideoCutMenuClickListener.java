/*
 * Menu handler that starts cutting the selected range in BaseCutVideoFragment, using creationState
 * to refuse a second start once a cut has begun.
 */
package com.valletix.namiboxtool.ui;

import android.view.MenuItem;

class VideoCutMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final BaseCutVideoFragment owner;

    VideoCutMenuClickListener(BaseCutVideoFragment target) {
        this.owner = target;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (this.owner.creationState) {
            case 0:
                // In state 0 a missing controller or seek bar means the preview is not ready, so
                // only a toast appears.
                if (owner.mediaController == null || owner.rangeSeekBar == null) {
                    this.owner.activity.toast("操作太快了,可以预览并剪裁哦!");
                } else {
                    owner.mediaController.setStartWithSeek(this.owner.startTime);
                    // Above 60100 an alert is shown and the state stays 0, so the user can choose
                    // another range.
                    if (this.owner.duration > 60100) {
                        owner.showAlert("视频时长超出限制", "请选择10到60秒的视频片段", "确定");
                    } else {
                        // State moves to 2 before startCut, so later taps fall into case 2 and
                        // only toast.
                        this.owner.creationState = 2;
                        this.owner.activity.setVideoSize(owner.lastPosition, owner.maxDuration);
                        this.owner.activity.startCut(this.owner.startTime, this.owner.endTime);
                    }
                }
                break;
            case 2:
                this.owner.activity.toast("操作太快了!");
                break;
        }
        // Returns true in every state, consuming the click, including states that match no case.
        return true;
    }
}

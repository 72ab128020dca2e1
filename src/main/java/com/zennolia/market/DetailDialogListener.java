package com.zennolia.market;

import com.zennolia.market.controls.AppPlayDialog;

class DetailDialogListener implements AppPlayDialog.Listener {
	
	final MDetailPageActivity activity;
	
	DetailDialogListener(MDetailPageActivity paramMDetailPageActivity) {
		this.activity = paramMDetailPageActivity;
	}

	@Override
	public void onClose(AppPlayDialog paramAppPlayDialog) {
		// Drops the activity's reference once the play dialog reports that it closed.
		activity.playDialog = null;
	}
}

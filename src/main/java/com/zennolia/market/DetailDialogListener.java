/*
 * Clears the activity's playDialog field when the play dialog reports that it closed, so the
 * activity no longer holds a closed dialog.
 */
package com.zennolia.market;

import com.zennolia.market.controls.AppPlayDialog;

class DetailDialogListener implements AppPlayDialog.Listener {
	
	final MDetailPageActivity activity;
	
	DetailDialogListener(MDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClose(AppPlayDialog dialog) {
		activity.playDialog = null;
	}
}

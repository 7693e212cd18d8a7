/*
 * Builds an AlertDialog whose two buttons each carry a PermissionAnswerListener (0 for yes, 1 for
 * no) sharing one callback. Each instance observes its activity's lifecycle from construction and
 * keeps the shown dialog in a field for the pause handler to drop.
 */
package eu.ixmevik.webcontainer.utils;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lt.delfi.ru.R;

/** Asks the user whether to allow push notifications and passes the "Yes" or "No" answer to a callback.
 * The dialog is dismissed when the activity pauses.
 */
public final class PushNotificationPermissionDialog implements LifecycleObserver {
	public final AppCompatActivity activity;
	public AlertDialog dialog;

	public PushNotificationPermissionDialog(AppCompatActivity activity) {
		this.activity = activity;
		// Registering here means the pause handler runs without the caller wiring it.
		this.activity.getLifecycle().addObserver(this);
	}

	public final void showDialog(Function1<? super Boolean, Unit> callback){
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder
			.setTitle(R.string.liveblog_push_permission_title)
			.setMessage(R.string.liveblog_push_permission_message)
			.setPositiveButton(R.string.general_yes, new PermissionAnswerListener(0, callback))
			.setNegativeButton(R.string.general_no, new PermissionAnswerListener(1, callback));
		final AlertDialog dialog = builder.create();
		dialog.show();
		// Only the latest dialog is kept, so after two showDialog calls only the second is
		// dismissed on pause.
		this.dialog = dialog;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	public final void onPause() {
		Dialog dialog = this.dialog;
		if (dialog != null) dialog.dismiss();
		// Cleared so a later pause does not dismiss it again.
		this.dialog = null;
	}

}

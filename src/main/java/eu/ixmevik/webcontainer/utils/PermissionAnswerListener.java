/*
 * Turns a dialog button click into a boolean for a Kotlin callback; the clicked button index is
 * ignored, and only the answer code fixed at construction decides.
 */
package eu.ixmevik.webcontainer.utils;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionAnswerListener implements DialogInterface.OnClickListener {

	public final Function1<? super Boolean, Unit> callback;
	// 0 reports "yes", 1 reports "no"
	public final int answer;

	public PermissionAnswerListener(final int answer, Function1<? super Boolean, Unit> callback){
		this.answer = answer;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (answer){
			case 0:
				callback.invoke(true);
				break;
			case 1:
				callback.invoke(false);
				break;
			// Any other answer code ends the click in an exception.
			default:
				throw null;
		}
	}
}

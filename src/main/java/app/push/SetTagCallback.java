/*
 * Handles the result of a tag check. On true it turns push on through the owner, sends tag key
 * with value to OneSignal and then runs onComplete. On false it does nothing, and it returns Unit
 * either way.
 */
package app.push;

import com.onesignal.OneSignal;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SetTagCallback extends Lambda implements Function1 {
    public final PushNotificationManager owner;
    public final String key;
    public final String value;
    public final Function0 onComplete;

    @Override
    public Object invoke(Object p1) {
        if ((Boolean) p1) {
            // setEnabled runs first, so the choice is stored and the subscription is on before the
            // tag is sent.
            this.owner.setEnabled(true);
            OneSignal.sendTag(key, value);
            this.onComplete.invoke();
        }

        return Unit.INSTANCE;
    }

    public SetTagCallback(PushNotificationManager pushNotificationManager, String key, String value, Function0 callback) {
        super(1);
        this.owner = pushNotificationManager;
        this.key = key;
        this.value = value;
        this.onComplete = callback;
    }
}

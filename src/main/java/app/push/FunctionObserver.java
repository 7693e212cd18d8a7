/*
 * Adapts a Kotlin function to a LiveData Observer, passing each changed value straight to the
 * stored callback.
 */
package app.push;

import androidx.lifecycle.Observer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FunctionObserver<T> implements Observer<T> {
    @Override
    public final void onChanged(T it) {
        this.callback.invoke(it);
    }

    public FunctionObserver(Function1<? super T, Unit> callback) {
        this.callback = callback;
    }

    public final Function1 callback;
}

package app.data.live;

import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

/**
 * A MutableLiveData that emits only on change: setting (or posting, which sets on the main thread) a
 * value equal to the current one notifies no observer. Written in Java so Kotlin callers keep the
 * {@code value} property.
 */
public class DistinctLiveData<T> extends MutableLiveData<T> {

    private boolean hasValue;

    public DistinctLiveData() {
        super();
    }

    public DistinctLiveData(T value) {
        super(value);
        hasValue = true;
    }

    /** The name the screens use for {@link #setValue}. */
    public void update(T value) {
        setValue(value);
    }

    @Override
    public void setValue(T value) {
        if (hasValue && Objects.equals(getValue(), value)) return;
        hasValue = true;
        super.setValue(value);
    }
}

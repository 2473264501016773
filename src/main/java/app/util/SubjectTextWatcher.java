/*
 * Text-change listener that forwards the full text of the field, as a String, to an RxJava subject
 * after every edit.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.subjects.Subject;

/**
 * Pushes each text change of a field into a subject.
 */
public class SubjectTextWatcher implements TextWatcher {
    private final Subject<String> subject;

    public SubjectTextWatcher(Subject<String> subject) {
        this.subject = subject;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also fires on programmatic setText, and it emits the whole current text, not the
        // changed part.
        subject.onNext(s.toString());
    }
}

/*
 * A FrameLayout wrapping one numeric EditText that holds at most CODE_LENGTH digits. A TextWatcher
 * checks the text after every change and passes the whole current text to the listener, choosing
 * complete or incomplete by length alone. While no listener is set, changes are ignored. setText
 * goes through the same EditText, so text set by code triggers the listener just as typing does.
 */
package com.zalnovio.sdk.ui.view.verifycode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Entry box of a numeric verification code. The listener hears vCodeComplete once all
 * CODE_LENGTH digits are typed and vCodeIncomplete on any other change.
 */
public class PhoneCode extends FrameLayout implements IPhoneCode {

    /**
     * Digits of the codes the server sends.
     */
    public static final int CODE_LENGTH = 6;

    public EditText editText;
    private OnVCodeInputListener onVCodeInputListener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at six characters, so afterTextChanged only sees lengths
        // 0 to 6, and length 6 means complete.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setGravity(Gravity.CENTER);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may be set after construction; edits made before then produce no
                // callback.
                if (onVCodeInputListener == null) {
                    return;
                }
                String code = s.toString();
                // Example: typing the sixth digit of 123456 calls vCodeComplete("123456");
                // deleting one digit then calls vCodeIncomplete("12345").
                if (code.length() == CODE_LENGTH) {
                    onVCodeInputListener.vCodeComplete(code);
                } else {
                    onVCodeInputListener.vCodeIncomplete(code);
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setOnVCodeCompleteListener(OnVCodeInputListener listener) {
        this.onVCodeInputListener = listener;
    }
}

/*
 * Formats an EditText as a phone number in groups of 3, 4 and 4 digits, split by a separator that
 * defaults to '-', as the user types. The constructor registers the helper as the text watcher.
 * beforeTextChanged and onTextChanged record the cursor and edit span, which afterTextChanged uses
 * to place the cursor after it rewrites the text.
 */
package com.brabenor.wpt.wptnative.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneEditFromatHelper implements TextWatcher {

    private char separator = '-';
    private int beforeSelectionStart;
    /**
     * Last formatted text; afterTextChanged skips text equal to it, which stops the setText call
     * there from formatting again.
     */
    private String tmp;
    private EditText phoneNumberEditText;
    private int start;
    private int count;

    public PhoneEditFromatHelper(EditText editText){
        this(editText, '-');
    }

    public PhoneEditFromatHelper(EditText editText, char separator){
        phoneNumberEditText = editText;
        this.separator = separator;
        phoneNumberEditText.addTextChangedListener(this);
    }

    /**
     * Separators belong at separateBlock + index * (groupSize + 1), which for 3 and 4 is 3, 8, 13,
     * so "13812345678" becomes "138-1234-5678". A separator found anywhere else is deleted and the
     * scan restarts from the beginning.
     */
    private String separateString(String str, int separateBlock,
                                  int groupSize, char separatesign)
    {
        StringBuilder sb = new StringBuilder(str);
        int index = 0;
        for (int i = 0; i < sb.length(); i++)
        {
            if (i == separateBlock + index + index * groupSize)
            {
                // 如果i正好到达需要分隔的位置，且这个字符不是分隔符则加入分隔符
                // 如果该字符已经是分隔符则不加，以免重复
                if (separatesign != sb.charAt(i))
                {
                    sb.insert(i, separatesign);
                }
                index++;
                continue;
            }
            // 每次都检查所有字符，防止连续出现插入多个分隔符
            if (separatesign == sb.charAt(i))
            {
                // 如果发现有重复的分隔符则删去再重插
                sb.deleteCharAt(i);
                i = -1;
                index = 0;
            }
        }
        return sb.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        beforeSelectionStart = phoneNumberEditText.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        final String originString = editable.toString();
        if (tmp == null || !tmp.equals(originString)) {
            tmp = separateString(originString, 3, 4, separator);

            if(!tmp.equals(originString)){
                // End of the inserted text within the unformatted string.
                final int editEnd = start + count;
                phoneNumberEditText.setText(tmp);
                phoneNumberEditText.setSelection(Math.max(0, Math.min(tmp.length(),
                        editEnd + tmp.length() - originString.length())));
                // The cursor is placed after the edited text, shifted by the separators added or
                // removed; edits that start at position 0 may set it again below.
                if (start == 0) {
                    if (editable.length() == count - 1) {
                        phoneNumberEditText.setSelection(tmp.length());
                    }else if (editable.length() == count ) {
                        phoneNumberEditText.setSelection(beforeSelectionStart);
                    }
                }
            }
        }
    }


}

/*
 * An auto-complete field fixed at one line whose keyboard action is search. Both are set after the
 * superclass has applied the layout attributes, so these settings win over the layout's.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

/**
 * 搜索输入框：单行，软键盘的回车键为“搜索”（调用者在OnEditorActionListener里处理IME_ACTION_SEARCH）。
 */
public class AutoCompleteEditText extends AutoCompleteTextView {
	public AutoCompleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	}
}

/*
 * Wraps one EditText declared as a child in XML, adding a clear button and a password toggle
 * inflated from a layout. Setup runs in onViewAdded when the EditText arrives, so it must be the
 * first child; the inflated views are added after it. Text and focus changes show the clear button
 * only while the field is focused and non-empty. A click on the toggle masks or reveals the text
 * and keeps the cursor selection.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelralia.threefivetwoaircleaner.R;

public class PwdEditText extends LinearLayout implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

	private EditText editText;
	private ImageView deleteButton;
	/**
	 * Its state, read after each click, decides masking: true masks the text, false shows it.
	 */
	private ShiftView passwordToggle;

	/**
	 * build a object from java code
	 * 
	 * @param context
	 */
	public PwdEditText(Context context) {
		this(context, null);
	}

	/**
	 * build a object from xml
	 * 
	 * @param context
	 * @param attrs
	 */
	public PwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(HORIZONTAL);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (child instanceof EditText) {
			// The count already includes the EditText just added, so 1 means it came first; any
			// other position is rejected.
			if (getChildCount() != 1)
				throw new IllegalArgumentException("layout文件中只需要一个EditText作为child");
			editText = (EditText) child;
			editText.setBackgroundColor(Color.TRANSPARENT);
			// inflate自定义布局
			LayoutInflater.from(getContext()).inflate(R.layout.layout_edittext_pwd, this, true);
			// 将自定义布局中的view添加到editText父控件中，重新布局editText
			deleteButton = (ImageView) findViewById(R.id.delete);// 删除按钮
			passwordToggle = (ShiftView) findViewById(R.id.pwd);// 是否显示密码
			setAddStatesFromChildren(true);// 使用子控件的状态（如焦点）作为本控件的状态
			editText.addTextChangedListener(this);// 给EditText注册内容监听
			editText.setOnFocusChangeListener(this);// 注册焦点改变监听，用来控制删除按钮显示和隐藏
			deleteButton.setOnClickListener(this);// 删除按钮的响应事件
			passwordToggle.setOnClickListener(this);// 显示密码按钮的响应事件
			updateDeleteVisibility(editText.getText().toString(), editText.isFocused());// 更新删除按钮显示
			// Starts checked; setPasswordVisible(true) applies PasswordTransformationMethod, so
			// the field opens masked.
			passwordToggle.setChecked(true);
			setPasswordVisible(true);// 设置密码为不可显示
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.delete:
			editText.setText("");
			break;
		case R.id.pwd:
			// The state is read after toggling and passed straight on, so the toggle's new state
			// picks masked or plain.
			passwordToggle.toggleState();
			boolean shouldShow = passwordToggle.getState();
			setPasswordVisible(shouldShow);
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateDeleteVisibility(s.toString(), editText.isFocused());
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		updateDeleteVisibility(editText.getText().toString(), hasFocus);
	}

	// 控制删除按钮的显示和隐藏
	private void updateDeleteVisibility(String input, boolean focus) {
		// Hidden unless there is text and focus; INVISIBLE keeps the button's space, so the layout
		// does not shift.
		if (TextUtils.isEmpty(input) || !focus) {
			deleteButton.setVisibility(INVISIBLE);
		} else {
			deleteButton.setVisibility(VISIBLE);
		}
	}

	// 设置密码是否可显示
	private void setPasswordVisible(boolean shouldShow) {
		// The selection is saved and restored around the swap, so changing the transformation
		// method does not move the cursor.
		int selectionStart = editText.getSelectionStart();
		int selectionEnd = editText.getSelectionEnd();
		if (shouldShow) {
			editText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else {
			editText.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}
		editText.setSelection(selectionStart, selectionEnd);
	}

}

/*
 * A compound password field inflated from its own layout, with a lock icon, edit text, clear
 * button, show-password checkbox and error text, bound by ButterKnife. Only the constructor that
 * takes attributes inflates and binds. The methods therefore rely on instances created that way.
 * The checkbox reveals the text while checked, and text and focus changes keep the clear button
 * shown only for focused, non-empty input.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.threefivetwoaircleaner.R;

public class PwdView extends RelativeLayout implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

	@BindView(R.id.lock_icon)
	ImageView lockIcon;
	@BindView(R.id.pwd_edit)
	EditText pwdEdit;
	@BindView(R.id.delete)
	ImageView delete;
	@BindView(R.id.check_hint)
	AppCompatCheckBox checkHint;
	@BindView(R.id.pwd_error_info)
	TextView pwdErrorInfo;

	public PwdView(Context context) {
		super(context);
	}

	public PwdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindViews();
	}

	/**
	 * Listeners are attached after ButterKnife.bind, because the fields are null until binding
	 * assigns them.
	 */
	private void bindViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_pwd_layout, this, true);
		ButterKnife.bind(this, view);
		pwdEdit.addTextChangedListener(this);
		pwdEdit.setOnFocusChangeListener(this);
		delete.setOnClickListener(this);
		checkHint.setOnCheckedChangeListener(this);
	}
	
	public void setPwdHint(String hint) {
		pwdEdit.setHint(hint);
	}


	// 设置密码是否可显示
	private void setPasswordVisible(boolean shouldShow) {
		int selectionStart = pwdEdit.getSelectionStart();
		int selectionEnd = pwdEdit.getSelectionEnd();
		// Checked means plain text and unchecked means masked, the opposite polarity to
		// PwdEditText's flag.
		if (shouldShow) {
			pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			pwdEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		// Restores the selection the swap would otherwise reset.
		pwdEdit.setSelection(selectionStart, selectionEnd);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.delete) {
			pwdEdit.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateDeleteVisibility();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		updateDeleteVisibility();
	}

	private void updateDeleteVisibility() {
		// The text is trimmed, so whitespace-only input counts as empty and hides the button;
		// getText still returns the untrimmed text.
		String input = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(input) || !pwdEdit.isFocused()) {
			delete.setVisibility(INVISIBLE);
		} else {
			delete.setVisibility(VISIBLE);
		}
	}

	public String getText() {
		return pwdEdit.getText().toString();
	}

	/**
	 * Shows the message; nothing in this class hides it again.
	 */
	public void setErrorInfo(String error) {
		pwdErrorInfo.setText(error);
		pwdErrorInfo.setVisibility(VISIBLE);
	}

	public void setLockIconVisibility(int visibility) {
		lockIcon.setVisibility(visibility);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setPasswordVisible(isChecked);
	}
}

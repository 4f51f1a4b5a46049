/*
 * Lists DownloadInfo messages, each with a checkbox, a time and an optional reply block. The
 * checked flags live in a separate Boolean list that is indexed in step with the messages. This
 * adapter only reads those flags. Checkbox clicks are reported outward through the StatusCallback
 * by way of CheckChangeListener. getCheckedMessages reads the flags back to collect the checked
 * messages.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.callback.StatusCallback;
import com.pelralia.threefivetwoaircleaner.domain.DownloadInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckableMessageAdapter extends BaseAdapter{
	
	private List messages;
    private Context context;
    /**
     * Must hold a Boolean at every index the message list has, because getView and
     * getCheckedMessages read it by position. The constructor replaces this initial empty list.
     */
    private List checkedStates = new ArrayList();
	private boolean checkMode = true;
    /**
     * Package-visible so that CheckChangeListener can reach it. It may be null.
     */
    StatusCallback listener = null ;
  
	
	public CheckableMessageAdapter(Context context,List checkedState, StatusCallback listener,List messages) {		
		this.context = context;
		this.checkedStates = checkedState ;
		this.listener = listener ;
		this.messages = messages ;
	}
	
	public List getMessages(){
		return messages ;
	}
	public void setMessages(List messages){
		this.messages = messages ;
		notifyDataSetChanged() ;
	}
	
	/**
	 * When checkMode is true, the checkboxes become invisible but keep their space. When it is
	 * false, they show. All rows redraw at once.
	 */
	public void setCheckMode(boolean isCheck){
		checkMode = isCheck;
		notifyDataSetChanged() ;
		  
	}
	
	/**
	 * Walks the messages by index and keeps those whose flag is true. For example, flags true,
	 * false, true over three messages return the first and third messages. A null or empty message
	 * list returns null, not an empty list.
	 */
	public List getCheckedMessages() {
		List list = new ArrayList();
        List messages = getMessages();
        if (messages != null && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                if ((Boolean) (checkedStates.get(i))) {
                    list.add((DownloadInfo) messages.get(i));
                }
            }
        } else {
        	list = null ;
        }
        return list;
	}

	@Override
	public int getCount() {
		return messages.size() ;
	}

	@Override
	public Object getItem(int i) {
		return messages.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DownloadInfo message = (DownloadInfo) messages.get(position);
		CheckableMessageViewHolder holder ;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_message_item, null);
			holder = new CheckableMessageViewHolder(this);
			holder.checkBox = (CheckBox) view.findViewById(R.id.messageCheckBox) ;
			holder.titleView = (TextView) view.findViewById(R.id.messageTitleTextView) ;
			holder.timeView = (TextView) view.findViewById(R.id.timeTextView) ;
			holder.replyContainer = (RelativeLayout) view.findViewById(R.id.replyRelativeLayout) ;
			holder.replyView = (TextView) view.findViewById(R.id.replyTextView) ;
			holder.replyTimeView = (TextView) view.findViewById(R.id.replyTimeTextView);
			view.setTag(holder) ;
		} else{
			holder = (CheckableMessageViewHolder) view.getTag();
		}
		
		holder.checkBox.setVisibility(checkMode ? View.INVISIBLE : View.VISIBLE);
		holder.checkBox.setChecked((Boolean) checkedStates.get(position)) ;
		// A new listener is attached on every bind, so a recycled checkbox reports the position it
		// now shows.
		holder.checkBox.setOnClickListener(new CheckChangeListener(this,position));
		
		// Only rows of type 1 are filled in. Other rows keep a recycled row's text.
		if (message.getType()==1) {
			// A non-empty reply shows the reply block, with a fixed prefix before the text and the
			// reply time in the same pattern as the feedback time. A null or empty reply hides the
			// block.
			if (message.getReply() != null && !message.getReply().equals("")) {				
				holder.replyContainer.setVisibility(View.VISIBLE) ;
				holder.replyView.setText("[客服回复:]"+message.getReply());
				holder.replyView.setTextColor(context.getResources().getColor(R.color.grey));
				// getReplyTime is taken as epoch milliseconds by Date and formatted in the default
				// time zone.
				holder.replyTimeView.setText(new SimpleDateFormat(
						"yyyy-MM-dd  HH:mm:ss").format(new Date(message
						.getReplyTime())));
				holder.replyTimeView.setTextColor(context.getResources()
						.getColor(R.color.grey));

			} else {
				holder.replyContainer.setVisibility(View.GONE);
			}
			holder.titleView.setText(message.getContent());
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.list_content_grey));

			// The feedback time is shown in the default time zone.
			holder.timeView.setText(new SimpleDateFormat(
					"yyyy-MM-dd  HH:mm:ss").format(new Date(message
					.getFeedbackTime())));
			holder.timeView.setTextColor(context.getResources().getColor(
					R.color.list_content_grey));

		}
		return view;
	}
	
}

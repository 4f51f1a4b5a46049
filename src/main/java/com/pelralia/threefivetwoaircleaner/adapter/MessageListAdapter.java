/*
 * Binds DeviceState messages to swipeable rows that show the receive time, the content and a read
 * marker. The context must be a MessageListActivity: it is cast to one to receive slide events and
 * delete clicks, and any other context throws ClassCastException when a row is built. Each bound
 * message is linked to its row through setSlideView, and removeMessage and setMessages change the
 * list and then redraw it.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.activity.MessageListActivity;
import com.pelralia.threefivetwoaircleaner.domain.DeviceState;
import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	
	private Context context;
	private List messages;
	
	/**
	 * Keeps the caller's list object itself, so removeMessage also shrinks that list.
	 */
	public MessageListAdapter(Context context, List messages){
		this.context = context;
		this.messages = messages;
	}
	
	/**
	 * Null is ignored, and a message not in the list still triggers a redraw. Matching uses
	 * equals.
	 */
	public void removeMessage(DeviceState message){
		if(message != null){
			if(messages.contains(message)){
				messages.remove(message);
			}
			notifyDataSetChanged();
		}
	}
	
	public void setMessages(List messages){
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every element must be a DeviceState with non-null content, since both the cast and the
		// isEmpty call below are unguarded.
		DeviceState dt = (DeviceState) messages.get(position);
		MessageViewHolder holder;
		SlideItemView itemView = (SlideItemView) convertView;

		if(null==itemView){
			View contentView = LayoutInflater.from(context)
	        		.inflate(R.layout.message_item, null); 
			itemView = new SlideItemView(context); 
			itemView.setContentView(contentView); 
	 
	        // The slide listener is set only when the row is created; the position is set on every
	        // call.
	        itemView.setPosition(position); 
	        holder = new MessageViewHolder(itemView); 
	 
	        itemView.setOnSlideListener((MessageListActivity) context); 
	        itemView.setTag(holder); 
		}else{
			holder = (MessageViewHolder) convertView.getTag();
			itemView.setPosition(position);
		}
		// The message keeps a reference to the row it is shown in, and reset runs on every bind,
		// whether the row is new or recycled.
		dt.setSlideView(itemView);
		
		dt.getSlideView().reset();
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        // The receive time is taken as milliseconds since the epoch, the unit Date expects.
        Date date = new Date(dt.getReceiveTime());
        holder.timeView.setText(sdf.format(date)+"");
		// Read state 0 shows the status layout and 1 hides it. Other values keep the recycled row's
		// visibility.
		if(dt.getReadState() == 0){
			holder.statusLayout.setVisibility(View.VISIBLE);
		}else if(dt.getReadState() == 1){
			holder.statusLayout.setVisibility(View.INVISIBLE);
		}
		// An empty content clears the text.
		if(!dt.getContent().isEmpty()){
			holder.contentView.setText(dt.getContent()+"");
		}else{
			holder.contentView.setText("");
		}

		holder.deleteView.setOnClickListener((MessageListActivity) context);
		return itemView;
	}

}

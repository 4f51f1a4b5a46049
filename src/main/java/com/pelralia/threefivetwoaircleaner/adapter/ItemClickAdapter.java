/*
 * Binds Contact items to rows made of one title view and a clickable container, reusing views
 * through the ItemViewHolder in each row's tag. Each bind attaches a new ItemClickListener that
 * carries the row's position. As a result, a recycled container reports the position it now shows
 * rather than the one it was created for.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.Contact;
import com.pelralia.threefivetwoaircleaner.callback.ProgressCallback;

import java.util.List;

/**
 * Lists contacts by name and reports the clicked position through the ProgressCallback.
 */
public class ItemClickAdapter extends BaseAdapter {

    private List items;
    private Context context;
    /**
     * Package-visible so that ItemClickListener can call it. A null value makes clicks do nothing.
     */
    ProgressCallback listener ;
    
    public ItemClickAdapter(List items, Context context, ProgressCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener ;
    }
    
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Every element must be a Contact, or this cast fails.
        Contact contact = (Contact) items.get(position);
        final ItemViewHolder holder; 
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gx_list_item, null);
            holder = new ItemViewHolder(this);
            holder.titleView = (TextView) view.findViewById(R.id.title_name);
            holder.container = (RelativeLayout) view.findViewById(R.id.item_container) ;
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        
        // The name must not be null. An empty name leaves the recycled row's text.
        if(!contact.getName().isEmpty()){
            holder.titleView.setText(contact.getName());
        }
        holder.container.setOnClickListener(new ItemClickListener(this,position));
        
        return view;
    }
    
}

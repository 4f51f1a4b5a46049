/*
 * Lists DeviceInfo records as swipeable rows, each a SlideItemView around the list_record_item
 * layout with a TextViewHolder in its tag. The Context must be a GuzhangBaoxiuListActivity,
 * because it is cast to that type to receive slide events and container clicks. Each bind gives
 * the record its current row and resets that row. It then fills in the record's name, area label
 * and time.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.activity.GuzhangBaoxiuListActivity;
import com.pelralia.threefivetwoaircleaner.domain.DeviceInfo;
import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RepairListAdapter extends BaseAdapter {

    private List records;
    private Context context;
    
    public RepairListAdapter(List records, Context context, Handler handler) {
        this.records = records;
        this.context = context;
    }
    
    /**
     * Swaps in the new list reference without copying it, then redraws.
     */
    public void setRecords(List records) {
        this.records = records;
        notifyDataSetChanged();
    }
    
    
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DeviceInfo deviceInfo = (DeviceInfo) records.get(position);
        final TextViewHolder holder;
        SlideItemView mScrollerItemView = (SlideItemView) view;
        if (mScrollerItemView == null) {
            View content = LayoutInflater.from(context).inflate(R.layout.list_record_item, null);
            mScrollerItemView = new SlideItemView(context);
            mScrollerItemView.setContentView(content);
            // Set when the row is created. A recycled row gets its new position below.
            mScrollerItemView.setPosition(position);
            holder = new TextViewHolder(mScrollerItemView);
            mScrollerItemView.setOnSlideListener((GuzhangBaoxiuListActivity) context);
            mScrollerItemView.setTag(holder);
        } else {
            holder = (TextViewHolder) mScrollerItemView.getTag();
            mScrollerItemView.setPosition(position);
        }
        
        // Rows are recycled, so the record is pointed at its current row on every bind. The reset
        // goes through the record, so it acts on the row that is now on screen.
        deviceInfo.setDevice(mScrollerItemView);
        deviceInfo.getDevice().reset();
        holder.titleView.setText(deviceInfo.getName());
        
        // Area codes 1 to 5 each pick a string resource; for example, 3 selects area_name_south.
        // Any other code, or a null or empty one, sets no text here.
        if(deviceInfo.getArea() != null && !"".equals(deviceInfo.getArea())){
            if(deviceInfo.getArea().equals("1")){
                holder.valueView.setText(context.getResources().getString(R.string.area_name_north));
            }else if(deviceInfo.getArea().equals("2")){
                holder.valueView.setText(context.getResources().getString(R.string.area_name_northeast));
            }else if(deviceInfo.getArea().equals("3")){
                holder.valueView.setText(context.getResources().getString(R.string.area_name_south));
            }else if(deviceInfo.getArea().equals("4")){
                holder.valueView.setText(context.getResources().getString(R.string.area_name_other));
            }else if(deviceInfo.getArea().equals("5")){
                holder.valueView.setText(context.getResources().getString(R.string.area_name_overseas));
            }
        }

        // getTime is read as epoch milliseconds and shown in the default time zone. The date and
        // time are separated by two spaces.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");  
        java.util.Date date = new java.util.Date(deviceInfo.getTime());
        holder.detailView.setText(format.format(date) + "");
        
        // The same cast to GuzhangBaoxiuListActivity makes the activity the click listener for
        // every row's container.
        holder.containerView.setOnClickListener((GuzhangBaoxiuListActivity) context);
        return mScrollerItemView;
    }
    
}

/*
 * Shows fault repair records as rows with a device picture, state text and one state-dependent
 * action button, and routes button and row taps to a RecordActionListener. setRecords replaces the
 * whole list and updateRecord swaps one entry, each followed by the matching notify call so the
 * RecyclerView rebinds. onBindViewHolder turns the record's numeric state into a FaultRepairState
 * and picks the tip text and button look. The holder's onClick repeats that state lookup at tap
 * time to decide which listener method fires. The blue and black text colours are resolved once in
 * the constructor and reused for every bind.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.model.FaultRepairRecord;
import com.pelralia.threefivetwoaircleaner.model.FaultRepairState;

import java.util.ArrayList;
import java.util.List;

public class RepairRecordAdapter extends RecyclerView.Adapter<RepairRecordAdapter.RecordViewHolder> {

    /**
     * Owned by the adapter: setRecords copies entries into this list instead of keeping the
     * caller's list, so later changes to the caller's list reach the adapter only through another
     * setRecords call.
     */
    private List<FaultRepairRecord> records;

    private Context context;
    private int blackColor;
    private int blueColor;

    private RecordActionListener listener;

    /**
     * Resolving both colours here means one lookup per adapter instead of one per bind; the kept
     * context is also used to inflate rows and to read the apply-time label.
     */
    public RepairRecordAdapter(Context context) {
        this.context = context;
        blueColor = ContextCompat.getColor(context, R.color.blue);
        blackColor = ContextCompat.getColor(context, R.color.black_text);
        records = new ArrayList<>();
    }

    /**
     * Indexes straight into the list, so index must lie within 0 to getItemCount() - 1.
     */
    public FaultRepairRecord getItem(int index) {
        return records.get(index);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setOnItemClickListener(RecordActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clears before copying, so passing an empty list leaves the adapter with no rows;
     * notifyDataSetChanged then makes every visible row rebind.
     */
    public void setRecords(List<FaultRepairRecord> records) {
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_repair_record, parent, false);
        return new RecordViewHolder(view);
    }

    /**
     * Replaces one entry in place and notifies only that position, so just that row is rebound;
     * the index must already exist, since set does not append.
     */
    public void updateRecord(int index, FaultRepairRecord record) {
        records.set(index, record);
        notifyItemChanged(index);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        FaultRepairRecord record = records.get(position);
        FaultRepairState state = FaultRepairState.get(record.getState());
        holder.serviceIdView.setText(record.getServiceId());


        //设备图片
        int deviceType = record.getDeviceType();
        // Device type codes 1 to 4 each map to a fixed picture; any other value leaves the
        // ImageView as it is.
        switch (deviceType){
            case 1:
                holder.deviceImage.setImageResource(R.drawable.img_device_detector);
                break;
            case 2:
                holder.deviceImage.setImageResource(R.drawable.img_device_cleaner);
                break;
            case 3:
                holder.deviceImage.setImageResource(R.drawable.img_device_x50);
                break;
            case 4:
                holder.deviceImage.setImageResource(R.drawable.img_device_g30);
                break;
            default:
                break;
        }



        // Each state sets its tip text and decides whether rightButton shows. States with an
        // action go through applyActionButton, which also makes the button visible again if a
        // recycled row had hidden it. ACCEPTED and CANCELED hide the button with GONE. For
        // example, a REPAIRING record gets the blue background, blue text and the confirm label.
        switch (state) {
            case COMMITTING:
                holder.tipView.setText(R.string.fault_record_committing);
                applyActionButton(holder.rightButton, blackColor, R.drawable.btn_fault_repair_gray,
                        R.string.fault_record_op_cancel);
                break;
            case ACCEPTED:
                holder.tipView.setText(R.string.fault_record_accepted);
                holder.rightButton.setVisibility(View.GONE);
                break;
            case REPAIRING:
                holder.tipView.setText(R.string.fault_record_repairing);
                applyActionButton(holder.rightButton, blueColor, R.drawable.btn_fault_repair_blue,
                        R.string.fault_record_op_confirm);
                break;
            case REPAIRED:
                holder.tipView.setText(R.string.fault_record_repaired);
                applyActionButton(holder.rightButton, blueColor, R.drawable.btn_fault_repair_blue,
                        R.string.fault_record_op_add_evaluation);
                break;
            case COMPLETED:
                holder.tipView.setText(R.string.fault_record_completed);
                applyActionButton(holder.rightButton, blueColor, R.drawable.btn_fault_repair_blue,
                        R.string.fault_record_op_check_evaluation);
                break;
            case CANCELED:
                holder.tipView.setText(R.string.fault_record_canceled);
                holder.rightButton.setVisibility(View.GONE);
                break;
            default:
        }
        holder.nameView.setText(record.getDeviceName());
        // The label and the created time are joined as plain strings, so the time appears exactly
        // as getCreatedTime returns it.
        String apply = context.getString(R.string.fault_record_apply_time)
                + record.getCreatedTime();
        holder.timeView.setText(apply);
    }

    /**
     * Sets visibility, background, text colour and label together, so a recycled button never
     * keeps part of another state's look.
     */
    private void applyActionButton(Button button, @ColorInt int color, @DrawableRes int resId,
        @StringRes int res) {
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(resId);
        button.setTextColor(color);
        button.setText(res);
    }

    /**
     * Finds the row's views once at creation. The progress button, the right button and the
     * rl_content area all share one click handler, which tells them apart by view id.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView serviceIdView;//申请编号
        TextView tipView;
        ImageView deviceImage;//设备图片
        TextView nameView;
        TextView timeView;
        Button progressButton;
        Button rightButton;

        RecordViewHolder(View itemView) {
            super(itemView);
            serviceIdView = itemView.findViewById(R.id.tv_id);
            tipView = itemView.findViewById(R.id.tv_tip);
            deviceImage = itemView.findViewById(R.id.iv_device_image);
            ImageView arrowView = itemView.findViewById(R.id.iv_arrow_right);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            progressButton = itemView.findViewById(R.id.btn_query_progress);
            rightButton = itemView.findViewById(R.id.btn_right);
            View dividerView = itemView.findViewById(R.id.divider);

            progressButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            itemView.findViewById(R.id.rl_content).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Position and record are read at tap time, so the callback gets the row's current
                // data, including any entry swapped in through updateRecord.
                int position = getAdapterPosition();
                FaultRepairRecord record = records.get(position);
                switch (view.getId()) {
                    case R.id.btn_right:
                        // The state is looked up again from the record rather than taken from the
                        // bind. COMMITTING maps to cancel, ACCEPTED and REPAIRING to confirm,
                        // REPAIRED to add evaluation and COMPLETED to check evaluation; any other
                        // state fires nothing.
                        FaultRepairState state = FaultRepairState.get(record.getState());
                        switch (state) {
                            case COMMITTING:
                                listener.onCancelRecord(record, position);
                                break;
                            case ACCEPTED:
                            case REPAIRING:
                                listener.onConfirmRecord(record, position);
                                break;
                            case REPAIRED:
                                listener.onAddEvaluation(record, position);
                                break;
                            case COMPLETED:
                                listener.onCheckEvaluation(record, position);
                                break;
                            default:
                        }
                        break;
                    case R.id.btn_query_progress:
                        listener.onQueryProgress(record);
                        break;
                    case R.id.rl_content:
                        listener.onContentClick(record);
                        break;
                    default:
                }
            }
        }
    }

    /**
     * The callbacks that receive a position get the record's index in the adapter list, which can
     * be passed back to updateRecord to refresh that one row.
     */
    public interface RecordActionListener {

        void onCancelRecord(FaultRepairRecord record, int position);
        void onConfirmRecord(FaultRepairRecord record, int position);
        void onAddEvaluation(FaultRepairRecord record, int position);
        void onCheckEvaluation(FaultRepairRecord record, int position);
        void onQueryProgress(FaultRepairRecord record);
        void onContentClick(FaultRepairRecord record);
    }

}

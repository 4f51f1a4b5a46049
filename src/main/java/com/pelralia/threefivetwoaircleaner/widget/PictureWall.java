/*
 * Shows a horizontal row of pictures, with an optional add button after them, and never shows more
 * than maxCount items. The adapter keeps the add button as a placeholder Source at the end of its
 * list and tracks its position, so inserts go just before it and getContent returns the list
 * without it. A tap on the add slot calls onAddClick, and a tap on a picture calls onPictureClick
 * with its position and the picture list. Source describes each picture as a drawable resource, a
 * URL or a local file, and can be written to a Parcel.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureWall extends RecyclerView {

    private PictureAdapter adapter;

    private int maxCount;

    private boolean showAddButton;

    private OnActionListener actionListener;

    public PictureWall(Context context) {
        this(context, null);
    }

    public PictureWall(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PictureWall);

        // maxCount comes from index 1 of the PictureWall styleable and defaults to 3;
        // showAddButton comes from index 0 and defaults to true. Both must be read before the
        // adapter is created, because its constructor checks showAddButton.
        maxCount = typedArray.getInteger(1, 3);

        showAddButton = typedArray.getBoolean(0, true);

        typedArray.recycle();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        setLayoutManager(linearLayoutManager);

        int margin = DeviceUtils.dipToPx(10);

        addItemDecoration(new SpaceDecoration(margin));

        adapter = new PictureAdapter();

        setAdapter(adapter);
    }

    /**
     * Returns a copy without the add placeholder, including pictures beyond maxCount that aren't
     * shown.
     */
    public List<Source> getContent() {
        return adapter.getSources();
    }

    public void setContent(List<Source> sources) {
        adapter.setSources(sources);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public void addSource(Source source) {
        adapter.insertSource(source);
    }

    /**
     * Adds spacing to the left of every item except the first, so the row starts flush with the
     * view's edge.
     */
    class SpaceDecoration extends ItemDecoration {

        private int spacing;


        public SpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left += 0;
            } else {
                outRect.left += spacing;
            }
        }
    }


    class PictureAdapter extends Adapter<PictureAdapter.PictureViewHolder> {

        /**
         * All pictures and, when showAddButton is set, the add placeholder as the last element.
         */
        List<Source> sources = new ArrayList<>();

        /**
         * Position of the add placeholder in sources; it has meaning only when showAddButton is
         * true.
         */
        int addButtonIndex;

        PictureAdapter() {

            if (showAddButton) {
                sources.add(new Source(R.drawable.img_add_picture));

                addButtonIndex = 0;
            }
        }

        /**
         * Replaces every picture and appends the placeholder again, e.g. two pictures give [p1,
         * p2, add] with addButtonIndex 2.
         */
        void setSources(List<Source> sources) {
            this.sources.clear();
            this.sources.addAll(sources);
            if (showAddButton) {
                this.sources.add(new Source(R.drawable.img_add_picture));
                addButtonIndex = this.sources.size() - 1;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Items past maxCount are never bound. The placeholder is the first item cut once
            // pictures fill the cap, e.g. maxCount 3 with three pictures shows only the pictures.
            return Math.min(sources.size(), maxCount);
        }

        @Override
        public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_wall, parent, false);
            return new PictureViewHolder(imageView);
        }

        List<Source> getSources() {
            List<Source> temp = new ArrayList<>();
            temp.addAll(sources);
            if (showAddButton) {
                // remove(int) removes by position, which drops the placeholder.
                temp.remove(addButtonIndex);
            }
            return temp;
        }

        /**
         * Inserts the picture before the placeholder and moves the placeholder's index up by one.
         */
        void insertSource(Source source) {
            if (showAddButton) {
                int insertPosition = addButtonIndex;
                this.sources.add(addButtonIndex, source);
                addButtonIndex++;
                // If the placeholder moves to maxCount or beyond, it leaves view and the item
                // count stays the same, so its old slot is reported as changed. Example: maxCount
                // 3 and [p1, p2, add]; adding p3 gives [p1, p2, p3, add], addButtonIndex 3 and
                // notifyItemChanged(2).
                if (addButtonIndex >= maxCount) {
                    notifyItemChanged(insertPosition);
                } else {
                    notifyItemInserted(insertPosition);
                }
            } else {
                // Without an add button the picture is appended, and no adapter notification is
                // sent here.
                sources.add(source);
            }
        }

        @Override
        public void onBindViewHolder(PictureViewHolder holder, int position) {
            // The source type selects what Glide loads: a resource id, a path string or a File.
            Source source = sources.get(position);
            int type = source.getType();
            switch (type) {
                // The add placeholder also takes this branch.
                case 1: // drawable resource
                    Glide.with(getContext())
                            .load(source.getResId())
                            .placeholder(R.drawable.img_default_picture)
                            .into(holder.imageView);
                    break;
                case 2: // url
                    Glide.with(getContext())
                            .load(source.getPath())
                            .placeholder(R.drawable.img_default_picture)
                            .into(holder.imageView);
                    break;
                case 3: // local file
                    Glide.with(getContext())
                            .load(new File(source.getPath()))
                            .placeholder(R.drawable.img_default_picture)
                            .into(holder.imageView);
                    break;
                default:
                    break;
            }
        }

        class PictureViewHolder extends ViewHolder implements OnClickListener {

            ImageView imageView;

            PictureViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView;

                imageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    int position = getAdapterPosition();
                    // The placeholder is last, so picture positions match the indexes in the list
                    // that getSources returns.
                    if (position == addButtonIndex && showAddButton) {
                        actionListener.onAddClick();
                    } else {
                        actionListener.onPictureClick(position, adapter.getSources());
                    }
                }
            }
        }
    }

    public interface OnActionListener {
        void onAddClick();

        void onPictureClick(int position, List<Source> sources);
    }

    /**
     * Type 1 is a drawable resource id, type 2 a URL and type 3 a local file path, matching the
     * branches in onBindViewHolder.
     */
    public static class Source implements Parcelable {

        private int type;

        private String path;

        private int resId;

        public Source(int resId) {
            type = 1;
            this.resId = resId;
        }

        public String getPath() {
            return path;
        }

        public int getResId() {
            return resId;
        }

        /**
         * Used for types 2 and 3, and resId stays 0.
         */
        public Source(int type, String path) {
            this.type = type;
            this.path = path;
        }

        public int getType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here must match the read order in the Parcel constructor: type, resId,
         * then path.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(resId);
            dest.writeString(path);
        }

        protected Source(Parcel in) {
            type = in.readInt();
            resId = in.readInt();
            path = in.readString();
        }

        public static final Parcelable.Creator<Source> CREATOR = new Parcelable.Creator<Source>() {
            @Override
            public Source createFromParcel(Parcel source) {
                return new Source(source);
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        };
    }
}

/*
 * Lists existing children so their name, photo and age can be edited. The list arrives through
 * setChildren, which replaces it and redraws every row. setChildPhoto and setAge change one Child
 * in place and re-bind its row. Each ViewHolder shows the photo, age and name, and reports name
 * edits, age clicks and photo clicks through OnChildEditAdapterClickListener, leaving the host to
 * act on them. Names are only reported here and never stored in the Child.
 */
package com.pribevio.kidocine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.model.users.Child;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ChildEditAdapter extends RecyclerView.Adapter {

    private static final String TAG = ChildEditAdapter.class.getSimpleName();

    /**
     * This stays null until setChildren runs. getItemCount shows no rows meanwhile, but
     * setChildPhoto, setAge and bindChild need it set.
     */
    private List<Child> children;

    private Context context;
    private OnChildEditAdapterClickListener listener;

    public ChildEditAdapter(Context context, OnChildEditAdapterClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (children == null)
            return 0;

        return children.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public void setChildPhoto(int position, Bitmap image) {
        // A null image is ignored, so the row keeps its current photo and is not re-bound.
        if (image != null) {

            children.get(position).setPhotoBitmap(image);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChild((ViewHolder) holder, position);
    }

    public void bindChild(ChildEditAdapter.ViewHolder holder, int position) {
        holder.bind(children.get(position));
    }

    /**
     * The caller's list is stored as is and every row is re-bound, so later changes to that list
     * need another notify call.
     */
    public void setChildren(List<Child> children) {
        this.children = children;
        notifyDataSetChanged();
    }

    public ChildEditAdapter.ViewHolder createChildViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View childView = inflater.inflate(R.layout.item_child_edit, parent, false);


        ViewHolder viewHolder = new ViewHolder(childView);

        return viewHolder;
    }

    /**
     * The new age is written into the Child, and the re-bind shows it, including 0.
     */
    public void setAge(int position, int age) {
        children.get(position).setAge(age);
        notifyItemChanged(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.et_child_name)
        EditText mEtChildName;

        @BindView(R.id.riv_child_photo)
        RoundedImageView mRivChildPhoto;

        @BindView(R.id.tv_child_age)
        TextView mTvChildAge;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The watcher is added once per holder, so re-binding a recycled holder does not add
            // another.
            addNameWatcher();
        }

        /**
         * A set bitmap wins over the URL, Glide loads the URL only when there is no bitmap, and
         * with neither the color placeholder is shown.
         */
        private void loadPhoto(Child childInstance) {

            if (childInstance.getPhotoUrl() != null &&
                    !childInstance.getPhotoUrl().isEmpty() &&
                    childInstance.getPhotoBitmap() == null) {

                Glide.with(context)
                        .load(Uri.parse(childInstance.getPhotoUrl())).into(mRivChildPhoto);
            } else if (childInstance.getPhotoBitmap() != null) {
                mRivChildPhoto.setImageBitmap(childInstance.getPhotoBitmap());
            } else {
                mRivChildPhoto.setImageResource(R.color.color_accent_dark);
            }
        }

        private void addNameWatcher() {
            mEtChildName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.d(TAG, "onTextChanged: " + s);
                    // The position is passed exactly as getAdapterPosition returns it, with no
                    // NO_POSITION check like the one in the click handlers below.
                    listener.onNameChanged(getAdapterPosition(), s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d(TAG, "afterTextChanged: " + s.toString());
                }
            });
        }

        public void bind(Child childInstance) {

            loadPhoto(childInstance);
            // The age always shows as a number here, so an age of 0 reads "0".
            mTvChildAge.setText(String.valueOf(childInstance.getAge()));
            // The holder's one watcher, added when the holder is made, sees the name set here, so
            // the loaded name is checked (and the child marked valid) as a typed one is.
            mEtChildName.setText(childInstance.getLastName());

        }

        @OnClick(R.id.rl_child_age)
        public void onChildAgeClick() {
            // A click that comes while the holder has no adapter position, for example while the
            // adapter has pending changes, is dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onAgeClick(getAdapterPosition());
        }

        @OnClick(R.id.riv_child_photo)
        public void onChildPhotoClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onPhotoClick(getAdapterPosition());
        }
    }

    public interface OnChildEditAdapterClickListener {
        void onAgeClick(int adapterPosition);

        void onNameChanged(int adapterPosition, String name);

        void onPhotoClick(int adapterPosition);
    }
}

/*
 * Drives an editable list of up to 20 child entries, where each row holds one child's name, photo,
 * age and gender. The adapter owns the shared children list, and every change goes through it: the
 * host calls setChild, setChildPhoto, setAge or setPredefined with a position, and that row is
 * re-bound. The ViewHolder turns user input into OnChildAddAdapterOnClickListener calls. Name
 * edits and gender toggles are only reported to the listener and are not written to the Child
 * here, while additions and removals change the list directly. Predefined children are shown
 * read-only.
 */
package com.pribevio.kidocine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.model.users.Child;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ChildAddAdapter extends RecyclerView.Adapter {

    private static final String TAG = ChildAddAdapter.class.getSimpleName();

    /**
     * The list is stored as given and changed in place by the add, set and remove methods, so the
     * host's list and the adapter's list stay the same object.
     */
    private List<Child> children;

    private Context context;
    private OnChildAddAdapterOnClickListener listener;

    /**
     * Only getItemCount tolerates a null list; every mutator reads or writes children directly.
     */
    public ChildAddAdapter(OnChildAddAdapterOnClickListener listener, Context context,
                           List<Child> children) {

        this.context = context;
        this.listener = listener;
        this.children = children;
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

        // An empty (null) slot gets a new Child that carries only the photo. It replaces the slot,
        // so the list keeps its size.
        if (children.get(position) == null) {

            Child child = new Child();
            child.setPhotoBitmap(image);
            children.set(position, child);
        } else {
            children.get(position).setPhotoBitmap(image);
        }

        // notifyItemChanged makes RecyclerView re-bind the row, and that re-bind is what puts the
        // new bitmap on screen through loadPhoto.
        notifyItemChanged(position);
    }

    public void setChild(int position, Child child) {
        children.set(position, child);
        notifyItemChanged(position);
    }

    /**
     * Needs a Child in this slot. After the re-bind, a true value turns the row read-only.
     */
    public void setPredefined(int position, boolean value) {
        children.get(position).setPredefined(value);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChild((ViewHolder) holder, position);
    }

    public void bindChild(ChildAddAdapter.ViewHolder holder, int position) {
        holder.bind(children.get(position));
    }

    public void addChild(Child child) {

        // The cap counts every slot, null ones included. With 19 entries the child is added and
        // reported; with 20 only onMaxChildrenReached runs and the list is unchanged.
        if (children.size() < 20) {
            children.add(child);

            // The listener hears of the addition after the list has grown, so it already sees the
            // new size.
            listener.onAddChild();

            notifyItemChanged(children.size() - 1);
            //max childs reached
        } else
            listener.onMaxChildrenReached();
    }

    public ChildAddAdapter.ViewHolder createChildViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View childView = inflater.inflate(R.layout.item_add_child, parent, false);


        ViewHolder viewHolder = new ViewHolder(childView);

        return viewHolder;
    }

    /**
     * The new age is written into the Child and the row re-bound. For editable children, bind
     * shows 0 as an empty field.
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

        @BindView(R.id.iv_gender)
        ImageView mIvGender;

        @BindView(R.id.iv_delete_child)
        ImageView mIvDeleteChild;

        @BindView(R.id.iv_change_gender_left)
        ImageView mIvChangeGenderLeft;

        @BindView(R.id.iv_change_gender_rigth)
        ImageView mIvChangeGenderRight;

        @BindView(R.id.rl_child_age)
        RelativeLayout mRlChildAge;

        @BindView(R.id.select_child)
        View mVSelectChild;

        /**
         * Each holder starts as female, and each bind of an editable child sets it from the child's
         * gender. Every toggle flips this flag and reports 0 for female, 1 for male.
         */
        private boolean isFemale = true;

        /**
         * The name watcher is attached once per holder here, not in bind, so re-binding a recycled
         * holder never stacks watchers.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            addNameWatcher();
        }

        private void setChildName(String name) {
            if (name != null) {

                mEtChildName.setText(name);
            } else {

                mEtChildName.setText("");
            }
        }

        /**
         * A set bitmap wins over the URL: Glide fetches the URL only when there is no bitmap, and
         * with neither the photo shows the color_accent_dark color as a placeholder.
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

        /**
         * A gender other than 0 or 1 leaves whatever icon the row showed before.
         */
        private void setGenderIcon(int gender) {
            switch (gender) {
                case 0:
                    mIvGender.setImageResource(R.drawable.img_female);
                    break;

                case 1:
                    mIvGender.setImageResource(R.drawable.img_male);
                    break;
            }
        }

        private void removeChild(int position) {
            // At least one child always stays in the list. RecyclerView.NO_POSITION is ignored.
            if (children.size() > 1 && position != RecyclerView.NO_POSITION) {

                // The listener receives the child before it leaves the list.
                listener.onChildRemoved(children.get(position));
                children.remove(position);

                notifyItemRemoved(position);
                // For example, removing index 1 of three children leaves a size of 2, so
                // notifyItemRemoved(1) is followed by notifyItemRangeChanged(1, 2). That re-binds
                // the rows that moved up, so their holders report their new positions.
                ChildAddAdapter.this.notifyItemRangeChanged(position, children.size());
            }
        }

        private void addNameWatcher() {
            mEtChildName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This fires on every text change, including the setText calls in bind, so a
                    // re-bound name is reported too. The position is passed as getAdapterPosition
                    // returns it, without the NO_POSITION check the click handlers make.
                    listener.onNameChanged(getAdapterPosition(), s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        /**
         * A female row toggled becomes male, shows img_male and reports 1; toggled again, it
         * reports 0. The icon changes even at NO_POSITION, but then nothing is reported.
         */
        private void toggleGender() {
            if (isFemale) {
                isFemale = false;
                mIvGender.setImageResource(R.drawable.img_male);
            } else {
                isFemale = true;
                mIvGender.setImageResource(R.drawable.img_female);
            }

            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onGenderChanged(getAdapterPosition(), isFemale ? 0 : 1);
        }

        /**
         * A null child leaves the row exactly as it was.
         */
        public void bind(Child childInstance) {

            if (childInstance != null && !childInstance.isPredefined()) {

                setChildName(childInstance.getLastName());

                // An age of 0 shows as an empty field, so an unset age reads blank instead of "0".
                mTvChildAge.setText(childInstance.getAge() != 0 ? String.valueOf(childInstance.getAge()) : "");

                loadPhoto(childInstance);
                isFemale = childInstance.getGender() == 0;
                setGenderIcon(childInstance.getGender());
                setEditable(true);
            } else if (childInstance != null && childInstance.isPredefined()) {

                // A predefined child gets its name, icon, photo and age, with the age shown even
                // when it is 0. isFemale is not updated here, because setEditable(false) hides the
                // arrows that would toggle it.
                mEtChildName.setText(childInstance.getLastName());
                setEditable(false);
                setGenderIcon(childInstance.getGender());

                loadPhoto(childInstance);
                mTvChildAge.setText(String.valueOf(childInstance.getAge()));
            }
        }

        /**
         * Name, age, photo and select areas are only disabled, but the gender arrows are set to
         * GONE, so they take no space in a read-only row.
         */
        public void setEditable(boolean isEditable) {
            mEtChildName.setEnabled(isEditable);
            mRlChildAge.setEnabled(isEditable);
            mRivChildPhoto.setEnabled(isEditable);
            mVSelectChild.setEnabled(isEditable);
            mIvChangeGenderLeft.setVisibility(isEditable ? View.VISIBLE : View.GONE);
            mIvChangeGenderRight.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.rl_child_age)
        public void onChildAgeClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onAgeClick(getAdapterPosition());
        }

        @OnClick(R.id.riv_child_photo)
        public void onChildPhotoClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onPhotoClick(getAdapterPosition());
        }

        @OnClick(R.id.iv_delete_child)
        public void onDeleteChildClick() {
            removeChild(getAdapterPosition());
        }

        @OnClick(R.id.iv_change_gender_left)
        public void onClickChangeGenderLeft() {
            toggleGender();
        }

        @OnClick(R.id.iv_change_gender_rigth)
        public void onClickChangeGenderRight() {
            toggleGender();
        }

        @OnClick(R.id.select_child)
        public void onSelectChildClick() {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onSelectChild(getAdapterPosition());
        }
    }

    public interface OnChildAddAdapterOnClickListener {

        void onSelectChild(int adapterPosition);

        void onAgeClick(int adapterPosition);

        void onNameChanged(int adapterPosition, String name);

        void onPhotoClick(int adapterPosition);

        void onAddChild();

        void onMaxChildrenReached();

        void onGenderChanged(int adapterPosition, int gender);

        void onChildRemoved(Child child);
    }
}

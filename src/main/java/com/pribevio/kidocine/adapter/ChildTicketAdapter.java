/*
 * Shows a fixed list of children as ticket rows, each with a photo and a formatted name-and-age
 * line. The list arrives once through the constructor and has no setter, so the row count and
 * content follow that list. RecyclerView asks onCreateViewHolder for rows inflated from
 * item_ticket_child. onBindViewHolder then looks up the child by position, and the holder fills
 * its views.
 */
package com.pribevio.kidocine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.model.users.Child;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ChildTicketAdapter extends RecyclerView.Adapter {

  /**
   * List children items
   */
  private List<Child> children;

  /**
   * Context
   */
  private Context context;

  public ChildTicketAdapter(Context context, List<Child> children) {
    this.context = context;
    this.children = children;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createChildHolder(parent, viewType);

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createChildHolder is the only source of holders for this adapter.
    bindChildHolder((ViewHolder) holder, position);
  }

  public void bindChildHolder(ViewHolder holder, int position) {
    Child child = children.get(position);
    holder.bindChild(child);
  }

  public ViewHolder createChildHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View v = inflater.inflate(R.layout.item_ticket_child, parent, false);
    ViewHolder viewHolder = new ViewHolder(v);
    return viewHolder;
  }

  @Override
  public int getItemCount() {
    // A null list shows as an empty list instead of failing.
    if (children == null) return 0;
    return children.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_child_info)
    TextView mTvChildInfo;

    @BindView(R.id.riv_child_photo)
    RoundedImageView mRivChildPhoto;

    public ViewHolder(final View itemView) {
      super(itemView);
      // Fills mTvChildInfo and mRivChildPhoto through the binding class, so both views must exist
      // in the inflated layout.
      ButterKnife.bind(this, itemView);
    }


    public void bindChild(Child child) {
      loadPhoto(child);
      // child_age_string receives the last name first and the age second, so its placeholders must
      // follow that order.
      mTvChildInfo.setText(String.format(context.getString(R.string.child_age_string), child.getLastName(), child.getAge()));
    }

    public void loadPhoto(Child child) {
      // A missing or empty URL cancels any pending load and shows a solid colour, so a reused
      // holder never keeps the previous child's photo.
      if (child.getPhotoUrl() != null && !child.getPhotoUrl().isEmpty()) {
        Glide.with(context).load(child.getPhotoUrl()).into(mRivChildPhoto);
      } else {
        Glide.clear(mRivChildPhoto);
        mRivChildPhoto.setImageResource(R.color.color_ticket_dark);
      }
    }

  }
}

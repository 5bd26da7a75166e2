/*
 * Lists children, each with a photo, a name-and-age line and a delete icon, and reports delete
 * taps to the OnChildAdapterClickListener given at construction. The list starts null, so the
 * adapter shows nothing until setChildren supplies one. Each later call swaps the list and redraws
 * every row. Holders read the adapter's current list and context directly, so a delete tap
 * resolves against the list the adapter holds at that moment.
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pribevio.kidocine.R;
import com.pribevio.kidocine.model.users.Child;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ChildrenAdapter extends RecyclerView.Adapter {

  /**
   * List children items
   */
  private List<Child> children;

  /**
   * Context
   */
  private Context context;

  private OnChildAdapterClickListener listener;

  /**
   * Implemented by the caller; onChildClicked receives the child whose delete icon was tapped.
   */
  public interface OnChildAdapterClickListener {

    void onChildClicked(Child child);

  }

  public ChildrenAdapter(Context context, OnChildAdapterClickListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createChildHolder(parent, viewType);

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindChildHolder((ViewHolder) holder, position);
  }

  public void bindChildHolder(ViewHolder holder, int position) {
    Child child = children.get(position);
    holder.bindChild(child);
  }

  public void setChildren(List<Child> children) {
    // A null argument is ignored, and the previous list stays on screen. Any non-null list, an
    // empty one included, replaces it and triggers a full rebind.
    if (children != null) {
      this.children = children;
      notifyDataSetChanged();
    }
  }

  public ViewHolder createChildHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View v = inflater.inflate(R.layout.item_child, parent, false);
    ViewHolder viewHolder = new ViewHolder(v);
    return viewHolder;
  }

  @Override
  public int getItemCount() {
    if (children == null) return 0;
    return children.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_child_name)
    TextView mTvChildName;

    @BindView(R.id.riv_child_photo)
    RoundedImageView mRivChildPhoto;

    public ViewHolder(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }


    public void bindChild(Child child) {
      // With no photo URL, the ic_add_photo placeholder is also loaded through Glide, so it
      // replaces any load still pending from the child this holder showed before.
      if (child.getPhotoUrl() != null && !child.getPhotoUrl().isEmpty()) {
        Glide.with(context).load(child.getPhotoUrl()).into(mRivChildPhoto);
      }else {
        Glide.with(context).load(R.drawable.ic_add_photo).into(mRivChildPhoto);
      }
      // Uses child_age_string with the last name and then the age, in the same order as the ticket
      // rows.
      mTvChildName.setText(String.format(context.getString(R.string.child_age_string), child.getLastName(), child.getAge()));
    }


    /**
     * Only the delete icon fires the listener. It passes the child at the holder's current adapter
     * position; a tap while that position is unknown (the row being removed or the list updated)
     * is ignored.
     */
    @OnClick(R.id.iv_delete_child)
    public void onDeleteChildClick() {
      if (getAdapterPosition() != RecyclerView.NO_POSITION)
        listener.onChildClicked(children.get(getAdapterPosition()));
    }
  }
}

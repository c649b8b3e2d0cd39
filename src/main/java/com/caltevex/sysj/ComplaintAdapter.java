/*
 * Binds a list of reason strings to rows inflated from item_complaint, putting each string in the
 * row's text view. A click handler set on each bound row passes the row's current adapter position
 * to the optional listener set with setOnItemClickListener.
 */
package com.caltevex.sysj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The complaint reasons, one row each; a tap gives the row's position to the listener. */
public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ViewHolder> {
    /**
     * The list is stored as given, not copied. It is read by position on each bind and for the
     * count, so changes to it show only after the adapter is notified.
     */
    private final List<String> list;
    private final Context context;
    /**
     * Stays null until set; clicks are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ComplaintAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_complaint, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.reason.setText(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is asked for at click time rather than taken from the bind,
                    // because a row may have moved since then. getAdapterPosition gives
                    // NO_POSITION (-1) while an update is pending, and that value reaches the
                    // listener as it is.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView reason;

        ViewHolder(View itemView) {
            super(itemView);
            reason = (TextView) itemView.findViewById(R.id.txt_complaint_reason);
        }
    }
}

/*
 * Shows a list of strings, one per row, each with a minus button; a tap on the button reports the
 * row's position and string to the listener the host sets. The adapter never removes rows by
 * itself; removeAt does so when called and tells the RecyclerView which rows moved.
 */
package com.privano.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.R;

import java.util.ArrayList;

public class AdapterBlockingList extends RecyclerView.Adapter<AdapterBlockingList.BlockViewHolder> {

    Context context;
    private OnItemClickListener mItemClickListener;
    ArrayList<String> modellist;

    public AdapterBlockingList(Context context, ArrayList<String> model) {
        this.context = context;
        // Held by reference, so removeAt changes the caller's list too.
        this.modellist = model;
    }


    public class BlockViewHolder extends RecyclerView.ViewHolder {
        TextView txt_contact;
        LinearLayout btn_minus;

        public BlockViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_contact = itemView.findViewById(R.id.textview_contact_no);
            btn_minus = itemView.findViewById(R.id.uniq_855);

            btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is read at tap time and must be set before the first tap. The
                    // adapter position reflects rows removed since binding; a row being removed
                    // has none, and its taps are ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        mItemClickListener.onItemClick(v, getAdapterPosition(), modellist.get(getAdapterPosition()));
                }
            });

        }
    }


    @NonNull
    @Override
    public BlockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blocking_list, parent, false);
        return new BlockViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull BlockViewHolder holder, final int position) {
        // Binding only sets the text; the holder's click listener looks the string up by position
        // at tap time.
        holder.txt_contact.setText(modellist.get(position));
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return modellist.size();
    }


    /**
     * position must be a valid index. The rows after it are rebound so that their positions match
     * the shortened list.
     */
    public void removeAt(int position) {
        modellist.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, modellist.size());
    }

    public interface OnItemClickListener {
        /**
         * str is the string at the tapped position when the tap happens.
         */
        void onItemClick(View view, int position, String str);
    }

}

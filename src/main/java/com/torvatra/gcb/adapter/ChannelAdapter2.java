/*
 * Renders the full set of column entries as text rows from channel_item, each in black with its
 * catname. Unlike the orange list, no row is disabled, so every row passes its bound position to
 * the ItemOnClick registered through setItemOnClick. The list is kept by reference, so changes
 * made by the caller appear only after the adapter is notified.
 */
package com.torvatra.gcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvatra.gcb.R;
import com.torvatra.gcb.bean.home.Tab;
import com.torvatra.gcb.callback.ItemOnClick;

import java.util.ArrayList;

public class ChannelAdapter2 extends RecyclerView.Adapter<ChannelAdapter2.ChannelHolder> {
    private Context context;
    /**
     * Source of both the row count and the bound text; it must stay non-null for getItemCount.
     */
    private ArrayList<Tab.DataBean.TotalColumnBean> list;
    private ItemOnClick itemOnClick;
    public ChannelAdapter2(Context context, ArrayList<Tab.DataBean.TotalColumnBean> list) {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.channel_item,viewGroup,false);
        ChannelHolder holder=new ChannelHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder channelHolder, final int position) {
        // Set on each bind so a recycled row always shows black text.
        channelHolder.tv.setTextColor(context.getResources().getColor(R.color.black));
        channelHolder.tv.setText(list.get(position).getCatname());
        // The listener checks itemOnClick at tap time, so one set later still gets taps and
        // without one the tap does nothing.
        channelHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnClick!=null){
                    itemOnClick.click(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ChannelHolder extends RecyclerView.ViewHolder{
        private TextView tv;
        public ChannelHolder(@NonNull View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.tv);
        }
    }
    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }
}

/*
 * Shows column entries as text rows from channel_item, each painted orange and labelled with its
 * catname. The first three positions get a disabled row view and every later position is
 * re-enabled on bind. Taps pass the bound position to the ItemOnClick set through setItemOnClick,
 * and are dropped while none is set. The list is held by reference, so the caller must notify the
 * adapter after changing it.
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

public class ChannelAdapter1 extends RecyclerView.Adapter<ChannelAdapter1.ChannelHolder> {
    private Context context;
    /**
     * Backing rows; getItemCount reads its size, so it must be non-null from construction on.
     */
    private ArrayList<Tab.DataBean.MyColumnBean> list;
    private ItemOnClick itemOnClick;

    public ChannelAdapter1(Context context, ArrayList<Tab.DataBean.MyColumnBean> list) {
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
        // Color is set on every bind so a recycled row always carries the orange text.
        channelHolder.tv.setTextColor(context.getResources().getColor(R.color.orange));
        channelHolder.tv.setText(list.get(position).getCatname());
        // Positions 0, 1 and 2 share the disabled state; a disabled view consumes a tap without
        // performing a click, so these rows do not reach the listener by touch.
        switch (position) {
            case 0:
                channelHolder.itemView.setEnabled(false);
                break;
            case 1:
                channelHolder.itemView.setEnabled(false);
                break;
            case 2:
                channelHolder.itemView.setEnabled(false);
                break;
            default:
                // recycled views may come from a disabled position
                channelHolder.itemView.setEnabled(true);
                break;
        }
        // A new listener is set on each bind and captures the position this row was bound at.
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
     * The field is read when a row is tapped, not when it is bound, so a listener set after the
     * rows are shown still receives taps.
     */
    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }
}

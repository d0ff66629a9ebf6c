/*
 * Binds HotBean.DataBean rows to the stock_item layout: the title goes into tv1, inputtime
 * formatted as yyyy-MM-dd into tv2, and Glide loads the thumb into iv. The adapter keeps the list
 * it is given, so its owner changes that list and then notifies the adapter. A tap on a row
 * reports the row's bound position to the ItemOnClick set through setItemOnClick, if one is set.
 */
package com.torvatra.gcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvatra.gcb.R;
import com.torvatra.gcb.bean.hot.HotBean;
import com.torvatra.gcb.callback.ItemOnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the hot list in stock_item: the title, the day from inputtime and a thumbnail.
 */
public class HotAdapter extends RecyclerView.Adapter<HotAdapter.HotHolder> {
    private Context context;
    private ArrayList<HotBean.DataBean> list;
    /**
     * This may stay null, and taps are then ignored through the null check in onBindViewHolder.
     */
    private ItemOnClick itemOnClick;

    public HotAdapter(Context context, ArrayList<HotBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public HotHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.stock_item,viewGroup,false);
        HotHolder holder=new HotHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HotHolder hotHolder, final int position) {
        hotHolder.tv1.setText(list.get(position).getTitle());
        // inputtime holds seconds; "000" makes milliseconds.
        String inputtime=list.get(position).getInputtime();
        // The date is formatted in the device's default time zone, so the same inputtime can show
        // a different day on another device.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        // For example, "86400" becomes 86400000 ms, one day after the epoch. inputtime must be all
        // digits, or Long.valueOf throws NumberFormatException.
        hotHolder.tv2.setText(format.format(new Date(Long.valueOf(inputtime+"000"))));
        Glide.with(context).load(list.get(position).getThumb()).into(hotHolder.iv);
        // A new listener is attached on every bind, so a recycled row reports the position it was
        // last bound to.
        hotHolder.itemView.setOnClickListener(new View.OnClickListener() {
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

    public class HotHolder extends RecyclerView.ViewHolder{
        private TextView tv1,tv2;
        private ImageView iv;
        public HotHolder(@NonNull View itemView) {
            super(itemView);
            iv=itemView.findViewById(R.id.iv);
            tv1=itemView.findViewById(R.id.tv1);
            tv2=itemView.findViewById(R.id.tv2);
        }
    }
    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }
}

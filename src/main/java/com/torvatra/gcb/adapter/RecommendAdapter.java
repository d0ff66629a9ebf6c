/*
 * Shows related entries in stock_item rows with title, a day-level date from inputtime and a
 * thumbnail loaded by Glide. inputtime is a seconds string made into milliseconds before
 * formatting in the device's default time zone. Taps forward the bound position to the ItemOnClick
 * set with setItemOnClick, and nothing is forwarded while none is set.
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
import com.torvatra.gcb.bean.home.DetailsData;
import com.torvatra.gcb.callback.ItemOnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.AreaHolder> {
    private Context context;
    /**
     * Held by reference, so the caller must notify the adapter after changing it for counts and
     * rows to match.
     */
    private ArrayList<DetailsData.DataBean.ListBean> list;
    private ItemOnClick itemOnClick;

    public RecommendAdapter(Context context, ArrayList<DetailsData.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AreaHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.stock_item,viewGroup,false);
        AreaHolder holder=new AreaHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AreaHolder areaHolder, final int position) {
        areaHolder.tv1.setText(list.get(position).getTitle());

        String inputtime=list.get(position).getInputtime();
        // Only year, month and day are kept, so two entries from the same day show the same text.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        // Appending "000" turns seconds into milliseconds as text, e.g. "5" becomes 5000; null or
        // non-numeric input throws NumberFormatException while binding.
        Long dates=new Long(inputtime+"000") ;
        String d=format.format(new Date(dates));
        areaHolder.tv2.setText(d);
        // Loading into the view on each bind makes Glide drop any earlier request still attached
        // to this recycled image view.
        Glide.with(context).load(list.get(position).getThumb()).into(areaHolder.iv);
        // The listener captures this bind's position and checks itemOnClick only when tapped.
        areaHolder.itemView.setOnClickListener(new View.OnClickListener() {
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

    public class AreaHolder extends RecyclerView.ViewHolder{
        private TextView tv1,tv2;
        private ImageView iv;
        public AreaHolder(@NonNull View itemView) {
            super(itemView);
            iv=itemView.findViewById(R.id.iv);
            tv1=itemView.findViewById(R.id.tv1);
            tv2=itemView.findViewById(R.id.tv2);

        }
    }
    /**
     * Replaces any previous listener; null turns click forwarding off.
     */
    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }
}

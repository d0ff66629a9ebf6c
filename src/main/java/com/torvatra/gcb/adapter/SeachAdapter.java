/*
 * Displays search results in stock_item rows with title, a yyyy-MM-dd date and a Glide thumbnail,
 * the same binding as the recommend list but over SeachData entries. inputtime is seconds as text;
 * it is padded to milliseconds and formatted in the device's default time zone. Taps call the
 * ItemOnClick from setItemOnClick with the bound position when one is set.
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
import com.torvatra.gcb.bean.home.SeachData;
import com.torvatra.gcb.callback.ItemOnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SeachAdapter extends RecyclerView.Adapter<SeachAdapter.AreaHolder> {
    private Context context;
    /**
     * Held by reference, so after the caller replaces or appends results it must notify the
     * adapter for getItemCount and binds to match.
     */
    private ArrayList<SeachData.DataBean.ListBean> list;
    private ItemOnClick itemOnClick;

    public SeachAdapter(Context context, ArrayList<SeachData.DataBean.ListBean> list) {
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
        // The pattern keeps only the date, so results from the same day show identical text.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        // e.g. "60" plus "000" gives 60000 ms; an empty, null or non-digit inputtime fails here
        // with NumberFormatException.
        Long dates=new Long(inputtime+"000") ;
        String d=format.format(new Date(dates));
        areaHolder.tv2.setText(d);
        // Loading on each bind lets Glide replace any earlier request left on this recycled image
        // view.
        Glide.with(context).load(list.get(position).getThumb()).into(areaHolder.iv);
        // A new listener per bind captures this bind's position; the null check runs at tap time.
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
     * Read only on tap, so it may be set before or after the results are shown.
     */
    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }
}

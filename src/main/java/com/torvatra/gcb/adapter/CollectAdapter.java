/*
 * Lists saved entries in stock_item rows, putting each entry's title in the first text view and
 * its adddate string in the second. Taps pass the bound position to the ItemOnClick set through
 * setItemOnClick, and nothing happens while none is set. The list is held by reference, so
 * removing or adding saved entries needs an adapter notification before counts and rows match.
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

import com.torvatra.gcb.R;
import com.torvatra.gcb.bean.my.CollectData;
import com.torvatra.gcb.callback.ItemOnClick;

import java.util.ArrayList;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.AreaHolder> {
    private Context context;
    /**
     * Both getItemCount and each bind read this list, so it must be non-null once the adapter is
     * attached.
     */
    private ArrayList<CollectData.DataBean.ListBean> list;
    private ItemOnClick itemOnClick;

    public CollectAdapter(Context context, ArrayList<CollectData.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AreaHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(context);
        // Shares stock_item with the stock, search and recommend lists; the parent is passed with
        // attachToRoot false so the row gets its layout params without being added to the parent
        // here.
        View view=inflater.inflate(R.layout.stock_item,viewGroup,false);
        AreaHolder holder=new AreaHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AreaHolder areaHolder, final int position) {
        areaHolder.tv1.setText(list.get(position).getTitle());
        // adddate is shown exactly as received, with no timestamp conversion, unlike the lists
        // that format inputtime.
        areaHolder.tv2.setText(list.get(position).getAdddate());
        // A fresh listener per bind captures this bind's position and is null-checked when tapped.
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
     * Can be called at any time; the field is read only when a row is tapped.
     */
    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }
}

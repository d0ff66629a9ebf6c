/*
 * Shows stock entries in stock_item rows with title, the time string as received and a thumbnail
 * loaded by Glide. Taps pass the bound position to the ItemOnClick set through setItemOnClick, and
 * are ignored while none is set. The list is held by reference, so the caller must notify the
 * adapter after changing it.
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
import com.torvatra.gcb.bean.home.StockData;
import com.torvatra.gcb.callback.ItemOnClick;

import java.util.ArrayList;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.StockHolder> {
    private Context context;
    /**
     * getItemCount and each bind read it, so it must be non-null while the adapter is attached.
     */
    private ArrayList<StockData.DataBean.ListBean> listBeans;
    private ItemOnClick itemOnClick;

    public StockAdapter(Context context, ArrayList<StockData.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    @NonNull
    @Override
    public StockHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.stock_item,viewGroup,false);
        StockHolder holder=new StockHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StockHolder stockHolder, final int position) {
    stockHolder.tv1.setText(listBeans.get(position).getTitle());
    // getTime is shown without conversion, unlike the seconds-based inputtime that the search and
    // recommend lists format.
    stockHolder.tv2.setText(listBeans.get(position).getTime());
    // Loading on each bind makes Glide replace any earlier request on this recycled image view.
    Glide.with(context).load(listBeans.get(position).getThumb()).into(stockHolder.iv);

    // A fresh listener per bind captures this bind's position and checks itemOnClick only when
    // tapped.
    stockHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
        return listBeans.size();
    }

    public class StockHolder extends RecyclerView.ViewHolder{
        private TextView tv1,tv2;
        private ImageView iv;
        public StockHolder(@NonNull View itemView) {
            super(itemView);
            iv=itemView.findViewById(R.id.iv);
            tv1=itemView.findViewById(R.id.tv1);
            tv2=itemView.findViewById(R.id.tv2);

        }
    }
    /**
     * Replaces any previous listener; passing null stops click forwarding.
     */
    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }
}

/*
 * Fills hour_item rows with each entry's title and a clock time built from its inputtime.
 * inputtime is read as whole seconds, turned into milliseconds by appending three zeros and
 * formatted as hours and minutes in the device's default time zone. Rows have no click handling.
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
import com.torvatra.gcb.bean.home.HourData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HourAdapter extends RecyclerView.Adapter<HourAdapter.HourHolder> {
    private Context context;
    /**
     * Read by both getItemCount and each bind; must be non-null while the adapter is attached.
     */
    private ArrayList<HourData.DataBean.ListBean> listBeans;

    public HourAdapter(Context context, ArrayList<HourData.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    @NonNull
    @Override
    public HourHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.hour_item,viewGroup,false);
        HourHolder hourHolder=new HourHolder(view);
        return hourHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HourHolder hourHolder, int i) {
    hourHolder.title.setText(listBeans.get(i).getTitle());

    String ti=listBeans.get(i).getInputtime();
    // e.g. "90" becomes "90000", 90 seconds after the epoch, which formats as 00:01 in UTC; a null
    // or non-digit value throws NumberFormatException from Long.valueOf.
    Long dates= Long.valueOf(ti + "000");
    // HH is the 0–23 hour and no date is kept, so entries from different days can show the same
    // time.
    SimpleDateFormat format=new SimpleDateFormat("HH:mm");
    String time=format.format(new Date(dates));
    hourHolder.time.setText(time);


    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    public class HourHolder extends RecyclerView.ViewHolder{
        private TextView title,time;
        public HourHolder(@NonNull View itemView) {
            super(itemView);
            time=itemView.findViewById(R.id.time);
            title=itemView.findViewById(R.id.title);
        }
    }
}

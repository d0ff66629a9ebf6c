/*
 * Binds comment entries to comment_item rows showing avatar, user name, content and posting time.
 * The avatar falls back to the bundled logo when its URL is null or empty, otherwise Glide loads
 * it. creat_at is read as a count of seconds, padded to milliseconds and formatted in the device's
 * default time zone. Rows have no click handling.
 */
package com.torvatra.gcb.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
  private Context context;
  /**
   * Held by reference; getItemCount and every bind read it, so the caller notifies the adapter
   * after changing it.
   */
  private ArrayList<DetailsData.DataBean.CommentListBean> list;

    public CommentAdapter(Context context, ArrayList<DetailsData.DataBean.CommentListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.comment_item,viewGroup,false);
        CommentHolder commentHolder=new CommentHolder(view);
        return commentHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder commentHolder, int i) {
        // TextUtils.isEmpty treats null and "" alike, so both cases show the logo instead of
        // calling Glide.
        if (TextUtils.isEmpty(list.get(i).getAvatar())){
            commentHolder.iv.setImageResource(R.drawable.logo);
        }else {
            Glide.with(context).load(list.get(i).getAvatar()).into(commentHolder.iv);
        }
        commentHolder.tvName.setText(list.get(i).getUsername());
        commentHolder.tvContent.setText(list.get(i).getContent());
        String date=list.get(i).getCreat_at();

        // A new formatter is built per bind; the pattern gives the full date with a 24-hour clock.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Appending "000" multiplies the seconds string by 1000 as text, e.g. "12" becomes 12000
        // ms; a null or non-numeric value makes the Long constructor throw NumberFormatException
        // during binding.
        Long dates=new Long(date+"000") ;
         String d=format.format(new Date(dates));
        commentHolder.tvTime.setText(d);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CommentHolder extends RecyclerView.ViewHolder{
        private ImageView iv;
        private TextView tvName,tvContent,tvTime;
        public CommentHolder(@NonNull View itemView) {
            super(itemView);
            iv=itemView.findViewById(R.id.iv);
            tvName=itemView.findViewById(R.id.tv_name);
            tvContent=itemView.findViewById(R.id.tv_content);
            tvTime=itemView.findViewById(R.id.tv_time);
        }
    }
}

/*
 * Shows frequently asked questions in a RecyclerView, one question and answer per row from the
 * given list. Answers that AppUtils.isValidUrl accepts get their web addresses turned into
 * tappable links in the app's dark blue.
 */
package com.brivodex.waterreminder.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.model.Faq_Model;
import com.brivodex.waterreminder.utility.AppUtils;

import java.util.ArrayList;

public final class FaqAdapter extends RecyclerView.Adapter {

    public static final class FaqViewHolder extends RecyclerView.ViewHolder {
        TextView question;
        TextView answer;

        public FaqViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.row_qus);
            answer = itemView.findViewById(R.id.row_ans);
        }
    }


    private ArrayList<Faq_Model> faqs;
    private Context context;


    public FaqAdapter(Context context, ArrayList<Faq_Model> faq_list) {
        this.faqs = faq_list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is only one view type, so the holder is always a FaqViewHolder, which the cast in
        // onBindViewHolder relies on.
        return new FaqViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_faq, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FaqViewHolder holder = (FaqViewHolder) viewHolder;
        holder.question.setText(this.faqs.get(i).getQuestion());
        holder.answer.setText(this.faqs.get(i).getAnswer());

        // The URL check runs on the raw answer text; Linkify.addLinks then turns the web addresses
        // it finds into clickable spans.
        if (AppUtils.isValidUrl(this.faqs.get(i).getAnswer())) {
            Linkify.addLinks(holder.answer, Linkify.WEB_URLS);
            holder.answer.setLinkTextColor(this.context.getResources().getColor(R.color.colorDarkBlue));
        }
    }

    @Override
    public int getItemCount() {
        return this.faqs.size();
    }
}

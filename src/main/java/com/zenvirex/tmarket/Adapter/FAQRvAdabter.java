/*
 * Adapter for the FAQ list. It binds each Faq's question and answer, and it reads and writes the
 * caller's opened list by position. A tap flips the entry for its row, and notifyItemChanged
 * rebinds that one row, which shows or hides the answer.
 */
package com.zenvirex.tmarket.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirex.tmarket.Model.Faq;
import com.zenvirex.tmarket.R;

import java.util.ArrayList;

/**
 * FAQ rows: the question, and its answer below it while the row is open. opened holds 1 for an
 * open row and 0 for a closed one, by position; a tap on a row flips it.
 */
public class FAQRvAdabter extends RecyclerView.Adapter<FAQRvAdabter.MyHolder> {
    private final Activity activity;
    /**
     * This is the caller's own list, not a copy, so flips made here are visible to the owner; it
     * must have one entry per faq.
     */
    private final ArrayList<Integer> opened;
    private final ArrayList<Faq> faqs;

    public FAQRvAdabter(Activity activity, ArrayList<Integer> opened, ArrayList<Faq> faqs) {
        this.activity = activity;
        this.opened = opened;
        this.faqs = faqs;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_faq, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Faq faq = faqs.get(position);
        holder.question.setText(faq.question);
        holder.answer.setText(faq.answer);
        // Any value other than 1 counts as closed.
        holder.answer.setVisibility(opened.get(position) == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    /**
     * The holder is an inner class so its click listener can reach opened and notifyItemChanged on
     * the adapter.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private final TextView question;
        private final TextView answer;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.faq_question);
            answer = itemView.findViewById(R.id.faq_answer);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // During a removal or a pending layout the position can be NO_POSITION, and
                    // indexing opened with it would throw.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only this row is rebound, so other open answers stay as they are.
                    opened.set(pos, opened.get(pos) == 1 ? 0 : 1);
                    notifyItemChanged(pos);
                }
            });
        }
    }
}

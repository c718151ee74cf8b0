/*
 * Displays a list of subscription detail strings, one text card per entry, with no click handling.
 */
package com.belmevik.healingsounds.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.CardViewHolder> {

    /**
     * Each string is shown unchanged in its row; the list size sets the item count, so an empty
     * list shows no cards.
     */
    List<String> subscriptionDetails;


    public SubscriptionAdapter(List<String> subscriptionDetails){
        this.subscriptionDetails = subscriptionDetails;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_details_card, parent, false);
        return new CardViewHolder(view);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        private TextView subscription_detail;

        CardViewHolder(View itemView){
            super(itemView);
            subscription_detail = itemView.findViewById(R.id.subs__detail_text);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // Binding only replaces the text at this position, so a recycled card needs no other
        // reset.
        holder.subscription_detail.setText(subscriptionDetails.get(position));
    }

    @Override
    public int getItemCount() {
        return subscriptionDetails.size();
    }
}

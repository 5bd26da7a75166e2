/*
 * Shows the saved payment cards in a RecyclerView and reports which one the user taps.
 * onCreateViewHolder inflates item_cards into a ViewHolder, and onBindViewHolder hands the card at
 * that position to ViewHolder.bind, which fills in the masked number, the brand text and the brand
 * logo. A row click goes back through OnCardAdapterClickListener with the card and its position.
 * The constructor stores the list as given, so the caller's later changes to it show only after a
 * notify call.
 */
package com.pribevio.kidocine.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevio.kidocine.R;
import com.pribevio.kidocine.model.payment_booking.CardInfoStripe;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {

    private static final String TAG = CardAdapter.class.getSimpleName();

    private List<CardInfoStripe> cards;
    private OnCardAdapterClickListener listener;

    public CardAdapter(List<CardInfoStripe> cards, OnCardAdapterClickListener listener) {
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be set up before any cards are
        // known.
        if (this.cards == null)
            return 0;

        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes CardAdapter.ViewHolder instances.
        bindCard((CardAdapter.ViewHolder) holder, position);
    }

    public void bindCard(CardAdapter.ViewHolder holder, int position) {
        holder.bind(cards.get(position));
    }

    public CardAdapter.ViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View cardView = inflater.inflate(R.layout.item_cards, parent, false);

        return new CardAdapter.ViewHolder(cardView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_card_name)
        TextView mTvCardName;

        @BindView(R.id.tv_card_number)
        TextView mTvCardNumber;

        @BindView(R.id.iv_card)
        ImageView mIvCardImage;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }

        /**
         * Lower-casing makes the match ignore case, so "VISA" and "Visa" both pick the visa logo.
         * An unknown brand gets the fallback drawable, and a null brand leaves whatever image the
         * recycled row last showed.
         */
        private void initCardType(String cardType) {

            if (cardType != null) {

                Log.d(TAG, "initCardType: " + cardType);

                switch (cardType.toLowerCase()) {
                    case "visa":
                        mIvCardImage.setImageResource(R.drawable.visa);
                        break;
                    case "mastercard":
                        mIvCardImage.setImageResource(R.drawable.master_card);
                        break;
                    case "american express":
                        mIvCardImage.setImageResource(R.drawable.a_exspress);
                        break;
                    default:
                        mIvCardImage.setImageResource(R.drawable.ic_photo_edit_kid);
                }
            }
        }

        public void bind(CardInfoStripe card) {

            // Only the last four digits are shown, so a card ending in 4242 reads "xxxx xxxx xxxx
            // 4242".
            mTvCardNumber.setText(String.format("xxxx xxxx xxxx %s", card.getLastFourNumbers()));
            mTvCardName.setText(card.getBrand());

            initCardType(card.getBrand());
        }

        @OnClick(R.id.rl_card)
        public void onCardClick() {
            // The card is looked up by the holder's adapter position at click time, so a row
            // shifted by later list changes reports the card now in that slot.
            listener.onCardClicked(cards.get(getAdapterPosition()), getAdapterPosition());
        }
    }

    public interface OnCardAdapterClickListener {
        void onCardClicked(CardInfoStripe card, int position);
    }
}

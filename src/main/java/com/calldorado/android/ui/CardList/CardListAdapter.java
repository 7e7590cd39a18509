/*
 * Binds a list of CardListItem objects to RecyclerView card views. onCreateViewHolder inflates a
 * CardView, picking a special layout for one view type, and CardViewHolder looks up its child
 * views and applies theme colours from XMLAttributes. onBindViewHolder then either swaps in an
 * item's own complete view for a fixed set of type codes, or fills the generic header, body, icon
 * and content slots, hiding empty ones and wiring click listeners. Swipe action icons are added
 * when the client config enables swiping, and the last card gets an outer margin on all sides.
 * Each successfully bound card view is stored in cardHolderMap by its position.
 */
package com.calldorado.android.ui.CardList;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {

    /**
     * Client configuration fetched once in the constructor; binding records the type of
     * self-supplied cards in it, and the error log reads that value back.
     */
    private ClientConfig config;
    /**
     * Maps adapter position to the CardView last bound there; a later bind at the same position
     * replaces the entry.
     */
    private Map<Integer, CardView> cardHolderMap;

    /**
     * The backing list; item count, view types and bound data are all read from it.
     */
    private ArrayList<CardListItem> cards;
    private Activity activity;

    /**
     * cards2 must not be null, since its size is logged before it is stored; the list is kept by
     * reference, so later changes to it show through the adapter.
     */
    public CardListAdapter(final Activity context, final ArrayList<CardListItem> cards2) {

        Logger2.logDebug("CardRecyclerAdapter", "RecyclerAdapter constructor cards.size = " + cards2.size());
        cards = cards2;
        activity = context;

        cardHolderMap = new HashMap<Integer, CardView>();

        config = CalldoradoApplication.getInstance(context).getClientConfig();
    }

    /**
     * True when the item has a left (tertiary) or right (quaternary) swipe icon; position must be
     * a valid index into cards.
     */
    public boolean hasActions(int position) {
        if (cards.get(position).getTertiaryIconLayout() != null || cards.get(position).getQuaternaryIconLayout() != null) return true;
        else return false;
    }

    @Override
    public long getItemId(int position) {
        // Uses the card's type as its id, the same value getItemViewType returns.
        return cards.get(position).getType();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the card type, which onCreateViewHolder receives to choose the layout.
        return cards.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Replaces the list reference only; no notify call is made here, so the caller must tell the
     * RecyclerView about the change.
     */
    public void setCards(ArrayList<CardListItem> cards) {
        this.cards = cards;
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {

        final CardListItem item;
        // Any exception while binding is caught below, so a failing card is left partly bound
        // instead of stopping the list.
        try {
            item = cards.get(position);

            /* card types that supply their own complete view */
            if (item.getType() == 410
                    || item.getType() == 480
                    || item.getType() == 420
                    || item.getType() == 400
                    || item.getType() == 351
                    || item.getType() == 500
                    || item.getType() == 360
                    || item.getType() == 490) {
                // Records the type in the shared config so the catch block can log which type was
                // being bound.
                config.setCardType(item.getType());
                Logger2.logDebug("CardRecyclerAdapter", "cardView at position: " + position + " not null type = " + item.getType());
                // The item's own view replaces all children of the card; with no extra view the
                // card keeps whatever children it already has.
                if (item.getExtraView() != null) {
                    holder.cardView.removeAllViews();
                    holder.cardView.addView(item.getExtraView());
                }

            } else {

                // A null or empty title or body hides its TextView, so a recycled holder does not
                // show text from an earlier item.
                if (item.getTitle() == null || item.getTitle().isEmpty()) {
                    holder.headerText.setVisibility(View.GONE);
                } else {
                    holder.headerText.setVisibility(View.VISIBLE);
                    holder.headerText.setText(item.getTitle());
                }
                if (item.getBodyText() == null || item.getBodyText().isEmpty()) {
                    holder.bodyText.setVisibility(View.GONE);
                } else {
                    holder.bodyText.setVisibility(View.VISIBLE);
                    holder.bodyText.setText(item.getBodyText());
                }

                // Type 510 starts with the body clamped to three lines ending in an ellipsis; the
                // tap listener further down toggles this.
                if (item.getType() == 510) {
                    holder.bodyText.setMaxLines(3);
                    holder.bodyText.setEllipsize(TextUtils.TruncateAt.END);
                }

                if (item.getIconLayout() != null) {
                    Logger2.logDebug("CardRecyclerAdapter", "iconLarge at position: " + position + " not null type = " + item.getType());
                    holder.largeImageLayout.setVisibility(View.VISIBLE);
                    holder.largeImageLayout.removeAllViews();
                    holder.largeImageLayout.addView(item.getIconLayout());
                } else {
                    holder.largeImageLayout.setVisibility(View.GONE);
                }
                if (item.getSecondaryIconLayout() != null) {
                    Logger2.logDebug("CardRecyclerAdapter", "iconSmall at position: " + position + " not null type = " + item.getType());
                    // The small icon gets its own click handler only for items in category SECOND;
                    // FIRST items make the whole card clickable instead.
                    if (item.getListener() != null && item.getPosition() == CardListItem.Category.SECOND) {
                        holder.smallImageLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                item.getListener().onItemClicked(item);
                            }
                        });
                    }
                    holder.smallImageLayout.setVisibility(View.VISIBLE);
                    holder.smallImageLayout.removeAllViews();
                    holder.smallImageLayout.addView(item.getSecondaryIconLayout());
                } else {
                    holder.smallImageLayout.setVisibility(View.GONE);
                }
                // The content slot is shown only when the item supplies a content layout.
                if (item.getContentLayout() == null) {
                    holder.ratingLayout.setVisibility(View.GONE);
                } else {
                    holder.ratingLayout.setVisibility(View.VISIBLE);
                    holder.ratingLayout.removeAllViews();
                    holder.ratingLayout.addView(item.getContentLayout());
                }

                holder.textLayout.setGravity(Gravity.CENTER_VERTICAL);
                // The card's view id is set to its adapter position.
                holder.cardView.setId(position);

                if (item.getType() == 510) {

                    /* toggle between the collapsed and the full body text */
                    holder.textLayout.setOnClickListener(new View.OnClickListener() {
                        // The flag starts true while the text starts clamped, so the first tap
                        // takes the else branch and shows the full text, and each later tap flips
                        // back; every bind creates a new listener and so a fresh flag.
                        boolean expanded = true;

                        @Override
                        public void onClick(View v) {
                            if (!expanded) {
                                expanded = true;
                                holder.bodyText.setMaxLines(3);
                                holder.bodyText.setEllipsize(TextUtils.TruncateAt.END);
                            } else {
                                expanded = false;
                                // Integer.MAX_VALUE lines with no ellipsis removes the line limit.
                                holder.bodyText.setMaxLines(Integer.MAX_VALUE);
                                holder.bodyText.setEllipsize(null);
                            }
                        }
                    });

                } else if (item.getListener() != null && item.getPosition() == CardListItem.Category.FIRST) {
                    // The whole card forwards clicks to the listener only for FIRST-category items
                    // that have one.
                    holder.cardView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            item.getListener().onItemClicked(item);
                        }
                    });
                } else {
                    // Clears a card listener left from an earlier bind of this recycled holder.
                    holder.cardView.setOnClickListener(null);
                }
            }

            /* load icons for swipe actions */
            if (CalldoradoApplication.getInstance(activity).getClientConfig().isSwipingEnabled()) {
                // Swipe icons fill the left and right action slots; both slots send taps to
                // onActionClick, and with no listener a tap does nothing.
                if (item.getTertiaryIconLayout() != null) {
                    holder.leftActionLayout.removeAllViews();
                    holder.leftActionLayout.addView(item.getTertiaryIconLayout());
                    holder.leftActionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getListener() != null) item.getListener().onActionClick(item);
                        }
                    });
                }
                if (item.getQuaternaryIconLayout() != null) {
                    holder.rightActionLayout.removeAllViews();
                    holder.rightActionLayout.addView(item.getQuaternaryIconLayout());
                    holder.rightActionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getListener() != null) item.getListener().onActionClick(item);
                        }
                    });
                }
            }

            /* create more space below last card */
            if (position == cards.size() - 1) {
                // Only the final position gets card_view_margin_outer on all four sides, set
                // through the card's MarginLayoutParams; requestLayout makes the new margins take
                // effect.
                int margin = activity.getResources().getDimensionPixelSize(R.dimen.card_view_margin_outer);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
                params.setMargins(margin, margin, margin, margin);
                holder.cardView.requestLayout();
            }
            Logger2.logDebug("CardRecyclerAdapter", "Saving in map..  position = " + position + ",      cardHolderMap.size() = " + cardHolderMap.size());
            // Stored after binding, so a card whose bind threw is not recorded.
            cardHolderMap.put(position, holder.cardView);

        } catch (Exception e) {
            e.printStackTrace();
            // The logged type is the last one stored by a self-supplied-view card, which need not
            // be the type of the card that failed.
            Logger2.logError("CardRecyclerAdapter", "cardType " + config.getCardType());
        }

    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        final ViewGroup vwGrp = viewGroup;
        int layoutIdForListItem = R.layout.card_generic_list_item;
        // The second parameter carries the view type from getItemViewType, not a position; type
        // 330 uses the reengagement layout and every other type the generic one.
        if (position == 330)
            layoutIdForListItem = R.layout.card_list_item_reengagement;

        LayoutInflater inflater = LayoutInflater.from(vwGrp.getContext());
        // attachToRoot is false because the RecyclerView attaches the view itself; the layout's
        // root must be a CardView for the cast to succeed.
        CardView view = (CardView) inflater.inflate(layoutIdForListItem, vwGrp, false);

        return new CardViewHolder(view, activity);
    }


    /**
     * Keeps references to the card's child views so each bind avoids repeated lookups; an id
     * absent from the inflated layout leaves its field null, and binding it then throws inside the
     * catch.
     */
    public static final class CardViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;
        TextView bodyText;
        FrameLayout largeImageLayout;
        FrameLayout smallImageLayout;
        FrameLayout ratingLayout;
        LinearLayout textLayout;
        FrameLayout leftActionLayout;
        FrameLayout rightActionLayout;
        CardView cardView;

        public CardViewHolder(CardView view, Activity activity) {
            super(view);

            cardView = view;
            headerText = (TextView) cardView.findViewById(R.id.card_listitem_tvheader);
            bodyText = (TextView) cardView.findViewById(R.id.card_listitem_tvbody);
            largeImageLayout = (FrameLayout) cardView.findViewById(R.id.card_listitem_imagelarge);
            smallImageLayout = (FrameLayout) cardView.findViewById(R.id.card_listitem_imagesmall);
            ratingLayout = (FrameLayout) cardView.findViewById(R.id.card_listitem_ratinglayout);
            textLayout = (LinearLayout) cardView.findViewById(R.id.card_listitem_textlayout);
            leftActionLayout = (FrameLayout) cardView.findViewById(R.id.action_left);
            rightActionLayout = (FrameLayout) cardView.findViewById(R.id.action_right);

            // Theme colours are applied once at creation, so they hold for every later bind of
            // this holder.
            cardView.setCardBackgroundColor(XMLAttributes.getInstance(activity).getCardBackgroundColor());
            headerText.setTextColor(XMLAttributes.getInstance(activity).getCardHeaderTextColor());
            bodyText.setTextColor(XMLAttributes.getInstance(activity).getCardBodyTextColor());
        }

    }
}

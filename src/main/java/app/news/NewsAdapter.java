/*
 * Shows a mixed list in a RecyclerView: each NewsSource item becomes a card and every other item
 * becomes a section header whose text is the item's toString. getItemViewType picks type 0 or 1
 * for each item, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it by
 * casting the holder back. Tapping a card opens WebActivity with the source's name and address.
 * The bookmark icon reports position, source id and favorite state to the listener, and the more
 * button stores the source id in selectedId before opening a context menu on itself. Card images
 * are looked up as drawable resources by name, and a name with no resource causes the rows using
 * it to be deleted through the content resolver.
 */
package app.news;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albaniangazetat.R;
import com.shared.activities.WebActivity;
import com.shared.database.NewsContract.NewsTable;

import java.util.List;

import model.NewsSource;

/**
 * Uses the untyped RecyclerView.Adapter so one adapter can serve two holder kinds, with the view
 * type number deciding which one each row gets.
 */
public class NewsAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Untyped list that mixes NewsSource cards and header objects; indexes into it are the adapter
     * positions, and setItems swaps the whole reference.
     */
    private List items;
    private final OnItemClickListener listener;
    /**
     * Source id of the card whose more button was pressed last; it stays 0 until the first press.
     */
    private int selectedId;

    public interface OnItemClickListener {
        void onItemClick(int position, int id, boolean isFavorite);
    }

    /**
     * Holder for header rows; it keeps only the label view.
     */
    private static class SectionHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        SectionHolder(final View view) {
            super(view);
            label = view.findViewById(R.id.news_section_label);
        }
    }

    /**
     * Card holder that is its own click and context-menu listener, so its handlers read the
     * current adapter position instead of a value captured at bind time.
     */
    private class NewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        private final ImageView favoriteIcon;
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView moreButton;

        NewsHolder(final View view) {
            super(view);
            view.setOnClickListener(this);
            favoriteIcon = view.findViewById(R.id.news_favorite_icon);
            imageView = view.findViewById(R.id.news_imageview);
            titleView = view.findViewById(R.id.news_title);
            moreButton = view.findViewById(R.id.more_button);
            moreButton.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return NO_POSITION (-1) while the list is changing; getTitle
            // and getUrl then hit an exception and fall back to an empty title and a fixed
            // fallback address.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title_string", getTitle(getAdapterPosition()));
            intent.putExtra("url", getUrl(getAdapterPosition()));
            context.startActivity(intent);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // Item id 1 is the only entry; the source it refers to is the one onMoreClick stored
            // just before the menu opened.
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.remove_favorites);
        }
    }

    public NewsAdapter(Context context, OnItemClickListener listener, List items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    /**
     * Gives the source's url, a fixed default address when the source is null or its url is empty,
     * and a second fixed address when the lookup throws, for example when a header item fails the
     * cast or the position is out of range, so callers never receive null.
     */
    private String getUrl(int position) {
        String url = null;
        try {
            final NewsSource source = (NewsSource) items.get(position);
            if (source != null && !TextUtils.isEmpty(source.getUrl())) {
                url = source.getUrl();
            } else {
                url = "https://google.com";
            }
        } catch (Exception e) {
            url = "https://news.google.com/";
        }

        return url;
    }

    /**
     * Same lookup as getUrl, but every failure case yields an empty string.
     */
    private String getTitle(int position) {
        String title = "";
        try {
            final NewsSource source = (NewsSource) items.get(position);
            if (source != null && !TextUtils.isEmpty(source.getName())) {
                title = source.getName();
            }
        } catch (Exception e) {
        }

        return title;
    }

    /**
     * Calls the listener only when one was passed to the constructor; the clicked view is not
     * forwarded.
     */
    private void notifyItemClick(final int position, final int id, final boolean isFavorite, final View v) {
        if (listener != null) {
            listener.onItemClick(position, id, isFavorite);
        }
    }

    public int getSelectedId() {
        return selectedId;
    }

    private void setSelectedId(int id) {
        selectedId = id;
    }

    /**
     * Keeps the given list reference instead of copying it, then redraws every row because no
     * finer change is reported.
     */
    public void setItems(final List newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts header rows as well as cards.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A NewsSource is type 0 and anything else is type 1; onCreateViewHolder and
        // onBindViewHolder depend on these two numbers.
        Object item = items.get(position);

        return item instanceof NewsSource ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            final NewsHolder newsHolder = (NewsHolder) holder;
            // Elevation grows with position, in pixels: position 0 gets none and position 4 gets
            // 20, so later cards cast deeper shadows.
            newsHolder.itemView.setElevation(5 * position); // add shadow
            final NewsSource source = (NewsSource) items.get(position);
            // Any positive favorite value counts as favorite, and the icon then shows the close
            // drawable; otherwise it shows the outlined bookmark.
            final boolean favorite = source.getFavorite() > 0;
            newsHolder.favoriteIcon.setImageDrawable(
                    ContextCompat.getDrawable(context, favorite ? R.drawable.ic_btn_close : R.drawable.ic_bookmark_o));

            final int id = source.getSourceId();
            // position, id and favorite are captured when the row is bound, so the listener
            // receives the values from that bind.
            newsHolder.favoriteIcon.setOnClickListener(view -> notifyItemClick(position, id, favorite, view));

            // When there is an image name, the drawable takes the place of the title; otherwise
            // the title from getTitle is shown. The other view is hidden in each branch so a
            // reused holder keeps no stale view.
            if (source.getImage() != null) {
                newsHolder.imageView.setImageDrawable(getIcon(source.getImage(), context));
                newsHolder.imageView.setVisibility(View.VISIBLE);
                newsHolder.titleView.setVisibility(View.GONE);
            } else {
                newsHolder.imageView.setVisibility(View.GONE);
                newsHolder.titleView.setVisibility(View.VISIBLE);
                newsHolder.titleView.setText(getTitle(position));
            }

            newsHolder.moreButton.setOnClickListener(view -> onMoreClick(id, newsHolder, view));

        } else if (holder.getItemViewType() == 1) {
            final SectionHolder sectionHolder = (SectionHolder) holder;
            // Header text comes from toString, so any object that is not a NewsSource can serve as
            // a header.
            sectionHolder.label.setText(items.get(position).toString());
        }
    }

    /**
     * The id must be stored first, because performLongClick brings up the context menu built in
     * onCreateContextMenu, and getSelectedId then has to name this card's source.
     */
    private void onMoreClick(final int id, final NewsHolder holder, final View view) {
        setSelectedId(id);
        holder.moreButton.performLongClick();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gets a header holder; every other type, 0 included, gets a card holder.
        if (viewType == 1) {
            return new SectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_section_item, parent, false));
        }

        return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false));
    }

    /**
     * Resolves fileName as a drawable resource in the package named by the literal. If no such
     * resource exists, getIdentifier returns 0 and getDrawable throws. In that case every news row
     * whose image equals fileName is deleted, observers of the table are notified, and null is
     * returned, which leaves the image view empty.
     */
    private static Drawable getIcon(String fileName, final Context context) {
        Drawable drawable = null;

        try {
            drawable = ContextCompat.getDrawable(context, context.getResources()
                    .getIdentifier(fileName, "drawable", "com.albaniangazetat"));
        } catch (Exception e) {
            // the image is missing, so the entry that refers to it is removed
            final ContentResolver resolver = context.getContentResolver();
            final String where = "news.image = ?";
            resolver.delete(NewsTable.CONTENT_URI, where, new String[]{fileName});
            resolver.notifyChange(NewsTable.CONTENT_URI, null);
        }

        return drawable;
    }
}

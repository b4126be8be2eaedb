/*
 * Binds a list of Phrase rows into item_phrase views and passes taps back through a Listener. The
 * caller stores a list with setPhrases and then calls refresh, which redraws every row.
 * onBindViewHolder fills the title, owner and heart icon from the Phrase at that position. A row
 * tap calls openPhrase, and a heart tap calls setFavorite with the opposite of the bound favorite
 * value.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.phrase.model.Phrase;

import com.garrolia.R;

import java.util.ArrayList;
import java.util.List;

public final class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.PhraseHolder> {

   /**
    * Receives the phrase id from the row. The adapter changes nothing itself, so the listener
    * decides what a tap does.
    */
   public interface Listener {
      void setFavorite(long id, boolean favorite);

      void openPhrase(long id);
   }

   private final LayoutInflater inflater;
   private final Listener listener;
   /**
    * Starts empty, so getItemCount is 0 until setPhrases is called.
    */
   private List<Phrase> phrases = new ArrayList<>();

   public PhraseAdapter(Context context, Listener listener) {
      this.inflater = LayoutInflater.from(context);
      this.listener = listener;
   }

   /**
    * Keeps the given list itself and does not notify the view, so nothing is redrawn until refresh
    * is called.
    */
   public void setPhrases(List<Phrase> phrases) {
      this.phrases = phrases;
   }

   /**
    * Redraws all rows, because the adapter keeps no old list to compare against.
    */
   public void refresh() {
      notifyDataSetChanged();
   }

   @Override public int getItemCount() {
      return phrases.size();
   }

   @NonNull @Override public PhraseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new PhraseHolder(inflater.inflate(R.layout.item_phrase, parent, false));
   }

   @Override public void onBindViewHolder(@NonNull PhraseHolder holder, int position) {
      Phrase phrase = phrases.get(position);
      holder.title.setText(phrase.getTitle());
      holder.owner.setText(phrase.getOwner());
      // A true favorite shows ic_favorite_yes, and false shows ic_favorite_no.
      holder.heart.setImageResource(phrase.getFavorite() ? R.drawable.ic_favorite_yes : R.drawable.ic_favorite_no);
      holder.itemView.setOnClickListener(v -> listener.openPhrase(phrase.getId()));
      // This asks for the opposite of the bound value. The icon only changes after a new list is
      // set and refreshed, so a second tap before that sends the same request again.
      holder.heart.setOnClickListener(v -> listener.setFavorite(phrase.getId(), !phrase.getFavorite()));
   }

   static final class PhraseHolder extends RecyclerView.ViewHolder {
      final TextView title;
      final TextView owner;
      final ImageView heart;

      /**
       * The title goes in R.id.word, the owner in R.id.author and the heart in R.id.image.
       */
      PhraseHolder(View view) {
         super(view);
         title = view.findViewById(R.id.word);
         owner = view.findViewById(R.id.author);
         heart = view.findViewById(R.id.image);
      }
   }
}

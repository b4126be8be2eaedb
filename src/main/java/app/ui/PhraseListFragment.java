/*
 * Lists phrases in a RecyclerView, either only the favourites or all of them, chosen by the
 * "favorites" flag that ListFactory.newInstance stores in the arguments. The fragment is the
 * adapter's listener: it forwards favourite toggles to PhraseViewModel and opens
 * PhraseViewActivity with the tapped phrase's id. For the lifetime of the view, the matching
 * LiveData feeds the adapter through ListObserver. The favourites list accepts empty results,
 * while the full list ignores them and keeps its previous rows.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PhraseAdapter;
import app.phrase.model.Phrase;
import app.phrase.viewmodel.PhraseViewModel;

import com.garrolia.R;
import com.garrolia.wordview.PhraseViewActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class PhraseListFragment extends Fragment implements PhraseAdapter.Listener {

   /**
    * The constructor of ListFactory is private, so this shared instance is the only way to create
    * configured fragments.
    */
   public static final ListFactory FACTORY = new ListFactory();

   private PhraseViewModel wordViewModel;

   /**
    * Toggles that arrive before onCreate has set the view model are dropped.
    */
   @Override public void setFavorite( long id, boolean favorite) {
      if (wordViewModel != null) wordViewModel.setFavorite(id, favorite);
   }

   /**
    * The phrase id travels to the detail screen as the long extra "id".
    */
   @Override public void openPhrase( long phraseId) {

       startActivity(
               new Intent(requireContext(), PhraseViewActivity.class).putExtra("id", phraseId)
       );
   }

   public static final class ListFactory {
      private ListFactory() { }

      /**
       * The flag is kept in the fragment arguments rather than a field, and onCreateView reads it
       * from there.
       */
      public PhraseListFragment newInstance(boolean favorites) {
         PhraseListFragment fragment = new PhraseListFragment();

         Bundle args = new Bundle();
         args.putBoolean("favorites", favorites);
         fragment.setArguments(args);

         return fragment;
      }
   }

   @Override public void onCreate(@Nullable Bundle saved) {
      super.onCreate(saved);           // inicializa o Fragment
      wordViewModel = new ViewModelProvider(this).get(PhraseViewModel.class);
   }

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater,
                            ViewGroup container,
                            Bundle saved)
   {

      View v = inflater.inflate(R.layout.fragment_word_list, container, false);

      RecyclerView rv = v.findViewById(R.id.frase_recycler_view);

      if (rv != null) {
         rv.setLayoutManager(new LinearLayoutManager(requireContext()));
      }

      // The fragment itself is the adapter's listener, so item taps end up in setFavorite and
      // openPhrase.
      PhraseAdapter adapter = new PhraseAdapter(requireContext(), this);
      rv.setAdapter(adapter);

      Bundle    args      = getArguments();
      Boolean   favorites = null;

      if (args != null) {
         // A bundle without the key reads as false, so only the full list is shown.
         favorites = args.getBoolean("favorites", false);
      }

      TextView  title     = v.findViewById(R.id.title);

      if (favorites) {
         title.setText(requireContext().getString(R.string.phrase_title_favorite));

      } else {
         title.setText(requireContext().getString(R.string.phrase_title_all));
      }

      if (favorites) {

         if (wordViewModel != null) {
            LiveData<List<Phrase>> ld = wordViewModel.getFavorites();

            // The list is updated on every emission, empty ones included.
            if (ld != null) {
               /* updateList → (T it) -> onChanged(value) */
               ld.observe(getViewLifecycleOwner(), new ListObserver(
                       (List<Phrase> it) -> updateList(adapter, it)
               ));
            }
         }
      } else {

         if (wordViewModel != null) {
            LiveData<List<Phrase>> ld = wordViewModel.getAllPhrases();

            // Empty emissions are skipped here, so the adapter keeps the previous rows.
            if (ld != null) {
               /* updateListIfNotEmpty → (T it) -> onChanged(value) */
               ld.observe(getViewLifecycleOwner(), new ListObserver(
                       (List<Phrase> it) -> updateListIfNotEmpty(adapter, it)
               ));
            }
         }
      }

      return v;
   }

   /* ---------------- Observer que repassa cada valor ao lambda ---------------- */
   static final class ListObserver implements Observer<List<Phrase>>, FunctionAdapter {

      /**
       * The wrapped function is exposed through getFunctionDelegate, and equality and hashing are
       * based on it.
       */
      private final Function1<List<Phrase>, Unit> callback;

      ListObserver(Function1<List<Phrase>, Unit> cb) {

         this.callback = cb;
      }
      /* Inversão de Controle: chama o seu lambda */
      @Override public void onChanged(List<Phrase> value) {
         // Each value goes straight to the wrapped function and the observer stays registered.
         this.callback.invoke(value);
      }
      @Override public Function<?> getFunctionDelegate() {

         return this.callback;
      }

      @Override public boolean equals(Object o) {
         if (o instanceof Observer && o instanceof FunctionAdapter) {
            // Two observers are equal when their wrapped functions are equal, so two ListObserver
            // instances around the same function instance compare as the same observer.
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) o).getFunctionDelegate());
         }
         return false;
      }

      @Override public int hashCode() {
         return getFunctionDelegate().hashCode();
      }

   }

   // -------------------------------------------------------------------------
   // Auxiliares de atualização do adapter
   // -------------------------------------------------------------------------
   private static Unit updateList( PhraseAdapter adapter, List<Phrase> list) {
      // lista sem itens é trocada por uma nova lista vazia
      adapter.setPhrases(!list.isEmpty() ? list : new ArrayList<>());
      // An empty list is replaced by a new empty ArrayList before refresh, so removing the last
      // favourite clears the screen.
      adapter.refresh();
      return Unit.INSTANCE;
   }

   private static Unit updateListIfNotEmpty( PhraseAdapter adapter, List<Phrase> list) {
      // A full list that emits [] after having three phrases keeps showing those three, because
      // neither setPhrases nor refresh is called.
      if (!list.isEmpty()) {
         adapter.setPhrases(list);
         adapter.refresh();
      }
      return Unit.INSTANCE;
   }
}

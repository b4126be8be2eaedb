/*
 * Shows one phrase at a time and puts an interstitial ad in front of every third press of the
 * reload button. The phrase comes from PhraseViewModel, and currentId is the state everything
 * shares: null asks getPhraseFor for a new phrase, while a value keeps the phrase already reached.
 * Pressing reload clears currentId and raises the AdManager counter. The next phrase then comes
 * either at once or, when an ad is loaded and due, from InterstitialCallback once the ad closes or
 * fails to show. InterstitialCallback also drops the used ad and requests a fresh one through
 * loadAd.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.ads.AdManager;
import app.phrase.model.Phrase;
import app.phrase.viewmodel.PhraseViewModel;

import com.garrolia.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PhraseFragment extends Fragment {

   /**
    * Holds the most recently loaded ad; it is null before the first load finishes, after a failed
    * load, and after a shown ad has closed or failed to show.
    */
   private InterstitialAd interstitialAd;
   private PhraseViewModel wordViewModel;
   private View rootView;

   /** Id da última frase obtida por observeWord(); null pede uma nova. */
   private Long currentId = null;
   /**
    * Lets InterstitialCallback request a new ad once the current one has closed.
    */
   public  void reloadAd() {
      loadAd();
   }

   /* === Interstitial === */
   public void setInterstitialAd(@Nullable InterstitialAd ad) {
      this.interstitialAd = ad;
   }
   private void loadAd() {

      AdRequest req = new AdRequest.Builder().build();
      // The load is asynchronous, so interstitialAd keeps its old value until one of the callbacks
      // below runs.
      InterstitialAd.load(
              requireActivity().getApplicationContext(),
              getString(R.string.interstitial_id),
              req,
              new InterstitialAdLoadCallback() {
                 @Override public void onAdLoaded(@NonNull InterstitialAd ad) {
                    setInterstitialAd(ad);
                 }
                 @Override public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Clearing the field on failure makes the reload button fetch the next phrase
                    // directly instead of trying to show an ad.
                    setInterstitialAd(null);
                 }
              });
   }

   /* ---------- Observa o LiveData uma única vez ---------- */
   private <T> void observeOnce(LiveData<T> liveData, LifecycleOwner owner, Function1<T, Unit> cb) {
    // Each call registers a new adapter bound to the view lifecycle, so one call delivers exactly
    // one value and the observer then detaches itself.
    liveData.observe(owner, new ObserverAdapter<>(cb, liveData));
   }

   static final class ObserverAdapter<T> implements Observer<T> {
      final Function1<T, Unit> callback;
      final LiveData<T>        liveData;

      ObserverAdapter(Function1<T, Unit> cb, LiveData<T> ld) {
         this.callback   = cb;
         this.liveData   = ld;
      }

      /**
       * The callback runs before removal, so the current value is handled even though later
       * emissions are not.
       */
      @Override public void onChanged(T value) {
         callback.invoke(value);
         liveData.removeObserver(this);
      }
   }

   private void observeWord() {
      // The view model's result is cast to LiveData<Phrase>; the id passed is the currentId at the
      // moment of the call.
      final LiveData<Phrase> live = (LiveData<Phrase>) wordViewModel.getPhraseFor(currentId);
      observeOnce(live, getViewLifecycleOwner(), word -> {
         // Only a phrase with an id is shown and remembered, so currentId never becomes null here;
         // it is null only when the reload button clears it.
         if (word.getId() != null) {
            currentId = word.getId();
            bindPhrase(word);
         }
         return Unit.INSTANCE;
      });
   }

   /* ---------- Ciclo de vida ---------- */
   @Override
   public void onCreate(@Nullable Bundle saved) {
      super.onCreate(saved);
      wordViewModel = new ViewModelProvider(this).get(PhraseViewModel.class);

      loadAd();
   }

   /* --------- Ciclo de vida ---------- */
   @Override public View onCreateView(@NonNull LayoutInflater inflater,
                                      ViewGroup container,
                                      Bundle    saved)
   {

      rootView = inflater.inflate(R.layout.fragment_word, container, false);

      /* ---------- ViewModel ---------- */
      wordViewModel.getTodayPhrase().observe(getViewLifecycleOwner(), phrase -> {
         // Today's phrase can emit again, for example when the view is recreated. Once currentId
         // holds an id, the phrase for that id is fetched again rather than replacing it with
         // today's phrase.
         if (currentId != null) {
            observeWord();
         } else if (phrase != null && phrase.getId() != null) {
            bindPhrase(phrase);
         }
      });

      /* ---------- View de click ---------- */
      rootView.findViewById(R.id.reload_btn).setOnClickListener(v -> {
         /* 1) Zere para que observeWord() peça a frase com id null */
         currentId = null;

         /* 2) incrementa anúncios, exibe se necessário… */
         AdManager mgr = AdManager.INSTANCE;
         // The counter is read and written through the application context.
         Context app = requireActivity().getApplicationContext();
         mgr.incrementCount(app);
         // The counter is raised before the check. With counts 1 and 2 the next phrase loads at
         // once, and with 3 the ad is shown if one is loaded; 6 and 9 follow the same pattern.
         if (mgr.getCount(app) % 3 == 0) {
            if (interstitialAd != null) {
               // A new callback is attached before every show, because fetching the next phrase
               // depends on the ad's dismissal or failure callback.
               interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
               interstitialAd.show(requireActivity());
            } else {
               // It is the ad's turn but none is loaded, so the count is used up and the phrase is
               // fetched without an ad.
               observeWord();
            }
         } else {
            observeWord();
         }
      });

      return rootView;
   }

   /* --------------------------------------------------------------- *
    *  Preenche views + botão Compartilhar                            *
    * --------------------------------------------------------------- */
   private void bindPhrase(Phrase word)
   {
      /* 1) Nome do autor */
      ((TextView) rootView.findViewById(R.id.author))
                          .setText(word.getOwner());

      /* 2) Corpo da frase */
      ((TextView) rootView.findViewById(R.id.word))
                          .setText("“" + word.getTitle() + "”");

      /* 3) Ícone coração (favorito) */
      ImageView favView = rootView.findViewById(R.id.image);
      if (word.getFavorite()) favView.setImageResource(R.drawable.ic_favorite_yes);
      else                    favView.setImageResource(R.drawable.ic_favorite_no);

      // The listener keeps the phrase as it was bound and writes the inverse of its favourite flag
      // at that time. This method does not change the icon after the click.
      favView.setOnClickListener(v -> {
         wordViewModel.setFavorite(word.getId(), !word.getFavorite());
      });

      /* 4) Se “shown” for null, marca como exibida */
      if (word.getShown() == null) {
         // A null shown value means the phrase has never been displayed, so the update request is
         // made only on its first bind.
         wordViewModel.updateDateAsync(word.getId());
      }

      /* -----  Ícone Compartilhar ----- */
      rootView.findViewById(R.id.share_icon)
              .setOnClickListener(v -> {

       /* Texto a partilhar, a partir de um recurso de string com placeholders */
       String msgTemplate = getString(
               R.string.share_msg,
               word.getTitle(),
               word.getOwner(),
               "com.garrolia"
       );

       Intent share = new Intent(Intent.ACTION_SEND);
       share.setType("text/plain");
       share.putExtra(
               Intent.EXTRA_SUBJECT,
               getString(R.string.share_subject)
       );
       share.putExtra(Intent.EXTRA_TEXT, msgTemplate);

       // Wrapping the send intent in a chooser has the user pick the app that receives the subject
       // and text.
       startActivity(
               Intent.createChooser(share, getString(R.string.share_chooser))
       );
      });
   }

   /* ---------- callback de fechamento do anúncio: próxima frase + recarregar anúncio ---------- */
   public static final class InterstitialCallback extends FullScreenContentCallback {
      /**
       * Keeps a direct reference to the fragment so the next phrase and a new ad can be requested
       * after the ad closes.
       */
      final PhraseFragment f;
      InterstitialCallback(PhraseFragment frag) { f = frag; }

      /**
       * The next phrase is requested first, then the used ad is dropped, because an interstitial
       * can be shown only once. Only after that is a replacement loaded, and it arrives later
       * through loadAd's callback.
       */
      @Override public void onAdDismissedFullScreenContent() {
         f.observeWord();
         f.setInterstitialAd(null);
         f.reloadAd();
      }

      /**
       * If the ad fails to show, it is discarded; the next phrase is still loaded and a new ad
       * is requested, as after a dismissal.
       */
      @Override public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
         onAdDismissedFullScreenContent();
      }

      /**
       * Nothing happens when the ad appears; the phrase changes only when the ad is dismissed or
       * fails to show.
       */
      @Override public void onAdShowedFullScreenContent() { }
   }

}

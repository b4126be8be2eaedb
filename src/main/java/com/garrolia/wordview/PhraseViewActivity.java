/*
 * Shows one phrase, chosen by the long "id" extra of the launching intent, with its owner, quoted
 * title, a favorite toggle and a share button below a banner ad. onCreate gets the view model,
 * loads the ad and observes the phrase's LiveData. Each emitted phrase goes to bindPhrase, which
 * redraws the views and rebinds the click handlers for that phrase. The toolbar Up arrow and the
 * back key both end in the same finish call.
 */
package com.garrolia.wordview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.garrolia.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.phrase.model.Phrase;
import app.phrase.viewmodel.PhraseViewModel;

public final class PhraseViewActivity extends AppCompatActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_phrase_view);
      PhraseViewModel viewModel = new ViewModelProvider(this).get(PhraseViewModel.class);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setHomeButtonEnabled(true);
      }

      AdView adView = this.findViewById(R.id.ad_view);
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
      // -1 stands for a missing extra, and in that case nothing is observed and no phrase is
      // bound.
      long phraseId = this.getIntent().getLongExtra("id", -1L);
      if (phraseId != -1L) {
         LiveData phraseData = viewModel.getPhraseById(phraseId);
         Function1<Object, Unit> callback = phrase -> this.bindPhrase(viewModel, (Phrase)phrase);
         // The observer is tied to this activity's lifecycle, so it stops getting updates once the
         // activity is destroyed.
         phraseData.observe(this, new FunctionObserver(callback));
      }

      // Enabled from the start, this callback replaces the default back handling with a plain
      // finish.
      this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
         @Override
         public void handleOnBackPressed() {
            PhraseViewActivity.this.finish();
         }
      });
   }

   /**
    * Runs again on every emission, so each call replaces the listeners and they always hold the
    * latest phrase; returning Unit satisfies Function1.
    */
   private Unit bindPhrase(PhraseViewModel viewModel, Phrase phrase) {
      ((TextView)this.findViewById(R.id.author)).setText(phrase.getOwner());
      ((TextView)this.findViewById(R.id.word)).setText("“" + phrase.getTitle() + "”");
      ImageView favoriteButton = this.findViewById(R.id.image);
      if (phrase.getFavorite()) {
         favoriteButton.setImageResource(R.drawable.ic_favorite_yes);
      } else {
         favoriteButton.setImageResource(R.drawable.ic_favorite_no);
      }

      favoriteButton.setOnClickListener(view -> toggleFavorite(viewModel, phrase));
      ((ImageView)this.findViewById(R.id.share_icon)).setOnClickListener(view -> this.sharePhrase(phrase));
      return Unit.INSTANCE;
   }

   private static void toggleFavorite(PhraseViewModel viewModel, Phrase phrase) {
      Long id = phrase.getId();
      // An exception is thrown when the phrase has no id, instead of passing null to setFavorite.
      Intrinsics.checkNotNull(id);
      // Writes the opposite of the bound flag, so a phrase shown as favorite is set to false.
      viewModel.setFavorite(id, !phrase.getFavorite());
   }

   private void sharePhrase(Phrase phrase) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.share_subject));
      // The format string gets the title, the owner and the package name, in that order.
      intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share_msg, phrase.getTitle(), phrase.getOwner(), "com.garrolia"));
      this.startActivity(Intent.createChooser(intent, this.getString(R.string.share_chooser)));
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         // Sends Up through the dispatcher so it follows the same path as Back, which finishes the
         // activity.
         this.getOnBackPressedDispatcher().onBackPressed();
      }

      return super.onOptionsItemSelected(item);
   }
}

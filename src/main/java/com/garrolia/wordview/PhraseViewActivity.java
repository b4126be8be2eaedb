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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.phrase.model.Phrase;
import app.phrase.viewmodel.PhraseViewModel;

public final class PhraseViewActivity extends AppCompatActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131427380);
      PhraseViewModel viewModel = new ViewModelProvider(this).get(PhraseViewModel.class);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setHomeButtonEnabled(true);
      }

      AdView adView = (AdView)this.findViewById(2131230788);
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
      // Without an "id" extra the default -1 is returned and no phrase is observed, so the views
      // keep their layout defaults.
      long phraseId = this.getIntent().getLongExtra("id", -1L);
      if (phraseId != -1L) {
         LiveData phraseData = viewModel.getPhraseById(phraseId);
         // Runs on every emission, so favorite toggles that update the stored phrase rebind the
         // icon and both click listeners.
         Function1<Object, Unit> callback = phrase -> this.bindPhrase(viewModel, (Phrase)phrase);
         phraseData.observe(this, new FunctionObserver(callback));
      }

      // Back always finishes this activity instead of any default back handling.
      this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
         @Override
         public void handleOnBackPressed() {
            PhraseViewActivity.this.finish();
         }
      });
   }

   /**
    * Listeners capture this emission's phrase, so toggling always inverts the favorite value last
    * delivered.
    */
   private Unit bindPhrase(PhraseViewModel viewModel, Phrase phrase) {
      ((TextView)this.findViewById(2131231013)).setText(phrase.getOwner());
      ((TextView)this.findViewById(2131230862)).setText("“" + phrase.getTitle() + "”");
      ImageView favoriteButton = (ImageView)this.findViewById(2131230899);
      if (phrase.getFavorite()) {
         favoriteButton.setImageResource(2131165348);
      } else {
         favoriteButton.setImageResource(2131165345);
      }

      favoriteButton.setOnClickListener(view -> toggleFavorite(viewModel, phrase));
      ((ImageView)this.findViewById(2131231107)).setOnClickListener(view -> this.sharePhrase(phrase));
      return Unit.INSTANCE;
   }

   private static void toggleFavorite(PhraseViewModel viewModel, Phrase phrase) {
      Long id = phrase.getId();
      // A phrase without an id throws here instead of passing null to setFavorite.
      Intrinsics.checkNotNull(id);
      viewModel.setFavorite(id, !phrase.getFavorite());
   }

   private void sharePhrase(Phrase phrase) {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("text/plain");
      intent.putExtra("android.intent.extra.SUBJECT", this.getString(2131755037));
      // The share text is formatted from title, owner and the package name, in that argument
      // order.
      intent.putExtra("android.intent.extra.TEXT", this.getString(2131755081, phrase.getTitle(), phrase.getOwner(), "com.garrolia"));
      this.startActivity(Intent.createChooser(intent, this.getString(2131755250)));
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // This is the Up button enabled above; it goes through the back dispatcher so the callback
      // that finishes the activity runs.
      if (item.getItemId() == 16908332) {
         this.getOnBackPressedDispatcher().onBackPressed();
      }

      return super.onOptionsItemSelected(item);
   }
}

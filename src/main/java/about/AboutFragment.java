/*
 * Screen that shows the fragment_about layout through Fragment's layout constructor.
 */
package about;

import androidx.fragment.app.Fragment;

import com.garrolia.R;

public final class AboutFragment extends Fragment {

   public AboutFragment() {
      super(R.layout.fragment_about);
   }
}

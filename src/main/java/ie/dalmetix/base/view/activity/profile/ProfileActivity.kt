/*
 * Shows a single text view reading the user's subscription tier, looked up when the activity is
 * created.
 */
package ie.dalmetix.base.view.activity.profile

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ie.dalmetix.base.R
import ie.dalmetix.core.model.revenuecat.RevenueCatManager

/** The profile screen of the later version's app bar: it shows whether the user has a subscription. */
class ProfileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.profile_title)
        setContentView(TextView(this).apply {
            // The flag is read only in onCreate, so the label does not follow a subscription
            // change while the screen stays open.
            text = if (RevenueCatManager.isPremium) "Premium" else "Free"
            setPadding(48, 48, 48, 48)
        })
    }
}

/*
 * Declares what a hosting activity must supply: how an item's options and a list's sort choices
 * appear. It also gives subclasses a shared helper that stacks fragments over the window content.
 */
package ie.dalmetix.base.view.activity.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ie.dalmetix.base.model.filter.FilterSort
import viewmodel.FilterViewModel

/**
 * Base of the later version's activities: the host shows an item's options and a list's sort
 * choices in its own way, and can put a fragment on top of its content.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun showOptions(item: Any?, data: Any?)

    abstract fun showFilter(sort: FilterSort?, viewModel: FilterViewModel)

    /** Adds the fragment over the content; back removes it. */
    fun addFragmentOnTop(fragment: Fragment) {
        // android.R.id.content is the window's root content view, so the fragment lands above
        // whatever the activity set. The back-stack entry named after the fragment class lets Back
        // pop it.
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }
}

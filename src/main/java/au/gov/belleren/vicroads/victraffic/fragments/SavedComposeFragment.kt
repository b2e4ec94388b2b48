/*
 * Shows the stored saved items as a scrolling Compose list inside a fragment. onCreateView builds
 * a ComposeView whose content calls returnLazyList. That method reloads the items through
 * fetchData each time the LazyColumn's item list is built, then emits one SavedListItem per entry.
 */
package au.gov.belleren.vicroads.victraffic.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import au.gov.belleren.vicroads.victraffic.compose.SavedListItem
import au.gov.belleren.vicroads.victraffic.models.SavedItem
import au.gov.belleren.vicroads.victraffic.services.SavedItemService
import java.util.ArrayList

class SavedComposeFragment: Fragment() {

    private var savedItems: ArrayList<SavedItem> = arrayListOf()

    /**
     * The setter keeps the given list object itself, so a later fetchData clears and refills that
     * same object.
     */
    var savedList: ArrayList<SavedItem>
        get() = savedItems
        set(value) {
            savedItems = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                this@SavedComposeFragment.returnLazyList()
            }
        }
    }

    @Composable
    fun returnLazyList() {
        // Because fetchData runs inside the LazyColumn builder, the rows follow storage as of each
        // rebuild rather than a snapshot taken at view creation.
        LazyColumn {
            fetchData()
            item { savedList.size }
            items(savedList) { SavedListItem(it) }
        }
    }

    fun fetchData(){
        // Refills the existing list with the stored items, so evaluating this again adds no
        // duplicates; requireContext throws if the fragment is not attached.
        savedItems.clear()
        savedItems.addAll(SavedItemService.getSavedItemsList(requireContext()))
    }

}

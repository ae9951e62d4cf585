/*
 * Lets a composite delegate adapter show its list as an endless carousel. With looping on, it
 * reports a very large item count and maps each adapter position back to a real item by modulo,
 * and toAdapterPosition picks a starting point. With looping off, positions pass through
 * unchanged.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector

import androidx.recyclerview.widget.RecyclerView

import adapter.CompositeDelegateAdapter
import adapter.DelegateAdapter
import adapter.DelegateAdapterItem

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView

internal class AvatarCarouselAdapter(
    vararg adapters: DelegateAdapter<out DelegateAdapterItem, *>
) : CompositeDelegateAdapter(
    *adapters
) {

    private val isEmpty: Boolean
        get() = currentList.isEmpty()
    /**
     * This is a plain var, so changing it does not notify the RecyclerView.
     */
    var looping: Boolean = false

    override fun getItemCount(): Int =
        if (looping) {
            // An empty list reports 0, so no position ever reaches the modulo in toItemPosition.
            if (isEmpty) 0 else Integer.MAX_VALUE
        } else {
            currentList.size
        }

    fun toAdapterPosition(realPosition: Int): Int {
        if (currentList.size == 0) {
            return 0
        }
        // Start near the middle of the virtual range so the carousel can scroll both ways
        val midPoint = Int.MAX_VALUE / 2
        // For 5 items, midPoint 1073741823 % 5 is 3, so the base is 1073741820, a multiple of 5;
        // real position 2 becomes 1073741822, which maps back to 2.
        return (if (looping) midPoint - midPoint % currentList.size else 0) + realPosition
    }

    /**
     * Every item lookup goes through toItemPosition, so virtual positions resolve to real items.
     */
    public override fun getItem(position: Int): DelegateAdapterItem = super.getItem(toItemPosition(position))

    fun toItemPosition(position: Int) = if (looping) {
        position % currentList.size
    } else {
        position
    }

    fun getProfileAvatarView(holder: RecyclerView.ViewHolder) = (holder as? AvatarAnimator.AvatarViewHolder)?.avatarView
}

/*
 * Treats items as the same when their itemId values are equal, and as unchanged when both the
 * exact class and the content are equal. The change payload is the old item's diffPayload called
 * with the new item.
 */
package adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

class DelegateItemDiffCallback : DiffUtil.ItemCallback<DelegateAdapterItem>() {

    @SuppressLint("DiffUtilEquals")
    override fun areItemsTheSame(oldItem: DelegateAdapterItem, newItem: DelegateAdapterItem): Boolean =
        oldItem.itemId == newItem.itemId

    override fun areContentsTheSame(oldItem: DelegateAdapterItem, newItem: DelegateAdapterItem) =
        oldItem::class.java == newItem::class.java && oldItem.content == newItem.content

    override fun getChangePayload(oldItem: DelegateAdapterItem, newItem: DelegateAdapterItem): Any? =
        oldItem.diffPayload(newItem)
}
